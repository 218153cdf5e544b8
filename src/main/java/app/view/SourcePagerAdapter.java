/*
 * Pages the views that a MetricsAdapter creates: a fixed three pages, titled from source.titles,
 * when a source is set, and no pages otherwise. Each page view gets the shared click listener.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.home.MetricsAdapter;
import app.ui.util.AppUtils;

public class SourcePagerAdapter extends PagerAdapter {

	public final MetricsAdapter source;
	public final View.OnClickListener clickListener;

	public SourcePagerAdapter(final MetricsAdapter source, final View.OnClickListener clickListener) {
		this.source = source;
		this.clickListener = clickListener;
	}

	@Override
	public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
		if(AppUtils.isNotNull(this.source)) {
			// Removes this position from source.holders before the view leaves the container.
			this.source.holders.remove(position);
		}
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return AppUtils.isNotNull(this.source) ? 3 : 0;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		if(AppUtils.isNotNull(this.source)){
			// position indexes titles directly, so titles needs at least three entries.
			return this.source.titles[position];
		}
		return super.getPageTitle(position);
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
		final View view = this.source.createView(container, position, false);
		view.setOnClickListener(this.clickListener);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
		return view == object;
	}
}
