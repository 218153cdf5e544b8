/*
 * Lists the statistics menu's entries, each tied to a title, icon, layout id and fragment class.
 * All entries except the challenges entry sit behind a premium check. RESULTS, CALORIES and WEIGHT
 * share StatisticFragment and differ only in title, icon and id.
 */
package app.menu;

import com.home.workouts.professional.R;

import app.screens2.CalendarFragment;
import app.screens2.ChallengesFragment;
import app.screens2.StatisticFragment;
import app.screens2.WorkoutStatisticFragment;
import app.ui.util.PremiumUtils;

public enum StatisticsTab implements MenuEntry {

    CHALLENGES(R.string.challenges, R.drawable.vector_trophy, R.id.challenges_fragment, ChallengesFragment.class),
    WORKOUT(R.string.workout_achievements, R.drawable.vector_pie, R.id.workout_statistic_fragment, WorkoutStatisticFragment.class),
    RESULTS(R.string.results, R.drawable.vector_chart_bar, R.id.results_fragment, StatisticFragment.class),
    CALORIES(R.string.calories_burnt, R.drawable.vector_burn, R.id.calories_burnt_fragment, StatisticFragment.class),
    CALENDAR(R.string.calendar, R.drawable.vector_calendar, R.id.calendar_fragment, CalendarFragment.class),
    WEIGHT(R.string.weight_statistic, R.drawable.vector_chart_line, R.id.weight_statistic_fragment, StatisticFragment.class);


    private final int title;
    private final int icon;
    private final int id;
    private final Class<?> cls;

    StatisticsTab(int title, int icon, int id, Class<?> cls) {
        this.title = title;
        this.icon = icon;
        this.id = id;
        this.cls = cls;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Class<?> getCls() {
        return cls;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getTitle() {
        return title;
    }

    @Override
    public boolean isAccessAllowed() {
        // isPremium is called on each check rather than stored. CHALLENGES returns true even
        // without premium, and every other entry returns true only with it.
        return PremiumUtils.isPremium() || this == CHALLENGES;
    }

    @Override
    public StatisticsTab[] raw() {
        return values();
    }
}
