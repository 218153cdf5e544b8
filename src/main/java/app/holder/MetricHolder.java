/*
 * Shows one body metric computed from the user's weight, height, age and gender. bind picks the
 * metric type and sets the name, the unit and the optional intro and HTML text. It then computes
 * ideal weight, BMI, BMR or daily calories and animates the count. Each new value is stored per
 * type in the shared SettingsCache, and the value it returns is passed with the new one into the
 * count animation. The info button posts an INFORMATION event that points at the metric's file.
 */
package app.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import app.ui.util.AppUtils;
import app.ui.util.WeightUtils;
import app.util.ServiceLocator;

import body.metrics.BmiCategory;
import body.metrics.MetricDimension;
import body.metrics.MetricType;

import com.cybelio.homeworkouts.extras.view.CountAnimationView;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.model.info.InfoData;
import com.cybelio.homeworkouts.room.entity.core.Metric;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import app.home.SettingsCache;

import events.ActionEvent;

import ui.adapter.ItemWrapper;

import usersettings.UserSettings;

import app.units.MetricsResources;

import java.util.Locale;

public class MetricHolder extends BaseViewHolder<ItemWrapper<Metric>> {

  private final SettingsCache metricsCacheManager;

  private final UserSettings userApi;

  private TextView name;

  private CountAnimationView count;

  private TextView intro;

  private TextView additional;

  private TextView dimension;

  private View info;

  private final MetricsResources gender;

  public MetricHolder(Context context, Integer viewType, ViewGroup container) {
    super(context, viewType, container);

    userApi = ServiceLocator.get(UserSettings.class);

    gender = userApi.getGender();

    // count is dereferenced here, so inflate must have assigned it before the constructor body
    // reaches this line; 300 ms is the length of the count animation.
    count.animator.setDuration(300);
    // The holder is kept out of RecyclerView recycling, so each instance keeps its own animator
    // and metric.
    setIsRecyclable(false);

    metricsCacheManager = SettingsCache.Holder.instance;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void bind(ItemWrapper<Metric> value, int position) {

    final Metric metric = value.item;
    final MetricType type = MetricType.define(metric.getType());
    name.setText(metric.getName());

    final Context context = itemView.getContext();
    MetricDimension dim = MetricDimension.define(metric.getDimension());
    String ds = context.getString(dim.getResource());
    dimension.setText(ds);

    final String intro = metric.getIntro();
    final String additional = metric.getAdditional();

    // The intro and additional views are hidden when their strings are null or empty, and their
    // text is set only when they are shown.
    this.intro.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
    this.additional.setVisibility(TextUtils.isEmpty(additional) ? View.GONE : View.VISIBLE);

    if (!TextUtils.isEmpty(intro)) {

      this.intro.setText(intro);
    }

    if (!TextUtils.isEmpty(additional)) {

      this.additional.setText(Html.fromHtml(additional));
    }

    int weight = userApi.getWeight();
    int height = userApi.getHeight();
    int age = userApi.getAge();

    boolean usesImperialWeight = WeightUtils.usesImperialWeight();
    float providedWeight = weight;

    // Weight is stored as an int and is read as pounds in imperial mode, so 154 becomes about
    // 69.85 kg for BMI and BMR.
    if (usesImperialWeight) {
      // pounds to kilograms
      providedWeight /= 2.2046225f;
    }

    // Stops any running count animation before the new value starts animating.
    count.animator.cancel();

    switch (type) {

      case IDEAL:

        float ideal;
        // The base is 52 kg for men or 49 kg for women, plus 1.9 or 1.7 kg per inch above 152.4
        // cm. A man of 180 cm gets 52 + 27.6 / 2.54 × 1.9 ≈ 72.6 kg, or about 160.2 lb in imperial
        // mode.
        ideal = gender == MetricsResources.MALE ? 52f : 49f;
        ideal += gender == MetricsResources.MALE ? (height - 152.4f) / 2.54f * 1.9f : (height - 152.4f) / 2.54f * 1.7f;

        if (WeightUtils.usesImperialWeight()) {
          // kilograms to pounds
          ideal *= 2.2046225f;
        }

        Float idealCached = metricsCacheManager.replaceValue(type, ideal);
        count.animateFloat(idealCached, ideal);
        break;
      case BMI_TYPE:

        // Height in centimetres divided by 100 gives metres.
        float cm = height / 100f; //cm to m

        // For example, 70 kg at 1.75 m gives 70 / 3.0625 ≈ 22.9.
        float bmi = providedWeight / (cm * cm);
        Float bmiCached = metricsCacheManager.replaceValue(type, bmi);
        count.animateFloat(bmiCached, bmi);
        // The unit label set earlier is replaced by "unit (category)", with the category chosen
        // from the BMI value.
        String format = String.format(Locale.getDefault(), "%s (%s)", ds,
            context.getString(BmiCategory.define(bmi).getResource()));
        dimension.setText(Html.fromHtml(format));
        break;
      case BMR_TYPE:

        int bmr = WeightUtils.calculateBmr(gender, providedWeight, height, age);
        Integer bmrCached = metricsCacheManager.replaceValue(type, bmr);
        count.animateInt(bmrCached, bmr);
        break;
      case CALORIE_TYPE:

        int bmr2 = WeightUtils.calculateBmr(gender, providedWeight, height, age);
        // BMR is scaled by 1.375 and rounded, so a BMR of 1700 gives 2337.5, which rounds to 2338.
        bmr2 = Math.round(bmr2 * 1.375f);
        Integer caloriesCached = metricsCacheManager.replaceValue(type, bmr2);
        count.animateInt(caloriesCached, bmr2);
        break;
      // Any other type leaves the count unchanged.
      default:
        break;
    }

    info.setOnClickListener(v -> {

      if (isMultiTapDisallowed()) {
        return;
      }

      InfoData infoData =
          new InfoData(InfoData.ContentType.FILE, metric.getName(), AppUtils.buildUrl(metric.getInfo()));

      ActionEvent<DetailsInfo> actionEvent =
          new ActionEvent<>(ActionEvent.Type.INFORMATION, new DetailsInfo[]{new DetailsInfo(infoData)});

      EventBus.getDefault().post(actionEvent);
    });
  }

  @Override
  public void inflate() {

    name = getBaseView().findViewById(R.id.metric_name);
    info = getBaseView().findViewById(R.id.metric_info);
    count = getBaseView().findViewById(R.id.metric_count);
    dimension = getBaseView().findViewById(R.id.metric_dimension);
    intro = getBaseView().findViewById(R.id.metric_intro);
    additional = getBaseView().findViewById(R.id.metric_additional);

    // Metric counts are shown without thousands abbreviation.
    count.abbreviateThousands = false;
  }

  public boolean isMultiTapDisallowed() {
    return android.support.v4.media.MultiTapGuard.isTooSoon();
  }
}
