/*
 * Global layout listener for BaseBottomSheetFragment that, on every layout pass, finds the sheet
 * container inside the fragment's BottomSheetDialog and sets its behavior to expanded with a peek
 * height of zero, logging an error when the dialog is missing or not a BottomSheetDialog.
 */
package app.workout;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.home.workouts.professional.R;

import app.log.Log2;

public final class BottomSheetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseBottomSheetFragment sheet;

    public BottomSheetLayoutListener(BaseBottomSheetFragment instance) {
        sheet = instance;
    }

    @Override
    public void onGlobalLayout() {
        BaseBottomSheetFragment this_ = sheet;
        // instanceof also rejects a null dialog, for example before the dialog has been created.
        boolean nonNull = this_.getDialog() instanceof BottomSheetDialog;
        if (nonNull) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this_.getDialog();
            FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        } else {
            Log2.error("Can't get the dialog reference.");
        }
    }
}
