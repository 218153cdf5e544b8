/*
 * Shows the details of one Result. The controller is restored through ViewModelBinding or built
 * from the DetailsInfo in the arguments. The view then requests the exercise, category and session
 * linked to the Result, unless the controller already holds the exercise and category.
 * AddEntityObserver and CustomWorkoutObserver receive the query results and are given this
 * fragment; onChanged then hands a Boolean and the fragment to b0_2 on the main thread.
 */
package app.info.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EntityRequests;
import app.viewmodel2.ViewModelBinding;
import app.viewmodel3.AddEntityObserver;
import app.viewmodel3.CustomWorkoutObserver;
import app.viewmodel3.WorkoutController;
import app.workout.BaseFragment;
import com.applovin.exoplayer2.b.b0_2;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.view.details.MuscleView;
import com.home.workouts.professional.R;

public class AchievementInfoFragment extends BaseFragment implements Observer {

    public WorkoutController viewModel;

    public ImageView posterView;
    public ImageView exerciseView;
    public MuscleView muscleView;
    public RecyclerView recyclerView;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The Bundle needs the DetailsInfo class loader before getParcelable can rebuild the
        // object; the fragment must be created with arguments.
        arguments.setClassLoader(DetailsInfo.class.getClassLoader());
        DetailsInfo info = arguments.getParcelable("com.home.workouts.professional.details.info.key");
        // A restored controller is reused as it is, which skips the arguments and the binding
        // below.
        viewModel = (WorkoutController) ViewModelBinding.resolve(this, WorkoutController.WorkoutControllerFactory.class);
        if (viewModel == null) {
            // info.entity must be a Result, or the cast throws.
            viewModel = new WorkoutController((Result) info.entity);
            arguments.remove("com.home.workouts.professional.details.info.key");

            // bindFragment runs only for a newly built controller.
            viewModel.bindFragment(this);
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achievement_info, container, false);
        posterView = view.findViewById(R.id.achieve_info_poster);
        muscleView = view.findViewById(R.id.achieve_info_muscle);
        exerciseView = view.findViewById(R.id.achieve_info_exercise);

        recyclerView = view.findViewById(R.id.recycle_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        setLayoutAnimation(recyclerView);

        // If the exercise or the category is missing, all three entities are requested again; with
        // both present the view is filled at once through onChanged(true).
        if (viewModel.exercise == null || viewModel.category == null) {
            AddEntityObserver entityObserver = new AddEntityObserver(viewModel, this, 0);
            CustomWorkoutObserver workoutObserver = new CustomWorkoutObserver(viewModel, this);
            EntityRequests.queryByUuid(entityObserver, Exercise.class, viewModel.result.getExerciseUuid());
            EntityRequests.queryByUuid(entityObserver, Category.class, viewModel.result.getCategoryUuid());
            String sessionUuid = viewModel.result.getSessionUuid();
            // Sessions of this category are loaded as custom workouts.
            if (viewModel.result.getCategoryUuid().equals("39d86052-e7ec-439e-9019-4d51117dd386")) {
                EntityRequests.queryByUuid(workoutObserver, CustomWorkout.class, sessionUuid);
            } else {
                EntityRequests.queryByUuid(entityObserver, Session.class, sessionUuid);
            }
        } else {
            onChanged(true);
        }
        return view;
    }

    @Override public void onChanged(@Nullable Object o) {
        // Any value other than a Boolean or null fails this cast.
        Boolean value = (Boolean) o;
        runOnMainThread(new b0_2(this, value, 1));
    }

    public static final int BASE_CODE = 0;
}
