/*
 * Hosts the main screen: a bottom navigation bar drives one content container, and screens are
 * swapped through navigate and replaceFragment, which call createFragment to reuse or build a
 * fragment and record it per tab in HomeState. HomeState holds the toolbar title, subtitle, back
 * flag, selected tab, current session and preview workout info. It is saved in onSaveInstanceState
 * and restored in onCreate, and createFragment reads its session and preview fields, so event
 * handlers store them before navigating. EventBus events are received only between onStart and
 * onStop, and a sticky ActionEvent left meanwhile is replayed once in onResume. A music player
 * service is bound in onCreate and unbound in onDestroy.
 */
package com.cybelio.homeworkouts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.screens2.ChallengesFragment;
import app.screens2.StatsFragment;
import app.analytics.AnalyticsTracker;
import app.analytics.WorkoutCategoryNames;
import exercise.activity.BaseActivity;
import java.util.Objects;
import config.Configuration;
import custom.CustomWorkoutsFragment;
import app.dialog.DifficultyDialog;
import events.ActionEvent;
import events.ButtonEvent;
import com.cybelio.homeworkouts.music.event.MusicEvent;
import app.workout.BaseStateFragment;
import app.workout.MessageDialogFragment;
import app.home.fragments.HomeFragment;
import app.home.fragments.MenuItemFragment;
import app.home.fragments.PreviewFragment;
import app.home.fragments.SessionsFragment;
import app.menu.CenteredAnchor;
import app.menu.HelpTab;
import app.menu.MenuEntry;
import app.menu.MenuItemLookup;
import app.menu.MusicSelectTab;
import app.menu.SettingsTab;
import app.menu.StatisticsTab;
import types.Difficulty;
import app.util.ServiceLocator;
import app.log.Log2;
import ui.music.MusicFragment;
import ui.music.MusicSelectFragment;
import app.callback.NavigationListener;
import app.music2.MusicPlayer;
import com.zipoapps.premiumhelper.PremiumHelper;
import app.prefs.PreferenceStore;
import rate.RateHelper;
import app.schedule.ResetRule;
import app.service.BoundServiceContext;
import app.service.ServiceConnectionCallback;
import app.tips.TipPresenter;
import app.tips.TipKey;
import app.ui.HomeStateSource;
import app.ui.SnackbarHost;
import app.ui.TransitionType;
import app.ui.util.AppUtils;
import app.ui.util.FinishOnClickListener;
import app.ui.util.PremiumUtils;
import app.ui.util.UiUtils;
import app.workout2.WorkoutMode;

import com.cybelio.homeworkouts.model.data.RevealData;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.model.entities.WorkoutInfo;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.model.home.SessionModel;
import com.cybelio.homeworkouts.music.MusicPlayerService;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.home.workouts.professional.R;

