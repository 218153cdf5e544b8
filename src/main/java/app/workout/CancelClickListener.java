/*
 * Negative-button handler for MessageDialogFragment: dismisses the dialog, even after state is
 * saved, then posts a CANCEL ButtonEvent carrying the fragment tag so subscribers can tell which
 * dialog answered.
 */
package app.workout;

import android.content.DialogInterface;

import events.ButtonEvent;
import org.greenrobot.eventbus.EventBus;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final MessageDialogFragment dialogFragment;
    public final String tag;

    public CancelClickListener(final MessageDialogFragment dialogFragment, final String tag) {
        this.dialogFragment = dialogFragment;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismissAllowingStateLoss();
        EventBus.getDefault().post(new ButtonEvent<>(ButtonEvent.Kind.CANCEL, tag));
    }
}
