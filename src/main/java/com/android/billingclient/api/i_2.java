/*
 * Turns a callback-style details query into a suspending call. It creates a completable result and
 * passes the client a listener that completes it with the billing result and SKU details. It then
 * awaits that result on the caller's continuation.
 */
package com.android.billingclient.api;

import androidx.annotation.RecentlyNonNull;

import continuations.SuspendContinuation;
import jobs.CompletableResult;
import jobs.ResultJob;
import suspension.SuspensionMarker;

import java.util.List;

public final class i_2 {

    @RecentlyNonNull
    public static final Object a(@RecentlyNonNull c_2 client, @RecentlyNonNull r_2 params, @RecentlyNonNull SuspendContinuation<? super t_2> continuation) {
        CompletableResult deferred = o0_2.a(null, 1);
        client.g(params, new s_2() {
            @Override
            public final void a(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                t_2 result = new t_2(billingResult, skuDetailsList);
                deferred.complete(result);
            }
        }) ;
        Object response = ((ResultJob) deferred).awaitResult(continuation);
        SuspensionMarker coroutineSuspended = SuspensionMarker.COROUTINE_SUSPENDED;
        return response;
    }

}
