/*
 * Shows one challenge goal as a list row. inflate looks up the badge and name views once, and bind
 * then fills them for each item, asking the challenge repository whether the goal is completed to
 * pick the badge image.
 */
package app.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.workouts.professional.R;

import app.challenge.ChallengeRepository;
import app.util.ServiceLocator;
import goal.ChallengeGoal;
import ui.adapter.BaseViewHolder;
import ui.adapter.ItemWrapper;

/**
 * One goal of the unlock sheet: its badge (coloured once completed) and its name.
 */
public class UnlockChallengeViewHolder extends BaseViewHolder<ItemWrapper<ChallengeGoal>> {

    private ImageView icon;
    private TextView name;

    public UnlockChallengeViewHolder(Context context, Integer viewType, ViewGroup container) {
        super(context, viewType, container);
    }

    @Override
    public void inflate() {
        icon = getBaseView().findViewById(R.id.unlock_challenge_icon);
        name = getBaseView().findViewById(R.id.unlock_challenge_name);
    }

    @Override
    public void bind(ItemWrapper<ChallengeGoal> wrapper, int position) {
        ChallengeGoal challenge = wrapper.item;
        // Completion is read from the repository on every bind, so a row bound again after the
        // goal is completed shows the new badge.
        boolean completed = ServiceLocator.get(ChallengeRepository.class).isChallengeCompleted(challenge);
        icon.setImageResource(challenge.getIconRes(completed));
        name.setText(challenge.getName(itemView.getContext()));
    }
}
