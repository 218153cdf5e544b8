/*
 * A single click listener that picks its action by kind. Kind 0 runs the target as a Runnable. Any
 * other kind treats the target as an AdDialogFragment and dismisses it, allowing state loss.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import dialog.AdDialogFragment;
import java.util.Objects;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((Runnable) target).run();
                break;
            default:
                DialogFragment fragment = (AdDialogFragment) target;
                // Reading the static field makes sure the fragment class is initialized.
                int flags = AdDialogFragment.flags;
                // A null target passes the cast but throws here before any dismissal.
                Objects.requireNonNull(fragment, "this$0");
                fragment.dismissAllowingStateLoss();
        }
    }
}
