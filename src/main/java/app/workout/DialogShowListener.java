/*
 * Runs when a MessageDialogFragment's AlertDialog is shown: colors its negative and positive
 * buttons white, scales the window up from zero, and sets typefaces from AppFonts on the title,
 * message and buttons. Nothing is changed when the fragment has no context.
 */
package app.workout;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.android.billingclient.api.AppFonts;
import com.home.workouts.professional.R;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MessageDialogFragment fragment;
    public final AlertDialog dialog;

    public DialogShowListener(final MessageDialogFragment fragment, final AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // hack color setup
        if (fragment.getContext() != null) {
            final int color = ContextCompat.getColor(fragment.getContext(), R.color.colorWhite);
            // The buttons are recolored here because AlertDialog only hands them out once the
            // dialog has been shown.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);

            final Window window = dialog.getWindow();
            if (window != null) {
                View nonNullDecorView = window.getDecorView();
                if (null != nonNullDecorView) {
                    // Scale starts at 0 so the animate() call grows the whole window to full size
                    // over 400 ms with a fast-out, slow-in curve.
                    nonNullDecorView.setScaleX(0f);
                    nonNullDecorView.setScaleY(0f);
                    nonNullDecorView.animate()
                        .scaleX(1f).scaleY(1f)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration(400)
                        .start();

                    // here we inject custom fonts into the dialog views.
                    TextView message = window.findViewById(android.R.id.message);
                    // Views are looked up in the window by framework and AppCompat ids, and any
                    // view that is not found is skipped.
                    TextView title = window.findViewById(androidx.appcompat.R.id.alertTitle);
                    Button ok = window.findViewById(android.R.id.button1);
                    Button cancel = window.findViewById(android.R.id.button2);

                    // Title and both buttons get the regular face; only the message uses the light
                    // one.
                    final Typeface mainFace = AppFonts.light;
                    final Typeface titleFace = AppFonts.regular;

                    if (title != null) {
                        title.setTypeface(titleFace);
                    }

                    if (message != null) {
                        message.setTypeface(mainFace);
                    }

                    if (ok != null) {
                        ok.setTypeface(titleFace);
                    }

                    if (cancel != null) {
                        cancel.setTypeface(titleFace);
                    }
                }
            }
        }
    }
}
