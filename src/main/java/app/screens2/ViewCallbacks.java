/*
 * Callback object that serves both as a YoYo animation-end callback and as a FreeGridView
 * selection listener. As an animation callback, kind 0 changes StatsFragment's empty-view
 * visibility after its fade-out, and other kinds do the same to an ExerciseFooterView's complete
 * button. As a selection listener, it smoothly scrolls the target RecyclerView to the selected
 * position.
 */
package app.screens2;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

import app.info.model.InfoChunk;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.view.exercise.ExerciseFooterView;

public final class ViewCallbacks implements YoYo.AnimatorCallback, FreeGridView.OnItemSelectListener {
    public final int kind;
    public final Object target;

    public ViewCallbacks(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void call(Animator animator) {
        switch (this.kind) {
            case 0:
                ((StatsFragment) this.target).emptyView.setVisibility(8);
                return;
            default:
                ((ExerciseFooterView) this.target).completeButton.setVisibility(8);
        }
    }

    @Override
    public void onItemSelected(int position, Object obj, boolean flag) {
        // On this path the target must be a RecyclerView, whatever the kind.
        RecyclerView recyclerView = (RecyclerView) this.target;
        InfoChunk infoChunk = (InfoChunk) obj;
        recyclerView.smoothScrollToPosition(position);
    }
}
