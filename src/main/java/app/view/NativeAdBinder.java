package app.view;

import android.widget.LinearLayout;

import app.ads.WorkoutItem;
import app.function.Consumer;
import ui.adapter.ItemWrapper;
import app.log.Log2;
import app.offers.ResultEvent;
import app.ui.holder.NativeAdViewHolder;

import com.home.workouts.professional.R;
import com.yandex.mobile.ads.impl.d91;
import com.yandex.mobile.ads.impl.pe_2;
import com.yandex.mobile.ads.impl.td_2;

/**
 * Serves two callbacks through one pair of untyped fields: accept() casts them to the adapter and
 * the ad container, a() casts them to td_2 and d91.
 */
public final class NativeAdBinder implements Consumer, pe_2 {

	public final Object container;
	public final Object adapter;

	public NativeAdBinder(Object first, Object second) {
		adapter = first;
		this.container = second;
	}

	@Override
	public void accept(Object value) {
		final DetailPagerAdapter pagerAdapter = (DetailPagerAdapter)this.adapter;
		final LinearLayout layout = (LinearLayout)this.container;
		final ResultEvent result = (ResultEvent)value;
		// Any non-success result still releases whatever ad the adapter already holds.
		if(!(result instanceof ResultEvent.Success)) {
			pagerAdapter.releaseNativeAd();
			return;
		}
		final WorkoutItem item = (WorkoutItem)((ResultEvent.Success)result).item;
		// An ad that arrives after the adapter was destroyed has nowhere to go, so it is destroyed
		// here instead of bound.
		if(pagerAdapter.destroyed) {
			if(item != null) {
				item.destroy();
			}
			return;
		}
		if(item == null) {
			Log2.error("Native add comes null. Hold on");
			pagerAdapter.releaseNativeAd();
			return;
		}
		pagerAdapter.nativeAdView = new NativeAdViewHolder(layout.getContext(), R.layout.recycle_native_ad, layout);
		pagerAdapter.nativeAd = new ItemWrapper<>(item, 56);
		pagerAdapter.nativeAdView.bind(pagerAdapter.nativeAd, 0);
		// Index 0 puts the ad above anything already in the container.
		layout.addView(pagerAdapter.nativeAdView.itemView, 0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)pagerAdapter.nativeAdView.itemView.getLayoutParams();
		final int margin = layout.getResources().getDimensionPixelSize(R.dimen.material_margin);
		final int smallMargin = layout.getResources().getDimensionPixelSize(R.dimen.small_margin);
		params.setMargins(margin, smallMargin, margin, margin);
	}

	@Override
	public void a(String message) {
		td_2.b((td_2)this.adapter, (d91)this.container, message);
	}
}
