/*
 * Shows a bottom sheet whose title, description, description icons and bottom section depend on
 * whether the reward is unlocked in the user settings, then lists every challenge from the
 * repository in a horizontal list. The layout is inflated and set on the dialog first, because
 * every later view lookup goes through contentView.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ChallengeRepository;
import usersettings.UserSettings;
import app.util.ServiceLocator;
import app.viewholder.UnlockChallengeViewHolder;
import app.workout.BaseBottomSheetFragment;
import app.ui.util.AppUtils;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.adapter.ItemWrapper;

import com.home.workouts.professional.R;

import java.util.List;

public class ChallengeUnlockDialog extends BaseBottomSheetFragment {

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        contentView = View.inflate(getContext(), R.layout.dialog_unlock_challenge, null);
        dialog.setContentView(contentView);
        attachBehaviorCallbacks();

        UserSettings settings = ServiceLocator.get(UserSettings.class);
        // This one flag drives every branch below: true hides the bottom section and removes the
        // description icons, while false shows the section and puts the same icon on both sides of
        // the description.
        boolean active = settings.isRewardUnlocked();

        TextView title = contentView.findViewById(R.id.challenge_unlock_title);
        title.setText(active ? R.string.challenge_congrats : R.string.challenge_complete);

        TextView description = contentView.findViewById(R.id.challenge_unlock_description);
        description.setText(active ? R.string.challenge_unlock_enjoy : R.string.challenge_unlock_player);

        contentView.findViewById(R.id.challenge_unlock_bottom).setVisibility(active ? View.GONE : View.VISIBLE);

        if (active) {
            // Icons and padding are cleared explicitly, so when the flag is true the description
            // shows no icons and no gap.
            description.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            description.setCompoundDrawablePadding(0);
        }
        else {
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.vector_music);
            description.setCompoundDrawablesWithIntrinsicBounds(icon, null, icon, null);
            description.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.mini_margin));
        }

        // The list scrolls horizontally and is not reversed.
        RecyclerView unLockListView = (RecyclerView) AppUtils.findView(R.id.dialog_unlock_recycle, contentView);
        unLockListView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        ChallengeRepository repository = ServiceLocator.get(ChallengeRepository.class);
        // The view type 42 passed to wrapAll must match the one registered on the next line, or
        // the adapter cannot map each wrapped challenge to UnlockChallengeViewHolder and its
        // layout.
        List items = ItemWrapper.wrapAll(42, repository.getAllChallenges());
        ViewHolderRegistry registry = ViewHolderRegistry.of(42, UnlockChallengeViewHolder.class, R.layout.recycle_unlock_challenge);
        unLockListView.setAdapter(new ItemAdapter<>(getActivity(), items, registry));
    }
}
