/*
 * Shows a month calendar above workout statistics and keeps the view model's selected date and
 * month filter in step with it. onCreateView makes sure a date is stored, builds a
 * MonthRangeFilter from it and inflates the calendar without attaching it. In portrait, the
 * toolbar's first layout animates the container to a scaled height, then adds the calendar and
 * loads statistics. In landscape the calendar is added at once, and its own layout starts the
 * load. applyStats marks the shown month's results as colored calendar events, once per month,
 * then refreshes the daily list; day clicks and month scrolls reload through the same view model
 * filter.
 */
package app.screens2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.extras.view.common.HomeToolbar;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.appbar.AppBarLayout;
import com.home.workouts.professional.R;

import app.log.Log2;
import app.ui.util.UiUtils;
import app.viewmodel3.AchieveController;
import model.stats.MonthRangeFilter;
import model.stats.Statistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends StatsFragment implements CompactCalendarView.CompactCalendarViewListener {

    public FrameLayout calendarContainer;

    public CompactCalendarView calendarView;
    @Nullable
    public AppBarLayout appBarLayout;
    @Nullable
    public AppBarLayout.OnOffsetChangedListener offsetListener;

    /**
     * Two accent shades picked by a result's position within its day. The first result of a day
     * gets colorAccent10, the second colorAccent20, and any later one gets -1.
     */
    public int[] calendarColors;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calendar, container, false);

        Context context = getContext();
        calendarColors = new int[]{
                ContextCompat.getColor(context, R.color.colorAccent10),
                ContextCompat.getColor(context, R.color.colorAccent20)
        };

        // The two inherited flags are cleared on every view creation, before the shared views are
        // bound.
        firstLoad = false;
        pendingUpdate = false;
        bindAchievementViews(root);
        bindRecycler(root);
        bindBottomList(root);

        calendarContainer = root.findViewById(R.id.calendar_container);

        // Falls back to the current time when no date is stored, and writes it back so that later
        // callbacks and the subtitle see the same date.
        Date date = viewModel.date;
        if (date == null) {
            date = Calendar.getInstance().getTime();
            viewModel.date = date;
        }

        /* Set selected date for stats */
        AchieveController model = this.viewModel;
        // The session filter starts at the selected date; unlike the day filters built in
        // applyStats, its period is not set here.
        MonthRangeFilter filter = new MonthRangeFilter();
        long time = date.getTime();
        filter.calendar.setTimeInMillis(time);
        model.sessionStats = filter;

        LayoutInflater calendarInflater = LayoutInflater.from(getActivity());
        // Inflated with the container only for layout parameters (attach is false); the calendar
        // joins the view tree later in showCalendar, so the fade-in plays as it appears.
        calendarView = (CompactCalendarView) calendarInflater.inflate(R.layout.layout_calendar, calendarContainer, false);

        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setUseThreeLetterAbbreviation(true);
        calendarView.setListener(this);
        calendarView.setCurrentDate(date);
        // In landscape the layout listener watches the calendar itself, which takes the
        // CompactCalendarView branch and loads statistics without the height animation.
        if (isLandscape()) {
            calendarView.addOnLayoutChangeListener(toolbarLayoutListener);
            showCalendar();
        } else {
            Toolbar toolbar = root.findViewById(R.id.calendar_toolbar);
            toolbar.addOnLayoutChangeListener(toolbarLayoutListener);

            appBarLayout = root.findViewById(R.id.calendar_collapsing_app_bar);
            // The returned listener is kept so that onDestroyView can detach it from the app bar.
            offsetListener = UiUtils.attachToolbarScrollColor(getActivity(), appBarLayout, toolbar);
        }

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the month from the filter's calendar rather than viewModel.date; both hold the
        // same instant after onCreateView.
        Date time = ((MonthRangeFilter) viewModel.sessionStats).calendar.getTime();
        updateSubtitle(viewModel.dateFormat.format(time));
    }

    @Override
    public void applyStats(Statistics details) {
        CompactCalendarView calendar = calendarView;
        // Events are looked up for the month currently shown, not for the selected day.
        Date firstDayOfCurrentMonth = calendar.getFirstDayOfCurrentMonth();
        List<Event> monthEvents = calendar.getEventsForMonth(firstDayOfCurrentMonth);
        /* Launch event collection only when the shown month has no events yet */
        if (monthEvents.isEmpty()) {
            int[] colors = calendarColors;
            ArrayList<Event> events = new ArrayList<>();
            List<Result> results = details.results;
            Log2.info(new StringBuilder("Launch events collection. Results: ")
                    .append(results.size()).toString());
            // index counts results within the current day and restarts whenever a result falls
            // outside the previous day filter. Days are only counted together when their results
            // are adjacent. Example: results on the 5th, 5th, 5th and 6th give colorAccent10,
            // colorAccent20, -1, colorAccent10.
            MonthRangeFilter dayFilter = null;
            int index = 0;
            for (Result result : results) {
                long date = result.getDate();
                if (dayFilter == null || !dayFilter.match(date)) {
                    dayFilter = new MonthRangeFilter();
                    dayFilter.calendar.setTimeInMillis(date);
                    dayFilter.period = MonthRangeFilter.Period.DAY;
                    index = 0;
                }
                int next = index + 1;
                // With two colors, index 2 and above yields the color value -1.
                events.add(new Event(index >= colors.length ? -1 : colors[index], date));
                index = next;
            }
            Log2.info(new StringBuilder("Finish events collection. Events: ")
                    .append(events.size()).toString());
            calendar.addEvents(events);
        }

        // Runs whether or not events were added; null is passed here where onDayClick passes the
        // clicked day.
        loadDailyStats(null);
    }

    /**
     * Shared by the portrait toolbar and the landscape calendar, with the branch chosen by view
     * type. For a HomeToolbar, the container height is scaled from the toolbar height and animated
     * over 600 ms. Only when the animation ends is its listener detached, the animation cleared,
     * the calendar added and statistics loaded.
     */
    public final UiUtils.ViewLayoutCallbackListener toolbarLayoutListener = new UiUtils.ViewLayoutCallbackListener() {
        @Override
        public void onLayoutReady(View view) {
            if (view instanceof HomeToolbar) {
                int height = view.getHeight();
                int targetHeight = UiUtils.setScaledGroupHeight(getActivity(), height, calendarContainer, true);
                UiUtils.animateViewHeight(calendarContainer, targetHeight, 600,
                        new UiUtils.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animation.setAnimationListener(null);
                                calendarContainer.clearAnimation();
                                showCalendar();

                                loadStatistics(viewModel.sessionStats);
                            }
                        }, true);
            } else if (view instanceof CompactCalendarView) {
                loadStatistics(viewModel.sessionStats);
            }
        }
    };

    /**
     * addView needs calendarView to have no parent, so each view creation reaches this at most
     * once: directly in landscape, or at the end of the toolbar animation in portrait.
     */
    public final void showCalendar() {
        calendarContainer.addView(calendarView);
        YoYo.with(Techniques.FadeIn)
                .duration(400)
                .playOn(calendarView);
    }

    @Override
    public void onDayClick(Date dateClicked) {
        // A day of the shown month: the month's statistics are loaded already, so only the
        // clicked day's list is reloaded (and the day stored).
        loadDailyStats(dateClicked);
    }

    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        // The subtitle names the month being shown, and the statistics filter moves to it. The
        // calendar selects the new month's first day, which is stored as the selected day.
        Date date = calendarView.getFirstDayOfCurrentMonth();
        String text = viewModel.dateFormat.format(date);
        updateSubtitle(text);

        viewModel.date = firstDayOfNewMonth;
        // The filter is changed in place, so the instance held by viewModel.sessionStats now
        // covers the new month. The cast relies on onCreateView having stored a MonthRangeFilter.
        MonthRangeFilter sessionStats = (MonthRangeFilter) viewModel.sessionStats;
        long time = firstDayOfNewMonth.getTime();
        sessionStats.calendar.setTimeInMillis(time);
        loadStatistics(sessionStats);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are null in landscape, where no app bar listener is attached.
        if (appBarLayout != null && offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

}
