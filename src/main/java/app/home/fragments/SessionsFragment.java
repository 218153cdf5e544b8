/*
 * Shows the workout sessions of one category and difficulty, either as a paged grid or as a
 * calendar, inside a collapsing app bar with a start button. onCreate builds or restores the
 * SessionsController from the arguments, and onCreateView inflates the layout and loads the
 * sessions from the controller's cache or a background query. refreshSessionView rebuilds the
 * container for the controller's current source. It then calls handleStickyComplete, which applies
 * a pending completion, loads the poster and hands off to selectItem to choose a session and load
 * its exercise info. Reset events arrive through the EventBus only between onStart and onStop, and
 * all screens share their state through the controller's sessions, source, completeEvents and
 * exercises.
 */
package app.home.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.google.android.material.appbar.AppBarLayout;
import com.home.workouts.professional.R;

import app.analytics.AnalyticsTracker;
import report.LoadErrorReporter;
import app.home.KeyJoiner;
import app.info.ui.DispatchClickListener;
import app.info.ui.DispatchObserver;
import app.log.Log2;
import types.Difficulty;
import app.schedule.ResetRule;
import app.screens2.ChangeObserver;
import app.session.SessionSource;
import usersettings.UserSettings;
import app.task.ResetSessionsTask;
import app.task.SessionQueryTask;
import app.tips.TipKey;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.view.SessionPagerAdapter;
import app.workout.BaseStateFragment;
import app.workout.MessageDialogFragment;
import controller.observer.ActionRunnable;
import controller.observer.CompleteDatesObserver;
import controller.observer.ExerciseOrderObserver;
import controller.observer.ResetCompletedObserver;
import controller.observer.SessionsCompletionObserver;
import database.task.QueryTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import home.sessions.SessionsView;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens in three ways: app bar offsets fade the toolbar and resize the start button, calendar
 * day taps pick a session by date, and grid item taps pick a session directly.
 */
