/*
 * Owns a receiver helper built from the listener and handler, and unregisters that helper's
 * receiver from the stored context when a() is called.
 */
package com.android.billingclient.api;

import android.content.Context;

import billing.BillingLogger;

public final class BillingBroadcastManager {
    public final Context a;
    public final a1_2 b;

    public BillingBroadcastManager(Context context, q_2 listener, w0_2 handler) {
        this.a = context;
        this.b = new a1_2(this, listener, handler);
    }

    public final void a() {
        a1_2 receiver = this.b;
        Context context = this.a;
        // Checking and then clearing c means a repeated a() only logs, and unregisterReceiver,
        // which throws for a receiver that is not registered, is never reached a second time.
        if (receiver.c) {
            context.unregisterReceiver(receiver.d.b);
            receiver.c = false;
        } else {
            BillingLogger.log("BillingBroadcastManager", "Receiver is not registered.");
        }
    }
}
