/*
 * Base list screen: onCreateView inflates a shared layout with a RecyclerView, an explain icon and
 * text, a top text and an add button. It wires the add button to onAddClicked and sets the layout
 * manager and layout animation, then hands over to the subclass through initContent.
 * animateVisibility switches between the list and the explain views, and swipes enabled by
 * enableSwipeDelete reach onItemSwiped. No view is created when checkMissingData reports missing
 * data.
 */
package app.workout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.home.workouts.professional.R;

public abstract class BaseListFragment extends BaseStateFragment {
    public RecyclerView recyclerView;
    /**
     * Set by subclasses; onDestroy removes it from recyclerView.
     */
    public RecyclerView.OnScrollListener scrollListener;
    public View listContainer;
    public TextView topText;
    public TextView explainText;
    public ImageView explainIcon;
    public FloatingActionButton addButton;

    /**
     * Requires recyclerView, so call it after onCreateView has assigned it.
     */
    public void enableSwipeDelete() {
        // Zero drag directions and left or right swipe, so onMove is never used and returns false.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0 ,ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT ) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                onItemSwiped(viewHolder);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Default vertical list; onCreateView calls this before initContent, so an override takes
     * effect there.
     */
    public RecyclerView.LayoutManager createLayoutManager(){
        return new LinearLayoutManager(getActivity());
    }
    /**
     * Subclasses that call enableSwipeDelete must override this, because the default throws on the
     * first swipe.
     */
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder){
        throw new RuntimeException("Stub!");
    }

    /**
     * shouldShow true shows the list and hides the explain views; when hidesHeader is true,
     * visibilities are set directly without animation, and the hidden explain views stay INVISIBLE
     * rather than GONE.
     */
    public void animateVisibility(boolean animate, boolean shouldShow) {
        if (hidesHeader()) {
            explainText.setVisibility(shouldShow ? View.INVISIBLE : View.VISIBLE);
            explainIcon.setVisibility(shouldShow ? View.INVISIBLE : View.VISIBLE);
            listContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            return;
        }
        if (shouldShow) {
            listContainer.setVisibility(View.VISIBLE);
            if (animate) {
                YoYo.with(Techniques.SlideInDown).duration(400).playOn(listContainer);
                // The explain views are set INVISIBLE only in onEnd, so they stay visible until
                // their fade-out finishes.
                YoYo.with(Techniques.FadeOutUp).duration(400).onEnd(animator -> explainIcon.setVisibility(View.INVISIBLE)).playOn(explainIcon);
                YoYo.with(Techniques.FadeOutDown).duration(400).onEnd(animator -> explainText.setVisibility(View.INVISIBLE)).playOn(explainText);
            } else {
                explainText.setVisibility(View.INVISIBLE);
                explainIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            explainText.setVisibility(View.VISIBLE);
            explainIcon.setVisibility(View.VISIBLE);
            // The explain views fade in whether or not animate is set; only the list's exit
            // depends on it.
            YoYo.with(Techniques.FadeInUp).duration(600).playOn(explainText);
            YoYo.with(Techniques.FadeInDown).duration(600).playOn(explainIcon);
            if (animate) {
                YoYo.with(Techniques.SlideOutUp).duration(400).playOn(listContainer);
            } else {
                listContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getRootView() {
        return addButton;
    }

    /**
     * Indicates we should use explain support of the container.
     * @return flag indicating we should (in some cases not) display a "explain support".
     */
    public boolean hidesHeader() {
        return false;
    }

    /**
     * Subclasses should init their content here. This will be called after view has been inflated.
     */
    public abstract void initContent();

    /**
     * This is called after layout animation has finished. Subclasses might need this for finishing something of their own.
     */
    public void onAfterLayout() {
        // to be overridden by children
    }

    /**
     * Called when add button is clicked.
     */
    public abstract void onAddClicked();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // checkMissingData may already have gone back or removed the fragment.
        if (checkMissingData()) {
            // no view will be created
            return null;
        }
        View view = inflater.inflate(R.layout.layout_base_list, container, false);

        explainText = view.findViewById(R.id.explain_info_text);
        explainIcon = view.findViewById(R.id.explain_info_icon);
        topText = view.findViewById(R.id.base_list_top_text);
        listContainer = view.findViewById(R.id.base_list_container);

        recyclerView = view.findViewById(R.id.base_list_recycle);
        addButton = view.findViewById(R.id.base_list_add);
        addButton.setOnClickListener(new AddButtonListener(this));
        recyclerView.setLayoutManager(createLayoutManager());
        setLayoutAnimation(recyclerView);

        // reset views for applicable
        if (hidesHeader()) {
            explainIcon.setVisibility(View.GONE);
            explainText.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
        }

        // Runs last, so subclasses find every view field and the layout manager already set.
        initContent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }
}
