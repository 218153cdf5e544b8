/*
 * Holds a billing result together with a purchase list that may be null.
 */
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

public final class j0_2 {
    public final BillingResult b;
    public final List a;

    public j0_2(BillingResult billingResult, @Nullable List purchases) {
        this.a = purchases;
        this.b = billingResult;
    }

}
