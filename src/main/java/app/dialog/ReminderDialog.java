package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.media.MultiTapGuard;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.reminder.ReminderEntry;
import app.analytics.AnalyticsTracker;
import action.ChangeAction;
import app.home.ReminderRepository;
import app.log.Log2;
import app.model.Weekday;
import app.analytics.events.ReminderEventSource;
import action.ActivityAction;
import app.time.WeekdayParser;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.adapter.ItemWrapper;
import app.ui.EntityRequests;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import q1.WeekdayViewHolder;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import app.workout.BaseBottomSheetFragment;

import com.android.billingclient.api.AppFonts;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.home.workouts.professional.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * This dialog offer settings to complete enable reminder about doing your exercises.
 *
 * And activate optional weekdays.
 */
public class ReminderDialog extends BaseBottomSheetFragment implements View.OnClickListener {

    /**
     * Both keys are canonical class names and must match the keys onCreate reads; a null reminder
     * is replaced there by a new enabled one.
     */
    public static ReminderDialog newInstance(ChangeAction action, Reminder reminder) {
        ReminderDialog dialog = new ReminderDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ReminderDialog.class.getCanonicalName(), reminder);
        bundle.putSerializable(ChangeAction.class.getCanonicalName(), action);
        dialog.setArguments(bundle);
        return dialog;
    }

    public ChangeAction action;
    public List<Weekday> weekdays;
    public Pair<Integer, Integer> time;
    public Reminder reminder;

    public NumberPicker hoursPicker;
    public NumberPicker minutesPicker;
    public NumberPicker amPmPicker;
    public RecyclerView weekdayList;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (MultiTapGuard.isTooSoon()) {
            // Ignore double clicks.
            return;
        }

        int viewId = v.getId();

        if (viewId == R.id.reminder_dialog_cancel) {
            if (!isAdded()) {
                return;
            }

            // close dialog.
            // no changes were set. close reminder without saving.
            dismiss();

            // Alert dialog only if we are creating a new alarm.
            // In case we are modifying the dialog, the original alarm still in place.
            if (action == ChangeAction.ADD) {
                // notify that creating the reminder was cancelled.
                EventBus.getDefault().post(new ReminderEventSource<>(
                        ReminderEventSource.ReminderEvent.REMINDER_CANCEL));
            }
            return;
        }

        if (viewId == R.id.reminder_dialog_set) {
            if (!isAdded()) {
                return;
            }

            // get hours and minutes.
            int hour = hoursPicker.getValue();
            int minute = minutesPicker.getValue();
            // The AM/PM picker is configured only in 12-hour mode; 24-hour input reads as 0.
            int amPmValue = amPmPicker.getVisibility() == View.VISIBLE ? amPmPicker.getValue() : 0;
            Log2.infoFormatted("Actual values: %1$d, %2$d, %3$d",
                    hour, minute, amPmValue);
            // The AM/PM picker holds 1 for AM and 2 for PM, so this shift gives Calendar's 0 or 1;
            // a result of -1 is treated as 24-hour input and left unconverted.
            amPmValue -= 1;
            int hourOfDay = hour;
            int minuteOfHour = minute;
            if (amPmValue != -1) {
                // convert to 24h.
                Calendar calendar2 = Calendar.getInstance();
                // Calendar.HOUR runs 0 to 11, so 12 must become 0: 12 AM gives 0:xx and 12 PM
                // gives 12:xx.
                if (hour == 12) {
                    hour = 0;
                }
                calendar2.set(Calendar.HOUR, hour);
                calendar2.set(Calendar.MINUTE, minute);
                calendar2.set(Calendar.SECOND, 0);
                calendar2.set(Calendar.AM_PM, amPmValue);
                // Example: picker 7, 30, PM reads back as 19:30.
                hourOfDay = calendar2.get(Calendar.HOUR_OF_DAY);
                minuteOfHour = calendar2.get(Calendar.MINUTE);
            }
            // The logged hour is the one after the 12 to 0 remap.
            Log2.infoFormatted("Convert to 24h: %1$d:%2$d -> %3$d:%4$d",
                    hour, minute, hourOfDay, minuteOfHour);
            Pair<Integer, Integer> selectedTime = new Pair<>(hourOfDay, minuteOfHour);

            // prepare weekdays.
            List<Integer> menu = new LinkedList<>();
            List<Weekday> result = this.weekdays;
            for (Weekday entity : result) {
                if (entity.selected) {
                    // add this day.
                    menu.add(entity.value);
                }
            }
            // Days are kept in list order, so selecting values 1, 3 and 5 serializes as "1,3,5"
            // with no trailing comma.
            int[] data = new int[menu.size()];
            for (int i = 0; i < menu.size(); i++) {
                data[i] = menu.get(i);
            }

            // Serialize weekdays.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                int value = data[i];
                builder.append(value);

                if (i != data.length - 1) {
                    // this is not the last index. add for next day.
                    builder.append(",");
                }
            }
            String weekdayData = builder.toString();
            Log2.infoFormatted("Set weekdays into reminder record. Data: %s", weekdayData);

            Log2.errorFormatted("Reminder time set to: %1$d:%2$d. "
                    + "Weekdays: %3$s", selectedTime.first, selectedTime.second, weekdayData);

            // sanity check that we have at least one weekday.
            if (TextUtils.isEmpty(weekdayData)) {
                Toast.makeText(getContext(), R.string.reminder_at_least_one_day, Toast.LENGTH_SHORT).show();
                return;
            }

            final long timeMillis = AppUtils.getNextTimeMillis(selectedTime.first,
                    selectedTime.second, 0L);

            final boolean setNewValues;
            if (action == ChangeAction.ADD) {
                // always new.
                setNewValues = true;
            }
            else {
                // if anything changed. save.
                setNewValues = this.reminder.getTime() != timeMillis || !this.reminder.getWeekdays().equalsIgnoreCase(weekdayData);
            }

            // An unchanged UPDATE keeps the stored time and weekdays untouched.
            if (setNewValues) {
                this.reminder.setTime(timeMillis);
                this.reminder.setWeekdays(weekdayData);
            }

            final ReminderRepository reminderRepository = ReminderRepository.Holder.INSTANCE;
            // For ADD, saving waits until the insert finishes and runs through
            // ReminderChangeObserver; for UPDATE, it runs right away.
            if (action == ChangeAction.ADD) {
                // insert the new reminder and continue once it is stored.
                EntityRequests.insertEntitiesWithCallback(new ReminderChangeObserver(this, setNewValues),
                        Reminder.class, this.reminder);
            }
            else if (setNewValues && action == ChangeAction.UPDATE) {
                // simply, update existing change by changing timings weekdays only.
                reminderRepository.save(this.reminder, null);

                // now, save this reminder and schedule it.
                saveReminder(true, reminder, action);
            }
            else {
                // update only if visibility is true.
                if (isAdded()) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        final String argumentKey = ReminderDialog.class.getCanonicalName();
        final String actionKey = ChangeAction.class.getCanonicalName();

        // With missing arguments, action, reminder, weekdays and time stay null; setupDialog then
        // stops at its time check.
        if (arguments == null || !arguments.containsKey(argumentKey)
                || !arguments.containsKey(actionKey)) {
            Log2.error("Failed to initialize reminder dialog.");
            return;
        }

        action = (ChangeAction) arguments.getSerializable(actionKey);
        reminder = arguments.getParcelable(argumentKey);
        if (reminder == null) {
            reminder = new Reminder();
            reminder.setEnabled(true);
        }

        // extract weekdays from the reminder record.
        weekdays = WeekdayParser.parse(reminder.getWeekdays());

        // should be: hour:minute
        long value = reminder.getTime();
        // The pair holds hour of day first and minute second; setupDialog reads it as 0 to 23 and
        // 0 to 59.
        time = AppUtils.getTimeParts(value);
    }

    /**
     * On dialog open, prepare content view and configure all views to fit user screen.
     * Including landscape mode.
     *
     * @param dialog dialog instance.
     * @param style requested style.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Without this check, unboxing a missing part below would throw.
        if (time == null || time.first == null || time.second == null) {
            Log2.error("Can't patch time.");
            // error occurred, cancel updating
            return;
        }

        try {
            contentView = View.inflate(getContext(), R.layout.dialog_reminder, null);
        }
        catch (Exception e) {
            e.printStackTrace();
            ServiceLocator.get(AnalyticsTracker.class).logException(e);
            Log2.error("Can't inflate view.");
            return;
        }
        dialog.setContentView(contentView);
        attachBehaviorCallbacks();

        // Setup visibility change.
        final View title = contentView.findViewById(R.id.reminder_dialog_title);
        final View contentTitle = contentView.findViewById(R.id.reminder_dialog_content_title);
        final boolean landscape = UiUtils.isLandscape(getResources());
        // Portrait uses INVISIBLE rather than GONE, so the top title still takes up its space.
        title.setVisibility(landscape ? View.VISIBLE : View.INVISIBLE);
        contentTitle.setVisibility(landscape ? View.GONE : View.VISIBLE);

        hoursPicker = contentView.findViewById(R.id.reminder_dialog_hours);
        minutesPicker = contentView.findViewById(R.id.reminder_dialog_minutes);
        amPmPicker = contentView.findViewById(R.id.reminder_dialog_am_pm);
        hoursPicker.setTypeface(AppFonts.light);
        minutesPicker.setTypeface(AppFonts.light);
        amPmPicker.setTypeface(AppFonts.light);

        final View timeContainer = contentView.findViewById(R.id.reminder_dialog_time_container);
        final View weekdaysContainer = contentView.findViewById(R.id.reminder_dialog_weekdays_container);

        View temp = contentView.findViewById(R.id.reminder_dialog_set);
        temp.setOnClickListener(this);
        final TextView temp2 = temp.findViewById(R.id.card_button_text);
        temp2.setText(getString(R.string.done));
        temp = contentView.findViewById(R.id.reminder_dialog_cancel);
        temp.setOnClickListener(this);
        final TextView temp3 = temp.findViewById(R.id.card_button_text);
        temp3.setText(getString(R.string.cancel));

        weekdayList = contentView.findViewById(R.id.reminder_dialog_weekday_list);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false);
        weekdayList.setLayoutManager(manager);

        int hourValue = time.first;
        int minuteValue = time.second;

        // load user time format.
        boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
        Log2.infoFormatted("User has 24h time format: %s", is24HourFormat);

        // fetch hours and minutes to be picked based on time format.
        // we must calculate AM/PM state in this state.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourValue);
        calendar.set(Calendar.MINUTE, minuteValue);
        calendar.set(Calendar.SECOND, 0);
        // 0 is AM and 1 is PM, computed from the 24-hour value set above.
        int amPmState = calendar.get(Calendar.AM_PM);

        // if user move to 24h. reset this value.
        amPmState = is24HourFormat ? -1 : amPmState;
        Log2.infoFormatted("Figure out AM/PM state: %s (0 is AM. 1 is PM)",
                amPmState);

        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);
        if (amPmState != -1) {
            // Convert to AM/PM format as the system defined based on user settings.
            Calendar calendar2 = Calendar.getInstance();
            // HOUR is set with the 24-hour value and read back in 12-hour form: 19:30 reads back
            // as 7:30.
            calendar2.set(Calendar.HOUR, hourValue);
            calendar2.set(Calendar.MINUTE, minuteValue);
            calendar2.set(Calendar.SECOND, 0);
            hourValue = calendar2.get(Calendar.HOUR);
            // Calendar.HOUR reads 0 for noon and midnight, which the 1 to 12 picker shows as 12.
            if (hourValue == 0) {
                hourValue = 12;
            }
            minuteValue = calendar2.get(Calendar.MINUTE);
            Log2.infoFormatted("Convert to AM/PM: %1$d:%2$d -> %3$d:%4$d",
                    time.first, time.second, hourValue, minuteValue);
            Pair<Integer, Integer> displayTime = new Pair<>(hourValue, minuteValue);

            hoursPicker.setMinValue(1);
            hoursPicker.setMaxValue(12);
            hoursPicker.setValue(displayTime.first);
            minutesPicker.setValue(displayTime.second);

            // init AM/PM picker.
            amPmPicker.setMinValue(1);
            amPmPicker.setMaxValue(2);
            amPmPicker.setDisplayedValues(AssetPaths.AMPM_VALUES);
            amPmPicker.setValue(amPmState + 1);
            amPmPicker.setVisibility(View.VISIBLE);
        }
        else {
            // user use 24h timing format.
            hoursPicker.setMinValue(0);
            hoursPicker.setMaxValue(23);
            hoursPicker.setValue(time.first);
            minutesPicker.setValue(time.second);

            amPmPicker.setVisibility(View.GONE);
        }

        // Bind weekdays to recycle. set default value.
        final UiUtils.ViewLayoutCallbackListener weekdaysLayoutListener = new UiUtils.ViewLayoutCallbackListener() {
            @Override
            public void onLayoutReady(View view) {
                // 44 -> weekdays layout.
                List items = ItemWrapper.wrapAll(44, weekdays);
                ViewHolderRegistry registry = ViewHolderRegistry
                        .of(44, WeekdayViewHolder.class, R.layout.recycle_weekday);
                Bundle itemMetadata = new Bundle();

                // calculate and set size of each dot thus each dot must be symmetric.
                Context context = getContext();

                // Read here because this listener is only installed after the time container has
                // been laid out, so its width is set.
                int timePickerWidth = timeContainer.getWidth();

                // Checked before the cast to FragmentActivity below.
                if (!(context instanceof FragmentActivity)) {
                    throw new RuntimeException("Bad context!");
                }

                int availableSpace;
                // fetch total width of all items.
                int dotsCount = WeekdayParser.WEEKDAYS.length;

                // fetch default sizes.
                final Resources resources = context.getResources();
                final int dotSize = resources.getDimensionPixelSize(R.dimen.reminder_dialog_week_circle_size);
                final int dotOffset = resources.getDimensionPixelSize(R.dimen.reminder_dialog_week_circle_offset);
                final int horizontalOffset = resources.getDimensionPixelSize(R.dimen.reminder_dialog_week_side_offset);

                final int suffix = resources.getDimensionPixelSize(R.dimen.material_margin);

                // calculate max item size can hold in parent.
                availableSpace = UiUtils.getScreenWidth((FragmentActivity) context);

                final boolean landscape = UiUtils.isLandscape(context.getResources());
                if (landscape) {
                    // subtract access size on width.
                    availableSpace -= (suffix * 2 + timePickerWidth);
                }

                // make sure we have valid view width size.
                // in that case. no choice but use default size.
                Pair<Integer, Integer> sizes;
                // A zero width means the screen width was not available; the default dot size is
                // kept and the width stays 0.
                if (availableSpace == 0) {
                    Log2.error("View size not reached.");
                    sizes = new Pair<>(availableSpace, dotSize);
                }
                else {
                    // Example: 7 dots of 40 px with a 4 px offset and a 16 px side offset need 280
                    // + 56 + 32 = 368 px.
                    final int dotsOffset = 2 * dotOffset * dotsCount;
                    final int horizontalOffsets = 2 * horizontalOffset;
                    final int areaSize = dotSize * dotsCount + dotsOffset + horizontalOffsets;

                    if (areaSize <= availableSpace) {
                        Log2.infoFormatted("Size is enough: %d, %d",
                                availableSpace, areaSize);
                        // size is enough.
                        sizes = new Pair<>(areaSize, dotSize);
                    }
                    else {
                        // minimize the dot size to get the minimum size
                        int actualDotSize = dotSize;
                        // Shrinks the dot one pixel per step until the whole row fits.
                        while (true) {
                            actualDotSize = actualDotSize - 1;
                            int size = actualDotSize * dotsCount + dotsOffset + horizontalOffsets;
                            if (size <= availableSpace) {
                                break;
                            }
                        }

                        // log how much do we reduce.
                        Log2.infoFormatted("Reduced circle size in: %d dots",
                                dotSize - actualDotSize);
                        // When the dots are shrunk, the list takes the full available width; when
                        // they fit, it takes the exact area size.
                        sizes = new Pair<>(availableSpace, actualDotSize);
                    }
                }

                Log2.infoFormatted("Calculated weekdays sizes: %d, %d",
                        sizes.first, sizes.second);

                view.getLayoutParams().width = sizes.first;
                // This key carries the computed dot size to the item view holders through the
                // adapter metadata.
                itemMetadata.putInt("com.home.workouts.professional.item.size.extra.key", sizes.second);

                ItemAdapter adapter = new ItemAdapter<>(getActivity(), items,
                        registry, itemMetadata);
                weekdayList.setAdapter(adapter);
            }
        };

        // Weekday sizing waits for the time container's layout, because the landscape math needs
        // its width.
        timeContainer.addOnLayoutChangeListener(new UiUtils.ViewLayoutCallbackListener() {
            @Override
            public void onLayoutReady(View view) {
                // install resize observer to calculate and update dot size.
                weekdaysContainer.addOnLayoutChangeListener(weekdaysLayoutListener);
                weekdaysContainer.requestLayout();
            }

        });
    }

    /**
     * Must be posted on main thread.
     */
    @UiThread
    public final void saveReminder(boolean setNewValues, Reminder reminder, ChangeAction source) {
        // Now, we are ready to schedule reminder request.
        // only if we really need to set it.
        ActivityAction activityAction = ServiceLocator.get(ActivityAction.class);
        // A zero trigger time goes with setNewValues false.
        long triggerTime = setNewValues ? activityAction.schedule(reminder) : 0L;
        EventBus.getDefault().post(new ReminderEventSource<>(ReminderEventSource.ReminderEvent.REMINDER_SET,
                new ReminderEntry[]{new ReminderEntry(source, reminder, setNewValues, triggerTime)}));

        // update only if visibility is true.
        if (isAdded()) {
            dismiss();
        }
    }
}
