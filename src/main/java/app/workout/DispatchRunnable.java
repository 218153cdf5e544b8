/*
 * Posted runnable that picks its action by code: 0 calls onAfterLayout on a
 * LayoutAnimationListener's fragment, 1 turns off scrolling on a CenterLayoutManager.
 */
package app.workout;

import com.cybelio.homeworkouts.extras.view.manager.CenterLayoutManager;

public final class DispatchRunnable implements Runnable {
    public final int code;
    public final Object target;

    public DispatchRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must be of the type the code expects, since it is cast without a check; any
        // other code does nothing.
        switch (code) {
            case 0:
                ((LayoutAnimationListener) target).fragment.onAfterLayout();
                return;
            case 1:
                ((CenterLayoutManager) target).scrollEnabled = false;
                return;
        }
    }
}
