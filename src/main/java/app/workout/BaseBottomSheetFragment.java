/*
 * Base for bottom sheet dialogs that keep themselves fully expanded. Once a subclass has set
 * contentView and called attachBehaviorCallbacks, a global layout listener re-expands the sheet on
 * every layout pass. A behavior callback dismisses the fragment when the sheet is hidden and
 * pushes it back to expanded when the user starts dragging. The layout listener is removed from
 * four lifecycle callbacks, and show and dismiss swallow framework exceptions.
 */
package app.workout;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.MessageCallback;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment implements MessageCallback {
    public View contentView;
    /**
     * Dragging is answered by forcing the expanded state, so the sheet snaps back instead of
     * following the finger; only a move to the hidden state closes the fragment.
     */
    public final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    dismiss();
                    break;
                case BottomSheetBehavior.STATE_DRAGGING:
                    // in this case expand again
                    CoordinatorLayout.Behavior behavior = findBehavior();
                    if (behavior instanceof BottomSheetBehavior) {
                        ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new BottomSheetLayoutListener(this);

    /**
     * Reads the behavior from the layout params of contentView's parent, which must be
     * CoordinatorLayout params or the cast throws; returns null when contentView is unset or has
     * no parent yet.
     */
    private CoordinatorLayout.Behavior<?> findBehavior() {
        if (contentView != null && contentView.getParent() != null) {
            View parent = (View) contentView.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            return params.getBehavior();
        }
        return null;
    }

    @Override
    public void dismiss() {
        // Any exception from the framework dismiss is printed and swallowed, so callers never see
        // a failed dismiss.
        try {
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        return android.support.v4.media.MainThreadPoster.ignoreMessage(message);
    }

    @Override
    public void onDestroy() {
        removeLayoutListener();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        removeLayoutListener();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        removeLayoutListener();
        super.onDetach();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        removeLayoutListener();
        super.onDismiss(dialog);
    }

    /**
     * Requires contentView to be set, since it is dereferenced without a check; the expand and
     * callback steps are skipped when no BottomSheetBehavior is found.
     */
    public void attachBehaviorCallbacks() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        CoordinatorLayout.Behavior<?> behavior = findBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior<?> sheetBehavior = (BottomSheetBehavior<?>) behavior;
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            sheetBehavior.addBottomSheetCallback(sheetCallback);
        }
    }

    /**
     * Called from onDestroyView, onDismiss, onDetach and onDestroy so the listener is detached by
     * whichever of them runs first; it does nothing while contentView is null.
     */
    public final void removeLayoutListener() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
