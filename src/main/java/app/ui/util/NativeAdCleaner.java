/*
 * Removes and destroys the first native ad entry in an item list. It finds the first wrapper of
 * the ad type, destroys its NativeAd payload and removes it from the list, then destroys the ad
 * view holder found at that same adapter position. Null arguments, a missing ad or a payload of
 * another type leave everything unchanged.
 */
package app.ui.util;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.google.android.gms.ads.nativead.NativeAd;
import ui.adapter.ItemWrapper;
import app.log.Log2;
import app.ui.holder.NativeAdViewHolder;

public class NativeAdCleaner {

    public static void removeNativeAds(List<ItemWrapper> list, RecyclerView recyclerView) {
        if (list == null || recyclerView == null) return;
        Log2.infoFormatted("Sanitize list before: %d", list.size());
        ItemWrapper nativeItem = null;
        int index = 0;
        for (ItemWrapper element : list) {
            // 56 is the list item type of a native ad
            if (element.type == 56) {
                nativeItem = element;
                break;
            }
            index++;
        }
        // The payload must be a NativeAd; otherwise nothing is destroyed or removed.
        if (nativeItem != null && nativeItem.item instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) nativeItem.item;
            nativeAd.destroy();
            boolean removed = list.remove(nativeItem);
            if (removed) {
                Log2.infoFormatted("NativeAd view has been removed & destroyed. After: %d", list.size());
            } else {
                Log2.info("NativeAd has not been detected.");
                index = -1;
            }
        } else {
            Log2.info("NativeAd has not been detected.");
            index = -1;
        }
        // index is -1 when nothing was removed, which skips the view holder step.
        if (index < 0) return;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
            adViewHolder.destroy(false);
        }
    }
}
