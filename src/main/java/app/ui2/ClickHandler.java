/*
 * Only type 0 acts: target must be the FreeGridView, and extra is passed unchanged to the grid's
 * select listener along with the clicked child's Integer tag and selected flag. Other types return
 * at once.
 */
package app.ui2;

import android.view.View;

import com.cybelio.homeworkouts.extras.view.FreeGridView;

/**
 * Click listener of a FreeGridView child (type 0): updates the selection per the grid's
 * selection mode and tells the grid's select listener.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public ClickHandler(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                FreeGridView freeGridView = (FreeGridView) target;
                Object obj = extra;
                FreeGridView.SelectionMode selectionMode = freeGridView.selectionMode;
                // In ONE mode both changes are posted, so they apply after this method returns and
                // the flag reported below is still the old one. Deselect is queued before select,
                // so clicking the already selected child leaves it selected.
                if (selectionMode == FreeGridView.SelectionMode.ONE) {
                    for (int i = 0; i < freeGridView.getChildCount(); i++) {
                        View childAt = freeGridView.getChildAt(i);
                        if (childAt.isSelected()) {
                            childAt.post(new PostRunnable(childAt, 0));
                        }
                        if (childAt == view) {
                            childAt.post(new PostRunnable(childAt, 1));
                        }
                    }
                } else if (selectionMode == FreeGridView.SelectionMode.ALL) {
                    // ALL mode toggles at once, so the listener sees the new state.
                    view.setSelected(!view.isSelected());
                } else {
                    FreeGridView.SelectionMode none = FreeGridView.SelectionMode.NONE;
                }
                FreeGridView.OnItemSelectListener onItemSelectListener = freeGridView.onSelectListener;
                if (onItemSelectListener != null) {
                    // The tag must be an Integer, or the cast throws.
                    onItemSelectListener.onItemSelected((Integer) view.getTag(), obj, view.isSelected());
                    return;
                }
                return;

            default:
                return;
        }
    }
}
