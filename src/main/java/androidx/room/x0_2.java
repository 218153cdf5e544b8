package androidx.room;

import android.animation.Animator;

import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.zipoapps.permissions.BasePermissionRequester;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import config.Catalog;
import config.Configurator;
import config.Options;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import event.Event;

import permission.PermissionResults;

import app.workout.BaseListFragment;

import java.util.Objects;

/**
 * kind selects only the animator callback body. The other methods ignore it and simply cast
 * target, which must have the matching type.
 */
public final class x0_2 implements Function, YoYo.AnimatorCallback, Configurator.Action, Deferred.DeferredHandler, ActivityResultCallback {
    // Selects which of the merged lambda bodies each method runs.
    public final int kind;
    public final Object target;

    public x0_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handle(Provider provider) {
        AnalyticsDeferredProxy.a((AnalyticsDeferredProxy) this.target, provider);
    }

    @Override
    public void onActivityResult(Object obj) {
        BasePermissionRequester basePermissionRequester = (MultiplePermissionsRequester) this.target;
        Map map = (Map) obj;
        Objects.requireNonNull(basePermissionRequester, "this$0");
        Objects.requireNonNull(map, "result");
        boolean allGranted = true;
        // An empty result map counts as all granted, so no denial is reported. A null value throws
        // NullPointerException when it is unboxed.
        if (!(map.isEmpty())) {
            Iterator it = map.values().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (!((Boolean) it.next()).booleanValue()) {
                        allGranted = false;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (!allGranted) {
            Set keySet = map.keySet();
            // On denial, every requested permission is passed on, including granted ones, not only
            // those that were refused.
            Object[] array = keySet.toArray(new String[0]);
            PermissionResults.onDenied(basePermissionRequester.c, (String[]) array);
        }
        // Cleared whether or not anything was denied.
        basePermissionRequester.d = false;
    }

    @Override
    public void call(Animator animator) {
        switch (this.kind) {
            // 4 is View.INVISIBLE, so the icon is hidden but keeps its layout space.
            case 1:
                ((BaseListFragment) this.target).explainIcon.setVisibility(4);
                return;
            default:
                CountDownView countDownView = (CountDownView) this.target;
                // COMPLETE is posted only when a callback is set, but the 400 ms zoom-out always
                // plays.
                if (countDownView.callback != null) {
                    EventBus.getDefault().post(new Event(Event.EventType.COMPLETE));
                }
                YoYo.with(Techniques.ZoomOut).duration(400L).playOn(countDownView);
                return;
        }
    }

    @Override
    public void configureBuilder(Options.Builder builder) {
        builder.setValue(((Catalog.Item) this.target).parent.value);
    }

    @Override
    public Object apply(Object items) {
        Object result = RoomDatabase.a((RoomDatabase) this.target, (SupportSQLiteDatabase) items);
        return result;
    }
}
