/*
 * Forwards every click on the view it is set on to the owning list fragment's onAddClicked.
 */
package app.workout;

import android.view.View;

public final class AddButtonListener implements View.OnClickListener {
    public final BaseListFragment owner;

    public AddButtonListener(BaseListFragment instance) {
        owner = instance;
    }

    @Override
    public void onClick(View v) {
        owner.onAddClicked();
    }
}
