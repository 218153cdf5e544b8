/*
 * Shows the load-error screen. It inflates the layout, reveals the error block and a gray overlay
 * with 400 ms fade animations, and wires two buttons: quit finishes the host activity through
 * ActionClickListener, and the report card opens support contact through RetryClickListener. Both
 * listeners use selector 0.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.home.workouts.professional.R;

import app.ui.util.AppUtils;
import app.workout.BaseFragment;

public class ErrorLoadFragment extends BaseFragment {

    public static final int FAILURE_CODE = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error_load, container, false);

        // Find error block views
        View loadReportFailure = view.findViewById(R.id.load_report_failure);
        View loadErrorBlock = view.findViewById(R.id.load_error_block);
        View loadGrayView = view.findViewById(R.id.load_gray_view);
        View quitButton = view.findViewById(R.id.load_quit_btn);
        // Selector 0 finishes the host activity.
        quitButton.setOnClickListener(new ActionClickListener(this, 0));

        // Initialize error block
        TextView reportText = (TextView) AppUtils.findView(R.id.card_button_text, loadReportFailure);
        reportText.setText(R.string.send_feedback);
        // Both views are made visible before the fade animations play on them.
        loadErrorBlock.setVisibility(View.VISIBLE);
        loadGrayView.setVisibility(View.VISIBLE);

        // Animate quit error block
        YoYo.with(Techniques.FadeInUp).duration(400).playOn(loadErrorBlock);
        YoYo.with(Techniques.FadeIn).duration(400).playOn(loadGrayView);
        // Selector 0 treats this fragment as the owner and opens support contact.
        loadReportFailure.setOnClickListener(new RetryClickListener(this, 0));

        return view;
    }

}
