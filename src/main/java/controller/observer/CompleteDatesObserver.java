/*
 * Handles completion records from a session query. onChanged reads the completes of the
 * SessionResult and makes one Event per record from the record's date. It replaces the
 * controller's completeEvents with a copy of that list. The callback, when set, receives the
 * controller's list rather than the local one.
 */
package controller.observer;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.home.workouts.professional.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.github.sundeepk.compactcalendarview.domain.Event;
import app.task.SessionQueryTask;

/**
 * Turns the date of every complete into an Event in the colorAccent20 color, stores the events
 * on the controller, and passes them on.
 */
public final class CompleteDatesObserver implements Observer {
    public final Observer callback;
    public final SessionsController sessionsController;
    public final Context context;

    public CompleteDatesObserver(SessionsController sessionsController, Context context, Observer callback) {
        this.sessionsController = sessionsController;
        this.context = context;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SessionsController sessionsController = this.sessionsController;
        Context context = this.context;
        Observer callback = this.callback;
        SessionQueryTask.SessionResult sessionResult = (SessionQueryTask.SessionResult) obj;
        Objects.requireNonNull(sessionsController);
        List<Complete> completes = sessionResult.completes;
        // The color is resolved once per delivery, before the loop, and shared by every event
        // built from it.
        final int color = ContextCompat.getColor(context, R.color.colorAccent20);
        ArrayList<Event> list = new ArrayList<>();
        for (Complete complete : completes) {
            long date = complete.getDate();
            list.add(new Event(color, date));
        }
        sessionsController.completeEvents = new ArrayList<>(list);
        // With no callback the events are only stored on the controller.
        if (callback == null) {
            return;
        }
        callback.onChanged(sessionsController.completeEvents);
    }
}
