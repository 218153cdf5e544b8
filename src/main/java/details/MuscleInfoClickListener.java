/*
 * Each listener is bound to one muscle and keeps the MuscleView only for its context, which it
 * needs when it starts DetailsActivity.
 */
package details;

import android.view.View;

import com.cybelio.homeworkouts.activity.DetailsActivity;
import com.cybelio.homeworkouts.model.details.DetailsInfo;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.view.details.MuscleView;

/**
 * The info button of a muscle in MuscleView's grid: opens that muscle's details screen.
 */
public final class MuscleInfoClickListener implements View.OnClickListener {

    public final MuscleView view;
    public final Muscle muscle;

    public MuscleInfoClickListener(MuscleView view, Muscle muscle) {
        this.view = view;
        this.muscle = muscle;
    }

    @Override
    public void onClick(View v) {
        // The details screen is built from the muscle alone, with null as the last argument.
        DetailsActivity.start(view.getContext(), new DetailsInfo(muscle), null);
    }
}
