/*
 * Adapts a Play Services completion listener to a LiveData Observer, handing each completed Task
 * to it unchanged.
 */
package app.auth;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskObserverListener implements OnCompleteListener {
    public final Observer observer;

    @Override
    public final void onComplete(Task task) {
        Observer observer = this.observer;
        // A null observer is accepted; completion is then ignored.
        if(observer != null) {
            observer.onChanged(task);
        }
    }

    public TaskObserverListener(Observer observer) {
        this.observer = observer;
    }
}
