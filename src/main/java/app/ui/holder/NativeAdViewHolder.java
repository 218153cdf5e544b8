/*
 * Renders a Google Mobile Ads native ad inside a list row. inflate looks up the NativeAdView and
 * its asset views. bind fills them from the wrapped ad; when the wrapper holds no ad, it
 * subscribes to an async result and binds the ad that a success carries. Each asset that is
 * present is shown and registered with the NativeAdView, absent ones are hidden, and the ad is
 * attached last. destroy releases the ad, cancels pending subscriptions and can detach the row
 * from its parent.
 */
package app.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.home.workouts.professional.R;

import ui.adapter.BaseViewHolder;
import app.log.Log2;
import ui.adapter.ItemWrapper;
import app.offers.ResultEvent;
import app.ui.util.PremiumUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

public class NativeAdViewHolder extends BaseViewHolder<ItemWrapper<NativeAd>> {
    /**
     * Collects the async ad subscriptions so destroy can cancel them in one call.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private NativeAdView nativeAdView;
    private MediaView mediaView;
    private ImageView iconView;
    private TextView headlineView, advertiserView, bodyView;
    private RatingBar ratingView;
    private View actionView;

    public NativeAdViewHolder(Context context,
                              @LayoutRes Integer baseLayout,
                              @Nullable ViewGroup parent) {
        super(context, baseLayout, parent);
    }

    /**
     * Each asset follows the same rule: set the content, make the view visible and register it on
     * nativeAdView, or hide the view when the asset is empty or null. This way a recycled row
     * never shows the previous ad's text.
     */
    private void bindNativeAd(NativeAd item) {

        String headline = item.getHeadline();
        if (!TextUtils.isEmpty(headline)) {
            nativeAdView.setHeadlineView(headlineView);
            headlineView.setText(headline);
            headlineView.setVisibility(View.VISIBLE);
        } else {
            headlineView.setVisibility(View.GONE);
        }

        NativeAd.Image icon = item.getIcon();
        // Only the icon view is null-checked, so a layout without an icon view still binds, and
        // the icon is skipped.
        if (iconView != null && icon != null) {
            nativeAdView.setIconView(iconView);
            iconView.setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        } else if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }

        String advertiser = item.getAdvertiser();
        String store = item.getStore();
        // The store is shown in the advertiser slot only when there is no advertiser; with both
        // present, the advertiser wins. For example, a store with an empty advertiser shows the
        // store, registered as the store view.
        if (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)) {
            nativeAdView.setStoreView(advertiserView);
            advertiserView.setText(store);
            advertiserView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(advertiserView);
            advertiserView.setText(advertiser);
            advertiserView.setVisibility(View.VISIBLE);
        } else {
            advertiserView.setVisibility(View.GONE);
        }

        Double rating = item.getStarRating();
        // A null or zero rating hides the bar; otherwise the bar's max is set to 5 before the
        // rating value is applied.
        if (rating != null && rating > 0) {
            nativeAdView.setStarRatingView(ratingView);
            ratingView.setMax(5);
            ratingView.setRating(rating.floatValue());
            ratingView.setVisibility(View.VISIBLE);
        } else {
            ratingView.setVisibility(View.GONE);
        }

        String body = item.getBody();
        if (!TextUtils.isEmpty(body)) {
            nativeAdView.setBodyView(bodyView);
            bodyView.setText(body);
            bodyView.setVisibility(View.VISIBLE);
        } else {
            bodyView.setVisibility(View.GONE);
        }

        MediaContent mediaContent = item.getMediaContent();
        if (mediaContent != null) {
            nativeAdView.setMediaView(mediaView);
            mediaView.setMediaContent(mediaContent);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            mediaView.setVisibility(View.GONE);
        }

        String callToAction = item.getCallToAction();
        if (!TextUtils.isEmpty(callToAction)) {
            // The call-to-action text goes on a child TextView, but the whole action container is
            // registered, so the entire button is the click target.
            TextView textView = actionView.findViewById(R.id.card_stroke_button_text);
            textView.setText(callToAction);
            actionView.setVisibility(View.VISIBLE);
            nativeAdView.setCallToActionView(actionView);
        } else {
            actionView.setVisibility(View.GONE);
        }

        // setNativeAd comes after all asset views are registered, because the SDK reads the
        // registered views when the ad is attached.
        nativeAdView.setNativeAd(item);
    }

    private void loadNativeAd() {
        // Only a Success result is bound; other results are ignored, and errors go to RxJava's
        // missing-error handler.
        compositeDisposable.add(PremiumUtils.getPremiumStatusAsync().subscribe((result) -> {
            if (result instanceof ResultEvent.Success) {
                NativeAd ad = ((ResultEvent.Success<NativeAd>) result).data;
                bindNativeAd(ad);
            }
        }, Functions.ON_ERROR_MISSING));
    }

    public boolean isMultiTapDisallowed() {
        return android.support.v4.media.MultiTapGuard.isTooSoon();
    }

    public void destroy(boolean removeFromContainer) {
        // Disposing the composite also makes any later add dispose its argument at once, so a bind
        // after destroy cannot start a new ad load.
        if (nativeAdView != null) nativeAdView.destroy();
        compositeDisposable.dispose();
        if (removeFromContainer && itemView.getParent() != null)
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        Log2.info("NativeAd [View] removed inside the holder.");
    }

    @Override
    public void inflate() {
        nativeAdView = getBaseView().findViewById(R.id.native_ad_view);
        iconView = getBaseView().findViewById(R.id.native_ad_icon);
        headlineView = getBaseView().findViewById(R.id.native_ad_headline);
        advertiserView = getBaseView().findViewById(R.id.native_ad_advertiser);
        ratingView = getBaseView().findViewById(R.id.native_ad_rating);
        mediaView = getBaseView().findViewById(R.id.native_ad_media);
        bodyView = getBaseView().findViewById(R.id.native_ad_body);
        actionView = getBaseView().findViewById(R.id.native_ad_action);
    }

    @Override
    public void bind(ItemWrapper<NativeAd> item, int position) {
        NativeAd nativeAd = item.item;

        if (nativeAd == null) {
            loadNativeAd();
            Log2.error("Native ad is not more active.");
            return;
        }

        bindNativeAd(nativeAd);
    }
}
