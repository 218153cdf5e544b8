package premium.startup;

import com.android.billingclient.api.SkuDetails;

/**
 * Stand-in for the monetization helper's offer record, which can't be had here: a product id, its
 * type ("subs" or "inapp") and the store details.
 */
public class OfferInfo {

    public final String sku;
    public final String skuType;
    public final SkuDetails skuDetails;

    public OfferInfo(String sku, String skuType, SkuDetails skuDetails) {
        this.sku = sku;
        this.skuType = skuType;
        this.skuDetails = skuDetails;
    }
}
