/*
 * Shows one reminder row: the alarm time in the device's 12- or 24-hour style, an on/off switch,
 * and a line of weekday initials colored by selection and enabled state. The switch and the row
 * tap each first ask the ActivityAction service whether exact alarms are allowed, and if not they
 * post REMINDER_EXACT_DISALLOWED on the default EventBus. An allowed toggle writes the state into
 * the bound Reminder, redraws through updateState and posts REMINDER_SWITCH; an allowed tap posts
 * REMINDER_TIME. inflate must run before bind, which uses the views it finds.
 */
package q1;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.home.workouts.professional.R;

import org.greenrobot.eventbus.EventBus;

import app.analytics.events.ReminderEventSource;

import app.util.ServiceLocator;

import action.ActivityAction;

import ui.adapter.BaseViewHolder;

import ui.adapter.ItemWrapper;

import app.model.Weekday;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.time.WeekdayParser;

import app.log.Log2;

public class ReminderViewHolder extends BaseViewHolder<ItemWrapper<Reminder>> {

    private ImageView icon;
    private TextView title;
    private TextView weekdays;
    private SwitchCompat enable;
    private CardView card;

    /**
     * Set only by the extras constructor; the three-argument constructor leaves it false.
     */
    private boolean hasOffset;

    public ReminderViewHolder(Context context, Integer layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    public ReminderViewHolder(Context context, Integer layoutId, ViewGroup parent, Bundle extras) {
        super(context, layoutId, parent);

        // extras must be non-null; an absent key reads as false.
        hasOffset = extras.getBoolean("com.home.workouts.professional.reminder.offset.extra.key");
    }

    @Override
    public void inflate() {
        icon = getBaseView().findViewById(R.id.reminder_alarm);
        title = getBaseView().findViewById(R.id.reminder_title);
        weekdays = getBaseView().findViewById(R.id.reminder_weekdays);
        enable = getBaseView().findViewById(R.id.reminder_enabled);
        card = getBaseView().findViewById(R.id.reminder_card);
    }

    @Override
    public void bind(ItemWrapper<Reminder> item, int position) {
        Context context = itemView.getContext();
        Reminder reminder = item.item;

        // 24-hour format OR 12-hour format (AM or PM)
        String pattern = DateFormat.is24HourFormat(itemView.getContext()) ? "HH:mm" : "hh:mm aa";
        // Example: 18:30 shows as "18:30" in 24-hour mode and as "06:30 PM" with the 12-hour
        // pattern, with the AM/PM text following the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        // reminder.getTime() is read as epoch milliseconds and formatted in the default time zone.
        String date = sdf.format(new Date(reminder.getTime()));

        title.setText(date);

        // The previous row's listener is dropped first, so restoring this row's state posts no
        // switch for the old reminder.
        enable.setOnCheckedChangeListener(null);

        boolean reminderState = reminder.isEnabled();
        enable.setChecked(reminderState);

        updateState(reminderState, context, reminder.getWeekdays());

        enable.setOnCheckedChangeListener((compound, checked) -> {
            // Permission to set exact alarms is missing
            if (!ServiceLocator.get(ActivityAction.class).isExactAlarmAllowed()) {
                // The switch is forced off, and the Reminder is not changed when exact alarms are
                // not allowed. This happens whichever way the user flipped it.
                compound.setChecked(false);
                EventBus.getDefault().post(
                        new ReminderEventSource<>(ReminderEventSource.ReminderEvent.REMINDER_EXACT_DISALLOWED)
                );

                return;
            }

            // Changes the bound Reminder in place, so REMINDER_SWITCH subscribers receive this
            // same object with the new value.
            reminder.setEnabled(checked);
            updateState(checked, context, reminder.getWeekdays());

            YoYo.with(Techniques.FlipInX).duration(400).playOn(icon);

            EventBus.getDefault().post(
                    new ReminderEventSource<>(ReminderEventSource.ReminderEvent.REMINDER_SWITCH, reminder)
            );
        });

        itemView.setOnClickListener(v -> {
            // A tap is dropped before any permission check or event when MultiTapGuard.isTooSoon()
            // returns true.
            if (isMultiTapDisallowed()) return;

            // Permission to set exact alarms is missing
            if (!ServiceLocator.get(ActivityAction.class).isExactAlarmAllowed()) {
                EventBus.getDefault().post(
                        new ReminderEventSource<>(ReminderEventSource.ReminderEvent.REMINDER_EXACT_DISALLOWED)
                );

                return;
            }

            EventBus.getDefault().post(
                    new ReminderEventSource<>(ReminderEventSource.ReminderEvent.REMINDER_TIME, reminder)
            );
        });

        // The cast needs the card's layout params to be RecyclerView.LayoutParams, so the card
        // must be the item's root view.
        if (hasOffset) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) card.getLayoutParams();
            params.bottomMargin = card.getResources().getDimensionPixelSize(R.dimen.material_margin);
        }
    }

    /**
     * Weekday entries, each with a name and a selected flag, come from WeekdayParser, which reads
     * the stored weekdays string.
     */
    private void updateState(boolean enabled, Context context, String weekdays) {
        // Update icon
        icon.setBackground(ContextCompat.getDrawable(itemView.getContext(),
                enabled ? R.drawable.vector_alarm : R.drawable.vector_alarm_off));

        // Update title
        title.setTextColor(ContextCompat.getColor(itemView.getContext(),
                enabled ? R.color.colorAccent : R.color.textColorLight));

        // Update weekdays

        // Create SpannableText
        // Check if weekday was selected then color accordingly to the reminder state
        int activeColor = R.color.colorAccent;
        int inactiveColor = R.color.textColorLight;

        TextView textView = this.weekdays;
        int active = ContextCompat.getColor(context, activeColor);
        int inactive = ContextCompat.getColor(context, inactiveColor);
        List<Weekday> parsed = WeekdayParser.parse(weekdays);

        StringBuilder weekDaysInitial = new StringBuilder();
        for (int index = 0; index < parsed.size(); index++) {
            // Each day adds exactly two characters, its upper-cased first letter and a space, so
            // three parsed days give a six-character string.
            weekDaysInitial.append(parsed.get(index).getName().substring(0, 1).toUpperCase()).append(" ");
        }

        Log2.infoFormatted("Going to process span: %s", weekDaysInitial.toString());
        // Color string
        SpannableString spannableString = new SpannableString(weekDaysInitial.toString());
        int at = 0;

        for (int i = 0; i < parsed.size(); i++) {
            int color;
            // An unselected day is always inactive. A selected day gets the accent color only
            // while the reminder is enabled.
            if (!parsed.get(i).selected) {
                color = inactive;
            } else {
                color = enabled ? active : inactive;
            }

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

            // Each span covers the two characters of one day. With three days the spans are [0,2),
            // [2,4) and [4,6), ending at the string length.
            spannableString.setSpan(foregroundColorSpan, at, at + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            at += 2;
        }

        textView.setText(spannableString);
    }

    public boolean isMultiTapDisallowed() {
        // When this returns true, the row tap handler in bind returns early.
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }

}
