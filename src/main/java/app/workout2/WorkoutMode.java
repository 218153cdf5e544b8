/*
 * Ties each workout mode to three resource ids, a navigation action, a back-target fragment and a
 * preview fragment, and finds a mode from its preview fragment id.
 */
package app.workout2;

import com.home.workouts.professional.R;

public enum WorkoutMode {
    /**
     * DAILY and SESSION share one navigation id, so only their fragment ids tell them apart.
     */
    DAILY(R.id.action_home, R.id.home_fragment, R.id.daily_preview_fragment),
    CUSTOM(R.id.action_custom_workouts, R.id.custom_workouts_fragment, R.id.custom_preview_fragment),
    SESSION(R.id.action_home, R.id.sessions_fragment, R.id.session_preview_fragment);

    private final int navigation;
    private final int base;
    private final int fragment;

    WorkoutMode(int n, int b, int fi) {
        navigation = n;
        base = b;
        fragment = fi;
    }

    /**
     * Scans values() in order, returning the first mode whose fragment id matches, or null when
     * none does.
     */
    public static WorkoutMode patchById(int id) {
        for (WorkoutMode value : values()) {
            if (value.getFragmentId() == id) {
                return value;
            }
        }
        return null;
    }

    public int getBackFragmentId() {
        return base;
    }

    public int getFragmentId() {
        return fragment;
    }


    public int getNavigationId() {
        return navigation;
    }
}
