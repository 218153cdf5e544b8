package androidx.appcompat.widget;

import org.greenrobot.eventbus.EventBus;

import event.Event;

/**
 * Runnable whose body kind selects. Kind 1 is the rest countdown tick of a RestCountView: it posts
 * COUNT, and the rest screen then counts one second down and schedules the next tick.
 */
public final class e_2 implements Runnable {
    public final Object target;
    public final int kind;

    public e_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The target is the RestCountView that scheduled this tick; RestFragment counts
                // the second down on its controller and schedules the next tick.
                EventBus.getDefault().post(new Event<>(Event.EventType.COUNT));
                return;
            default:
                return;
        }
    }
}
