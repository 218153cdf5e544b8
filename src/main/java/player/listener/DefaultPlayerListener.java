/*
 * Gives h0_2.a_2 a do-nothing body for each callback, so a subclass overrides only the events it
 * needs. k is the only method with a body: it passes itself, the timeline and the reason to
 * b0_2.a. The class is not abstract, so it can also be used directly as a listener that ignores
 * events.
 */
package player.listener;

import com.google.android.exoplayer2.source.TrackGroupArray;

import di.b0_2;

import e8.f_2;

import v6.f0_2;
import v6.h0_2;
import v6.r0_2;
import v6.v_2;

public class DefaultPlayerListener implements h0_2.a_2 {
    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {

    }

    @Override
    public void x(v_2 item, int reason) {

    }

    @Override
    public void onIsLoadingChanged(boolean b) {

    }

    @Override
    public void b(r0_2 timeline, Object manifest, int reason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void z(boolean b) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void k(r0_2 timeline, int reason) {
        // A subclass that overrides k skips this call unless it calls super.k.
        b0_2.a(this, timeline, reason);
    }

    @Override
    public void l(f0_2 parameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void m(TrackGroupArray trackGroupArray, f_2 selections) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
