/*
 * Listener with a no-argument callback and one that receives a billing result.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface j {
    void b();
    void a(@NonNull BillingResult billingResult);
}
