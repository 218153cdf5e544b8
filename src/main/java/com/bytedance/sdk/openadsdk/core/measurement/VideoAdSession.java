/*
 * Video variant of the session wrapper, holding the MediaEventTracker that
 * AdSessionFactory.createVideoSession attached to the session. It turns skip settings into video
 * properties for the loaded event. It maps integer media event codes to named events, which
 * ScriptBridge publishes to the session's WebView. Media calls are ignored until the base wrapper
 * has sent its loaded event (isStarted) and again after finish.
 */
package com.bytedance.sdk.openadsdk.core.measurement;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.billingclient.api.k0_2;

import org.json.JSONObject;

import adsession.MeasureSession;
import adsession.SessionEvents;
import internal.DeviceVolumeManager;
import internal.ScriptBridge;
import jsonutils.JsonHelper;
import mediaevents.InteractionKind;
import mediaevents.MediaEventTracker;
import mediaevents.PlayerMode;
import mediaevents.PlayerPosition;
import mediaevents.VideoProperties;

public class VideoAdSession extends AdSessionWrapper {

    @NonNull
    private final MediaEventTracker mediaEvents;
    /**
     * Last value from setMuted, read when code 12 publishes a volume change.
     */
    private boolean muted;

    public VideoAdSession(@NonNull MeasureSession adSession, @NonNull SessionEvents adEvents, @NonNull View topView, @NonNull MediaEventTracker mediaEvents) {
        super(adSession, adEvents, topView);
        this.mediaEvents = mediaEvents;
    }

    /**
     * 视频会话播放的Loaded
     *
     * @param allow       是否可以跳过
     * @param maxDuration 最大的播放时长，到时间后才会出现跳过
     */
    @Override
    public void notifyLoadedWithSkip(boolean allow, float maxDuration) {
        // With allow true, maxDuration becomes the skip offset: allow true and 5f gives skippable
        // with skipOffset 5.0. With allow false there is no offset. Both cases use autoplay and a
        // standalone position.
        if (allow) {
            vastProperties = new VideoProperties(true, maxDuration, true, PlayerPosition.STANDALONE);
        } else {
            vastProperties = new VideoProperties(false, null, true, PlayerPosition.STANDALONE);
        }
        // changeState(2) acts only from state 0, so calling this after loading only replaces
        // vastProperties.
        changeState(2);
    }

    @Override
    public void onMediaStarted(float duration, boolean mute) {

        if (!isStarted()) {
            return;
        }

        // Player volume is binary: mute true gives 0, otherwise 1.
        float volume = mute ? 0f : 1f;
        // The duration check comes after the isStarted check, so a zero or negative duration
        // throws only once the session has started.
        if (duration <= 0.0F) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        mediaEvents.checkVolume(volume);
        k0_2.g(mediaEvents.session);
        JSONObject object = new JSONObject();
        JsonHelper.put(object, "duration", duration);
        JsonHelper.put(object, "mediaPlayerVolume", volume);
        JsonHelper.put(object, "deviceVolume", DeviceVolumeManager.getInstance().deviceVolume);
        ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "start", object);
    }

    @Override
    public void setMuted(boolean mute) {
        // Stored before dispatching so code 12 reads the new value; before start the value is
        // still kept, but no event is sent.
        this.muted = mute;
        onMediaEvent(12);
    }

    @Override
    public void onMediaEvent(int mediaEvent) {
        if (!isStarted()) {
            return;
        }
        // Codes 6 to 9 are progress and completion, 0 and 1 are pause and resume, and 4 and 5 are
        // buffering. Codes 2 and 14 both mean skipped, 10 and 11 set the player mode, 12 is volume
        // and 13 is a click. Any other code, such as 3, is ignored.
        switch (mediaEvent) {
            case 6:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "firstQuartile", null);
                break;
            case 7:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "midpoint", null);
                break;
            case 8:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "thirdQuartile", null);
                break;
            case 9:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "complete", null);
                break;
            case 0:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "pause", null);
                break;
            case 1:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "resume", null);
                break;
            case 4:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "bufferStart", null);
                break;
            case 5:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "bufferFinish", null);
                break;
            case 2:
            case 14:
                k0_2.g(mediaEvents.session);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "skipped", null);
                break;
            case 11:
                // Player mode changes go through the tracker instead of being published directly
                // here.
                mediaEvents.playerStateChange(PlayerMode.NORMAL);
                break;
            case 10:
                mediaEvents.playerStateChange(PlayerMode.FULLSCREEN);
                break;
            case 12: {
                float volume = muted ? 0f : 1f;
                mediaEvents.checkVolume(volume);
                k0_2.g(mediaEvents.session);
                JSONObject volumeData = new JSONObject();
                JsonHelper.put(volumeData, "mediaPlayerVolume", volume);
                JsonHelper.put(volumeData, "deviceVolume", DeviceVolumeManager.getInstance().deviceVolume);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "volumeChange", volumeData);
                break;
            }
            case 13: {
                // The interaction type is always CLICK; code 13 carries no other kind.
                InteractionKind interaction = InteractionKind.CLICK;
                k0_2.c(interaction, "InteractionType is null");
                k0_2.g(mediaEvents.session);
                JSONObject interactionData = new JSONObject();
                JsonHelper.put(interactionData, "interactionType", interaction);
                ScriptBridge.instance.publishMediaEvent(mediaEvents.session.publisher.getWebView(), "adUserInteraction", interactionData);
                break;
            }
            default:
                break;
        }
    }



}
