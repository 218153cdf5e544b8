/*
 * Runs one workout session screen: it shows the current exercise, counts sets, speaks prompts and
 * moves between exercises, rest and finish screens. onCreate checks the controller inherited from
 * the base activity, builds the top and footer views, the speech manager and the sound player,
 * then calls showSession; launchScreen fills both views from a snapshot. User actions and timer
 * steps arrive as bus events, and onExerciseEvent dispatches them. The activity is registered on
 * the bus only between onStart and onStop, and onResume replays the last sticky event. The fields
 * topView, footerView, speaker, settings and controller are shared by every handler, and most
 * handlers assume onCreate got past its validity check.
 */
package com.cybelio.homeworkouts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.core.state.d_2;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import permission.DeniedCallback;
import permission.GrantedCallback;
import permission.RationaleCallback;

import com.zipoapps.premiumhelper.PremiumHelper;

import com.applovin.exoplayer2.StorageDeniedAction;
import com.applovin.exoplayer2.g.e.StorageRationaleAction;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.controller.exercise.ExerciseController;
import com.cybelio.homeworkouts.extras.view.CountAnimationView;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.view.CountDownView;
import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;
import com.cybelio.homeworkouts.view.exercise.top.ExerciseTopBaseView;
import com.google.android.material.snackbar.Snackbar;
import com.home.workouts.professional.R;
import com.zipoapps.permissions.PermissionRequester;

import app.settings.SettingsApi;
import app.ui.SnackbarHost;
import app.ui.TransitionType;
import exercise.activity.ExerciseBaseActivity;
import app.exercise.listeners.ButtonClickRunnable;
import app.exercise.listeners.DetailsClickListener;
import app.exercise.listeners.ExerciseObserver;
import app.exercise.listeners.MusicChangeClickListener;
import app.exercise.listeners.VoiceChangeClickListener;
import footer.CompleteClickListener;
import footer.PreviousClickListener;
import footer.SkipClickListener;
import app.callback.CleanupRunnable;
import app.finish.ui.AnimationCallback;
import app.finish.ui.FinishFragment;
import app.finish.ui.RestFragment;
import app.menu.SettingsTab;
import app.util.ServiceLocator;
import app.prefs.PreferenceStore;
import app.auth.AuthService;
import app.music3.MusicController;
import action.ActivityAction;
import app.analytics.AnalyticsTracker;
import app.analytics.events.ReminderEventSource;
import app.log.Log2;
import action.ChangeAction;
import types.ExerciseType;
import event.Event;
import events.ButtonEvent;
import snapshot.ExerciseSnapshot;
import app.speech.SpeechItem;
import app.speech.SpeechItemType;
import app.speech.SpeechSequence;
import app.speech.TtsManager;
import app.view.ExercisePagerAdapter;
import app.tips.TipKey;
import app.workout.MessageDialogFragment;
import app.dialog.ReminderDialog;
import app.ui.util.PremiumUtils;
import app.ui.util.UiUtils;
import model.reminder.ReminderEntry;
import exercise.media.SoundPlayer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Snackbars requested through SnackbarHost are built by the shared snackbar helper for this
 * activity, and getRootView gives the exercise content view.
 */
public class ExerciseActivity extends ExerciseBaseActivity implements SnackbarHost {

    public static final int defaultValue = 0;

    /**
     * Assigned from the layout in onCreate only after the controller check passes. It stays null
     * when onCreate finishes early, which is why onDestroy and onResume test it.
     */
    public ExerciseTopBaseView topView;
    /**
     * Footer with the exercise pager, the skip, previous and complete buttons and the calorie
     * counters. It is assigned in onCreate next to topView.
     */
    public ExerciseFooterView footerView;
    /**
     * Created in onCreate. onActivityResult may replace its engine, the SPEECH case and
     * launchScreen use it, and onDestroy shuts it down.
     */
    public TtsManager speaker;
    /**
     * Played by isComplete for timed exercises and released in onDestroy. It is built after
     * settings because it takes them in its constructor.
     */
    public SoundPlayer soundPlayer;
    /**
     * Assigned in onCreate after the validity check. onResume, POST_START and the music and voice
     * toggles read it without a null check.
     */
    public SettingsApi settings;

    /**
     * Asks for the audio read permission. It is passed to settings.ensureStoragePermission when
     * music is switched on. Because the field is final, it is fully built in the constructor.
     */
    public final PermissionRequester permissionRequester;

    public ExerciseActivity() {
        // The granted callback wraps an action built around this activity. The denied and
        // rationale callbacks wrap shared singleton actions. All three are stored on the requester
        // before it is published to the field.
        PermissionRequester requester = new PermissionRequester(this, app.ui.util.AppUtils.getAudioReadPermission());
        d_2 grantedAction = new d_2(this);
        requester.f = new GrantedCallback(grantedAction);
        StorageDeniedAction deniedAction = StorageDeniedAction.INSTANCE;
        requester.g = new DeniedCallback(deniedAction);
        StorageRationaleAction rationaleAction = StorageRationaleAction.INSTANCE;
        requester.h = new RationaleCallback(rationaleAction);
        permissionRequester = requester;
    }

