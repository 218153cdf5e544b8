/*
 * Turns a touch-down on a player page into a click on the stored view. Returning true consumes
 * every event, so the view's own touch handling never runs.
 */
package app.view;

import android.view.MotionEvent;
import android.view.View;

public final class PageTouchListener implements View.OnTouchListener {

	public final DetailPagerAdapter adapter;
	public final View view;

	public PageTouchListener(DetailPagerAdapter adapter, final View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			adapter.clickListener.onClick(this.view);
		}
		return true;
	}
}
