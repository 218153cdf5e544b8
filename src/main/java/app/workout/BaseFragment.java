/*
 * Base for the app's fragments, with helpers that reach the hosting BaseActivity for tips, toolbar
 * text, snackbars and fragment removal, each guarded against a missing or foreign activity. It
 * also runs a delayed loading state: scheduleDelayed posts delayedRunnable on a fresh Handler, and
 * when it fires, onPauseChanged(true) cancels it and drops the handler. The missingData flag, set
 * by markDataMissing, is acted on in checkMissingData, which BaseListFragment calls in
 * onCreateView. On view creation, reveal data found in the arguments is used once and then
 * cleared.
 */
package app.workout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import exercise.activity.BaseActivity;
import app.analytics.AnalyticsTracker;
import app.log.Log2;
import app.util.ServiceLocator;
import app.tips.TipCallback;
import app.tips.TipKey;
import app.tips.TipPresenter;
import app.ui.MessageCallback;
import app.ui.SnackbarHost;
import app.ui.util.AppUtils;
import app.ui.util.RevealLayoutListener;
import app.ui.util.UiUtils;
import com.cybelio.homeworkouts.model.data.RevealData;
import com.google.android.material.snackbar.Snackbar;
import com.home.workouts.professional.R;

public abstract class BaseFragment extends Fragment implements MessageCallback, SnackbarHost {
    public boolean missingData = false; // useful for disabling all the logic on missing data.
    /**
     * Non-null only between scheduleDelayed and the next cancelDelayed; cancelDelayed is also
     * reached when the delayed runnable fires, through onPauseChanged.
     */
    public Handler handler;

    // posted by scheduleDelayed(): shows the pause (loading) state once the delay has passed
    public final Runnable delayedRunnable = () -> onPauseChanged(true);

    /**
     * Overrides must keep the super call, or a pending delayed runnable stays posted and handler
     * stays set.
     */
    public void onPauseChanged(boolean paused) {
        // cancel if exists
        cancelDelayed();
    }

    /**
     * Schedules the tip with no delay; the activity's tipPresenter must be a TipPresenter, as it
     * is cast without a check.
     */
    public void showTip(TipKey tipKey) {
        if (AppUtils.logIfNull(getBaseActivity(), "Activity is already null. Can't show tip here.")) {
            return;
        }
        final TipCallback tipCallback = getBaseActivity().tipPresenter;
        if (tipCallback != null) {
            ((TipPresenter) tipCallback).scheduleTip(tipKey, 0L);
        }
    }

    /**
     * Same as showTip, but the tip is scheduled with a 1000 ms delay.
     */
    public void showTipDelayed(TipKey tipKey) {
        if (AppUtils.logIfNull(getBaseActivity(), "Activity is already null. Can't show tip delayed here.")) {
            return;
        }
        final TipCallback tipCallback = getBaseActivity().tipPresenter;
        if (tipCallback != null) {
            ((TipPresenter) tipCallback).scheduleTip(tipKey, 1000L);
        }
    }

    public void updateSubtitle(String subtitle) {
        if (AppUtils.logIfNull(getBaseActivity(), "Activity is already null. Can't update sub-title")) {
            return;
        }
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    public void updateToolbar(String title, String subtitle, boolean backEnabled) {
        if (AppUtils.logIfNull(getBaseActivity(), "Activity is already null. Can't update toolbar")) {
            return;
        }
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
            actionBar.setDisplayHomeAsUpEnabled(backEnabled);
        }
    }

    /**
     * Also throws when the fragment is detached, because a null activity fails the instanceof
     * test.
     */
    @Override
    public View getRootView() {
        if (!(getBaseActivity() instanceof SnackbarHost)) {
            throw new RuntimeException("Activity does not support snack view postings.");
        }
        return ((SnackbarHost) getBaseActivity()).getRootView();
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // override this when in need of handling message
        return android.support.v4.media.MainThreadPoster.ignoreMessage(message);
    }

