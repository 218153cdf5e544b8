/*
 * Binds a titled section whose items scroll in a horizontal row that snaps to the start edge.
 * inflate finds the header and list views once. Each bind sets the header text, clears the list
 * background and installs a horizontal layout manager. It then sets a new ItemAdapter that builds
 * CollectionItemHolder views from recycle_collection_item for the section items.
 */
package app.ui.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.home.workouts.professional.R;

import app.snap.GravitySnapHelper;
import section.SectionData;
import ui.adapter.BaseViewHolder;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;

import java.util.List;

public class CollectionHolder extends BaseViewHolder<SectionData> {
    private TextView header;
    private RecyclerView recycle;
    private GravitySnapHelper snapHelper;
    private final Context context;

    public CollectionHolder(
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
        header = getBaseView().findViewById(R.id.collection_header);
        recycle = getBaseView().findViewById(R.id.collection_recycle);
    }

    @Override
    public void bind(SectionData section, int position) {
        List items = section.items;

        header.setText(section.title);
        recycle.setBackground(null);

        // The layout manager uses the header view's context, while the adapter uses the context
        // given to the constructor.
        Context context = header.getContext();
        recycle.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The snap helper is created and attached only on the first bind; later binds of this
        // holder reuse it on the same RecyclerView.
        if (snapHelper == null) {
            snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(recycle);
        }

        ViewHolderRegistry provider = ViewHolderRegistry.of(
                12,
                CollectionItemHolder.class,
                R.layout.recycle_collection_item
        );

        ItemAdapter adapter = new ItemAdapter(
                this.context,
                items,
                provider
        );
        // Each bind replaces the adapter, so the row shows the current section's items.
        recycle.setAdapter(adapter);

    }
}
