/*
 * Holds four audio settings as an immutable value, created through the nested builder or restored
 * from a Bundle, and converts them once into a platform AudioAttributes. Builder setters map in
 * order onto the fields: content type to b, flags to c, usage to d and capture policy to e.
 */
package com.applovin.exoplayer2.b;

import android.media.AudioAttributes;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.applovin.exoplayer2.l.ai_2;

public final class d_2 implements com.applovin.exoplayer2.g_2 {

    /**
     * Default instance: content type 0, flags 0, usage 1, capture policy 1.
     */
    public static final d_2 a = new a_2().a();
    public static final com.applovin.exoplayer2.g_2.a_2<d_2> f = androidx.room.m_2.e;
    /**
     * Built on the first call to a() and returned unchanged afterwards, which holds because the
     * four setting fields are final.
     */
    @Nullable
    private AudioAttributes g;
    public final int e;
    public final int b;
    public final int c;
    public final int d;

    public static final class a_2 {
        private int a = 0;
        private int b = 0;
        private int c = 1;
        private int d = 1;

        public a_2 a(int contentType) {
            this.a = contentType;
            return this;
        }

        public a_2 b(int flags) {
            this.b = flags;
            return this;
        }

        public a_2 c(int usage) {
            this.c = usage;
            return this;
        }

        public a_2 d(int allowedCapturePolicy) {
            this.d = allowedCapturePolicy;
            return this;
        }

        public d_2 a() {
            return new d_2(this.a, this.b, this.c, this.d);
        }
    }

    @RequiresApi(21)
    public AudioAttributes a() {
        if (g == null) {
            android.media.AudioAttributes.Builder builder = new android.media.AudioAttributes.Builder().setContentType(this.b).setFlags(this.c);
            builder.setUsage(this.d);
            if (ai_2.a >= 29) {
                builder.setAllowedCapturePolicy(this.e);
            }
            g = builder.build();
        }
        return g;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || d_2.class != obj.getClass()) {
            return false;
        }
        d_2 other = (d_2) obj;
        return this.b == other.b && this.c == other.c && this.d == other.d && this.e == other.e;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order b, c, d, e from a start of 17 × 31 = 527; the default
        // instance hashes to 15699889.
        return ((((((527 + this.b) * 31) + this.c) * 31) + this.d) * 31) + this.e;
    }

    private d_2(int contentType, int flags, int usage, int allowedCapturePolicy) {
        this.b = contentType;
        this.c = flags;
        this.d = usage;
        this.e = allowedCapturePolicy;
    }

    /**
     * Missing keys keep the builder defaults, so an empty Bundle yields an instance equal to a.
     */
    private static d_2 a(Bundle bundle) {
        a_2 builder = new a_2();
        if (bundle.containsKey(a(0))) {
            builder.a(bundle.getInt(a(0)));
        }
        if (bundle.containsKey(a(1))) {
            builder.b(bundle.getInt(a(1)));
        }
        if (bundle.containsKey(a(2))) {
            builder.c(bundle.getInt(a(2)));
        }
        if (bundle.containsKey(a(3))) {
            builder.d(bundle.getInt(a(3)));
        }
        return builder.a();
    }

    private static String a(int field) {
        // Keys are the field numbers in base 36, so 0 to 3 give "0" to "3".
        return Integer.toString(field, 36);
    }

    public static d_2 b(Bundle bundle) {
        return a(bundle);
    }
}