public class SessionsFragment extends BaseStateFragment implements
        AppBarLayout.OnOffsetChangedListener, CompactCalendarView.CompactCalendarViewListener, FreeGridView.OnItemSelectListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Built lazily on the first animateStartButton call and then reused, so the scale they use
     * comes from the button and toolbar sizes at that first call.
     */
    public AnimationSet collapseAnimation;
    public AnimationSet expandAnimation;

    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    public RecyclerView infoRecyclerView;
    public ImageView startButton;
    public FrameLayout container;
    public ImageView posterView;
    public SessionsView gridView;
    public CompactCalendarView calendarView;
    public SessionsController controller;

    /**
     * True while the start button is shrunk into the toolbar; onOffsetChanged checks it so each
     * animation only starts on a real change between the two states.
     */
    public boolean collapsed = false;
    /**
     * The single child view (grid or calendar) that refreshSessionView placed in the container; it
     * is removed before the next one is added, so the two modes never appear together.
     */
    public View currentView;

    /**
     * animateStartButton swaps between these two: expandListener is attached while the button is
     * full size, collapseListener while it is shrunk.
     */
    public final View.OnClickListener expandListener = new StartSessionListener(this);
    public final View.OnClickListener collapseListener = new ScrollToTopListener(this);
    /**
     * refreshSessionView depends on measured sizes (toolbar height, container width), so this
     * callback runs it only once a layout pass has produced them.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new UiUtils.ViewLayoutCallbackListener() {
        @Override
        public void onLayoutReady(View view) {
            refreshSessionView();
        }
    };

    /**
     * Combines the category's display name, the capitalised difficulty title and the same fragment
     * id that getFragmentId2 returns.
     */
    @Override
    public HomeState getHomeState() {
        return new HomeState(
                controller.category.getTypedName(getContext()),
                getFormattedTitle(), true, R.id.sessions_fragment);
    }

    /**
     * Rebuilds the container content for controller.source and animates it to a target height. It
     * returns early when the fragment is detached, because getActivity and the resources below
     * would be unusable.
     */
    public final void refreshSessionView() {

        if (!isAdded() || getActivity() == null) return;

        final ArrayList<Session> sessions = controller.sessions;
        final SessionSource state = controller.source;

        final int userSelectedHeight;
        final boolean landscape = isLandscape();
        final int toolbarHeight = toolbar.getMeasuredHeight();

        // The target height is chosen three ways. In landscape it keeps the container's current
        // height. In portrait calendar mode it uses a scaled group height. In portrait grid mode
        // it uses half the screen times session_view_scale, for example 1000 px times 0.8 gives
        // 800 px.
        if (landscape) {
            userSelectedHeight = container.getHeight();
        } else {
            if (state == SessionSource.CALENDAR) {
                userSelectedHeight = UiUtils.setScaledGroupHeight(
                        getActivity(), toolbarHeight, container, false);
            } else {
                final Activity activity = getActivity();
                final float heightPx = UiUtils.getHalfScreenHeight(activity);
                final Resources resources = activity.getResources();
                final float portraitRecyclerScale = UiUtils.getFloatResource(resources, R.dimen.session_view_scale);
                userSelectedHeight = Math.round(portraitRecyclerScale * heightPx);
            }
        }


        if (currentView != null) {
            container.removeView(currentView);
        }

        switch (state) {

            case SESSIONS_GRID:

                // In portrait grid mode the container gets a bottom margin equal to the toolbar
                // height. This only happens when its parent uses FrameLayout params.
                if (!landscape) {
                    if (container.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                        params.setMargins(0, 0, 0, toolbarHeight);
                    }
                }

                // The grid view is reused across refreshes until onDestroyView nulls it, so
                // repeated mode switches don't recreate it.
                if (this.gridView == null) {
                    gridView = new SessionsView(getContext());
                }

                this.currentView = gridView;
                container.addView(gridView);

                final View currentView = this.currentView;
                final int containerWidth = container.getWidth();

                final SessionsView.SessionBinder binder = new SessionsView.SessionBinder(
                        currentView.getContext());
                final FreeGridView.ItemBinder<Session> selector = binder;
                final Resources resources = currentView.getResources();

                //
                // Store all additional constants.
                //
                final int largeSpace = resources.getDimensionPixelSize(R.dimen.session_item_size);
                final int smallSpace = resources.getDimensionPixelSize(R.dimen.small_margin);
                final int mediumSpace = resources.getDimensionPixelSize(R.dimen.session_grid_bound);
                final int smallHeight = resources.getDimensionPixelSize(R.dimen.session_indicator_height);
                // The grid height is what remains after the toolbar, the page indicator and three
                // small margins. Example: 800 - 150 - (20 + 16 + 8) = 606 px. Each cell is one
                // item plus a small margin, e.g. 100 + 8 = 108 px. Columns are the container width
                // minus both side bounds divided by the cell size, e.g. (1080 - 80) / 108 = 9.
                final int gridHeight = userSelectedHeight - toolbarHeight - (smallHeight + 2 * smallSpace + smallSpace);
                final int itemMaxSize = largeSpace + smallSpace;
                final int widthColumns = (containerWidth - 2 * mediumSpace) / itemMaxSize;

                SessionsView.SessionPages pages = new SessionsView.SessionPages();
                final LinkedList<Session> sessionStack = new LinkedList<>(sessions);

                int page = 0;

                // Splits the sessions into pages by taking them in order from the queue. Each page
                // receives whole rows until the next row would overflow gridHeight or the sessions
                // run out.
                while (!sessionStack.isEmpty()) {

                    final LinkedList<Session> pageList = new LinkedList<>();

                    int usedHeight = 0;

                    //
                    // Fill rows while they fit into the grid height.
                    //
                    while (true) {
                        int column = 0;
                        while (column < widthColumns && !sessionStack.isEmpty()) {
                            pageList.add(sessionStack.poll());
                            column++;
                        }
                        if (column < widthColumns) {
                            break;
                        }
                        usedHeight += itemMaxSize;
                        if (usedHeight + itemMaxSize > gridHeight) {
                            break;
                        }
                    }

                    pages.pages.put(page, pageList);
                    page++;
                }

                // The adapter takes this fragment as the item-select listener, which routes grid
                // taps to onItemSelected. The page indicator is shown only when there is more than
                // one page; an empty session list gives zero pages and a hidden indicator.
                this.gridView.sessionState = new SessionPagerAdapter(pages, binder, selector, this);
                this.gridView.pager.setAdapter(this.gridView.sessionState);
                this.gridView.indicator.setVisibility(gridView.sessionState.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
                this.gridView.indicator.setViewPager(this.gridView.pager);
                break;

            case CALENDAR:

                // The calendar is inflated and configured only once. It reports day taps to
                // onDayClick, and month swiping is turned off.
                if (calendarView == null) {
                    final LayoutInflater inflater = LayoutInflater.from(getActivity());
                    final ViewGroup group = container;
                    calendarView = (CompactCalendarView) inflater.inflate(R.layout.layout_calendar, group, false);

                    calendarView.setFirstDayOfWeek(2);
                    calendarView.setUseThreeLetterAbbreviation(true);
                    calendarView.shouldScrollMonth(false);
                    calendarView.setListener(this);
                    calendarView.shouldDrawIndicatorsBelowSelectedDays(true);
                    calendarView.setEventIndicatorStyle(CompactCalendarView.FILL_LARGE_INDICATOR);
                }

                this.currentView = calendarView;
                container.addView(calendarView);
                // The calendar jumps back to today and drops all old markers, so the completion
                // markers added below are never duplicated.
                calendarView.setCurrentDate(new Date());
                calendarView.removeAllEvents();

                //
                // Load completed session dates, cached ones first.
                //
                final Context context = getContext();
                final ChangeObserver observer = new ChangeObserver(this, 2);
                final List<Event> events = controller.completeEvents;

                // Completion markers cached in the controller are used directly. Otherwise they
                // are queried in the background, and CompleteDatesObserver passes them on to the
                // same ChangeObserver. onSaveInstanceState drops the cache, so a restored fragment
                // queries them again.
                if (events != null) {
                    observer.onChanged(events);
                    break;
                }

                final CompleteDatesObserver datesObserver = new CompleteDatesObserver(controller, context, observer);
                ServiceLocator.get(LoadErrorReporter.class).execute(
                        new SessionQueryTask(controller.category.getUuid(), controller.difficulty, datesObserver));
                break;

            default:
                break;
        }

        // In landscape the container just fades in and the sticky completion is handled at once.
        // In portrait that step waits until the 300 ms height animation ends, and the listener is
        // detached so it fires only once.
        if (landscape) {
            handleStickyComplete();
            YoYo.with(Techniques.FadeIn).playOn(container);
        } else {
            UiUtils.animateViewHeight(container, userSelectedHeight, 300L, new UiUtils.AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.setAnimationListener(null);
                    handleStickyComplete();
                }
            }, true);
        }
    }

    /**
     * Records the new state and swaps the click listener before animating. The scale comes from
     * the button's height on the first call. Example: toolbar 150 px and small margin 8 px give a
     * target of 134 px; a 268 px button scales by 0.5 and shifts right by 268 - 134 = 134 px.
     * fillAfter keeps the final transform in place after the 400 ms run.
     */
    public final void animateStartButton(boolean collapsed, int toolbarHeight) {
        this.collapsed = collapsed;
        this.startButton.setOnClickListener(collapsed ? collapseListener : expandListener);
        final ImageView view = this.startButton;

        if (this.collapseAnimation == null || this.expandAnimation == null) {
            final int start = view.getHeight();

            //
            // Scale the button to fit into the toolbar height
            // and shift it along the x axis.
            //
            final float target = toolbarHeight - (2 * getResources().getDimensionPixelSize(R.dimen.small_margin));
            final float scaleFactor = (target / start);
            final float delta = start - (start * scaleFactor);

            this.collapseAnimation = new AnimationSet(false);
            this.collapseAnimation.setFillAfter(true);
            this.collapseAnimation.setDuration(400L);
            this.collapseAnimation.addAnimation(new ScaleAnimation(1.0f, scaleFactor, 1.0f, scaleFactor));
            this.collapseAnimation.addAnimation(new TranslateAnimation(0.0f, delta, 0.0f, 0.0f));

            this.expandAnimation = new AnimationSet(true);
            this.expandAnimation.setFillAfter(true);
            this.expandAnimation.setDuration(400L);
            this.expandAnimation.addAnimation(new ScaleAnimation(scaleFactor, 1.0f, scaleFactor, 1.0f));
            this.expandAnimation.addAnimation(new TranslateAnimation(delta, 0.0f, 0.0f, 0.0f));
        }

        view.startAnimation(collapsed ? collapseAnimation : expandAnimation);
    }

    /**
     * Capitalises only the first letter of the difficulty's string resource and lower-cases the
     * rest, e.g. "HARD" becomes "Hard".
     */
    public final String getFormattedTitle() {
        final String name = getString(controller.difficulty.getResource());

        return String.valueOf(name.charAt(0)).toUpperCase() + name.substring(1).toLowerCase();
    }

    /**
     * Runs after each refresh. It applies a completion left behind as a sticky ResetRule by
     * another screen, then always reloads the poster and applies the default selection.
     */
    public final void handleStickyComplete() {

        //
        // Get the sticky complete event.
        //
        final EventBus bus = EventBus.getDefault();
        final ResetRule postComplete = bus.getStickyEvent(ResetRule.class);

        // The sticky event is removed once acknowledged, so a later redraw (or one after a reset)
        // does not apply the same completion again.
        if (isActive() && postComplete != null
                && (ResetRule.ResetMode) postComplete.call == ResetRule.ResetMode.POST_COMPLETE_UPDATE) {

            // The event is removed before it is processed, so the same completion cannot be
            // handled twice even if a later step fails.
            final Complete complete = (Complete) postComplete.first();
            bus.removeStickyEvent(postComplete);
            Log2.info("Sticky event was acknowledged.");

            if (complete != null) {
                Log2.infoFormatted("Handle complete: %s", complete);

                final String sessionUuid = complete.getSessionUuid();
                Session completedSession = null;

                // The completed session is matched by uuid. It is marked complete only if found
                // and not already complete; in every other case completedSession becomes null and
                // no view is updated.
                for (Session session : controller.sessions) {
                    if (session.getUuid().equals(sessionUuid)) {
                        completedSession = session;
                        break;
                    }
                }

                if (completedSession != null && !completedSession.isCompleted()) {
                    completedSession.setCompleted(true);
                    Log2.info("Update completed pass well.");
                } else {
                    Log2.warn("Update completed cannot find completed session.");
                    completedSession = null;
                }

                if (completedSession != null) {
                    // Grid mode scrolls to the completed session. Calendar mode adds an
                    // accent-coloured marker on the completion date and also appends it to the
                    // cached list, so a later refresh from cache still shows it.
                    switch (controller.source) {
                        case SESSIONS_GRID:
                            gridView.scrollToSession(completedSession);
                            break;
                        case CALENDAR:
                            final CompactCalendarView calendar = calendarView;
                            final int color = ContextCompat.getColor(getContext(), R.color.colorAccent20);
                            final Event event = new Event(color, complete.getDate());
                            final List<Event> events = controller.completeEvents;
                            if (events != null) {
                                events.add(event);
                            }
                            calendar.addEvent(event);
                            break;
                        default:
                            break;
                    }
                }

                // Re-runs onPrepareOptionsMenu, so the reset item appears now that a completed
                // session exists.
                invalidateMenu();

                if (isActive()) {
                    int completedCount = 0;
                    for (Session session : controller.sessions) {
                        if (session.isCompleted()) {
                            completedCount++;
                        }
                    }

                    // The dialog depends only on the totals: with 7 sessions it appears once all 7
                    // report completed, even if the uuid lookup above failed. An empty session
                    // list also satisfies 0 == 0.
                    if (completedCount == controller.sessions.size()) {
                        final MessageDialogFragment dialog = new MessageDialogFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putInt("com.home.workouts.professional.icon", R.drawable.vector_star);
                        bundle.putString("com.home.workouts.professional.title", getString(R.string.well_done));
                        bundle.putString("com.home.workouts.professional.ok", getString(R.string.reset));
                        bundle.putString("com.home.workouts.professional.cancel", getString(R.string.no_thanks));
                        bundle.putString("com.home.workouts.professional.message", String.format(
                                Locale.getDefault(),
                                getString(R.string.sessions_completed_description),
                                getFormattedTitle()
                        ));

                        dialog.setArguments(bundle);
                        dialog.show(getBaseActivity().getSupportFragmentManager(),
                                "com.home.workouts.professional.sessions.completed.all.tag");
                    }
                }
            }
        }

        // This and the selection below run whether or not a sticky completion was present.
        UiUtils.setImageHeightAndLoad(controller.category.getPoster(), -1, posterView);

        //
        // Apply the default selection for the current view state.
        //
        selectItem(null, false);
    }

    /**
     * Only asks for a menu rebuild while the fragment is active and attached.
     */
    public final void invalidateMenu() {
        if (isActive() && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Selects a session from a Date (calendar) or a Session (grid). A null object means the
     * default selection. An object of the wrong type for the current source returns at once and
     * skips the info load as well.
     */
    public final <T> void selectItem(T object, boolean activateScroll) {

        switch (controller.source) {
            case CALENDAR:
                if (object != null && !(object instanceof Date)) {
                    return;
                }

                // A null date means today. The result is stored in controller.date before the
                // session is picked.
                final Date date = object != null ? (Date) object : new Date();
                Log2.info("Select calendar session start.");
                controller.date = date;

                // Calendar sessions repeat day by day from the app's launch day. The index is the
                // day difference modulo the session count, shifted up when negative. Example:
                // launch day 100 with 3 sessions; day 110 gives 10 % 3 = 1, and day 98 gives -2 %
                // 3 = -2, plus 3 = 1.
                final int startDay = AppUtils.toDays(ServiceLocator.get(UserSettings.class).getLaunchTime());
                final int selectedDay = AppUtils.toDays(date.getTime());
                final int size = controller.sessions.size();
                int position = (selectedDay - startDay) % size;
                if (position < 0) {
                    position += size;
                }

                int index = 0;
                if (position >= 0 && position < size) {
                    Log2.info("Session position was defined: " + position);
                    index = position;
                } else {
                    final String message = "Session position is undefined: " + position + ". 1st is used instead.";
                    Log2.error(message);
                    ServiceLocator.get(AnalyticsTracker.class).logException(new Throwable(message));
                }

                controller.switchSession(controller.getCurrentSession(), controller.sessions.get(index));
                Log2.info("Select calendar session end.");
                break;

            case SESSIONS_GRID:
                if (object != null && !(object instanceof Session)) {
                    return;
                }

                final Session selected = (Session) object;
                final Session current = controller.getCurrentSession();

                // Collapse-on-retap applies only in portrait with an app bar. When the user taps
                // the session that is already current, the app bar collapses instead of switching,
                // and the method returns before loading info.
                final int offset = this.appBarLayout == null || isLandscape() ? -1 : 0;
                final boolean expanded = offset != -1 && activateScroll && current == selected;
                if (expanded) {
                    this.appBarLayout.setExpanded(false, true);
                    return;
                }

                // When the selection was not a user tap (such as the default null selection), the
                // grid scrolls so the resulting session is visible.
                final Session target = controller.switchSession(current, selected);
                if (!activateScroll && this.controller.source == SessionSource.SESSIONS_GRID) {
                    gridView.scrollToSession(target);
                }
                break;
            default:
                //Unknown or no action.
                break;
        }

        final Observer infoObserver = new ui.observers.DispatchObserver(this, 2);
        Log2.info("Load additional info start.");

        // Exercises are queried once per chosen session. After that the cached list is reused.
        if (controller.exercises.isEmpty()) {
            // The exercise query uses the workout's entries for the current difficulty, both as
            // the rows to fetch and as the order ExerciseOrderObserver applies.
            final CollectionWrapper difficulties =
                    (CollectionWrapper) controller.workout.getDifficulties(controller.difficulty);
            Log2.info("Query exercises. Order: " + AppUtils.collectionToString(difficulties.values));

            final ExerciseOrderObserver exerciseObserver =
                    new ExerciseOrderObserver(controller, difficulties, infoObserver);
            final QueryTask task = new QueryTask<>(exerciseObserver, Exercise.class, difficulties);
            ServiceLocator.get(LoadErrorReporter.class).execute(task);
        } else {
            Log2.info("Load additional proceed. Get cached exercises: " + controller.exercises.size());
            controller.loadCachedAdditionalInfo(infoObserver);
        }
    }

    /**
     * The item shows the mode a tap would switch to: a calendar icon and title while the grid is
     * shown, and a sessions icon while the calendar is shown. A null item is ignored.
     */
    public final void updateViewMenuItem(MenuItem item) {
        if (item == null) {
            return;
        }

        final boolean viewAsGrid = controller.source == SessionSource.SESSIONS_GRID;

        item.setIcon(viewAsGrid ? R.drawable.vector_calendar : R.drawable.vector_sessions);
        item.setTitle(viewAsGrid ? R.string.calendar : R.string.sessions);
    }

    @Override
    public View getRootView() {
        return startButton;
    }

    /**
     * A grid tap counts as a user action, so tapping the current session can collapse the app bar.
     * Afterwards, selected children on the adapter's other grids are cleared, leaving the
     * highlight on the current page only.
     */
    @Override
    public void onItemSelected(int position, Object item, boolean isUserAction) {
        selectItem((Session) item, true);

        if (this.gridView != null) {

            final int page = gridView.pager.getCurrentItem();
            final SessionPagerAdapter adapter = gridView.sessionState;

            for (int j = 0; j < adapter.gridViews.size(); j++) {
                if (j == page) {
                    continue;
                }

                final int key = adapter.gridViews.keyAt(j);
                final FreeGridView grid = adapter.gridViews.get(key);

                for (int k = 0; k < grid.getChildCount(); k++) {
                    final View child = grid.getChildAt(k);
                    if (child.isSelected()) {
                        child.setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public void onDayClick(Date date) {
        // The tapped date is moved to noon of that day, so that its day count falls on the tapped
        // day. Seconds and milliseconds are left unchanged.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);

        // selectItem's calendar branch ignores the activateScroll flag, so passing true here has
        // no effect on the calendar.
        selectItem(calendar.getTime(), true);
    }

    /**
     * Delivered on the main thread, and only while the fragment is started. Only RESET is handled
     * here; the POST_COMPLETE_UPDATE mode is read as a sticky event by handleStickyComplete
     * instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallReceived(ResetRule<?> resetRule) {

        final ResetRule.ResetMode mode = (ResetRule.ResetMode) resetRule.call;

        if (mode == ResetRule.ResetMode.RESET) {
            /*
             * Reset all complete sessions of this category to incomplete status.
             */
            final SessionStateObserver observer = new SessionStateObserver(this);
            Log2.info("Reset of completed logic start.");
            final ActionRunnable action = new ActionRunnable(controller, 0);

            // When completed sessions exist, they are reset in the background, and
            // ResetCompletedObserver gets both the controller action and the state observer.
            // Otherwise nothing needs a database write, so the action runs at once and success is
            // reported directly.
            if (controller.hasCompletedSessions()) {
                final ResetCompletedObserver resetObserver = new ResetCompletedObserver(action, observer);
                ServiceLocator.get(LoadErrorReporter.class).execute(
                        new ResetSessionsTask(resetObserver, controller.category, controller.difficulty));
            } else {
                action.run();
                observer.onChanged(Boolean.TRUE);
                Log2.info("Reset of completed finished (Quick).");
            }
        }
    }

    /**
     * Both the category and the difficulty argument are required, keyed by their canonical class
     * names. When either is missing the fragment is marked so onCreateView returns no view, and
     * the options menu is never enabled.
     */
    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        final String categoryKey = Category.class.getCanonicalName();
        final String difficultyKey = Difficulty.class.getCanonicalName();

        if (arguments == null || !arguments.containsKey(categoryKey)
                || !arguments.containsKey(difficultyKey)) {
            markDataMissing();
            return;
        }

        final Category category = arguments.getParcelable(categoryKey);
        final Difficulty difficulty = (Difficulty) arguments.getSerializable(difficultyKey);

        // A fresh controller is built only on first creation. After a configuration change it is
        // restored from the saved state, so loaded sessions and the chosen mode survive.
        if (this.controller == null && savedInstanceState == null) {

            this.controller = new SessionsController(category, difficulty);
            Log2.info("Controller has been created.");
        }

        if (this.controller == null && savedInstanceState != null) {
            this.controller = (SessionsController) androidx.core.text.BundleParcelables.get(savedInstanceState,
                    SessionsController.class);

            Log2.info("Controller has been restored.");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by others before inflating, so only this fragment's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_sessions, menu);
    }

    @Override
    public
    @Nullable
    View onCreateView(
            final @NonNull LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        // A view is returned only when the arguments checked in onCreate were present.
        if (checkMissingData()) {
            return null;
        }

        final boolean expandableBehavior;

        //
        // Inflate main view.
        //
        final View panel = inflater.inflate(R.layout.fragment_sessions, container, false);

        //
        // Initialize views and get link on animated one.
        //
        this.appBarLayout = panel.findViewById(R.id.session_collapsing_app_bar);
        this.toolbar = panel.findViewById(R.id.session_selected_toolbar);
        this.container = panel.findViewById(R.id.sessions_container);
        // The poster sits at index 0 behind the session views, drawn faintly at 15% alpha.
        // handleStickyComplete loads its image.
        this.posterView = new ImageView(getActivity());
        this.posterView.setAlpha(0.15f);

        this.container.addView(this.posterView, 0);

        /*
         * Poster top shadow for landscape mode.
         */
        if (isLandscape()) {
            final View shadow = new View(getActivity(), null, 0, R.style.OrientedShadowStyle);
            this.container.addView(shadow);
        }

        this.infoRecyclerView = panel.findViewById(R.id.sessions_info_recycle);
        this.startButton = panel.findViewById(R.id.session_start);
        this.startButton.setOnClickListener(expandListener);
        // Collapse behaviour (fading the toolbar and shrinking the start button) applies only in
        // portrait with an app bar. In landscape the offset listener is never attached.
        expandableBehavior = this.appBarLayout != null && !isLandscape();

        if (expandableBehavior) {

            this.appBarLayout.addOnOffsetChangedListener(this);
            this.toolbar.setOnClickListener(new DispatchClickListener(this, 1));
        }

        final DispatchObserver allSessionsLoadedObserver = new DispatchObserver(this, 1);

        Log2.info("Query sessions start.");
        // Sessions cached in the controller (for example after restore) skip the query and notify
        // the loaded observer straight away. Otherwise the category's sessions are fetched for
        // this difficulty, and SessionsCompletionObserver fills the controller before forwarding.
        if (!controller.sessions.isEmpty()) {
            Log2.info("Query sessions end. Get from cache.");
            allSessionsLoadedObserver.onChanged(Boolean.TRUE);
        } else {
            final SessionsCompletionObserver sessionsObserver =
                    new SessionsCompletionObserver(controller, allSessionsLoadedObserver);
            ServiceLocator.get(LoadErrorReporter.class).execute(new SessionQueryTask(
                    controller.category.getSessions().toArray(), controller.category.getUuid(),
                    controller.difficulty, sessionsObserver));
        }

        infoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLayoutAnimation(infoRecyclerView);
        showTip(TipKey.CALENDAR_VIEW);
        return panel;
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached and the grids emptied. The view references are then nulled so the
        // next refresh builds new views for the new hierarchy instead of adding old ones.
        super.onDestroyView();

        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }

        if (gridView != null && gridView.sessionState != null) {
            final SessionPagerAdapter adapter = gridView.sessionState;

            for (int j = 0; j < adapter.gridViews.size(); j++) {
                final int key = adapter.gridViews.keyAt(j);
                final FreeGridView<Session> grid = adapter.gridViews.get(key);

                if (grid != null) {
                    grid.setOnSelectListener(null);
                    grid.removeAllViews();
                }
            }
        }

        gridView = null;
        calendarView = null;
        currentView = null;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // The toolbar fades with the collapse. Example: scroll range 600 and offset -300 give
        // alpha 0.5, and a full collapse at -600 gives 0.
        if (!isAdded() || getActivity() == null || getContext() == null) return;

        final int totalScroll = appBarLayout.getTotalScrollRange();
        final float alpha = verticalOffset != 0 ? 1f - (float) Math.abs(verticalOffset) / totalScroll : 1f;
        final int colorWithAlpha = UiUtils.withAlpha(ContextCompat.getColor(
                getContext(), R.color.colorPrimary), alpha);

        this.toolbar.setBackgroundColor(colorWithAlpha);
        final int toolbarHeight = this.toolbar.getHeight();
        // bottomPoint is how much of the scroll range is still visible. With a 150 px toolbar,
        // offset -500 of 600 leaves 100 and shrinks the button, while -400 leaves 200 and restores
        // it. Exactly 150 changes nothing, and ranges no taller than the toolbar never animate.
        final int bottomPoint = verticalOffset + totalScroll;

        if (totalScroll > toolbarHeight) {
            if (bottomPoint > toolbarHeight && collapsed) {
                animateStartButton(false, toolbarHeight);
            } else if (bottomPoint < toolbarHeight && !collapsed) {
                animateStartButton(true, toolbarHeight);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Until sessions are loaded, no item is handled, not even ones the base class would
        // handle.
        final boolean isAvailable = !controller.sessions.isEmpty();

        if (!isAvailable) {
            return false;
        }

        switch (item.getItemId()) {

            // Toggles between grid and calendar and stores the new mode's name under a joined key
            // in KeyJoiner's store. In portrait the container first collapses to zero height over
            // 600 ms, and refreshSessionView then grows it back to the new mode's height.
            case R.id.action_exchange:

                if (controller != null) {
                    controller.source = controller.source == SessionSource.SESSIONS_GRID
                            ? SessionSource.CALENDAR : SessionSource.SESSIONS_GRID;

                    final KeyJoiner joiner = KeyJoiner.instance;
                    final String[] keys = {"com.home.workouts.professional.session.view.key"};
                    joiner.store.put(joiner.join(keys), controller.source.name());

                    Log2.info("Switch view state to: " + controller.source);
                    updateViewMenuItem(item);

                    //
                    // Collapse the container, then rebuild the session view.
                    //
                    if (isLandscape()) {
                        refreshSessionView();
                    } else {
                        UiUtils.animateViewHeight(container, 0, 600L, new UiUtils.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                refreshSessionView();
                            }
                        }, false);
                    }
                } else {
                    Log2.error("Sessions controller is null");
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final MenuItem resetItem = menu.findItem(R.id.action_reset);
        // The reset item is offered only when the controller reports completed sessions.
        // handleStickyComplete calls invalidateMenu so this is checked again after a completion.
        final boolean isVisible = controller != null && controller.hasCompletedSessions();

        if (resetItem != null) {
            resetItem.setVisible(isVisible);
        }

        updateViewMenuItem(menu.findItem(R.id.action_exchange));
        Log2.info("Options menu has been updated. Reset visible: " + isVisible);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (controller != null) {
            Log2.info("SessionsController state saved.");

            // The cached calendar markers are emptied and dropped before the controller is
            // parcelled, so they are not saved and are queried again after restore.
            final List<Event> events = controller.completeEvents;
            if (events != null) {
                events.clear();
                controller.completeEvents = null;
            }

            outState.putParcelable(SessionsController.class.getCanonicalName(), controller);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs from onStart to onStop, so reset requests reach onCallReceived only
        // while the fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public int getFragmentId2() {
        return R.id.sessions_fragment;
    }

    /**
     * Month scrolling is turned off when the calendar is configured, so there is nothing to handle
     * here.
     */
    @Override
    public void onMonthScroll(Date date) { //NO OP
    }
}
