package fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.custom.CustomExerciseController;
import com.cybelio.homeworkouts.model.home.HomeState;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.home.workouts.professional.R;
import com.shawnlin.numberpicker.NumberPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import action.ChangeAction;
import app.home.CustomExerciseObserver;
import app.ui.EntityRequests;
import app.ui.util.AppUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.workout.BaseStateFragment;
import events.ExerciseEvent;
import image.ImageRequestType;
import ui.observers.SetExerciseObserver;

/**
 * Editor of one exercise of a custom workout, shown by CustomWorkoutActivity: its target, rest and
 * speed multiplier. The arguments hold an Exercise and the workout uuid (a new exercise, ADD) or a
 * CustomExercise (an edit, UPDATE). On APPLY the exercise is saved, then ExerciseEvent UPDATE
 * carries it and the ChangeAction to the activity. A tap on the picture or name posts LIST, which
 * opens the exercise list to pick another exercise.
 */
public class CustomExerciseFragment extends BaseStateFragment implements NumberPicker.OnValueChangeListener {

    public static final int MAX_TARGET = 300;
    public static final int MAX_REST = 300;

    public CustomExerciseController model;

    public ImageView image;
    public TextView name;
    public TextView targetType;
    public NumberPicker targetPicker;
    public NumberPicker restPicker;
    public NumberPicker speedPicker;

    /**
     * The editor is part of the activity's screen and posts no home state.
     */
    @Override
    public HomeState getHomeState() {
        return null;
    }

    /**
     * Stored in the arguments, so BaseActivity.getFragment(R.id.custom_exercise_fragment) finds it.
     */
    @Override
    public int getFragmentId2() {
        return R.id.custom_exercise_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable(CustomExerciseController.class.getCanonicalName());
        }
        if (model != null) {
            return;
        }

        model = new CustomExerciseController();
        Bundle args = getArguments();
        CustomExercise edited = args == null ? null : args.getParcelable(CustomExercise.class.getCanonicalName());
        if (edited != null) {
            // The editor works on a copy, so the row keeps its values until the change is applied.
            model.customExercise = copyOf(edited);
            model.settings = ChangeAction.UPDATE;
            return;
        }

        Exercise exercise = args == null ? null : args.getParcelable(Exercise.class.getCanonicalName());
        if (exercise == null) {
            markDataMissing();
            return;
        }
        CustomExercise created = new CustomExercise();
        created.populateFromExercise(exercise);
        created.setWorkoutUuid(args.getString(CustomWorkout.class.getCanonicalName()));
        model.customExercise = created;
        model.settings = ChangeAction.ADD;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (checkMissingData()) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_custom_exercise, container, false);
        image = view.findViewById(R.id.custom_exercise_image);
        name = view.findViewById(R.id.custom_exercise_name);
        targetType = view.findViewById(R.id.custom_exercise_target_type);
        targetPicker = view.findViewById(R.id.custom_exercise_target);
        restPicker = view.findViewById(R.id.custom_exercise_rest);
        speedPicker = view.findViewById(R.id.custom_exercise_speed);

        targetPicker.setMinValue(1);
        targetPicker.setMaxValue(MAX_TARGET);
        restPicker.setMinValue(0);
        restPicker.setMaxValue(MAX_REST);
        speedPicker.setMinValue(0);
        speedPicker.setMaxValue(model.multipliers.length - 1);
        speedPicker.setDisplayedValues(model.multipliers);
        for (NumberPicker picker : new NumberPicker[]{targetPicker, restPicker, speedPicker}) {
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener(this);
        }

        View.OnClickListener pickAnother = v -> {
            if (!android.support.v4.media.MultiTapGuard.isTooSoon()) {
                EventBus.getDefault().post(new ExerciseEvent<>(ExerciseEvent.Action.LIST));
            }
        };
        image.setOnClickListener(pickAnother);
        name.setOnClickListener(pickAnother);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateViews();
    }

    /**
     * Shows the exercise and its values; the activity calls it after refilling the exercise.
     */
    public void updateViews() {
        if (getView() == null || model.customExercise == null) {
            return;
        }
        CustomExercise customExercise = model.customExercise;
        Exercise exercise = customExercise.getExercise();
        name.setText(customExercise.getName());
        if (exercise != null) {
            targetType.setText(UiUtils.formatExerciseTypeLong(getResources(), exercise.getType()));
            ServiceLocator.get(ImageRequestType.class).load(image, AppUtils.getImagePath(exercise));
        }
        targetPicker.setValue(customExercise.getTarget());
        restPicker.setValue(customExercise.getRest());
        speedPicker.setValue(indexOfSpeed(customExercise.getSpeed()));
        updateToolbar(customExercise.getName(), null, true);
    }

    /**
     * Picked values go straight into the edited copy, so they survive recreation.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        CustomExercise customExercise = model.customExercise;
        if (picker == targetPicker) {
            customExercise.setTarget(newValue);
        } else if (picker == restPicker) {
            customExercise.setRest(newValue);
        } else if (picker == speedPicker) {
            customExercise.setSpeed(speedAt(newValue));
        }
    }

    /**
     * The activity's apply button: saves the exercise, then posts UPDATE with it and the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExerciseEvent(ExerciseEvent<?> event) {
        if (event.call != ExerciseEvent.Action.APPLY || !isActive() || model.customExercise == null) {
            return;
        }
        CustomExercise customExercise = model.customExercise;
        ChangeAction action = model.settings;
        Observer<CustomExercise> poster = saved -> EventBus.getDefault()
                .post(new ExerciseEvent<Object>(ExerciseEvent.Action.UPDATE, saved, action));
        if (action == ChangeAction.ADD) {
            // The row read back from the database lacks its Exercise, which is attached again.
            EntityRequests.insertEntitiesWithCallback(new SetExerciseObserver(customExercise.getExercise(), poster),
                    CustomExercise.class, customExercise);
        } else {
            EntityRequests.updateEntities(new CustomExerciseObserver(poster, customExercise),
                    CustomExercise.class, customExercise);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (model != null) {
            outState.putParcelable(CustomExerciseController.class.getCanonicalName(), model);
        }
    }

    /**
     * The multiplier of a speed picker position: "0.5x" gives 0.5.
     */
    public final float speedAt(int index) {
        String multiplier = model.multipliers[index];
        return Float.parseFloat(multiplier.substring(0, multiplier.length() - 1));
    }

    /**
     * The speed picker position closest to the speed.
     */
    public final int indexOfSpeed(float speed) {
        int best = 0;
        for (int index = 1; index < model.multipliers.length; index++) {
            if (Math.abs(speedAt(index) - speed) < Math.abs(speedAt(best) - speed)) {
                best = index;
            }
        }
        return best;
    }

    /**
     * A copy with the same uuid and values, read back from a parcel.
     */
    public static CustomExercise copyOf(CustomExercise exercise) {
        Parcel parcel = Parcel.obtain();
        try {
            exercise.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CustomExercise.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
