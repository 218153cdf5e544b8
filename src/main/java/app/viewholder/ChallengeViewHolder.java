/*
 * Grid cell for a ChallengeState. The constructor reads the cell size from the adapter extras and
 * falls back to the challenge circle dimension. inflate finds the views. bind sizes the cell and
 * icon to that size. For a padding cell with no challenge it hides everything; otherwise it sets
 * the badge, the count and the two connecting lines from the sector.
 */
package app.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.workouts.professional.R;

import app.challenge.data.ChallengeSector;
import app.challenge.data.ChallengeState;
import ui.adapter.BaseViewHolder;
import ui.adapter.ItemWrapper;

/**
 * One cell of a challenges grid: the goal's badge (coloured once completed) with its count, and
 * the connecting lines its sector asks for. A padding cell shows nothing. The cell height is the
 * item size handed in the adapter extras.
 */
public class ChallengeViewHolder extends BaseViewHolder<ItemWrapper<ChallengeState>> {

    private ImageView icon;
    private TextView count;
    private View horizontalLine;
    private View verticalLine;
    private final int itemSize;

    public ChallengeViewHolder(Context context, Integer viewType, ViewGroup container, Bundle extras) {
        super(context, viewType, container);
        // The extras bundle must not be null; a missing key falls back to the
        // challenge_circle_size dimension in pixels.
        itemSize = extras.getInt("com.home.workouts.professional.item.size.extra.key",
                context.getResources().getDimensionPixelSize(R.dimen.challenge_circle_size));
    }

    @Override
    public void inflate() {
        icon = getBaseView().findViewById(R.id.challenge_icon);
        count = getBaseView().findViewById(R.id.challenge_count);
        horizontalLine = getBaseView().findViewById(R.id.challenge_line_horizontal);
        verticalLine = getBaseView().findViewById(R.id.challenge_line_vertical);
    }

    @Override
    public void bind(ItemWrapper<ChallengeState> wrapper, int position) {
        ChallengeState state = wrapper.item;
        // Sizing runs before the padding check, so a padding cell takes the same height as a
        // filled one.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = itemSize;
        itemView.setLayoutParams(params);
        ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
        iconParams.width = itemSize;
        iconParams.height = itemSize;
        icon.setLayoutParams(iconParams);

        if (state.challenge == null) {
            // INVISIBLE rather than GONE keeps the views' space in the layout; every view is set
            // again because holders are recycled.
            icon.setVisibility(View.INVISIBLE);
            count.setVisibility(View.INVISIBLE);
            horizontalLine.setVisibility(View.INVISIBLE);
            verticalLine.setVisibility(View.INVISIBLE);
            return;
        }
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(state.challenge.getIconRes(state.completed));
        count.setVisibility(View.VISIBLE);
        count.setText(String.valueOf(state.challenge.getCount()));
        ChallengeSector sector = state.sector;
        // REGULAR_TOP hides the horizontal line and REGULAR hides the vertical one; any other
        // sector shows both.
        horizontalLine.setVisibility(sector == ChallengeSector.REGULAR_TOP ? View.INVISIBLE : View.VISIBLE);
        verticalLine.setVisibility(sector == ChallengeSector.REGULAR ? View.INVISIBLE : View.VISIBLE);
    }
}
