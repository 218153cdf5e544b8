/*
 * Runnable that picks one of five calls by kind c, with d as receiver and e as argument. Kinds 0,
 * 1, 3 and the default forward to static methods, while kind 2 applies a seek map to a
 * MediaSourceHolder inline.
 */
package com.applovin.exoplayer2.b;

import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.internal.InternalTokenResult;

import extractor.SeekMap;
import source.MediaSourceHolder;
import source.MediaSourceListener;

public final class e0_2 implements Runnable {

    public final int c;

    public final Object d;

    public final Object e;

    public e0_2(Object receiver, Object argument, int kind) {
        this.c = kind;
        this.d = receiver;
        this.e = argument;
    }

    @Override
    public final void run() {
        switch (this.c) {
            case 0:
                g_2.a_2.g((g_2.a_2) this.d, (String) this.e);
                return;
            case 1:
                com.applovin.exoplayer2.m.n_2.a_2.d((com.applovin.exoplayer2.m.n_2.a_2) this.d,
                        (com.applovin.exoplayer2.c.e_2) this.e);
                return;
            case 2:
                MediaSourceHolder holder = (MediaSourceHolder) this.d;
                SeekMap seekMap = (SeekMap) this.e;
                // While a placeholder timeline exists, the holder keeps an unseekable map, yet its
                // duration and the seekable flag sent to the listener still come from the given
                // seekMap.
                holder.seekMap = holder.placeholderTimeline == null ? seekMap : new SeekMap.UnseekableSeekMap(-9223372036854775807L, 0L);
                holder.durationUs = seekMap.getDurationUs();
                // Live means no requested duration (-1) and a seek map duration equal to the same
                // sentinel that the unseekable map is built with; live sets loadType 7, otherwise
                // 1.
                holder.isLive = holder.requestedDurationUs == -1 && seekMap.getDurationUs() == -9223372036854775807L;
                int i = 1;
                if (holder.isLive) {
                    i = 7;
                }
                holder.loadType = i;
                ((MediaSourceListener) holder.listener).onSeekMapChanged(holder.durationUs, seekMap.isSeekable(), holder.isLive);
                // The listener is told first; finish() then runs only if the holder was not
                // already prepared.
                if (!holder.prepared) {
                    holder.finish();
                    return;
                }
                return;
            case 3:
                AndroidAuthTokenProvider.c((TokenProvider.TokenChangeListener) this.d, (InternalTokenResult) this.e);
                return;
            default:
                com.yandex.mobile.ads.exo.drm.f_2.a_2.a((com.yandex.mobile.ads.exo.drm.f_2.a_2) this.d,
                        (com.yandex.mobile.ads.exo.drm.f_2) this.e);
                return;
        }
    }
}
