package app.screens2;

import android.content.Context;
import android.graphics.Typeface;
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

import com.android.billingclient.api.x0_2;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.calendar.CalendarConfig;
import com.cybelio.homeworkouts.calendar.CompactCalendarView;
import com.cybelio.homeworkouts.extras.view.common.HomeToolbar;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.google.android.material.appbar.AppBarLayout;
import com.home.workouts.professional.R;

import app.calendar.store.EventGroup;
import app.calendar.store.EventStore;
import app.event.ColorEvent;
import app.log.Log2;
import app.ui.util.UiUtils;
import app.viewmodel3.AchieveController;
import model.stats.MonthRangeFilter;
import model.stats.Statistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shows a month calendar above the shared statistics views and reloads statistics when a day is
 * picked.
 */
public class CalendarFragment extends StatsFragment implements CompactCalendarView.CalendarListener {

    public FrameLayout calendarContainer;

    public CompactCalendarView calendarView;
    @Nullable
    public AppBarLayout appBarLayout;
    @Nullable
    public AppBarLayout.OnOffsetChangedListener offsetListener;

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

        // These flags are reset on every view creation, before the views are bound.
        firstLoad = false;
        pendingUpdate = false;
        bindAchievementViews(root);
        bindChartViews(root);
        bindBottomList(root);

        calendarContainer = root.findViewById(R.id.calendar_container);

        // When no date is selected yet, today is used. It is stored back on the view model, so a
        // recreated view opens on the same month.
        Date date = viewModel.date;
        if (date == null) {
            date = Calendar.getInstance().getTime();
            viewModel.date = date;
        }

        /* Set selected date for stats */
        AchieveController model = this.viewModel;
        // onViewCreated and onDateSelected cast sessionStats to MonthRangeFilter, which relies on
        // this assignment.
        MonthRangeFilter filter = new MonthRangeFilter();
        long time = date.getTime();
        filter.calendar.setTimeInMillis(time);
        model.sessionStats = filter;