    @Override
    public boolean isComplete(ExerciseModel model) {
        // A set count above the target counts as invalid state: it is logged, and the method
        // returns false without feedback or a footer refresh. For example, doneSets 11 with
        // totalSets 10 stops here.
        boolean state = model.doneSets <= model.totalSets;
        if (!state) {
            Log2.error("Exercise state is invalid. Progress: " + model.doneSets + ", Target: " + model.totalSets);
        }
        if (!state) {
            return false;
        }

        // The type selects the per-set feedback. Repetition exercises speak the count, timed
        // exercises play a sound, and other types get neither.
        boolean isRepsMode = (model.type == ExerciseType.REPS);
        boolean isTimerMode = (model.type == ExerciseType.SEC);

        // Only a repetition exercise that is not yet complete speaks. A completed repetition
        // exercise skips this branch and, being REPS, also skips the timer branch.
        if (isRepsMode && !model.isCompleted()) {
            List<SpeechItem> repeatSpeeches = new LinkedList<>();
            boolean isVoiceEnabled = ServiceLocator.get(SettingsApi.class).isVoiceEnabled();
            // The array holds one word, so the joined text is just the count. For example,
            // doneSets 3 gives the speech "3".
            String[] words = {String.valueOf(model.doneSets)};
            StringBuilder builder = new StringBuilder();
            int length = words.length;
            // Builds the spoken text from the words.
            for (int index = 0; index < length;
                 index = androidx.recyclerview.widget.JoinStep.appendPart(builder, words[index], " ", index, 1)) {
            }
            repeatSpeeches.add(new SpeechItem(SpeechItemType.SPEECH, builder.toString()));
            // The speech is posted as a SPEECH event only when the voice guide is on.
            // onExerciseEvent then receives it and queues it on the engine.
            if (isVoiceEnabled) {
                EventBus.getDefault().post(new Event<>(Event.EventType.SPEECH, repeatSpeeches.toArray(new SpeechItem[repeatSpeeches.size()])));
            }
        } else if (isTimerMode) {
            if (soundPlayer != null) {
                soundPlayer.play();
            }
        }

        // The footer is refreshed for every in-range call, whether or not the exercise is now
        // complete.
        footerView.updateFooter(ExerciseController.SaveMode.UPDATE, model);

        // On completion, playback is stopped and the control button disabled. The count-down shows
        // the upper-cased "completed" text in the accent color and at its finish text size, the
        // same text is spoken, and the text zooms in over 400 ms. The method returns true only for
        // an in-range model that is not yet complete.
        if (model.isCompleted()) {
            topView.playing = false;
            if (topView.controlButton != null) {
                topView.controlButton.setEnabled(false);
            }
            topView.setPresenterPlaying(false);
            String completed = getString(R.string.completed).toUpperCase();
            CountDownView countDown = topView.countDownView;
            if (countDown != null) {
                countDown.listener = topView;
                countDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, countDown.finishTextSize);
                countDown.setTextColor(ContextCompat.getColor(countDown.getContext(), R.color.colorAccent));
                countDown.setText(completed);
                List<SpeechItem> completedSpeeches = new LinkedList<>();
                boolean isVoiceEnabled = ServiceLocator.get(SettingsApi.class).isVoiceEnabled();
                // The same one-word join as above, this time for the completed text. The loop
                // bound is the literal 1 because the array has one element.
                String[] words = {completed};
                StringBuilder builder = new StringBuilder();
                // Builds the spoken text from the words.
                for (int index = 0; index < 1;
                     index = androidx.recyclerview.widget.JoinStep.appendPart(builder, words[index], " ", index, 1)) {
                }
                completedSpeeches.add(new SpeechItem(SpeechItemType.SPEECH, builder.toString()));
                if (isVoiceEnabled) {
                    EventBus.getDefault().post(new Event<>(Event.EventType.SPEECH, completedSpeeches.toArray(new SpeechItem[completedSpeeches.size()])));
                }
                YoYo.with(Techniques.ZoomIn).onEnd(new AnimationCallback(countDown, 1)).duration(400L).playOn(countDown);
            }
            // The timer is stopped after the completion display is set up, so the count-down shows
            // the completed text instead of further counting.
            onTimerAction(ExerciseModel.StartStopState.STOP);
            return false;
        }

