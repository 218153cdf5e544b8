/*
 * Fills a SessionsController's session list from a query result and marks which sessions are
 * completed. A null session list is logged and ends processing with no callback. An empty list is
 * reported to AnalyticsTracker and the callback gets false. Otherwise each session is flagged by
 * matching its uuid against the session uuids of the result's completes, and the callback gets
 * true.
 */
package controller.observer;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import java.util.ArrayList;
import java.util.Objects;

import app.log.Log2;
import app.analytics.AnalyticsTracker;
import app.task.SessionQueryTask;
import app.util.ServiceLocator;

public final class SessionsCompletionObserver implements Observer {
    public final Observer callback;
    public final SessionsController sessionsController;

    public SessionsCompletionObserver(SessionsController sessionsController, Observer callback) {
        this.sessionsController = sessionsController;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SessionsController sessionsController = this.sessionsController;
        Observer callback = this.callback;
        SessionQueryTask.SessionResult sessionResult = (SessionQueryTask.SessionResult) obj;
        Objects.requireNonNull(sessionsController);
        if (sessionResult.sessions == null) {
            Log2.error("Wrong data query.");
            return;
        }
        ArrayList<Complete> completes = new ArrayList<>(sessionResult.completes);
        // The list is cleared and refilled in place rather than replaced, so anything holding the
        // same list object sees the new contents.
        sessionsController.sessions.clear();
        sessionsController.sessions.addAll(sessionResult.sessions);
        if (sessionsController.sessions.isEmpty()) {
            Log2.error("No sessions to load.");
            ((AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class)).logException(new Throwable("Got empty sessions list."));
            if (callback != null) {
                callback.onChanged(false);
            }
            Log2.error("Query sessions end. Error reported.");
            return;
        }
        // Every session is checked against the completes, so 10 sessions and 30 completes take up
        // to 300 comparisons, and the inner loop stops at the first match.
        for (Session session : sessionsController.sessions) {
            // A session is completed when any complete record points to it.
            boolean completed = false;
            for (Complete complete : completes) {
                if (session.getUuid().equals(complete.getSessionUuid())) {
                    completed = true;
                    break;
                }
            }
            session.setCompleted(completed);
        }
        if (callback != null) {
            callback.onChanged(true);
        }
        Log2.info("Query sessions end. Filled sessions: " + sessionsController.sessions.size());
    }
}
