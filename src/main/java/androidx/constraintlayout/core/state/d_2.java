package androidx.constraintlayout.core.state;

import android.animation.Animator;
import android.view.View;

import com.cybelio.homeworkouts.activity.ExerciseActivity;
import com.daimajia.androidanimations.library.YoYo;

import app.log.Log2;
import app.music3.MusicController;
import app.util.ServiceLocator;
import io.reactivex.functions.Consumer;

/**
 * One holder for three callbacks; target's type must match the one called:
 * run() is the storage permission grant of an ExerciseActivity (music goes on), accept() the
 * premium status error of a finish screen (only logged), and call() the end of a view's fade-out
 * (the view is then GONE).
 */
public final class d_2 implements Runnable, Consumer<Throwable>, YoYo.AnimatorCallback {
    public final Object target;

    public d_2(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ExerciseActivity activity = (ExerciseActivity) target;
        activity.setMusicEnabled(true);
        ServiceLocator.get(MusicController.class).open();
    }

    @Override
    public void accept(Throwable throwable) {
        Log2.error("Premium status not available: " + throwable);
    }

    @Override
    public void call(Animator animator) {
        ((View) target).setVisibility(View.GONE);
    }
}
