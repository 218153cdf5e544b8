/*
 * Lays out a page indicator above a pager of session grids and moves the pager to the page holding
 * a given session. initAttributes builds the two children, with an overscroll bounce on the pager.
 * scrollToSession reads the adapter's page data to find the page index. It then rebinds that
 * session's cell through the adapter's primary binder, so the cell reflects the session's state,
 * before switching pages.
 */
package home.sessions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;

import me.relex.circleindicator.CircleIndicator;
import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.extras.view.common.HomePager;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.home.workouts.professional.R;

import java.util.Iterator;
import java.util.List;

import app.view.SessionPagerAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ViewPagerOverScrollDecorAdapter;
import app.ui.widget.AttributeLinearLayout;
import app.ui2.RoundShapeDrawable;

public class SessionsView extends AttributeLinearLayout
{
    public CircleIndicator indicator;

    public HomePager pager;

    public SessionPagerAdapter sessionState;

    public SessionsView(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Children stack vertically, so the indicator sits above the pager.
        setOrientation(VERTICAL);
        @SuppressLint("InflateParams")
        View view = inflate(getContext(), R.layout.layout_sessions_indicator, null);
        indicator = (CircleIndicator) view;
        addView(indicator);

        pager = new HomePager(getContext());
        addView(pager);
        new HorizontalOverScrollBounceEffectDecorator(new ViewPagerOverScrollDecorAdapter(pager));
        // addView has already given the pager layout params, so the params can be changed in place
        // to fill the parent.
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        pager.setScrollDurationFactor(3);
    }

    /**
     * Scroll to page where given session is displayed.
     */
    public void scrollToSession(@NonNull Session session) {
        SessionPagerAdapter state = sessionState;
        SessionPages data = state.sessionData;
        // targetPage is the position in the sparse array, not its key; it stays 0 when no page
        // holds a session with the same uuid.
        int targetPage = 0;
        search:
        for (int i = 0; i < data.pages.size(); i++) {
            int key = data.pages.keyAt(i);
            List<Session> sessions = data.pages.get(key);
            for (Session entry : sessions) {
                if (entry.getUuid().equals(session.getUuid())) {
                    targetPage = i;
                    break search;
                }
            }
        }
        // Finding the cell uses identity, not uuid: targetIndex counts items before the same
        // Session object, and reaches the item count when that object is absent. getChildAt then
        // returns null, so nothing is rebound.
        FreeGridView view = state.gridViews.get(targetPage);
        if (view != null) {
            FreeGridView.ItemBinder<Session> binder = state.primaryBinder;
            int targetIndex = 0;
            Iterator<?> iterator = view.items.iterator();
            while (iterator.hasNext() && session != iterator.next()) {
                targetIndex++;
            }
            View child = view.getChildAt(targetIndex);
            if (child != null) binder.bind(child, session);
        }
        pager.setCurrentItem(targetPage);
    }

    public static class SessionBinder implements FreeGridView.ItemBinder<Session>
    {
        @ColorInt
        public final int accentColor;

        public SessionBinder(Context context) {
            accentColor = ContextCompat.getColor(context, R.color.colorAccent10);
        }

        /**
         * A view tag that is an Integer is copied into the session as its index. Completed
         * sessions get the activated state and a round accent background, and other sessions keep
         * whatever background the view already has.
         */
        @Override
        public void bind(@NonNull View view, @NonNull Session item) {
            Object tag = view.getTag();
            if (tag instanceof Integer) item.setIndex((Integer) tag);
            view.setActivated(item.isCompleted());
            view.setSelected(item.isSelected());
            if (item.isCompleted()) {
                view.setBackground(new RoundShapeDrawable(accentColor));
            }
        }
    }

    /**
     * Sessions are grouped per page under int keys; scrollToSession treats the keyAt order,
     * ascending by key, as the page order.
     */
    public static class SessionPages
    {
        public final SparseArrayCompat<List<Session>> pages;

        public SessionPages() {
            this.pages = new SparseArrayCompat<>();
        }
    }
}
