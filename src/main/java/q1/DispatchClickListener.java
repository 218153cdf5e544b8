package q1;

import android.view.View;

// Click listener of the settings rows, the branch is selected by type
public final class DispatchClickListener implements View.OnClickListener {

    /**
     * 0 routes to a settings row click; other values do nothing.
     */
    public final int type;

    public final Object target;

    /**
     * target must be the class that type expects, or onClick fails with a ClassCastException.
     */
    public DispatchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SettingsViewHolder.onRowClick((SettingsViewHolder) this.target, view);
                break;
            default:
                break;
        }
    }
}
