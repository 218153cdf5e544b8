/*
 * Runnable that tells a custom workout activity's list adapter that a row was inserted at a given
 * position, then refreshes the rows and the add button around it.
 */
package app.callback;

import com.cybelio.homeworkouts.activity.CustomWorkoutActivity;
import ui.adapter.ItemAdapter;

public final class ItemInsertRunnable implements Runnable {

    public final CustomWorkoutActivity activity;

    public final int position;

    public ItemInsertRunnable(CustomWorkoutActivity customWorkoutActivity, int i) {
        this.activity = customWorkoutActivity;
        this.position = i;
    }

    @Override
    public final void run() {
        CustomWorkoutActivity customWorkoutActivity = this.activity;
        int i = this.position;
        // A model count of exactly one means this insertion made the list non-empty, so the
        // activity's list visibility is updated before the adapter is notified.
        if ((customWorkoutActivity.controller.modelCount() == 1) == true) {
            customWorkoutActivity.switchListVisibility(true, customWorkoutActivity.controller.hasModels());
        }
        ItemAdapter<?, ?> itemAdapter = customWorkoutActivity.adapter;
        // -1 means "appended": with 5 items in the adapter, position 4 is reported as inserted.
        if (i == -1) {
            i = itemAdapter.getItemCount() - 1;
        }
        itemAdapter.notifyItemInserted(i);
        // Rebinding rows 0 through the model count lets rows whose position shifted after the
        // insert refresh what they show.
        customWorkoutActivity.adapter.notifyItemRangeChanged(0, customWorkoutActivity.controller.modelCount());
        customWorkoutActivity.updateAddButton(false);
    }
}
