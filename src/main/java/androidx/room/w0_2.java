package androidx.room;

import android.animation.Animator;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;
import com.cybelio.homeworkouts.view.exercise.top.ExerciseTopBaseView;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import config.Catalog;
import config.Configurator;
import config.Options;

import org.greenrobot.eventbus.EventBus;

import event.Event;

/**
 * A single target field serves every interface. Its runtime type must match the method called, for
 * example a RoomDatabase for apply; otherwise the cast throws ClassCastException.
 */
public final class w0_2 implements Function, YoYo.AnimatorCallback, Configurator.Action, AnalyticsEventLogger {
    public final Object target;

    public w0_2(Object target) {
        this.target = target;
    }

    @Override
    public void logEvent(String str, Bundle bundle) {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) this.target, str, bundle);
    }

    @Override
    public void configureBuilder(Options.Builder builder) {
        Catalog.Item item = (Catalog.Item) this.target;
        builder.setValues(item.primaryValue, item.secondaryValue);
    }

    @Override
    public void call(Animator animator) {
        CountDownView countDownView = (CountDownView) this.target;
        CountDownView.CountListener countListener = countDownView.callback;
        if (countListener != null) {
            // The listener must be an ExerciseTopBaseView. POST_START is posted before the
            // presenter is switched to playing.
            ExerciseTopBaseView exerciseTopBaseView = (ExerciseTopBaseView) countListener;
            EventBus.getDefault().post(new Event(Event.EventType.POST_START));
            exerciseTopBaseView.setPresenterPlaying(true);
        }
        // The count is reset even when no listener is set.
        countDownView.count = -1;
    }

    @Override
    public Object apply(Object items) {
        Object result = RoomDatabase.b((RoomDatabase) this.target, (SupportSQLiteDatabase) items);
        return result;
    }
}