        LayoutInflater calendarInflater = LayoutInflater.from(getActivity());
        // Inflated without attaching. showCalendar adds it to the container later, once the
        // container has its final height.
        calendarView = (CompactCalendarView) calendarInflater.inflate(R.layout.layout_calendar, calendarContainer, false);

        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setUseThreeLetterUpperCase(true);
        calendarView.setUseThreeLetterAbbreviation(true);
        calendarView.setListener(this);
        calendarView.setCurrentDate(date);
        CompactCalendarView calendar = calendarView;
        Typeface primaryTypeface = x0_2.c;
        Typeface secondaryTypeface = x0_2.d;
        // The typefaces are written straight into the config, so invalidate() is needed to redraw
        // with them.
        CalendarConfig config = calendar.config;
        config.primaryTypeface = primaryTypeface;
        config.secondaryTypeface = secondaryTypeface;
        calendar.invalidate();
        // In landscape the calendar is shown at once and statistics load after its first layout.
        // In portrait the toolbar layout drives the container resize first.
        if (isLandscape()) {
            calendarView.addOnLayoutChangeListener(toolbarLayoutListener);
            showCalendar();
        } else {
            Toolbar toolbar = root.findViewById(R.id.calendar_toolbar);
            toolbar.addOnLayoutChangeListener(toolbarLayoutListener);

            appBarLayout = root.findViewById(R.id.calendar_collapsing_app_bar);
            offsetListener = UiUtils.attachToolbarScrollColor(getActivity(), appBarLayout, toolbar);
        }

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Date time = ((MonthRangeFilter) viewModel.sessionStats).calendar.getTime();
        updateSubtitle(viewModel.dateFormat.format(time));
    }

    @Override
    public void applyStats(Statistics details) {
        CompactCalendarView calendar = calendarView;
        // Cached events are keyed by the first day of the month currently shown, not by the
        // selected day.
        Date firstDayOfCurrentMonth = calendar.getFirstDayOfCurrentMonth();
        CalendarConfig config = calendar.config;
        long time = firstDayOfCurrentMonth.getTime();
        EventStore store = config.eventStore;
        store.calendar.setTimeInMillis(time);
        String key = store.getKey(store.calendar);
        List<EventGroup> groups = store.eventsByKey.get(key);
        ArrayList monthEvents = new ArrayList<>();
        if (groups != null) {
            for (EventGroup group : groups) {
                if (group != null) {
                    monthEvents.addAll(group.events);
                }
            }
        }
        Collections.sort(monthEvents, store.comparator);
        /* Launch event collection only when the shown month has no events yet */
        if (monthEvents.isEmpty()) {
            int[] colors = calendarColors;
            ArrayList<ColorEvent> events = new ArrayList<>();
            List<Result> results = details.results;
            Log2.debug(new StringBuilder("Launch events collection. Results: ")
                    .append(results.size()).toString());
            MonthRangeFilter dayFilter = null;
            int index = 0;
            // Each result's colour depends on its position within its day. For three results on
            // one day: colors[0], colors[1], then -1 for the third and later. The day filter
            // restarts, and the position resets to 0, whenever a result falls outside the current
            // day. Same-day results therefore share colours only when they are adjacent in the
            // list.
            for (Result result : results) {
                long date = result.getDate();
                if (dayFilter == null || !dayFilter.match(date)) {
                    dayFilter = new MonthRangeFilter();
                    dayFilter.calendar.setTimeInMillis(date);
                    dayFilter.period = MonthRangeFilter.Period.DAY;
                    index = 0;
                }
                int next = index + 1;
                events.add(new ColorEvent(index >= colors.length ? -1 : colors[index], date));
                index = next;
            }
            Log2.debug(new StringBuilder("Finish events collection. Events: ")
                    .append(events.size()).toString());
            calendar.addEvents(events);
        }

        loadDailyStats(null);
    }

    /**
     * This listener is shared by the portrait toolbar and the landscape calendar, and branches on
     * the view type. A toolbar that is not a HomeToolbar triggers nothing.
     */
    public final UiUtils.ViewLayoutCallbackListener toolbarLayoutListener = new UiUtils.ViewLayoutCallbackListener() {
        @Override
        public void onLayoutChange(View view) {
            if (view instanceof HomeToolbar) {
                int height = view.getHeight();
                int targetHeight = UiUtils.setScaledGroupHeight(getActivity(), height, calendarContainer, true);
                // The container grows to a height scaled from the toolbar's height over 600 ms,
                // and the calendar is added only once the animation ends.
                UiUtils.animateViewHeight(calendarContainer, targetHeight, 600,
                        new UiUtils.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The listener is detached and the animation cleared, so this end
                                // callback does not fire again for the same animation.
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
     * The calendar view must have no parent here. addView throws if it is already attached, so
     * this runs only once per created view.
     */
    public final void showCalendar() {
        calendarContainer.addView(calendarView);
        YoYo.with(Techniques.FadeIn)
                .duration(400)
                .playOn(calendarView);
    }

    @Override
    public void onDateSelected(Date dateClicked) {
        // The subtitle names the month being shown, while the statistics filter takes the exact
        // clicked day.
        Date date = calendarView.getFirstDayOfCurrentMonth();
        CharSequence text = viewModel.dateFormat.format(date);
        updateSubtitle(text);

        MonthRangeFilter sessionStats = (MonthRangeFilter) viewModel.sessionStats;
        long time = dateClicked.getTime();
        sessionStats.calendar.setTimeInMillis(time);
        loadStatistics(sessionStats);
    }

    @Override
    public void onMonthChanged(Date firstDayOfNewMonth) {
        // A month change reloads only the daily statistics and leaves the session filter
        // untouched.
        loadDailyStats(firstDayOfNewMonth);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields stay null in landscape. In portrait the listener is removed together with
        // the view it was attached to.
        if (appBarLayout != null && offsetListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

}
