/*
 * Binds a home-screen section with a title, a subtitle and a non-scrolling grid of challenge
 * items. inflate looks up the three views once. Each bind sets the texts and reads an optional
 * ChallengeUiData from the section extras to choose the column count and item size. It then
 * installs a new grid layout manager and a new ItemAdapter over the section items, passing the
 * item size to the adapter in a Bundle.
 */
package app.ui.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.challenges.model.ChallengeUiData;
import com.home.workouts.professional.R;

import app.viewholder.ChallengeViewHolder;
import section.SectionData;
import ui.adapter.BaseViewHolder;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;

import java.util.List;

public class ChallengesHolder extends BaseViewHolder<SectionData> {
    private TextView title;
    private TextView subTitle;
    private RecyclerView challengesRecycle;
    private final Context context;

    public ChallengesHolder(
            Context context,
            Integer extra,
            ViewGroup parent
    ) {
        super(context, extra, parent);
        this.context = context;
    }

    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }

    @Override
    public void inflate() {
        title = getBaseView().findViewById(R.id.challenge_collection_title);
        subTitle = getBaseView().findViewById(R.id.challenge_collection_sub_title);
        challengesRecycle = getBaseView().findViewById(R.id.challenge_collection_recycle);
    }

    @Override
    public void bind(SectionData sectionData, int position) {
        title.setText(sectionData.title);
        subTitle.setText(sectionData.subtitle);

        // extras must be non-null here. The data is read under ChallengeUiData's canonical class
        // name, so the section must be stored under that exact key.
        Bundle extras = sectionData.extras;
        ChallengeUiData data = extras.getParcelable(ChallengeUiData.class.getCanonicalName());
        List items = sectionData.items;

        // Without ChallengeUiData, the grid uses five columns.
        int spanCount = data != null
                ? data.columnCount
                : 5;
        challengesRecycle.setNestedScrollingEnabled(false);
        // The grid is laid out inside a scrolling parent, so it never scrolls itself.
        challengesRecycle.setLayoutManager(new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        ViewHolderRegistry provider = ViewHolderRegistry.of(
                40,
                ChallengeViewHolder.class,
                R.layout.recycle_challenge
        );

        // Without ChallengeUiData, the item size falls back to the challenge_circle_size
        // dimension, in pixels.
        int size = data != null
                ? data.itemSize
                : itemView.getResources().getDimensionPixelSize(R.dimen.challenge_circle_size);
        Bundle rendererExtras = new Bundle();
        rendererExtras.putInt(
                "com.home.workouts.professional.item.size.extra.key",
                size
        );
        // Each bind builds a new adapter that replaces the previous one, so items always reflect
        // the latest section.
        ItemAdapter adapter = new ItemAdapter(
                context,
                items,
                provider,
                rendererExtras
        );
        challengesRecycle.setAdapter(adapter);
    }
}
