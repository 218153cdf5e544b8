/*
 * Receives the native ad result from DetailPagerAdapter.loadNativeAd. It shows the ad in the given
 * container, or releases the adapter's ad state on any other outcome.
 */
package app.view;

import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;
import ui.adapter.ItemWrapper;
import app.log.Log2;
import app.offers.ResultEvent;
import app.ui.holder.NativeAdViewHolder;

import com.google.android.gms.ads.nativead.NativeAd;
import com.home.workouts.professional.R;

/**
 * Places the native ad of a result into the adapter's ad container.
 */
public final class NativeAdBinder implements Consumer<Object> {

	public final Object container;
	public final Object adapter;

	/**
	 * Argument order: the adapter comes first and the container second, as DetailPagerAdapter
	 * passes them.
	 */
	public NativeAdBinder(Object first, Object second) {
		adapter = first;
		this.container = second;
	}

	@Override
	public void accept(Object value) {
		final DetailPagerAdapter pagerAdapter = (DetailPagerAdapter)this.adapter;
		final LinearLayout layout = (LinearLayout)this.container;
		final ResultEvent result = (ResultEvent)value;
		if(!(result instanceof ResultEvent.Success)) {
			pagerAdapter.releaseNativeAd();
			return;
		}
		final NativeAd item = (NativeAd)((ResultEvent.Success)result).data;
		// An ad that arrives after the adapter was destroyed is destroyed here, since the adapter
		// no longer releases anything itself.
		if(pagerAdapter.destroyed) {
			if(item != null) {
				item.destroy();
			}
			return;
		}
		// A Success that carries no ad is handled like a failure.
		if(item == null) {
			Log2.error("Native add comes null. Hold on");
			pagerAdapter.releaseNativeAd();
			return;
		}
		pagerAdapter.nativeAdView = new NativeAdViewHolder(layout.getContext(), R.layout.recycle_native_ad, layout);
		pagerAdapter.nativeAd = new ItemWrapper<>(item, 56);
		pagerAdapter.nativeAdView.bind(pagerAdapter.nativeAd, 0);
		// Index 0 puts the ad first in the container.
		layout.addView(pagerAdapter.nativeAdView.itemView, 0);
		// Read after addView, because LinearLayout converts a child's params to its own type
		// there, which makes this cast hold.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)pagerAdapter.nativeAdView.itemView.getLayoutParams();
		final int margin = layout.getResources().getDimensionPixelSize(R.dimen.material_margin);
		final int smallMargin = layout.getResources().getDimensionPixelSize(R.dimen.small_margin);
		params.setMargins(margin, smallMargin, margin, margin);
	}
}
