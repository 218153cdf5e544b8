/*
 * Receives the queried additional equipment for a SessionsController and moves its loading chain
 * on. A non-null list is copied into a new list on the controller, and then loadNextStep is handed
 * the same callback. A null list is logged and reported to AnalyticsTracker, and the chain stops
 * there without the callback being called.
 */
package controller.observer;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.session.SessionsController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.log.Log2;
import app.analytics.AnalyticsTracker;
import app.util.ServiceLocator;

public final class AdditionalEquipmentObserver implements Observer {
    public final Observer callback;
    public final SessionsController sessionsController;

    public AdditionalEquipmentObserver(SessionsController sessionsController, Observer callback) {
        this.sessionsController = sessionsController;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SessionsController sessionsController = this.sessionsController;
        Observer callback = this.callback;
        List list = (List) obj;
        Objects.requireNonNull(sessionsController);
        if (list != null) {
            // A fresh ArrayList replaces the previous one, so a repeated delivery overwrites the
            // earlier entries instead of adding to them.
            sessionsController.additionalEquipment = new ArrayList<>();
            sessionsController.additionalEquipment.addAll(list);
            Log2.info("Load additional equipment pass. Size: " + sessionsController.additionalEquipment.size());
            sessionsController.loadNextStep(callback);
            return;
        }
        Log2.error("Load additional failed. Queried equipment are null. Error reported.");
        ((AnalyticsTracker) ServiceLocator.get(AnalyticsTracker.class)).logException(new Throwable("Query equipment failed.." + sessionsController.toString()));
    }
}
