/*
 * Handles a tap on an offer dialog by launching an OfferPurchaseAction for the stored owner and
 * offer on the IO dispatcher, so the click callback returns without waiting for it. The pressed
 * button is ignored.
 */
package app.offers;

import android.content.DialogInterface;

import app.dispatchers.CoroutineDispatchers;

import app.builders.CoroutineBuilders;

import premium.startup.OfferInfo;

import java.util.Objects;

public final class OfferDialogClickListener implements DialogInterface.OnClickListener {

    public final OfferOwner owner;
    public final OfferInfo offer;

    public OfferDialogClickListener(OfferOwner owner, OfferInfo offer) {
        this.owner = owner;
        this.offer = offer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OfferOwner owner = this.owner;
        OfferInfo offer = this.offer;
        // A null owner or offer throws here, before anything is launched.
        Objects.requireNonNull(owner, "this$0");
        Objects.requireNonNull(offer, "$offer");
        CoroutineBuilders.launch$default(CoroutineDispatchers.IO, null, null, new OfferPurchaseAction(owner, offer, null), 3, null);
    }
}