    /**
     * getRootView is evaluated first, so this throws when the activity is not a SnackbarHost.
     */
    @Override
    public Snackbar showSnackbar(String message, @Snackbar.Duration int duration) {
        return makeSnackbar(getRootView(), message, duration);
    }

    public void setLayoutAnimation(RecyclerView recyclerView) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_slide_anim_recycle);
        recyclerView.setLayoutAnimation(controller);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log2.info("CREATE: Fragment has been created.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log2.info("DESTROY: Fragment has been destroyed.");
        cancelDelayed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prevent the user from clicking anything while being transitioned in
        view.setOnClickListener(null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reveal data is used once: the key is cleared afterwards, so the reveal is not
            // replayed when the view is recreated from the same arguments, and it is cleared even
            // when the low-API debug switch skips the reveal.
            RevealData revealData = bundle.getParcelable("com.home.workouts.professional.reveal.data");
            if (revealData != null) {
                if (!AppUtils.isLowApiDebugEnabled()) {
                    view.addOnLayoutChangeListener(new RevealLayoutListener(revealData));
                }
                // restore to null
                bundle.putParcelable("com.home.workouts.professional.reveal.data", null);
            }
        }
    }

    /**
     * Use this inside listeners when posting back on ui thread.
     */
    public void runOnMainThread(Runnable runnable) {
        // Runs inline when called on the main looper's thread, otherwise hands the runnable to
        // MainThreadPoster.
        boolean runThisThread = Looper.getMainLooper() == Looper.myLooper();
        if (runThisThread) {
            runnable.run();
        } else {
            android.support.v4.media.MainThreadPoster.post(this, runnable);
        }
    }

    public void markDataMissing() {
        this.missingData = true;
        Log2.error("Fragment related data is missing.");
    }

    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Null both when detached and when the host is not a BaseActivity, which is what the
        // logIfNull guards in this class check for.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * When data is missing, an attached fragment goes back and shows an error toast, while a
     * detached one asks the activity to remove it; both paths log an exception, and the returned
     * flag tells the caller to stop.
     */
    public boolean checkMissingData() {
        if (missingData) {
            if (isAdded() && getActivity() != null) {
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
            } else {
                removeFragment(this);
            }
            ServiceLocator.get(AnalyticsTracker.class).logException(new Throwable("Wrong fragment state provided."));
        }
        return missingData;
    }

    public boolean isActive() {
        return isAdded() && (getActivity() != null);
    }

    public boolean isLandscape() {
        // Reports false when there is no BaseActivity.
        if (AppUtils.logIfNull(getBaseActivity(), "Activity is already null. Can't guess on landscape")) {
            return false;
        }
        return UiUtils.isLandscape(getBaseActivity().getResources());
    }

    /**
     * @return a flag indicating if we have connection, otherwise shows a message to the user.
     */
    public boolean checkConnection() {
        boolean connected = AppUtils.isNetworkConnected(getContext());
        if (!connected) {
            androidx.core.view.accessibility.SnackbarMessages.show(this, getString(R.string.no_connection));
        }
        return connected;
    }

    public final void cancelDelayed() {
        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
            handler = null;
        }
    }

    public void scheduleDelayed() {
        // cancelDelayed leaves handler null, so the check below always creates a new Handler on
        // the calling thread's looper. Calling this twice within 600 ms removes the first post, so
        // the pause state appears 600 ms after the last call.
        cancelDelayed();
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(delayedRunnable, 600L);
    }

    public void removeFragment(Fragment fragment) {
        // Delegates to the activity's removeFragment; without a BaseActivity it only logs.
        if (AppUtils.logIfNull(getBaseActivity(), "Activity is already null. Can't remove fragment. No manager")) {
            return;
        }
        getBaseActivity().removeFragment(fragment);
    }

    @Override
    public void showMessage(String text) {
        androidx.core.view.accessibility.SnackbarMessages.show(this, text);
    }

    public Snackbar makeSnackbar(final View parent, final String message, @Snackbar.Duration final int duration) {
        return androidx.core.view.accessibility.SnackbarMessages.make(this, message, duration);
    }
}
