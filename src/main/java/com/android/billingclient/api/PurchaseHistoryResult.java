/*
 * Pairs a billing result with a list of purchase history records as a value whose equality, hash
 * and text form are built from both fields.
 */
package com.android.billingclient.api;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

import java.util.Objects;

public final class PurchaseHistoryResult {
    public final BillingResult billingResult;
    public final List purchaseHistoryRecordList;

    public PurchaseHistoryResult(@RecentlyNonNull BillingResult billingResult, @RecentlyNonNull List<? extends PurchaseHistoryRecord> purchaseHistoryRecordList) {
        this.billingResult = billingResult;
        this.purchaseHistoryRecordList = purchaseHistoryRecordList;
    }

    @Override
    public boolean equals(@RecentlyNonNull Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PurchaseHistoryResult)) {
            return false;
        }
        PurchaseHistoryResult purchaseHistoryResult = (PurchaseHistoryResult) other;
        // BillingResult defines no equals of its own, so this compares result objects by identity,
        // not by code and message.
        if (!Objects.equals(this.billingResult, purchaseHistoryResult.billingResult)) {
            return false;
        }
        // Objects.equals lets two null lists match, and otherwise defers to the list's own
        // element-by-element equality.
        if (!Objects.equals(this.purchaseHistoryRecordList, purchaseHistoryResult.purchaseHistoryRecordList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // billingResult.hashCode is called directly, so a null result throws here, while a null
        // list adds 0; a result hash of 2 and a list hash of 5 give 2*31+5 = 67.
        int hashCode = this.billingResult.hashCode();
        int i = hashCode * 31;
        List list = this.purchaseHistoryRecordList;
        return i + (list == null ? 0 : list.hashCode());
    }


    @Override
    public String toString() {
        BillingResult billingResult = this.billingResult;
        List list = this.purchaseHistoryRecordList;
        return "PurchaseHistoryResult(billingResult=" + billingResult + ", purchaseHistoryRecordList=" + list + ")";
     }
}