        return true;
    }

    /**
     * Returns true only while the navigation container holds a FinishFragment that is not being
     * removed. A RestFragment, an empty container or a finish fragment on its way out all give
     * false. Back press, the share menu item and launchScreen depend on this.
     */
    public final boolean isExerciseNavigationShown() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager == null) {
            return false;
        }
        Fragment f = manager.findFragmentById(R.id.exercise_navigation);
        return (f instanceof FinishFragment) && !f.isRemoving();
    }

    /**
     * Flips a boolean intent extra that defaults to true. onPause and onResume read it to decide
     * whether to override the transition. Traced from the default: true, then false here before
     * another screen opens, so onPause skips its transition. onResume then sees false, applies no
     * override and flips it back to true.
     */
    public final void toggleSwitchAnimation() {
        Intent i = getIntent();
        boolean value = !i.getBooleanExtra("com.home.workouts.professional.switch.anim.key", true);
        i.putExtra("com.home.workouts.professional.switch.anim.key", value);
    }

    /**
     * Stores the autoplay choice in settings first, so updateToggleIcons draws the new state.
     * topView may still be null before onCreate has set it.
     */
    public final void setMusicEnabled(final boolean status) {
        SettingsApi setting = ServiceLocator.get(SettingsApi.class);
        setting.setAutoPlay(status);
        if (topView != null) {
            topView.updateToggleIcons();
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.exercise_content);
    }

    @Override
    public Snackbar showSnackbar(String message, int length) {
        return showSnackbar(getRootView(), message, length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the result code of the general settings tab is handled. invalidateOptionsMenu makes
        // onPrepareOptionsMenu recompute which items are visible.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SettingsTab.GENERAL.getCode()) {
            invalidateOptionsMenu();
            String canonicalName = TtsManager.class.getCanonicalName();
            // The speech engine is rebuilt only when the result carries a true flag under
            // TtsManager's canonical class name. The old engine is shut down first, and the
            // speaker itself is passed as the init listener of the new one. A speaker that is not
            // ready is left as it is.
            if (speaker != null && data != null && data.hasExtra(canonicalName)
                    && data.getBooleanExtra(canonicalName, false)) {
                Context applicationContext = getApplicationContext();
                // Recreate the speech engine after the general settings changed.
                if (speaker.ready) {
                    speaker.shutdown();
                    speaker.engine = new TextToSpeech(applicationContext, speaker);
                }
            }
            Log2.info("General settings activity result received.");
        }
    }

    @Override
    public void onBackPressed() {
        // On the finish screen, back either offers the reminder dialog once or finishes.
        // Everywhere else it pauses and asks for confirmation.
        if (isExerciseNavigationShown()) {
            PreferenceStore prefs = ServiceLocator.get(PreferenceStore.class);
            final ActivityAction repository = ServiceLocator.get(ActivityAction.class);
            // The reminder dialog appears only when the repository suggests it, the session is not
            // paused and the stored flag is still true (it defaults to true). Storing false right
            // after showing it means the offer appears at most once. The next back press,
            // including the one sent from onReminderEvent, then reaches finish.
            if (repository.isReminderSuggested()) {
                final boolean paused = controller != null && controller.paused;
                if (!paused && prefs.get("com.home.workouts.professional.has.reminder.suggested.key", Boolean.TRUE)) {
                    ReminderDialog
                            .newInstance(ChangeAction.ADD, null)
                            .show(getSupportFragmentManager(), "com.home.workouts.professional.time.picker.dialog.tag");
                    prefs.put("com.home.workouts.professional.has.reminder.suggested.key", Boolean.FALSE);
                    return;
                }
            }
            finish();
        } else {
            // Playback is paused before the quit dialog so the exercise does not run behind it.
            // The dialog is skipped while the activity is finishing or another dialog is showing,
            // so repeated presses do not stack dialogs.
            if (topView.isPlaybackPending()) {
                topView.pauseWithSpeech();
            }
            if (isFinishing() || dialogShowing) {
                return;
            }

            // The dialog's OK comes back as a ButtonEvent with this tag. onOptionBus then sets
            // result 404 and finishes. Cancel is not handled, so the session continues.
            MessageDialogFragment msg = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putInt("com.home.workouts.professional.icon", R.drawable.vector_exit);
            args.putString("com.home.workouts.professional.title", getString(R.string.quit));
            args.putString("com.home.workouts.professional.message", getString(R.string.session_interruption));
            args.putString("com.home.workouts.professional.ok", getString(R.string.exit));
            args.putString("com.home.workouts.professional.cancel", getString(R.string.cancel));
            msg.setArguments(args);
            msg.show(getSupportFragmentManager(), "com.home.workouts.professional.leave.exercise.dialog.tag");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller must carry category, session and exercise info, a non-empty entity list
        // and an order array of the same length. For example, 5 entities with an order of length 4
        // fails.
        boolean specificState = controller != null
                && controller.categoryInfo != null
                && controller.sessionInfo != null
                && controller.exerciseInfo != null
                && controller.exerciseInfo.entities != null
                && !controller.exerciseInfo.entities.isEmpty()
                && controller.exerciseInfo.order != null
                && controller.exerciseInfo.order.length > 0
                && controller.exerciseInfo.order.length == controller.exerciseInfo.entities.size();

        if (!specificState) {
            // On failure the error is logged, reported to analytics and shown as a toast. The
            // method returns before setContentView, so no view, speaker or settings field is
            // assigned.
            Log2.error("Controller creation failed. Quit.");
            ServiceLocator.get(AnalyticsTracker.class).logException(new Throwable("Exercise controller init goes wrong. Info: " + (controller != null ? controller.categoryInfo : null) + " | " + controller));
            Toast.makeText(getApplicationContext(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The content view must be set before initViews and the findViewById calls.
        setContentView(R.layout.activity_exercise);
        initViews();
        setupToolbar();

        // settings must be set before the SoundPlayer that takes it and before onResume, which
        // reads it.
        settings = ServiceLocator.get(SettingsApi.class);
        soundPlayer = new SoundPlayer(getBaseContext(), settings);

        speaker = new TtsManager(getApplicationContext());
        topView = (ExerciseTopBaseView) findViewById(R.id.exercise_top_view);
        footerView = (ExerciseFooterView) findViewById(R.id.exercise_footer_view);

        // showSession comes last, so the views, speaker and settings it may use are already
        // assigned.
        showSession(ExerciseController.SaveMode.CREATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exercise, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Each resource is checked for null because onCreate can return early, before any of them
        // is created.
        super.onDestroy();

        if (speaker != null) {
            speaker.shutdown();
        }

        if (soundPlayer != null) {
            soundPlayer.release();
        }

        // The video presenter is destroyed only when the top view exists and holds one.
        if (topView != null && topView.videoPresenter != null) {
            topView.videoPresenter.destroy();
        }
    }

    /**
     * Runs on the main thread because it touches views. onResume also calls it directly to replay
     * a sticky event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExerciseEvent(Event<?> event) {
        Log2.info("Event received: " + event.call.name() + ", Has value: " + (event.first() != null));
        switch (event.call) {
            // A START for an exercise that is already complete, or for a null current model, is
            // refused. A completed model shows a message and returns. A null model only logs and
            // then proceeds as not complete.
            case START: {
                ExerciseModel model = controller.getCurrent();
                boolean completed;
                if (model == null) {
                    Log2.error("Complete: Current model is null");
                    completed = false;
                } else {
                    completed = model.isCompleted();
                }
                if (completed) {
                    String msg = getString(R.string.exercise_completed);
                    androidx.core.view.accessibility.SnackbarMessages.show(this, msg);
                    return;
                }

                // When the footer was in its finished state, the skip and previous buttons slide
                // out over 400 ms before the finished flag is cleared.
                if (footerView.finished) {
                    YoYo.with(Techniques.SlideOutDown).duration(400L).playOn(footerView.skipButton);
                    YoYo.with(Techniques.SlideOutDown).duration(400L).playOn(footerView.previousButton);
                }

                footerView.finished = false;
                footerView.updateFooter(ExerciseController.SaveMode.UPDATE, null);
                break;
            }
            // Music opens only if autoplay is on and the permission check passes. The check is not
            // called at all when autoplay is off. Otherwise autoplay is stored as off. The timer
            // starts in both cases.
            case POST_START:
                if (settings.isAutoPlayEnabled() && settings.ensureStoragePermission(this, permissionRequester)) {
                    ServiceLocator.get(MusicController.class).open();
                } else {
                    setMusicEnabled(false);
                }
                onTimerAction(ExerciseModel.StartStopState.START);
                break;
            // Stopping the timer also hides the footer, then refreshes it with no model.
            case STOP:
                onTimerAction(ExerciseModel.StartStopState.STOP);
                footerView.hideFooter();
                footerView.updateFooter(ExerciseController.SaveMode.UPDATE, null);
                break;
            // Speech plays only when the speaker is ready, has an engine and the event carries
            // items. An event that arrives earlier is dropped, not queued. Pending tasks are
            // cleared and any current utterance is stopped, so the new sequence replaces the old
            // one.
            case SPEECH: {
                boolean ready = speaker.ready;
                if (ready) {
                    Object[] args = event.items;
                    if (args != null && args.length > 0) {
                        SpeechItem[] items = (SpeechItem[]) args;
                        if (ready && speaker.engine != null) {
                            speaker.tasks.clear();
                            if (speaker.engine.isSpeaking()) {
                                speaker.engine.stop();
                            }
                            // Items are queued in order with QUEUE_ADD. For example, [SPEECH
                            // "Squats", SHORT_PAUSE, SPEECH "12 reps"] speaks, stays silent for
                            // 500 ms, then speaks again. LONG_PAUSE gives 1000 ms, and other types
                            // are skipped.
                            for (SpeechItem item : items) {
                                switch (item.type) {
                                    case SPEECH:
                                        speaker.engine.speak(item.text, TextToSpeech.QUEUE_ADD, null);
                                        break;
                                    case SHORT_PAUSE:
                                        speaker.engine.playSilence(500L, TextToSpeech.QUEUE_ADD, null);
                                        break;
                                    case LONG_PAUSE:
                                        speaker.engine.playSilence(1000L, TextToSpeech.QUEUE_ADD, null);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case FORCE_COMPLETE: {
                ExerciseController.SaveMode saveMode = ExerciseController.SaveMode.UPDATE;
                ExerciseModel current = controller.getCurrent();

                if (current == null) {
                    Log2.error("Complete: Current model is null");
                } else {
                    // The count is set one below the target, so the next counted set completes the
                    // exercise. For example, totalSets 10 becomes doneSets 9. The footer is
                    // refreshed even when the model is null.
                    current.doneSets = current.totalSets - 1;
                }

                footerView.updateFooter(saveMode, current);
                break;
            }
            case COMPLETE: {
                footerView.postDelayed(new androidx.appcompat.widget.d_2(footerView, 3), 250L);

                // The rest screen gets the controller state through its arguments bundle and
                // slides in from the bottom into the navigation container.
                Fragment fragment = new RestFragment();
                Bundle bundle = new Bundle();
                controller.saveToBundle(bundle, ExerciseController.class);
                fragment.setArguments(bundle);
                showFragment(fragment, R.id.exercise_navigation, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                // For non-premium users, an interstitial is shown on alternate exercises. The
                // parity of position + 1 is compared with the controller's shuffled flag. With
                // shuffled false, position 2 gives value 3 (odd), and false == false shows the ad.
                // Position 1 gives 2 (even) and shows none. With shuffled true, even values show
                // it. The break after showing skips the "denied" log line.
                if (!PremiumUtils.isPremium()) {
                    boolean shouldDisplay;
                    if (controller != null) {
                        int value = controller.getCurrent().position + 1;
                        shouldDisplay = ((value % 2 == 0) == controller.shuffled);
                        Log2.infoFormatted("Even[T] OR Odd[F] position expected: %s. Current: %d. Show: %s",
                                controller.shuffled, value, shouldDisplay);
                    } else {
                        shouldDisplay = false;
                    }
                    if (shouldDisplay) {
                        Log2.info("Presenting interstitial ad.");
                        PremiumHelper.getInstance().showInterstitialAd(this);
                        break;
                    }
                }
                Log2.info("Interstitial ads denied.");
                break;
            }
            case AUTO_NEXT:
                // When the control button exists, a runnable for the top view is posted to run one
                // second later. The case then falls through to move to the next exercise.
                if (topView.controlButton != null) {
                    topView.postDelayed(new ButtonClickRunnable(topView), 1000L);
                }
                // Falls through to NEXT.
            case NEXT:
                // Playback is paused before navigating so the old exercise stops. The session is
                // then redrawn in UPDATE mode, which only plays speech and does not queue it.
                topView.pauseWithSpeech();
                controller.navigate(true);
                showSession(ExerciseController.SaveMode.UPDATE);
                break;
            case PREVIOUS:
                topView.pauseWithSpeech();
                controller.navigate(false);
                showSession(ExerciseController.SaveMode.UPDATE);
                break;
            case FINISH: {
                // getAndSet makes only the first FINISH build the finish screen. Later FINISH
                // events return at once, so duplicate fragments are not stacked.
                boolean dispatched = controller.finished.getAndSet(true);
                if (dispatched) {
                    return;
                }

                Fragment fragment = new FinishFragment();
                Bundle bundle = new Bundle();
                controller.saveToBundle(bundle, ExerciseController.class);
                fragment.setArguments(bundle);
                showFragment(fragment,
                        R.id.exercise_navigation,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_bottom);
                break;
            }
            case MUSIC_EMPTY: {
                topView.updateToggleIcons();
                // The empty-music message is shown only while the controller's started flag was
                // false, and this call sets it. So the message appears once per controller. With
                // no controller it is shown every time.
                boolean clicked = (controller != null && controller.started.getAndSet(true));

                if (!clicked) {
                    String msg = getString(R.string.music_empty);
                    androidx.core.view.accessibility.SnackbarMessages.show(this, msg);
                }
                break;
            }
            case MUSIC_CHANGE: {
                // Turning music on requires the permission check, and the method returns without
                // toggling while it fails. Turning it off never asks for the permission.
                if (!settings.isAutoPlayEnabled() && !settings.ensureStoragePermission(this, permissionRequester)) {
                    return;
                }

                // toggleAutoPlay returns the new state, which decides whether the music controller
                // opens or closes. A cleanup runnable follows 200 ms later.
                boolean autoplay = settings.toggleAutoPlay();
                if (autoplay) {
                    ServiceLocator.get(MusicController.class).open();
                } else {
                    ServiceLocator.get(MusicController.class).close();
                }
                topView.postDelayed(new CleanupRunnable(this, 0), 200L);
                break;
            }
            case VOICE_CHANGE:
                // Toggle the voice guide, and stop current speech when it was switched off.
                if (!settings.toggleVoice()) {
                    if (speaker != null && speaker.engine != null && speaker.ready && speaker.engine.isSpeaking()) {
                        speaker.engine.stop();
                    }
                }
                // Update the icons.
                topView.updateToggleIcons();
                break;
            case DETAILS:
                // The animation flag is flipped before the details screen opens, so onPause skips
                // the exit transition. The event's first item must be a DetailsInfo.
                toggleSwitchAnimation();
                DetailsActivity.start(this, (DetailsInfo) event.first(), TransitionType.OVERLAP);
                break;
            case SUBSCRIBE:
                // Same flag flip as DETAILS. The first item is passed as a String to the
                // interstitial helper.
                toggleSwitchAnimation();
                PremiumUtils.showInterstitialAd(this, (String) event.first());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptionBus(ButtonEvent<?> event) {
        // The dialog tag arrives as the first item. Only OK presses are handled, and tags are
        // matched case-insensitively.
        String tag = (String) event.first();
        if (event.call == ButtonEvent.Kind.OK) {
            if (tag.equalsIgnoreCase("com.home.workouts.professional.leave.exercise.dialog.tag")) {
                setResult(404);
                finish();
            } else if (tag.equalsIgnoreCase("com.home.workouts.professional.complete.exercise.dialog.tag")) {
                // Confirming the complete dialog posts MARK_COMPLETE on the bus. onExerciseEvent
                // has no case for it and drops it through default.
                EventBus.getDefault().post(new Event<>(Event.EventType.MARK_COMPLETE));
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // When the tap guard reports a tap that came too soon, the selection is ignored and false
        // is returned.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.action_backup:
                toggleSwitchAnimation();
                // The account tab opens with the animation flag flipped, like the other screen
                // launches.
                SettingsActivity.launch(this, SettingsTab.ACCOUNT);
                return true;
            case R.id.action_settings:
                toggleSwitchAnimation();
                // Speech is stopped before the general settings open. Returning from them goes
                // through onActivityResult.
                if (speaker != null && speaker.engine != null && speaker.ready && speaker.engine.isSpeaking()) {
                    speaker.engine.stop();
                }
                SettingsActivity.launch(this, SettingsTab.GENERAL);
                return true;
            case R.id.action_complete:
                // The confirmation dialog's OK comes back through onOptionBus under the complete
                // tag.
                MessageDialogFragment msg = new MessageDialogFragment();
                Bundle args = new Bundle();
                args.putInt("com.home.workouts.professional.icon", R.drawable.vector_complete);
                args.putString("com.home.workouts.professional.ok", getString(R.string.complete));
                args.putString("com.home.workouts.professional.cancel", getString(R.string.cancel));
                args.putString("com.home.workouts.professional.message", getString(R.string.session_is_not_fully_completed));
                msg.setArguments(args);
                msg.show(getSupportFragmentManager(), "com.home.workouts.professional.complete.exercise.dialog.tag");
                return true;
            case R.id.action_share:
                // Share posts an event and then breaks, not returns, so the selection still
                // reaches the superclass.
                EventBus.getDefault().post(new Event<>(Event.EventType.SHARE));
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Intent i = getIntent();
        // The exit transition is overridden only while the flag is true. A flip done just before
        // launching another screen therefore suppresses it.
        boolean switchAnim = i.getBooleanExtra("com.home.workouts.professional.switch.anim.key", true);
        if (switchAnim) {
            overridePendingTransition(TransitionType.OVERLAP.getExitIn(), TransitionType.OVERLAP.getExitOut());
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Backup is shown only while a rest screen is up and not being removed, and the user is
        // not signed in.
        final MenuItem item = menu.findItem(R.id.action_backup);
        if (item != null) {
            FragmentManager manager = getSupportFragmentManager();
            Fragment f = (manager == null) ? null : manager.findFragmentById(R.id.exercise_navigation);
            boolean isNavigationVisible = (f instanceof RestFragment) && !f.isRemoving();

            item.setVisible(isNavigationVisible && !ServiceLocator.get(AuthService.class).isSignedIn());
        }

        // Share is visible only on the finish screen. The menu is assumed to contain this item.
        menu.findItem(R.id.action_share).setVisible(isExerciseNavigationShown());
        return super.onPrepareOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReminderEvent(ReminderEventSource<?> event) {
        switch (event.call) {
            case REMINDER_SET:
                ReminderEntry entry = (ReminderEntry) event.first();
                // A toast with the formatted trigger time appears only for an enabled entry with a
                // reminder and a positive trigger time.
                if (entry.enabled && entry.reminder != null && entry.triggerTime > 0L) {
                    String time = UiUtils.formatReminderTime(getResources(), entry.triggerTime);
                    Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
                }
                // The back press that follows finishes the activity, because the suggestion flag
                // was already stored as false when the dialog was offered.
                if (!isFinishing()) {
                    onBackPressed();
                }
                break;
            case REMINDER_CANCEL:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2206 is handled. A first result of granted turns autoplay on and opens
        // music. A denial leaves settings untouched.
        if (requestCode == 2206) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log2.info("Permission has been granted. Start playback.");
                // Enable music and start the music service.
                setMusicEnabled(true);
                ServiceLocator.get(MusicController.class).open();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (speaker != null) {
            // Lets the speaker play tasks queued while it was not yet speaking, such as the
            // sequence launchScreen adds in CREATE mode.
            speaker.speakNext();
        }

        Intent i = getIntent();
        final boolean animSetting = i.getBooleanExtra("com.home.workouts.professional.switch.anim.key", true);
        // With the flag true, the enter transition is overridden. With the flag false, the flag
        // was flipped for another screen, so it is flipped back to true for the next pause.
        if (animSetting) {
            overridePendingTransition(TransitionType.OVERLAP.getEnterIn(), TransitionType.OVERLAP.getEnterOut());
        } else {
            toggleSwitchAnimation();
        }

        if (topView != null) {
            if (topView.videoPresenter != null) {
                // Looping is set again on every resume, and the toggle icons are redrawn to match
                // settings that may have changed elsewhere.
                topView.videoPresenter.setLooping(true);
            }
            topView.updateToggleIcons();
        }

        // Events posted while the activity was unregistered are not delivered to it. The last
        // sticky Event is taken off the bus and replayed here through the same handler instead, so
        // it is handled once.
        Event<?> lastEvent = EventBus.getDefault().removeStickyEvent(Event.class);
        if (lastEvent != null) {
            Log2.info("Handle sticky exercise event. " + lastEvent.toString());
            onExerciseEvent(lastEvent);
        }

        // The current orientation is only logged. The lock choice comes from settings, not from
        // this value.
        final int orientation = getResources().getConfiguration().orientation;
        Log2.infoFormatted("Get orientation: %d", orientation);
        if (settings.isOrientationLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            Log2.info("Lock orientation.");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            Log2.info("Set orientation unspecified.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events reach this activity only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // topView is used without a null check, so this relies on onCreate having assigned it.
        if (topView.isPlaybackPending()) {
            topView.pauseWithSpeech();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void launchScreen(ExerciseController.SaveMode saveMode,
                             ExerciseSnapshot snapshot,
                             CategoryInfo category,
                             SessionEntity instance) {

        // Nothing to launch while the finish screen is shown.
        if (isExerciseNavigationShown()) {
            return;
        }

        setupToolbar();

        // Top view: control button, toggles and video.
        if (!topView.playing) {
            topView.playing = true;
            ImageView controlButton = topView.controlButton;
            if (controlButton != null) {
                controlButton.setEnabled(true);
            }
        }
        ImageView controlButton = topView.controlButton;
        if (controlButton != null) {
            ExerciseModel shownModel = snapshot.current;
            topView.setImageResourceSafely(controlButton, R.drawable.vector_exercise_start);
            // A completed model gets the top view's separate click listener, and any other model
            // the top view itself. The tag records whether playback is pending.
            topView.controlButton.setOnClickListener(shownModel.isCompleted() ? topView.clickListener : topView);
            topView.controlButton.setTag(Boolean.valueOf(topView.isPlaybackPending()));
            topView.infoButton.setVisibility(View.VISIBLE);
            topView.voiceButton.setVisibility(View.VISIBLE);
            topView.musicButton.setVisibility(View.VISIBLE);
            Boolean tag = Boolean.TRUE;
            topView.infoButton.setTag(tag);
            topView.voiceButton.setTag(tag);
            topView.musicButton.setTag(tag);
            // The presenter is attached to this activity before loading the shown model, and an
            // observer built from the top view and model is passed along.
            topView.videoPresenter.attach(this);
            topView.videoPresenter.load(shownModel, new ExerciseObserver(topView, shownModel));
            topView.infoButton.setOnClickListener(new DetailsClickListener(topView, shownModel));
            topView.voiceButton.setOnClickListener(new VoiceChangeClickListener(topView));
            topView.musicButton.setOnClickListener(new MusicChangeClickListener(topView));
        }

        // Footer: exercise pager, navigation buttons and counters.
        if (!footerView.finished) {
            footerView.hideFooter();
        }
        // The pager list is rebuilt from the snapshot each launch, so an earlier list's entries do
        // not linger.
        footerView.exerciseModels.clear();
        footerView.exerciseModels.addAll(snapshot.models);
        // One finish placeholder with -1 targets is appended after the real models, so the pager
        // holds one item more than the snapshot.
        ExerciseModel placeholder = new ExerciseModel();
        placeholder.finish = true;
        placeholder.totalSets = -1;
        placeholder.reps = -1;
        footerView.exerciseModels.add(placeholder);
        boolean hasNext = snapshot.hasNext;
        boolean hasPrevious = snapshot.hasPrevious;
        // The skip button reads "skip" while a next exercise exists, and "finish" on the last one.
        footerView.buttonTextHelper.setText(footerView.getResources().getString(hasNext ? R.string.skip : R.string.finish));
        switch (saveMode) {
            case CREATE: {
                // CREATE builds a new adapter over the shared list and slides the buttons in.
                // Previous appears only when there is an earlier exercise.
                ExercisePagerAdapter adapter = footerView.pagerAdapter = new ExercisePagerAdapter(footerView.exerciseModels);
                footerView.pager.setAdapter(adapter);
                footerView.setVisibility(View.VISIBLE);
                footerView.previousButton.setVisibility(hasPrevious ? View.VISIBLE : View.GONE);
                if (hasPrevious) {
                    YoYo.with(Techniques.SlideInLeft).duration(400L).playOn(footerView.previousButton);
                }
                footerView.skipButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInRight).duration(400L).playOn(footerView.skipButton);
                break;
            }
            case UPDATE:
                // UPDATE animates previous in when it becomes available and out when it no longer
                // applies. The first break also skips the second check, which cannot match in that
                // case.
                if (hasPrevious && footerView.previousButton.getVisibility() == View.GONE) {
                    footerView.previousButton.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInLeft).duration(400L).playOn(footerView.previousButton);
                    break;
                }
                if (!hasPrevious && footerView.previousButton.getVisibility() == View.VISIBLE) {
                    YoYo.with(Techniques.SlideOutLeft).duration(400L).onEnd(new androidx.activity.result.HidePreviousButtonCallback(footerView))
                            .playOn(footerView.previousButton);
                }
                break;
            default:
                break;
        }
        ViewPager pager = footerView.pager;
        // The pager moves to the first selected model. If none is selected it goes to 0. For
        // example, [a, b(selected), c] gives 1. The placeholder is not in snapshot.models, so it
        // is never chosen.
        Iterator<ExerciseModel> iterator = snapshot.models.iterator();
        int position = 0;
        while (true) {
            if (!iterator.hasNext()) {
                position = 0;
                break;
            }
            if (iterator.next().selected) {
                break;
            }
            position++;
        }
        pager.setCurrentItem(position);
        footerView.pager.post(new androidx.appcompat.app.b_2(footerView, 1));
        ExerciseModel footerModel = snapshot.current;
        // The footer is filled in CREATE mode only for an exercise that is not yet complete.
        if (!footerModel.isCompleted()) {
            footerView.updateFooter(ExerciseController.SaveMode.CREATE, footerModel);
        }
        // The running animation is cancelled before reading the shown text, so the new animation
        // starts from the displayed value. Text that does not parse counts as 0.
        footerView.expectedCaloriesView.animator.cancel();
        CountAnimationView currentCounter = footerView.expectedCaloriesView;
        float currentFrom = 0.0F;
        try {
            currentFrom = Float.parseFloat(currentCounter.getText().toString());
        } catch (Exception ignored) {
        }
        currentCounter.animateFloat(currentFrom, snapshot.current.expectedCalories);
        footerView.burnedCaloriesView.animator.cancel();
        AppCompatTextView totalCounter = footerView.burnedCaloriesView;
        float totalFrom = 0.0F;
        try {
            totalFrom = Float.parseFloat(totalCounter.getText().toString());
        } catch (Exception ignored) {
        }
        // Total calories are summed over all snapshot models. The counter animates when the shown
        // value differs from the total or is 0. For example, shown 12.5 with total 12.5 stays put,
        // while shown 0 with total 0 still animates.
        float total = 0.0F;
        for (ExerciseModel item : snapshot.models) {
            total += item.calories;
        }
        if (totalFrom == 0.0F || totalFrom != total) {
            footerView.burnedCaloriesView.animateFloat(totalFrom, total);
        }
        // Listeners are rebuilt each launch so the skip listener carries the current hasNext.
        footerView.skipButton.setOnClickListener(new SkipClickListener(footerView, hasNext));
        footerView.previousButton.setOnClickListener(new PreviousClickListener(footerView));
        footerView.completeButton.setOnClickListener(new CompleteClickListener(footerView, 0));

        FragmentManager manager = getSupportFragmentManager();
        Fragment f = (manager == null) ? null : manager.findFragmentById(R.id.exercise_navigation);
        // Prompts are spoken only when no rest or finish screen is showing, or when it is being
        // removed.
        if (f == null || f.isRemoving()) {
            ExerciseModel current = snapshot.current;
            SpeechSequence sequence = new SpeechSequence();
            // handle speeches.
            switch (saveMode) {
                case CREATE:
                    // The workout name (or "daily session") and the session name are announced
                    // only on a fresh start.
                    if (freshStart) {
                        // Only on a fresh start in CREATE mode, the daily-session label (for a
                        // completed instance) or the category name is announced, then the session
                        // name. Execution then falls through to the exercise prompt.
                        String name = instance.completed ? getString(R.string.daily_session) : category.name;
                        sequence.addSpeech(name);
                        sequence.addShortPause();
                        String completed = instance.name;
                        sequence.addSpeech(completed);
                        sequence.addLongPause();
                    }
                    // Falls through to UPDATE.
                case UPDATE: {
                    Resources r = getResources();
                    ExerciseType type = current.type;
                    // The spoken amount formats the target with a plural label whose quantity
                    // comes from type.getCount(), not from the target.
                    int target = current.totalSets;
                    String amount = String.format(Locale.getDefault(), r.getString(R.string.two_items_format),
                            Integer.valueOf(target),
                            r.getQuantityString(R.plurals.exercise_type_long, type.getCount()));
                    sequence.addSpeech(getString(R.string.prepare_to_exercise));
                    sequence.addShortPause();
                    sequence.addSpeech(current.title);
                    sequence.addShortPause();
                    sequence.addSpeech(amount);
                    break;
                }
                default:
                    break;
            }

            // In CREATE mode the sequence is queued on the speaker, and speakNext in onResume
            // plays it. It plays at once only when there is no speaker. UPDATE plays it
            // immediately.
            if (saveMode == ExerciseController.SaveMode.CREATE) {
                if (speaker != null) {
                    speaker.tasks.add(sequence);
                } else {
                    sequence.play();
                }
            } else {
                sequence.play();
            }
        }

        showTip(TipKey.EXERCISE);
    }

    public Snackbar showSnackbar(View view, String message, int length) {
        // Built by the shared snackbar helper for this activity.
        return androidx.core.view.accessibility.SnackbarMessages.make(this, message, length);
    }

    @Override
    public void showMessage(String msg) {
        // Shows the message through the same helper used by the START and MUSIC_EMPTY cases.
        androidx.core.view.accessibility.SnackbarMessages.show(this, msg);
    }
}
