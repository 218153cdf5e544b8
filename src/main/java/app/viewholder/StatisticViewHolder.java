/*
 * Recycler row for a ResultDetail. bind fills the date, value and label directly and shows the
 * title and subtitle only when they have text. It attaches a click listener only when the detail
 * carries a Result. A tap posts a DETAILS ActionEvent with that result on the default EventBus,
 * unless MultiTapGuard reports that the tap came too soon.
 */
package app.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.home.workouts.professional.R;

import events.ActionEvent;

import model.stats.ResultDetail;

import org.greenrobot.eventbus.EventBus;

import ui.adapter.BaseViewHolder;
import ui.adapter.ItemWrapper;

/**
 * Row of a statistics list: the date, the title and subtitle (hidden when empty), and the value
 * with its label. A row of a result opens that result's details when tapped.
 */
public class StatisticViewHolder extends BaseViewHolder<ItemWrapper<ResultDetail>> {

    private TextView date;
    private TextView title;
    private TextView subtitle;
    private TextView value;
    private TextView label;

    public StatisticViewHolder(Context context, Integer viewType, ViewGroup container) {
        super(context, viewType, container);
    }

    @Override
    public void inflate() {
        date = getBaseView().findViewById(R.id.statistic_date);
        title = getBaseView().findViewById(R.id.statistic_title);
        subtitle = getBaseView().findViewById(R.id.statistic_subtitle);
        value = getBaseView().findViewById(R.id.statistic_value);
        label = getBaseView().findViewById(R.id.statistic_label);
    }

    @Override
    public void bind(ItemWrapper<ResultDetail> wrapper, int position) {
        ResultDetail detail = wrapper.item;
        date.setText(detail.date);
        setOptionalText(title, detail.title);
        setOptionalText(subtitle, detail.subtitle);
        value.setText(detail.value);
        label.setText(detail.label);
        final Result result = detail.result;
        // Rows without a result get a null listener, which also drops any listener left from the
        // holder's previous binding.
        itemView.setOnClickListener(result == null ? null : v -> {
            // Taps the guard judges too soon post nothing.
            if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
                return;
            }
            EventBus.getDefault().post(
                    new ActionEvent<>(ActionEvent.Type.DETAILS, new DetailsInfo[]{new DetailsInfo(result)}));
        });
    }

    private static void setOptionalText(TextView view, String text) {
        // GONE frees the view's space when the text is null or empty; the text is set in both
        // cases, so a recycled row never keeps old text.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
