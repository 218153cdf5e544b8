/*
 * Wraps one target object so it can serve either as an RxJava Consumer or as a FreeGridView item
 * binder, and each role casts the target differently. As a Consumer it expects a HomeFragment and
 * only asks it to refresh its workout list. As a binder it expects a MuscleView and fills one
 * muscle card.
 */
package app.home.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.view.details.MuscleView;
import com.home.workouts.professional.R;

import details.MuscleInfoClickListener;

import io.reactivex.functions.Consumer;

/**
 * Single callback object for several interfaces; each callback works on the wrapped target.
 */
public final class CallbackAdapter implements Consumer<Object>, FreeGridView.ItemBinder {
    /**
     * The target is cast at each callback, not at construction, so a wrong type fails with
     * ClassCastException only when that callback runs.
     */
    public final Object target;

    public CallbackAdapter(Object context) {
        this.target = context;
    }

    @Override
    public void accept(Object s) {
        HomeFragment fragment = (HomeFragment) target;
        Throwable t = (Throwable) s;

        int i = HomeFragment.defaultIndex;
        fragment.refreshAdapter();
    }

    @Override
    public void bind(View itemView, Object item) {
        MuscleView view = (MuscleView) target;
        Muscle muscle = (Muscle) item;

        int i = MuscleView.DEFAULT_VALUE;

        // Selection comes from the muscle on every bind, so a recycled item view never keeps an
        // earlier card's highlight.
        itemView.setSelected(muscle.isSelected());

        TextView title = itemView.findViewById(R.id.card_title);
        title.setText(muscle.getName().trim());

        ImageView cardInfo = itemView.findViewById(R.id.card_info);
        cardInfo.setVisibility(View.VISIBLE);
        // The info icon is shown on every card, and its listener gets both the MuscleView target
        // and this muscle.
        cardInfo.setOnClickListener(new MuscleInfoClickListener(view, muscle));
    }
}
