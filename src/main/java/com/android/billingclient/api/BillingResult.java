/*
 * Holds a billing response code and a debug message, and renders them as text by turning the
 * numeric code into its named response value.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import billingcodes.BillingLogger;
import billingcodes.ResponseCodes;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;


    @Override
    @NonNull
    public String toString() {
        int code = this.responseCode;
        int logLevel = BillingLogger.logLevel;
        return androidx.concurrent.futures.c_2.a("Response Code: ", ResponseCodes.fromCode(code).toString(), ", Debug Message: ", debugMessage);
    }
}
