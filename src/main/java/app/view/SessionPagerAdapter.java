/*
 * Pages a list of session groups, with one FreeGridView per page. Each grid is inflated, added to
 * the container, given the shared select listener and bound to its page's sessions with
 * primaryBinder. Grids are also kept in gridViews by position, for code that needs a page's grid
 * later. The page count follows sessionData.pages.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.home.workouts.professional.R;

import java.util.List;

import home.sessions.SessionsView;

public class SessionPagerAdapter extends PagerAdapter {

	public final SparseArrayCompat<FreeGridView<Session>> gridViews;
	public final SessionsView.SessionPages sessionData;
	public final FreeGridView.OnItemSelectListener<Session> selectListener;
	public final FreeGridView.ItemBinder<Session> primaryBinder;
	public final FreeGridView.ItemBinder<Session> secondaryBinder;

	public SessionPagerAdapter(final SessionsView.SessionPages sessionData, final FreeGridView.ItemBinder<Session> primaryBinder, final FreeGridView.ItemBinder<Session> secondaryBinder, final FreeGridView.OnItemSelectListener<Session> selectListener) {
		gridViews = new SparseArrayCompat<>();
		this.sessionData = sessionData;
		this.selectListener = selectListener;
		this.primaryBinder = primaryBinder;
		this.secondaryBinder = secondaryBinder;
	}

	@Override
	public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return this.sessionData.pages.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
		// Inflated without a parent, so the container supplies the layout params when the grid is
		// added.
		final FreeGridView gridView = (FreeGridView)View.inflate(container.getContext(), R.layout.layout_sessions_grid, null);
		container.addView(gridView);
		gridView.setOnSelectListener(this.selectListener);
		final List<Session> sessions = this.sessionData.pages.get(position);
		gridView.bindItems(sessions, this.primaryBinder, false);
		// The entry is overwritten when a page is instantiated again; destroyItem leaves gridViews
		// untouched.
		gridViews.put(position, gridView);
		return gridView;
	}

	@Override
	public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
		// Each page's key is its grid view.
		return view == object;
	}
}
