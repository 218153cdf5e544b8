package app.ui2;

import android.view.View;

import com.cybelio.homeworkouts.extras.view.FreeGridView;

/**
 * A deferred change of a grid child's selection, chosen by type: 0 deselects the target View, any
 * other type selects it.
 */
public final class PostRunnable implements Runnable {
    public final int type;
    public final Object target;

    public PostRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                View view = (View) target;
                int value = FreeGridView.DEFAULT_VALUE;
                view.setSelected(false);
                return;
            default:
                ((View) target).setSelected(true);
        }
    }
}
