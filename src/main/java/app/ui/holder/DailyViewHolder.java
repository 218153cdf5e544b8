/*
 * Binds one daily entry on the home screen, setting card size, title, poster, and the visibility
 * of the overlay, tick and icon from the model's visible, selected and completed flags. Its click
 * handler first passes a tap guard and checks that all four category and session fields are set.
 * It then posts an add-reminder action for the selected day or an open-daily action for a visible
 * day on the default EventBus.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import app.analytics.AnalyticsTracker;
import app.log.Log2;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;

import com.cybelio.homeworkouts.model.home.DailyModel;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import events.ActionEvent;

import ui.adapter.ItemWrapper;

import ui.adapter.BaseViewHolder;

/**
 * Holder for a daily item on the home screen.
 */
public class DailyViewHolder extends BaseViewHolder<ItemWrapper<DailyModel>> {

  private final Pair<Integer, Integer> bigAndSmall;

  private CardView dailyCard;
  private ImageView dailyPoster;
  private TextView dailyDate;
  private ImageView dailyIcon;
  private View dailyOverlay;
  private View dailyTick;

  public DailyViewHolder(Context context, Integer layoutId, ViewGroup parent) {
    super(context, layoutId, parent);
    // Marks the holder as non-recyclable so RecyclerView does not hand its views to other
    // positions.
    setIsRecyclable(false);
    int size = context.getResources().getDimensionPixelSize(R.dimen.home_item_size);
    // The first value is the height for a visible day and the second for any other day; a
    // home_item_size of 100 px gives 90 and 80.
    bigAndSmall = new Pair<>((int) (size * 0.9d), (int) (size * 0.8d));
  }

  @Override
  public void inflate() {
    dailyCard = getBaseView().findViewById(R.id.daily_card);
    dailyPoster = getBaseView().findViewById(R.id.daily_poster);
    dailyDate = getBaseView().findViewById(R.id.daily_title);
    dailyIcon = getBaseView().findViewById(R.id.daily_icon);
    dailyOverlay = getBaseView().findViewById(R.id.daily_overlay);
    dailyTick = getBaseView().findViewById(R.id.daily_tick);
  }

  @Override
  public void bind(ItemWrapper<DailyModel> event, int position) {
    Context context = itemView.getContext();

    DailyModel item = event.item;
    boolean visibleToday = item.visible;
    int size = visibleToday ? bigAndSmall.first : bigAndSmall.second;
    // The width is 1.25 times the height, so a 90 px card becomes 112 px wide after truncation.
    dailyCard.getLayoutParams().width = (int) (size * 1.25);
    dailyCard.getLayoutParams().height = size;
    dailyDate.setText(item.title);
    boolean current = item.selected;
    boolean completed = item.completed;
    dailyIcon.setVisibility(current ? View.VISIBLE : View.GONE);
    // A visible, completed day gets the accent tint, while every other combination uses the gray
    // tint.
    dailyOverlay.setBackgroundColor(
        ContextCompat.getColor(context,
            completed && visibleToday ? R.color.colorAccent30 : R.color.grayTrans50));
    // The overlay is hidden only for a visible day that is not completed, and a day that is not
    // visible always shows it.
    dailyOverlay.setVisibility(!completed && visibleToday ? View.GONE : View.VISIBLE);
    dailyTick.setVisibility(completed ? View.VISIBLE : View.GONE);
    // The tick is dimmed to 0.6 on days that are not visible.
    dailyTick.setAlpha(visibleToday ? 1f : 0.6f);

    UiUtils.loadDrawableByName(dailyPoster, item.subtitle);

    // The listener is replaced on each bind and captures this item, so a click always acts on the
    // most recently bound model.
    itemView.setOnClickListener(v -> {
      if (isMultiTapDisallowed()) return;

      // The session cannot start unless all four fields are non-null, so the tap is logged and
      // dropped.
      boolean validState = item.category != null
          && item.session != null
          && item.secondaryCategory != null
          && item.secondarySession != null;

      if (!validState) {
        Log2.warnFormatted("Can't start non-valid daily session: %s", item);
        return;
      }

      Log2.infoFormatted("Daily date: %s", item.date);
      // The selected check comes first, so a selected day always takes the reminder path; a day
      // that is neither selected nor visible posts nothing.
      if (item.selected) {
        ServiceLocator.get(AnalyticsTracker.class).logSelectContent("Reminder", "Open", "Daily");
        EventBus.getDefault().post(new ActionEvent<>(ActionEvent.Type.ADD_REMINDER));
      } else if (item.visible) {
        EventBus.getDefault().post(
            new ActionEvent<>(ActionEvent.Type.OPEN_DAILY, new DailyModel[]{item}));
      }
    });
  }

  public boolean isMultiTapDisallowed() {
    return android.support.v4.media.MultiTapGuard.isTooSoon();
  }
}
