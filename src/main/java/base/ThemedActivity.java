package base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.TransitionType;

import exercise.activity.BaseActivity;

/**
 * Base of screens started with a TransitionType under the animation type extra: it plays the
 * type's enter animations when the screen opens and its exit animations when it finishes. Without
 * the extra the system transitions are used.
 */
public abstract class ThemedActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TransitionType type = getTransitionType();
        if (type != null) {
            overridePendingTransition(type.getEnterIn(), type.getEnterOut());
        }
    }

    @Override
    public void finish() {
        super.finish();
        final TransitionType type = getTransitionType();
        if (type != null) {
            overridePendingTransition(type.getExitIn(), type.getExitOut());
        }
    }

    /**
     * The transition from the intent, or null when none was given.
     */
    public TransitionType getTransitionType() {
        return getIntent() == null ? null
                : (TransitionType) getIntent().getSerializableExtra("com.home.workouts.professional.animation.type.key");
    }
}
