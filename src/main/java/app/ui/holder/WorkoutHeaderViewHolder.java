/*
 * Renders a category group as a title, a subtitle and a horizontal, start-snapping carousel of its
 * categories. On every bind, it wraps the group's categories and builds a fresh layout manager,
 * holder registry and adapter for the nested RecyclerView. CollectionItemViewHolder draws the
 * carousel items.
 */
package app.ui.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.homeworkouts.room.entity.core.Category;
import com.home.workouts.professional.R;

import ui.adapter.BaseViewHolder;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.adapter.ItemWrapper;
import app.workout2.CategoryGroup;
import app.snap.GravitySnapHelper;

import java.util.LinkedList;
import java.util.List;

public class WorkoutHeaderViewHolder extends BaseViewHolder<ItemWrapper<CategoryGroup>> {
    private TextView name;
    private TextView description;
    private RecyclerView collectionView;

    public WorkoutHeaderViewHolder(Context context,
                                   @LayoutRes Integer baseLayout,
                                   ViewGroup parent) {
        super(context, baseLayout, parent);
    }

    @Override
    public void inflate() {
        name = getBaseView().findViewById(R.id.workout_header_title);
        description = getBaseView().findViewById(R.id.workout_header_description);
        collectionView = getBaseView().findViewById(R.id.workout_collection);
    }

    @Override
    public void bind(ItemWrapper<CategoryGroup> item, int position) {
        CategoryGroup categoryGroup = item.item;
        name.setText(categoryGroup.title);
        description.setText(categoryGroup.subtitle);

        Context context = itemView.getContext();
        // The same value 54 is passed to ViewHolderRegistry.of below, pairing these wrapped items
        // with the CollectionItemViewHolder registration.
        List<ItemWrapper<Category>> categories = ItemWrapper
                .wrapAll(54, categoryGroup.categories);

        collectionView.setLayoutManager(new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false));

        ViewHolderRegistry collectionRegistry = ViewHolderRegistry.of(
                54,
                CollectionItemViewHolder.class,
                R.layout.recycle_workout_collection_item
        );

        // The adapter gets its own LinkedList copy of the wrapped list.
        ItemAdapter<ItemWrapper<Category>, CollectionItemViewHolder> collectionAdapter = new ItemAdapter<>(
                context, new LinkedList<>(categories), collectionRegistry);


        collectionView.setAdapter(collectionAdapter);
        // A RecyclerView keeps one fling listener, and SnapHelper.attachToRecyclerView throws if
        // one is already set. On a rebound holder, the snap helper from the first bind is
        // therefore kept rather than attached again.
        if (collectionView.getOnFlingListener() == null) {
            new GravitySnapHelper(Gravity.START).attachToRecyclerView(collectionView);
        }
    }

    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }
}
