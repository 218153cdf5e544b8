/*
 * Runs one of three UI or database actions on a target object, chosen by kind: an auto-close
 * callback on an InvalidationTracker, a list refresh on a CustomWorkoutActivity, or a slide-in of
 * an AccountFragment's bottom bar. Any other kind returns without doing anything.
 */
package androidx.room;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountFragment;
import app.account.ShowBottomBarCallback;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;

public final class TaskRunnable implements Runnable {
    public final int kind;
    /**
     * Must be of the type the kind's branch casts to; otherwise run throws ClassCastException.
     */
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((InvalidationTracker) this.target).onAutoCloseCallback();
                return;
            case 1:
                CustomWorkoutActivity customWorkoutActivity = (CustomWorkoutActivity) this.target;
                customWorkoutActivity.switchListVisibility(false, customWorkoutActivity.controller.hasModels());
                RecyclerView.Adapter adapter = customWorkoutActivity.adapter;
                // The adapter may still be null, in which case only the visibility, menu and add
                // button are refreshed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                customWorkoutActivity.invalidateOptionsMenu();
                customWorkoutActivity.updateAddButton(false);
                return;
            case 2:
                AccountFragment fragment = (AccountFragment) this.target;
                // Slides the bottom bar up over 600 ms, with ShowBottomBarCallback attached to the
                // animation's start.
                YoYo.with(Techniques.SlideInUp).onStart(new ShowBottomBarCallback(fragment)).duration(600L).playOn(fragment.bottomBar);
                return;
            default:
                return;
        }
    }
}
