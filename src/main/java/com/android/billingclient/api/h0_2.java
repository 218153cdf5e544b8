/*
 * Collects unrelated static helpers: string repetition, parsing-error classification, radix
 * checking, character comparison, measure-spec building and mode tests, priority-gated logging,
 * and an upward search for a long-tap tag. The three shared instances c, d and e implement several
 * callback interfaces. Consuming an object triggers it, and reward notifications are ignored.
 */
package com.android.billingclient.api;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.yandex.div.json.ParsingException;
import com.yandex.mobile.ads.R;

import ads.EventHandler;
import ads.ObjectCallback;
import ads.ObjectConsumer;
import ads.Triggerable;
import callbacks.UserRewardListener;
import java.util.Objects;
import collections.PrimitiveIntIterator;
import iteration.ArrayElementIterator;
import parsing.ParsingErrorReason;
import ranges.NumberRange;
import rewards.RewardInfo;

import java.util.Iterator;

public class h0_2 implements ObjectCallback, EventHandler, ObjectConsumer, UserRewardListener {
    public static final h0_2 c = new h0_2();
    public static final h0_2 d = new h0_2();
    public static final h0_2 e = new h0_2();

    // Repeats the characters in order, wrapping around, until the requested length is reached.
    public static final String c(int length, String characters) {
        String result;
        // An empty character set or a length of zero or less yields the empty string instead of
        // dividing by a zero length.
        if (characters.length() != 0 && length > 0) {
            StringBuilder builder = new StringBuilder(length);
            Iterator iterator = ((Iterable) com.google.android.play.core.appupdate.s_2.m(0, length)).iterator();
            while (iterator.hasNext()) {
                // Each index from the iterator picks charAt(index % length), so indices 0 to 4
                // over "ab" give "ababa".
                builder.append(characters.charAt(((PrimitiveIntIterator) iterator).nextInt() % characters.length()));
            }
            result = builder.toString();
            Objects.requireNonNull(result, "stringBuilder.toString()");
        } else {
            result = "";
        }
        return result;
    }

    /**
     * True only for the missing-variable, invalid-value and type-mismatch reasons stored in the
     * exception; any other reason gives false.
     */
    public static final boolean d(ParsingException e) {
        ParsingErrorReason type = e.c;
        return type == ParsingErrorReason.MISSING_VARIABLE || type == ParsingErrorReason.INVALID_VALUE || type == ParsingErrorReason.TYPE_MISMATCH;
    }

    /**
     * Returns the radix unchanged when it lies in the 2-to-36 range; for example 16 passes, while
     * 37 throws IllegalArgumentException whose message names the range.
     */
    public static final int e(int radix) {
        if (!new NumberRange(2, 36).contains(radix)) {
            throw new IllegalArgumentException(android.support.v4.media.a_2.a("radix ", radix, " was not in valid range ")
                    .append(new NumberRange(2, 36)).toString());
        }
        return radix;
    }

    /**
     * Equal characters always match, and with ignore false that is the only test; otherwise
     * upper-case forms, or lower-case forms of those, may match, so 'a' and 'A' match.
     */
    public static final boolean f(char char1, char char2, boolean ignore) { return (char1 == char2) ? true : !ignore ? false : Character.toUpperCase (char1) == Character.toUpperCase (char2) || Character.toLowerCase (Character.toUpperCase (char1)) == Character.toLowerCase (Character.toUpperCase (char2)); }

    /**
     * A character counts as blank if it is Java whitespace or a Unicode space character, so the
     * no-break space U+00A0, which isWhitespace rejects, still counts.
     */
    public static final boolean j(char charEx) { return Character.isWhitespace (charEx) || Character.isSpaceChar (charEx); }

    /**
     * Integer.MIN_VALUE is the AT_MOST mode bit pattern, so g, h and i test a spec for AT_MOST,
     * EXACTLY and UNSPECIFIED respectively.
     */
    public static final boolean g(int msrSpec) {
        return View.MeasureSpec.getMode(msrSpec) == Integer.MIN_VALUE;
    }
    public static final boolean h(int msrSpec) {
        return View.MeasureSpec.getMode(msrSpec) == View.MeasureSpec.EXACTLY;
    }

    public static final boolean i(int msrSpec) {
        return View.MeasureSpec.getMode(msrSpec) == View.MeasureSpec.UNSPECIFIED;
    }

    /**
     * A null array fails at once with a NullPointerException, before any iterator is built.
     */
    public static final Iterator k(Object[] array) {
        Objects.requireNonNull(array, "array");
        return new ArrayElementIterator<>(array);
    }

    /**
     * Logs at warning priority 5 only when the tag is loggable at that level; l below does the
     * same for verbose priority 2.
     */
    public static void m(String tag, String str) {
        boolean isLoggable = Log.isLoggable(tag, 5);
        if (isLoggable) {
            Log.w(tag, str);
        }
    }

    public static void l(String tag, String logMessage) {
        boolean isLoggable = Log.isLoggable(tag, 2);
        if (isLoggable) {
            Log.v(tag, logMessage);
        }
    }

    /**
     * n, o and p build AT_MOST, EXACTLY (1073741824 is the EXACTLY bit pattern) and UNSPECIFIED
     * (size 0, mode 0) specs.
     */
    public static final int n(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE);
    }
    public static final int o(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, 1073741824);
    }
    public static final int p() {
        return View.MeasureSpec.makeMeasureSpec(0, 0);
    }

    // Walks up the parents looking for one tagged to let long taps pass through.
    public static final boolean q(View view) {
        Boolean bool;
        boolean z;
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = null;
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        }
        // The search ends with false at the first parent that is not a ViewGroup, such as the view
        // root.
        if (viewGroup == null) {
            return false;
        }
        Object tag = viewGroup.getTag(R.id.div_penetrating_longtap_tag);
        if (tag instanceof Boolean) {
            bool = (Boolean) tag;
        } else {
            bool = null;
        }
        // A missing or non-Boolean tag counts as false, so only an explicit true stops the climb.
        if (bool == null) {
            z = false;
        } else {
            z = bool.booleanValue();
        }
        if (z) {
            return true;
        }
        // Recurses into the parent, using one stack frame per ancestor.
        return q(viewGroup);
    }

    /**
     * The consumed object is cast to Triggerable and fired; any other type throws
     * ClassCastException.
     */
    @Override
    public void accept(Object context) {
        ((Triggerable) context).trigger();
    }

    /**
     * Logs an error with its exception under a fixed tag, without the loggability check that m and
     * l make.
     */
    public static void b(String message, Exception e) {
        Log.e("OMIDLIB", message, e);
    }

    // No action is taken when a reward is earned.
    @Override
    public void onUserEarnedReward(RewardInfo reward) {}
}
