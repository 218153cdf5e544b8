/*
 * Groups static helpers: argument and ad-session state guards, a null-aware flow constructor,
 * element appending for joined text, checks on a view and its ancestors, small list builders,
 * overflow throwers, a timed signal wait, a flag read retried without the caller's identity, and a
 * code mapping. As an instance it creates empty TreeSets and reads a flag value from the current
 * flag store. Neither the shared instance g nor the factory-spec constructor holds any state.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.google.android.play.core.assetpacks.f2_2;

import ads.IntConfig;
import ads.SignalResult;
import ads.SignalTask;
import adsession.AdSessionState;
import adsession.OwnerType;
import collections.ArrayCollection;
import collections.ArrayFunctions;
import collections.EmptyItems;
import construct.FactorySpec;
import construct.InstanceFactory;
import flags.FlagReader;
import flags.FlagStore;
import flowinternals.FlowMarkers;
import flows.MutableValueFlow;
import flows.ValueFlowImpl;
import functions.SingleArgFunction;
import internals.Marker;
import supplier.SupplierFactory;
import supplier.Suppliers;
import supplier.ValueSupplier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class k0_2 implements ValueSupplier, InstanceFactory {


    public static final IntConfig c = new IntConfig(2);

    public static final Marker d = new Marker("NONE");
    public static final Marker e = new Marker("PENDING");

    /**
     * Marked volatile so that a replacement instance becomes visible to all threads.
     */
    public static volatile f2_2 f = new f2_2();

    public static final k0_2 g = new k0_2();

    public k0_2(FactorySpec spec) {
    }

    public k0_2() {
    }

    /**
     * Rejects a null argument with an IllegalArgumentException that carries the caller's message;
     * d does the same for a null or empty string.
     */
    public static void c(final Object obj,
                                      final String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void d(final String input,
                                        final String message) {
        if (TextUtils.isEmpty(input)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static final MutableValueFlow a(Object value) {
        // A null initial value is replaced with the NULL_VALUE marker before it reaches the flow.
        return new ValueFlowImpl<>(value == null ? FlowMarkers.NULL_VALUE : value);
    }

    /**
     * A transform takes priority when given; otherwise null and CharSequence values are appended
     * as they are (Appendable writes null as "null"), a Character as one char, and anything else
     * through String.valueOf.
     */
    public static final void e(Appendable appendable, Object element, SingleArgFunction transform) throws IOException {
        if (transform != null) {
            appendable.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            appendable.append((CharSequence) element);
        } else if (element instanceof Character) {
            appendable.append(((Character) element).charValue());
        } else {
            appendable.append(String.valueOf(element));
        }
    }

    /**
     * f rejects a finished session; g also requires it to be started, checking started first, so
     * an unstarted session reports that.
     */
    public static void f(AdSessionState adSession) {
        if (adSession.finished) {
            throw new IllegalStateException ("AdSession is finished");
        }
    }

    public static void g(AdSessionState adSession) {
        if (!adSession.started) {
            throw new IllegalStateException ("AdSession is not started");
        }
        if (adSession.finished) {
            throw new IllegalStateException ("AdSession is finished");
        }
    }

    public static void h(AdSessionState adSession) {
        // Throws unless the config names NATIVE as the impression owner; a null config throws
        // NullPointerException instead.
        if (!OwnerType.NATIVE.equals (Objects.requireNonNull (adSession.config).impressionOwner)) {
            throw new IllegalStateException ("Impression event is not expected from the Native AdSession");
        }
    }

    // Returns the topmost view in the parent chain that is empty or waiting for layout.
    public static final View i(View view) {
        View found = null;
        while (view != null) {
            // Each ancestor with no size or a pending layout overwrites found, so the match
            // nearest the root wins; for A (sized) under B (zero size) under C (sized, layout
            // requested), C is returned.
            if (!k(view) || view.isLayoutRequested()) {
                found = view;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
                continue;
            }
            // The walk stops at the first parent that is not a View, such as the view root.
            view = null;
        }
        // Null when neither the view nor any View ancestor qualifies.
        return found;
    }

    /**
     * Last valid index; an empty list gives -1.
     */
    public static final int j(List mutableList) {
        Objects.requireNonNull(mutableList, "<this>");
        return mutableList.size() - 1;
    }

    public static final boolean k(View view) {
        Objects.requireNonNull(view, "<this>");
        // A view counts as sized when either dimension is positive, so 0 by 10 is sized.
        return view.getWidth() > 0 || view.getHeight() > 0;
    }

    public static final List l(Object t) {
        List singletonList = Collections.singletonList (t);
        Objects.requireNonNull(singletonList, "singletonList(element)");
        return singletonList;
    }

    public static final List m(Object... tArr) {
        Objects.requireNonNull(tArr, "elements");
        // No arguments give the shared empty list, otherwise an array-backed list.
        return tArr.length > 0 ? ArrayFunctions.asList(tArr) : EmptyItems.INSTANCE;
    }

    public static final List n(Object t) {
        // Null gives the empty list, and any other value a one-element list.
        return t != null ? l(t) : EmptyItems.INSTANCE;
    }

    /**
     * Returns the elements with null entries dropped.
     */
    public static final List o(Object... tArr) {
        return ArrayFunctions.filterNotNull(tArr);
    }

    public static final List p(Object... tArr) {
        Objects.requireNonNull(tArr, "elements");
        // Both branches return a fresh mutable ArrayList, even for zero elements, unlike m.
        return tArr.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayCollection(tArr, true));
    }

    public static final List q(List list) {
        int size = list.size();
        // Normalises by size: 0 gives the shared empty list, 1 a new singleton of the first
        // element, and larger lists come back unchanged.
        return size != 0 ? size != 1 ? list : l(list.get(0)) : EmptyItems.INSTANCE;
    }

    /**
     * r and s always throw, reporting a count overflow and an index overflow respectively.
     */
    public static final void r() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static final void s() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    // Waits up to five seconds for a result and falls back to the default one otherwise.
    public static SignalResult u(Context context, String first, String second) {
        SignalTask task = new SignalTask(context, first, second);
        SignalResult result = null;
        try {
            // poll blocks until a result arrives or 5000 ms pass, and returns null on timeout.
            result = (SignalResult) task.queue.poll(5000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {}
        return result == null ? SignalTask.fallbackResult() : result;
    }

    // Retries with the caller's identity cleared when the first read is refused.
    public static Object v(FlagReader reader) {
        Object value;
        try {
            value = reader.read();
        } catch (SecurityException e) {
            // The retry runs with this process's own identity; finally restores the caller's
            // identity even if the retry throws, and a second SecurityException propagates.
            long callingIdentity = Binder.clearCallingIdentity();
            try {
                value = reader.read();
            } finally {
                Binder.restoreCallingIdentity(callingIdentity);
            }
        }
        return value;
    }

    /**
     * Maps codes 0, 1 and 2 to 1, 2 and 3; any other code, negative ones included, gives 0.
     */
    public static int t(int code) {
        switch (code) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public Object create() {
        // Each call returns a new empty TreeSet, so its elements must have a natural ordering.
        return new TreeSet ();
    }


    @Override
    public Object get() {
        SupplierFactory factory = Suppliers.factory;
        return FlagStore.instance.current().flagValue();
    }
}
