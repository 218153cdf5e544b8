/*
 * Builds the day strip for the home screen and holds the query results that the home tasks fill
 * in. The constructor makes one DailyModel per day from today minus the daily_range offset to
 * today plus it, each with a label, a today flag and a poster picked by days since launch. The
 * query tasks later set the workout lists and reminders, and updateDailyReminderState needs
 * reminders to be set first. The object is parcelled with a presence byte before each nullable
 * list, so the write and read order must match exactly.
 */
package com.cybelio.homeworkouts.controller.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import app.log.Log2;
import app.ui.util.AppUtils;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.model.home.DailyResults;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.home.workouts.professional.R;
import usersettings.UserSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Controller responsible for holding state data.
 */
public class HomeController implements SaveInstanceController {
    /**
     * Tells an Observer which part of the home screen has new data.
     */
    public enum HomeSection {
        WORKOUTS,
        DAILY,
        RESULTS
    }

    /**
     * Ordered by date, oldest first; holds 2 * daily_range + 1 entries.
     */
    public final List<DailyModel> dailyModels;
    /**
     * Local midnight of the day the controller was built, the reference point for every day
     * comparison.
     */
    public final long todayMillis;
    public final long rangeMillis;

    public List<Category> regularWorkouts;
    public List<Category> dailyWorkouts;
    public List<Category> bodyweightWorkouts;
    public List<Reminder> reminders;

    public DailyResults results;

    public HomeController(Context context) {
        final Calendar calendar = Calendar.getInstance();

        // Strip time of day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Calculate today.
        todayMillis = calendar.getTimeInMillis();

        // Prepare daily range
        final int dailyOffset = context.getResources().getInteger(R.integer.daily_range);
        // The long literal makes the product long, so a large range cannot overflow int; for
        // example, a range of 3 gives 259,200,000 ms.
        rangeMillis = context.getResources().getInteger(R.integer.daily_range) * 86_400_000L;
        Log2.infoFormatted("Daily range prepared. Offset: %d. Range: %d", dailyOffset, rangeMillis);

        dailyModels = new LinkedList<>();

        LinkedList<DailyModel> minusRange = new LinkedList<>();

        LinkedList<Date> dates = new LinkedList<>();

        // Prepare all date units between ranges
        final Calendar day = (Calendar) calendar.clone();
        // Moves back to the first day of the window; the loop below then adds one day per step, 7
        // dates for a range of 3.
        day.add(Calendar.DAY_OF_MONTH, -dailyOffset);
        for (int i = -dailyOffset; i <= dailyOffset; i++) {
            dates.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        for (Date date : dates) {
            final long dateTime = date.getTime();
            final Calendar today = Calendar.getInstance();
            final Calendar current = Calendar.getInstance();
            today.setTimeInMillis(todayMillis);
            current.setTimeInMillis(dateTime);

            boolean sameDay = AppUtils.isSameDay(today, current);
            String markerText = AssetPaths.DAY_FORMAT.format(date);

            final Resources resources = context.getResources();

            // The launch time is moved back by the range, so the first day of the window before
            // launch still maps to an index of 0 or more.
            final long start = ServiceLocator.get(UserSettings.class).getLaunchTime();
            final long startWithOffset = start - rangeMillis;
            final double difference = (date.getTime() - startWithOffset) / 86_400_000d;

            Log2.infoFormatted("Diff: %f", difference);
            final int daysFromStart;

            // Days before the offset launch all share poster index 0.
            if (difference < 0) {
                daysFromStart = 0;
            } else {
                // Rounds a fractional day up; for example, 4.5 days becomes 5, which with 4
                // posters gives index 1.
                daysFromStart = (int) Math.ceil(difference);
            }

            Log2.infoFormatted("Days from launch: %d", daysFromStart);

            final String[] assets = resources.getStringArray(R.array.daily_images);

            // daysFromStart is never negative here, so the result is already in 0 to length - 1.
            int dailyModuleIndex = (int) (daysFromStart % assets.length);

            // Just in case something would go wrong.
            if (dailyModuleIndex >= assets.length)
                dailyModuleIndex = dailyModuleIndex - assets.length;

            final String assetPath = assets[dailyModuleIndex];

            Log2.infoFormatted("Daily index: %d. Days: %d. Poster: %s", dailyModuleIndex, daysFromStart, assetPath);

            minusRange.add(new DailyModel(date, markerText, sameDay, assetPath));
        }

        dailyModels.addAll(minusRange);
    }

    /**
     * Sets selected only on the model dated the day after today, to true when there are no
     * reminders or none is enabled; all other models keep their value.
     */
    public final void updateDailyReminderState() {
        // True when no reminder is enabled
        boolean active = true;

        // Throws if reminders has not been loaded yet.
        if (!this.reminders.isEmpty()) {
            boolean enabled = false;

            for (final Reminder reminder : reminders) {
                if (reminder.isEnabled()) {
                    enabled = true;
                    break;
                }
            }

            active = !enabled;
        }

        for (DailyModel model : dailyModels) {
            final long dateTime = model.date.getTime();
            final Calendar today = Calendar.getInstance();
            final Calendar date = Calendar.getInstance();
            today.setTimeInMillis(todayMillis);
            date.setTimeInMillis(dateTime);
            // Shifting the model date back one day and matching it to today picks out tomorrow's
            // model.
            date.add(Calendar.DAY_OF_MONTH, -1);

            if (AppUtils.isSameDay(today, date)) {
                model.selected = active;
            }
        }

        Log2.infoFormatted("Daily reminder state invalidated. No active: %s", active);
    }

    /**
     * Parcels
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is written as a flag byte, 1 for present and 0 for null, followed by the list
        // when present.
        if (this.regularWorkouts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.regularWorkouts);
        }
        if (this.dailyWorkouts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.dailyWorkouts);
        }
        if (this.dailyModels == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.dailyModels);
        }
        if (this.reminders == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.reminders);
        }
        // The two longs come last, so the reader must take them after the four list blocks.
        dest.writeLong(this.todayMillis);
        dest.writeLong(this.rangeMillis);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; a list is restored only when
     * its flag byte is 1, and dailyModels comes back as an ArrayList.
     */
    protected HomeController(Parcel in) {
        if (in.readByte() != 1) {
            this.regularWorkouts = null;
        } else {
            this.regularWorkouts = new ArrayList<>();
            in.readList(this.regularWorkouts, Category.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.dailyWorkouts = null;
        } else {
            this.dailyWorkouts = new ArrayList<>();
            in.readList(this.dailyWorkouts, Category.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.dailyModels = null;
        } else {
            this.dailyModels = new ArrayList<>();
            in.readList(this.dailyModels, DailyModel.class.getClassLoader());
        }
        if (in.readByte() != 1) {
            this.reminders = null;
        } else {
            this.reminders = new ArrayList<>();
            in.readList(this.reminders, Reminder.class.getClassLoader());
        }
        this.todayMillis = in.readLong();
        this.rangeMillis = in.readLong();
    }

    /**
     * Lets Android rebuild a HomeController from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<HomeController> CREATOR = new Parcelable.Creator<HomeController>() {
        @Override
        public HomeController createFromParcel(Parcel source) {
            return new HomeController(source);
        }

        @Override
        public HomeController[] newArray(int size) {
            return new HomeController[size];
        }
    };
}
