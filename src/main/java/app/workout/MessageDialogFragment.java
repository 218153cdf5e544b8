/*
 * Builds an AlertDialog from its arguments bundle: the title, icon resource, message and the texts
 * of the OK and cancel buttons are each optional and used only when their key is present. Each
 * button dismisses the fragment and posts a ButtonEvent tagged with this fragment's tag. Arguments
 * must be set, or onCreateDialog throws.
 */
package app.workout;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class MessageDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException(MessageDialogFragment.class.getName() + " arguments should not be null");
        }

        if (arguments.containsKey("com.home.workouts.professional.title")) {
            builder.setTitle(arguments.getString("com.home.workouts.professional.title"));
        }

        if (arguments.containsKey("com.home.workouts.professional.icon")) {
            builder.setIcon(arguments.getInt("com.home.workouts.professional.icon"));
        }

        if (arguments.containsKey("com.home.workouts.professional.message")) {
            builder.setMessage(arguments.getString("com.home.workouts.professional.message"));
        }

        // The tag is captured when the dialog is built and passed to both listeners for their
        // events.
        final String tag = getTag();

        if (arguments.containsKey("com.home.workouts.professional.ok")) {
            builder.setPositiveButton(arguments.getString("com.home.workouts.professional.ok"), new OkClickListener(this, tag));
        }

        if (arguments.containsKey("com.home.workouts.professional.cancel")) {
            builder.setNegativeButton(arguments.getString("com.home.workouts.professional.cancel"), new CancelClickListener(this, tag));
        }

        final AlertDialog dialog = builder.create();
        // Closing by touching outside or by back cancels without going through the button
        // listeners, so no ButtonEvent is posted.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogShowListener(this, dialog));

        return dialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Exceptions from showing are printed and swallowed, so a failed show is silent.
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
