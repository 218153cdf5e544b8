/*
 * Abstract backup step that observes a list of local entities. On the first non-null list it
 * copies the items into a queue that subclasses drain through process, passing the action itself.
 * A null list or an empty queue ends the step with finish. root and action only name the step in
 * logs and in toString.
 */
package app.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.log.Log2;
import com.cybelio.homeworkouts.room.entity.base.RemoteEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public abstract class BackupAction implements Observer {

    public final String root;
    public final String action;

    public Queue<RemoteEntity<?>> queue;

    public BackupAction(String root, String action) {
        this.root = root;
        this.action = action;
    }

    public boolean isQueueEmpty() {
        return (queue == null) || queue.isEmpty();
    }

    @Override
    public void onChanged(@Nullable Object o) {
        List list = (List) o;
        if (list == null) {
            Log2.info(String.format(Locale.ENGLISH, "No %1$s local items to %2$s.", root, action));
            finish();
        } else {
            if (queue == null) {
                // The queue is built once. Later lists are ignored, so items already taken off are
                // never queued again.
                queue = new LinkedList<>(list);
            }

            if (queue.isEmpty()) {
                finish();
            } else {
                process(this);
            }
        }
    }

    @Override
    public @NonNull String toString() {
        return "BackupAction{" +
                " root='" + root + '\'' +
                ", action='" + action + '\'' +
                ", quit=" + false +
                '}';
    }

    public abstract void process(BackupAction callback);

    public abstract void finish();
}
