/*
 * Click listener whose behaviour is fixed by an int type: type 0 posts a START event on the
 * default EventBus, and every other type ignores clicks. The two shared instances, startListener
 * and defaultListener, cover both cases without allocating new listeners.
 */
package app.exercise.listeners;

import android.view.View;

import event.Event;
import org.greenrobot.eventbus.EventBus;

public final class ActionClickListener implements View.OnClickListener {

    public static final ActionClickListener startListener = new ActionClickListener(0);
    public static final ActionClickListener defaultListener = new ActionClickListener(1);

    public final int type;

    public ActionClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                EventBus.getDefault().post(new Event<>(Event.EventType.START));
                break;
            default:
                // Any other type does nothing on click.
                break;
        }
    }
}
