/*
 * Shows the TestActivity's snackbar on each click, creating it on the first click and storing it
 * on the activity so that later clicks reuse the same one.
 */
package ui.listeners;

import android.view.View;

import com.cybelio.homeworkouts.activity.debug.TestActivity;

public class ShowDialogClickListener implements View.OnClickListener {
    private final TestActivity activity;

    public ShowDialogClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.snackbar == null )
            activity.snackbar = activity.createSnackbar();
        activity.snackbar.show();
    }
}