import kotlin.NoWhenBranchMatchedException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements SnackbarHost, ServiceConnectionCallback {
    public static final int defaultValue = 0;

    /**
     * Assigned in onCreate; its selected item id is the tab id that HomeState keeps.
     */
    public BottomNavigationView bottomNavigation;

    /**
     * Null until onCreate, which restores it from saved state or creates it with the home title,
     * no subtitle, no back arrow and the home tab selected.
     */
    public HomeState homeState;

    /**
     * The service connection created in onCreate; getBinder reads through it, and onDestroy
     * unbinds it and sets it to null.
     */
    public BoundServiceContext musicConnection;

    //region Fragment operations

    public final void navigate(@IdRes int menuId, @IdRes int fragmentId, boolean addToBackStack) {
        // The boolean is boxed to a non-null Boolean, so this path always takes the back-stack
        // overload and the -1 animation ids are never used.
        replaceFragment(null, menuId, fragmentId, addToBackStack, -1, -1);
    }

    /**
     * A null addToBackStack selects the overload that takes enter and exit animation ids. Any
     * non-null value ignores enterAnim and exitAnim.
     */
    public final void replaceFragment(RevealData revealData, @IdRes int menuId, @IdRes int fragmentId,
                                 Boolean addToBackStack, int enterAnim, int exitAnim) {
        BaseStateFragment fragment = createFragment(fragmentId);
        if (revealData != null) {
            UiUtils.putRevealData(fragment, revealData);
        }

        // With reveal data present and low-API debug mode on, the transaction is pushed onto the
        // back stack even when the caller passed false or null.
        if (revealData != null && AppUtils.isLowApiDebugEnabled()) {
            addToBackStack = true;
        }

        // The tab map entry for menuId is overwritten on every call, so it keeps only the latest
        // fragment shown for that tab. menuId is -1 when onItemCall could not map the entry to a
        // tab.
        homeState.tabCounts.put(menuId, fragment.getFragmentId2());

        if (addToBackStack != null) {
            showFragment(fragment, R.id.home_navigation_content, addToBackStack, false);
        } else {
            showFragment(fragment, R.id.home_navigation_content, enterAnim, exitAnim);
        }
    }

    @Override
    public MusicPlayer getBinder() {
        // Returns whatever binder the connection created in onCreate currently holds.
        return musicConnection.binder;
    }

    @SuppressLint("NonConstantResourceId")
    public final BaseStateFragment createFragment(@IdRes int fragmentId) {
        // A fragment returned by getFragment for this id is reused as is, so its arguments are not
        // rebuilt from the current HomeState, and no interstitial is shown.
        Fragment fragment = getFragment(fragmentId);
        if (fragment instanceof BaseStateFragment) {
            return (BaseStateFragment) fragment;
        }

        // An interstitial, only when a new fragment must be built, never for a reused one.
        PremiumHelper.getInstance().showInterstitialAd(this);

        if (fragmentId == R.id.session_preview_fragment
                || fragmentId == R.id.daily_preview_fragment
                || fragmentId == R.id.custom_preview_fragment) {
            // The three preview ids map to a WorkoutMode. DAILY and SESSION read
            // sessionWorkoutInfo and CUSTOM reads customInfo, the fields PREVIEW_WORKOUT fills
            // before it navigates.
            WorkoutMode workoutMode = WorkoutMode.patchById(fragmentId);
            if (workoutMode == null) {
                throw new RuntimeException("Wrong state achieved!");
            }

            WorkoutInfo info;
            switch (workoutMode) {
                case DAILY:
                case SESSION:
                    info = homeState.sessionWorkoutInfo;
                    break;
                case CUSTOM:
                    info = homeState.customInfo;
                    break;
                default:
                    info = null;
                    break;
            }
            PreviewFragment previewFragment = new PreviewFragment();
            Bundle bundle = new Bundle();
            // The WorkoutMode argument is the info's own workoutType, not the mode found from the
            // fragment id.
            bundle.putSerializable(WorkoutMode.class.getCanonicalName(), info.workoutType);
            bundle.putParcelable(WorkoutInfo.class.getCanonicalName(), info);
            previewFragment.setArguments(bundle);
            return previewFragment;
        }

        switch (fragmentId) {
            case R.id.home_fragment:
                return new HomeFragment();
            case R.id.info_fragment:
                // The info and achievements tabs share MenuItemFragment and differ only by the
                // integer passed (0 and 2).
                return MenuItemFragment.newInstance(0);
            case R.id.achievements_fragment:
                return MenuItemFragment.newInstance(2);
            case R.id.music_fragment:
                MusicFragment musicFragment = new MusicFragment();
                Bundle bundle = new Bundle();
                // The music tab passes false for the list-player-style flag.
                bundle.putBoolean("is.music.list.player.style", false);
                musicFragment.setArguments(bundle);
                return musicFragment;
            case R.id.sessions_fragment:
                // Reads the session stored by the SELECT_WORKOUT cases. A session stored for a
                // custom category carries a null difficulty.
                SessionModel model = homeState.session;
                Category category = model.category;
                Difficulty difficulty = model.difficulty;
                SessionsFragment sessionsFragment = new SessionsFragment();
                Bundle bundleData = new Bundle();
                bundleData.putParcelable(Category.class.getCanonicalName(), category);
                bundleData.putSerializable(Difficulty.class.getCanonicalName(), difficulty);
                sessionsFragment.setArguments(bundleData);
                return sessionsFragment;
            case R.id.music_select_fragment:
                return new MusicSelectFragment();
            case R.id.custom_workouts_fragment:
                return new CustomWorkoutsFragment();
            default:
                // Any other id is looked up among the statistics tabs first, then the help tabs.
                // An id found in neither is logged and fails with a RuntimeException.
                MenuEntry menuEntry = MenuItemLookup.findById(fragmentId, StatisticsTab.values());
                if (menuEntry == null) {
                    menuEntry = MenuItemLookup.findById(fragmentId, HelpTab.values());
                }
                if (menuEntry == null) {
                    Log2.error("Cannot map menu item ID: " + fragmentId);
                    throw new RuntimeException("Fragment was not defined.");
                }
                Log2.info("Mapped type for restore: " + menuEntry.getCls());
                BaseStateFragment fragment2;
                try {
                    // Built through the class's public no-argument constructor. A reflective
                    // failure, or a class that is not a BaseStateFragment, is reported to
                    // analytics and rethrown as a RuntimeException.
                    fragment2 = (BaseStateFragment) menuEntry.getCls().getConstructor().newInstance();
                } catch (Exception e) {
                    ServiceLocator.get(AnalyticsTracker.class).logException(e);
                    e.printStackTrace();
                    throw new RuntimeException("Init fragment error.");
                }
                Bundle bundle2 = new Bundle();
                // The matched menu entry itself is passed to the fragment as its argument.
                bundle2.putSerializable("com.home.workouts.professional.menu.item.type.key", menuEntry);
                fragment2.setArguments(bundle2);
                return fragment2;
        }
    }
    //endregion

    @Override
    public void onConnected() {
        // Posted only when some MusicEvent subscriber is registered, so a connection that
        // completes with no music screen listening sends nothing.
        if (EventBus.getDefault().hasSubscriberForEvent(MusicEvent.class)) {
            EventBus.getDefault().post(new MusicEvent<>(MusicEvent.MusicEventType.MUSIC_HIGHLIGHT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initViews();

        // Saved state takes priority and is read under the class's canonical name, the same key
        // onSaveInstanceState writes.
        homeState = savedInstanceState != null ? (HomeState) savedInstanceState.getParcelable(HomeState.class.getCanonicalName()) : new HomeState(getString(R.string.home), null, false, R.id.action_home);

        // bind service
        musicConnection = new BoundServiceContext(this);
        // BIND_AUTO_CREATE creates the service if it is not already running. The activity is
        // handed to BoundServiceContext, and the activity implements ServiceConnectionCallback.
        musicConnection.bindService(new Intent(musicConnection, MusicPlayerService.class), musicConnection.connection, BIND_AUTO_CREATE);

        // initialize bottom navigation
        bottomNavigation = findViewById(R.id.home_bottom_navigation);
        NavigationListener navigationListener = new NavigationListener(this);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // set selected menu item
        int selectedTabId = homeState.selectedTabId;
        // Set after the listener is attached, so the listener also receives this restored
        // selection.
        bottomNavigation.setSelectedItemId(selectedTabId);

        // initialize / show fragment
        FragmentManager fm = getSupportFragmentManager();
        // Home is shown only when no fragments exist yet, so a recreated activity keeps the
        // fragments it restored.
        if (fm != null && fm.getFragments().isEmpty()) {
            navigate(R.id.action_home, R.id.home_fragment, false);
        }

        // set toolbar state
        updateToolbar(homeState.title, homeState.subTitle, homeState.showBack);

        // open the tips
        TipKey tipKey = TipKey.HOME;
        // If the home tip has been seen, the custom-workout tip is shown. Otherwise the
        // custom-workout tip's preference is first stored as true and only the home tip is shown.
        // A null tipPresenter counts as not seen and skips the preference write.
        boolean wasSeen = tipPresenter != null && ((TipPresenter) tipPresenter).hasSeenTip(tipKey);
        if (wasSeen) {
            showTip(TipKey.CUSTOM_WORKOUT);
        } else {
            TipKey customW = TipKey.CUSTOM_WORKOUT;
            if (tipPresenter != null) {
                PreferenceStore preferenceStore = ServiceLocator.get(PreferenceStore.class);
                preferenceStore.put(customW.getIdentifier(), Boolean.TRUE);
            }
            showTip(tipKey);
        }

        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The premium item is visible only to users who are not premium.
        boolean show = !PremiumHelper.getInstance().isPremium();
        menu.findItem(R.id.action_premium).setVisible(show);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate, whether or not the connection callback has
        // arrived, and clears the reference.
        if (musicConnection != null) {
            musicConnection.unbindService(musicConnection.connection);
            musicConnection = null;
        }
    }

    //region Eventbus subscribe

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeCall(ActionEvent<?> event) {
        // Each case casts the payload to the type it expects. SELECT_WORKOUT_WITH_DIFFICULTY
        // carries the category at index 0 and the difficulty at index 1.
        Log2.info("Event received: " + event.call.name() + ", Has value: " + (event.first() != null));

        ActionEvent.Type type = event.call;
        switch (type) {
            case SELECT_WORKOUT:
                final Category category = (Category) event.first();
                // Custom categories skip the difficulty dialog: a session with null difficulty is
                // stored, then the custom workouts list opens on the back stack.
                if (category.isCustom()) {
                    // select custom workout
                    homeState.session = new SessionModel(category, null);
                    navigate(R.id.action_home, R.id.custom_workouts_fragment, true);
                } else {
                    // choose difficulty for normal workout
                    DifficultyDialog dialog = new DifficultyDialog();
                    Bundle b = new Bundle();
                    b.putParcelable(Category.class.getCanonicalName(), category);
                    dialog.setArguments(b);
                    dialog.show(getSupportFragmentManager(), "com.home.workouts.professional.difficulty.dialog.tag");
                }
                break;
            case SELECT_WORKOUT_WITH_DIFFICULTY:
                Object[] args = event.items;
                Category category1 = (Category) args[0];
                Difficulty difficulty = (Difficulty) args[1];
                // Stored before navigate, because createFragment reads homeState.session when it
                // builds the sessions fragment.
                homeState.session = new SessionModel(category1, difficulty);
                navigate(R.id.action_home, R.id.sessions_fragment, false);
                AnalyticsTracker tracker = ServiceLocator.get(AnalyticsTracker.class);
                String uuid = category1.getUuid();
                // The display name is looked up by the category uuid; a uuid with no entry is
                // logged as N|A.
                String categoryName = (String) WorkoutCategoryNames.CATEGORY_NAMES.get(uuid);
                tracker.logSelectContent("Workout", categoryName == null ? "N|A" : categoryName, AppUtils.capitalize(difficulty.getValue()));
                break;
            case OPEN_DAILY:
                // An OPEN_DAILY event without a payload is ignored.
                if (event.hasItem()) {
                    DailyModel model = (DailyModel) event.first();
                    DifficultyDialog dialog = new DifficultyDialog();
                    Bundle a = new Bundle();
                    a.putParcelable(DailyModel.class.getCanonicalName(), model);
                    dialog.setArguments(a);
                    dialog.show(getSupportFragmentManager(), "com.home.workouts.professional.difficulty.dialog.tag");
                }
                break;
            case HOME_STATE:
                if (event.hasItem()) {
                    HomeState newHomeState = (HomeState) event.first();
                    // Only title, subtitle and back flag are copied from the incoming state;
                    // session, preview and tab-map fields keep their current values.
                    homeState.title = newHomeState.title;
                    homeState.subTitle = newHomeState.subTitle;
                    homeState.showBack = newHomeState.showBack;
                    // Fragments report their own fragment id there; the bottom bar needs its menu id.
                    homeState.selectedTabId = bottomNavigation.getSelectedItemId();
                    updateToolbar(homeState.title, homeState.subTitle, homeState.showBack);
                }
                break;
            case PREVIEW_WORKOUT:
                WorkoutInfo info = (WorkoutInfo) event.first();
                WorkoutMode workoutMode = info.workoutType;
                // The info goes into the field createFragment reads for this mode before
                // navigating. Any other mode leaves both fields unchanged.
                switch (workoutMode) {
                    case DAILY:
                    case SESSION:
                        homeState.sessionWorkoutInfo = info;
                        break;
                    case CUSTOM:
                        homeState.customInfo = info;
                        break;
                    default:
                        break;
                }
                // The mode supplies both the bottom-tab id and the preview fragment id.
                navigate(workoutMode.getNavigationId(), workoutMode.getFragmentId(), true);
                break;
            case DETAILS:
                // DETAILS tracks the lifecycle and slides in; INFORMATION below opens the same
                // activity with no transition.
                PremiumUtils.trackActivityLifecycle(this);
                DetailsInfo detailsInfo = (DetailsInfo) event.first();
                DetailsActivity.start(this, detailsInfo, TransitionType.SLIDE);
                break;
            case ADD_REMINDER:
                SettingsActivity.launch(this, SettingsTab.REMINDER);
                break;
            case INFORMATION:
                DetailsInfo details = (DetailsInfo) event.first();
                DetailsActivity.start(this, details, TransitionType.NONE);
                break;
            case PREMIUM:
                // The payload string is passed through as the ad placement.
                PremiumUtils.showInterstitialAd(this, (String) event.first());
                break;
            case REMOTE_CONFIG_BLOCKED:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.debug_version_blocked_title);
                builder.setMessage(R.string.debug_version_blocked_message);
                // The dialog cannot be cancelled, and its only button is built with
                // FinishOnClickListener and this activity.
                builder.setNegativeButton(R.string.quit, new FinishOnClickListener(this));
                builder.setCancelable(false);
                builder.show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemCall(CenteredAnchor ca) {
        Log2.info("ItemModel received: " + ca.item.getId());

        MenuEntry menuEntry = ca.item;
        // The feedback entry only opens the support contact and never replaces the fragment.
        if (menuEntry == HelpTab.SEND_FEEDBACK) {
            PremiumUtils.contactSupport(this);
            return;
        }

        RevealData revealData = null;
        Pair<Integer, Integer> center = ca.center;
        // A tap centre, when present, becomes reveal data for the new fragment; otherwise none is
        // attached.
        if (center != null) {
            revealData = createRevealData(center.first, center.second);
        }

        // remap menu item to apply the selection icon state
        int menuId = -1;
        // The entry's tab family is mapped to its bottom-bar id; any other MenuEntry keeps -1 as
        // the tab key.
        if (menuEntry instanceof HelpTab) {
            menuId = R.id.action_info;
        } else if (menuEntry instanceof StatisticsTab) {
            menuId = R.id.action_achievements;
        } else if (menuEntry instanceof MusicSelectTab) {
            menuId = R.id.action_music;
        }

        // if privacy pane
        if (ca.item.getId() == R.id.privacy_fragment) {
            PremiumUtils.openPrivacyPolicy(this);
        } else if (ca.item.getId() == R.id.terms_fragment) { // if terms pane
            PremiumUtils.openTerms(this);
        } else {
            // FALSE keeps this off the back stack unless replaceFragment forces it for reveal data
            // in low-API debug mode.
            replaceFragment(revealData, menuId, ca.item.getId(), Boolean.FALSE, -1, -1);
        }
    }

    //endregion

    //region Lifecycle

    @Override
    public void onResume() {
        super.onResume();
        // An event posted while no one listened is handled once, then taken off the bus.
        ActionEvent<?> stickyEvent = EventBus.getDefault().removeStickyEvent(ActionEvent.class);
        if (stickyEvent != null) {
            Log2.info("Handle sticky home event. " + stickyEvent);
            this.onHomeCall(stickyEvent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same canonical-name key that onCreate reads.
        outState.putParcelable(HomeState.class.getCanonicalName(), homeState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from start to stop; an ActionEvent posted while stopped reaches
        // this activity only if it was sticky, through onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back follows a fixed mapping by the fragment in the content container, and
        // super.onBackPressed is never called. The checks run in order and the first match wins:
        // sessions go home, any HomeStateSource to the info tab, stats or challenges to
        // achievements, music select to music, and previews to their mode's back fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_navigation_content);
        if (fragment instanceof SessionsFragment) {
            navigate(R.id.action_home, R.id.home_fragment, true);
        } else if (fragment instanceof HomeStateSource) {
            navigate(R.id.action_info, R.id.info_fragment, true);
        } else if (fragment instanceof StatsFragment || fragment instanceof ChallengesFragment) {
            navigate(R.id.action_achievements, R.id.achievements_fragment, true);
        } else if (fragment instanceof MusicSelectFragment) {
            navigate(R.id.action_music, R.id.music_fragment, true);
        } else if (fragment instanceof PreviewFragment) {
            WorkoutMode sessionType = ((PreviewFragment) fragment).getSessionType();
            navigate(sessionType.getNavigationId(), sessionType.getBackFragmentId(), true);
        } else if (fragment instanceof HomeFragment) {
            PremiumHelper premiumHelper = PremiumHelper.getInstance();
            RateHelper rating = premiumHelper.rating;
            // Example: with the rate dialog enabled and mode VALIDATE_INTENT, a stored rate_intent
            // of "positive" shows the rating dialog, whose callback finishes the activity. Any
            // other value, or none (read as empty), sends back to the exit handler instead. With
            // the dialog disabled or mode NONE, the exit handler is always used.
            boolean isEnabled = rating.config.getBoolean(Configuration.RATE_DIALOG_ENABLED).booleanValue();
            boolean showExit = true;
            if (isEnabled) {
                RateHelper.RateMode mode = rating.config.getEnum(Configuration.RATE_US_MODE);
                switch (mode) {
                    case ALL:
                        // nothing to action here, show is as it is
                        break;
                    case NONE:
                        showExit = false;
                        break;
                    case VALIDATE_INTENT:
                        // only show the rate intent if the stored rate intent is positive
                        showExit = Objects.equals(rating.preferences.getString("rate_intent", ""), "positive");
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                // deny show the rate intent at all
                showExit = false;
            }

            boolean showDefaultEA;
            if (showExit) {
                rating.show(this, this::finish);
                showDefaultEA = false;
            } else {
                // The exit handler decides what happens; the activity finishes here only when it
                // returns true.
                showDefaultEA = premiumHelper.exitHandler.onBackPressed(this);
            }

            if (showDefaultEA) {
                finish();
            }
        } else {
            // Any other fragment goes back to home and also moves the bottom-bar selection, which
            // none of the earlier branches do.
            navigate(R.id.action_home, R.id.home_fragment, true);
            bottomNavigation.setSelectedItemId(R.id.action_home);
        }
    }

    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptionBus(ButtonEvent<?> buttonEvent) {
        // The payload is the dialog tag. On OK, the completed-all or reset tag posts a ResetRule
        // RESET, and the reset dialog from the options menu is shown under that same reset tag.
        final String type = (String) buttonEvent.first();

        if (buttonEvent.call == ButtonEvent.Kind.OK) {
            //noinspection ConstantConditions
            if (type.equals("com.home.workouts.professional.sessions.completed.all.tag") || type.equals("com.home.workouts.professional.sessions.reset.tag")) {
                EventBus.getDefault().post(new ResetRule<>(ResetRule.ResetMode.RESET));
            }
        }
    }

    //region Snackbar etc..

    @Override
    public View getRootView() {
        // Snackbars and messages are anchored to the home content view.
        return findViewById(R.id.home_content);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Snackbar showSnackbar(String string, int duration) {
        return createSnackbar(getRootView(), string, duration);
    }

    @Override
    public void showMessage(String s) {
        androidx.core.view.accessibility.SnackbarMessages.show(this, s);
    }

    public Snackbar createSnackbar(View view, String s, int duration) {
        return androidx.core.view.accessibility.SnackbarMessages.make(this, s, duration);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Taps that arrive too soon after the previous one are dropped and reported as not
        // handled.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_reset:
                MessageDialogFragment dialog = new MessageDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("com.home.workouts.professional.icon", R.drawable.vector_reset);
                bundle.putString("com.home.workouts.professional.title", getString(R.string.reset_sessions));
                bundle.putString("com.home.workouts.professional.ok", getString(R.string.reset));
                bundle.putString("com.home.workouts.professional.cancel", getString(R.string.cancel));
                bundle.putString("com.home.workouts.professional.message", getString(R.string.reset_warning));
                dialog.setArguments(bundle);
                // onOptionBus later matches this tag to post the reset once the user confirms.
                dialog.show(getSupportFragmentManager(), "com.home.workouts.professional.sessions.reset.tag");
                return true;
            case R.id.action_settings:
                PremiumUtils.trackActivityLifecycle(this);
                Intent intent = new Intent(this, SettingsActivity.class);
                // Uses the same animation extra key as DetailsActivity.start. This case ends with
                // break rather than return, so the item also reaches super and super's result is
                // returned.
                intent.putExtra("com.home.workouts.professional.animation.type.key", TransitionType.SLIDE);
                startActivity(intent);
                break;
            case R.id.action_premium:
                PremiumUtils.showInterstitialAd(this, "home_screen_menu");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion
}
