/*
 * Holds small static helpers: a code mapping, null-aware equality, a test for HTTP methods other
 * than GET and HEAD, UTF-8 byte classification, reuse or creation of resumable tasks for a
 * continuation, and disposal of a subscriber on cancellation. As an instance it creates empty
 * LinkedHashSets and reads a flag setting from the current flag store.
 */
package com.android.billingclient.api;

import java.util.LinkedHashSet;

import java.util.Objects;
import construct.FactorySpec;
import construct.InstanceFactory;
import continuations.SuspendContinuation;
import flags.FlagStore;
import internals.DispatchedTask;
import jobs.CancellableTask;
import jobs.Disposable;
import jobs.DisposeOnCancelHandler;
import jobs.ResumableTask;
import supplier.SupplierFactory;
import supplier.Suppliers;
import supplier.ValueSupplier;

public class l0_2 implements ValueSupplier, InstanceFactory {

    public static final l0_2 c = new l0_2();

    public l0_2(FactorySpec spec) {
    }

    public l0_2() {
    }

    /**
     * Maps codes 0 to 4 onto 1 to 5; any other code gives 0.
     */
    public static int e(int code) {
        switch (code) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Identical references, two nulls included, match; otherwise a null first argument fails, and
     * any other case defers to obj.equals.
     */
    public static boolean f(Object obj, Object obj1) {
        if (obj == obj1) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        return obj.equals(obj1);
    }

    public static final boolean d(String method) {
        Objects.requireNonNull(method, "method");
        // The comparison is case-sensitive, so "get" counts as a method other than GET.
        return !Objects.equals(method, "GET") && !Objects.equals(method, "HEAD");
    }

    // True unless the byte is a UTF-8 continuation byte.
    public static boolean h(byte b) {
        // Signed bytes -128 to -65 are 0x80 to 0xBF, so b > -65 excludes exactly the continuation
        // range.
        return b > -65;
    }
    public static boolean g(byte b) {
        // Non-negative signed bytes are 0x00 to 0x7F, the single-byte ASCII range.
        return b >= 0;
    }

    // Reuses a claimed task when it can be reset, otherwise creates a new one.
    public static final ResumableTask c(SuspendContinuation continuation) {
        // A continuation that is not a DispatchedTask always gets a fresh task in mode 1; a
        // dispatched one with no resettable task gets mode 2.
        if (!(continuation instanceof DispatchedTask)) {
            return new ResumableTask<>(continuation, 1);
        }
        ResumableTask reusableTask = ((DispatchedTask) continuation).claimReusable();
        if (reusableTask != null) {
            // A claimed task that fails to reset is dropped, and a new one is created instead.
            if (!reusableTask.resetForReuse()) {
                reusableTask = null;
            }
            if (reusableTask != null) {
                return reusableTask;
            }
        }
        return new ResumableTask<>(continuation, 2);
    }
    public static final void a (CancellableTask subject, Disposable subscriber) {
        // Registers a handler so that cancelling the subject disposes the subscriber.
        subject.onCancellation(new DisposeOnCancelHandler(subscriber));
    }


    @Override
    public Object create() {
        // Each call returns a new LinkedHashSet, which keeps insertion order.
        return new LinkedHashSet ();
    }


    @Override
    public Object get() {
        SupplierFactory factory = Suppliers.factory;
        return FlagStore.instance.current().flagSetting();
    }
}
