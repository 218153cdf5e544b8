/*
 * Wraps one measurement session and its SessionEvents and drives them through an integer state.
 * The state is 0 before loading, 1 or 2 after a loaded event (2 when video properties are sent), 3
 * after the impression and 4 after finishing. notifyLoaded, notifyImpression, finish and the
 * subclass's loaded-with-skip call all funnel into changeState. That method acts only while
 * MeasurementSdk is enabled and records the new state only when the transition took place. The
 * wrapper also binds the ad view to the session and takes that view away from any other registered
 * session. Finishing the last active session stops the shared tree walker, lifecycle state and
 * volume observer.
 */
package com.bytedance.sdk.openadsdk.core.measurement;

import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.android.billingclient.api.k0_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import adsession.MeasureSession;
import adsession.MeasureSessionImpl;
import adsession.ObstructionPurpose;
import adsession.SessionEvents;
import internal.DeviceVolumeManager;
import internal.LifecycleState;
import internal.ObstructionRef;
import internal.ScriptBridge;
import internal.SessionRegistry;
import mediaevents.VideoProperties;
import publisher.SessionPublisher;
import treewalk.ResetTask;
import treewalk.TreeWalker;
import viewref.ViewReference;
import volume.VolumeObserver;

public class AdSessionWrapper {

    private final MeasureSession adSession;
    private final SessionEvents adEvents;

    /**
     * Set by VideoAdSession before changeState(2). It is read once for the loaded event and then
     * cleared; when absent, a non-skippable standalone default is used.
     */
    public VideoProperties vastProperties;

    public String identifier;

    /**
     * Last accepted transition; changeState writes it only when a branch actually acted.
     */
    public int state = 0;

    /**
     * True from the loaded event until finish; VideoAdSession ignores media calls while it is
     * false.
     */
    public boolean started = false;

    /**
     * 标记是否已经发送过impression
     */
    private boolean impressionSent = false;

    public AdSessionWrapper(MeasureSession adSession, SessionEvents adEvents, View topView) {
        this.adSession = adSession;
        this.adEvents = adEvents;
        identifier = ((MeasureSessionImpl) adSession).sessionId;
        setAdView(topView);
    }

    /**
     * Null views are ignored. Nothing happens when the session is finished or the view is already
     * bound to it.
     */
    public void setAdView(View view) {
        if (view == null) {
            return;
        }
        if (adSession != null) {
            MeasureSessionImpl adSessionImpl = (MeasureSessionImpl) this.adSession;
            if (!adSessionImpl.finished && adSessionImpl.getAdView() != view) {
                adSessionImpl.viewRef = new ViewReference(view);
                // Rebinding resets the publisher to idle with a fresh timestamp, so the ad state
                // is tracked from the new view onward.
                adSessionImpl.publisher.stateTimestamp = System.nanoTime();
                adSessionImpl.publisher.adState = SessionPublisher.AdState.AD_STATE_IDLE;
                // Keeps one session per view: for sessions A and B, binding B to A's view clears
                // A's view reference.
                Collection<MeasureSessionImpl> sessions = SessionRegistry.instance.getSessions();
                if (sessions != null && !sessions.isEmpty()) {
                    Iterator iterator = sessions.iterator();

                    while (iterator.hasNext()) {
                        MeasureSessionImpl item = (MeasureSessionImpl) iterator.next();
                        if (item != adSessionImpl && item.getAdView() == view) {
                            item.viewRef.clear();
                        }
                    }
                }
            }
        }
    }

    public void notifyLoaded() {
        changeState(1);
    }

    /**
     * No-op here; only VideoAdSession overrides it to build video properties and request state 2.
     */
    public void notifyLoadedWithSkip(boolean allow, float maxDuration) {

    }

    public void finish() {
        changeState(4);
    }

    public void notifyImpression() {
        changeState(3);
    }

    public void onMediaEvent(int mediaEvent) {

    }

    public void setMuted(boolean mute) {

    }

    public void onMediaStarted(float duration, boolean mute) {

    }

    /**
     * Ignored when there is no session or it is finished, so a null view throws only on a live
     * session. A view already listed keeps its first entry and purpose.
     */
    public void addFriendlyObstruction(View view, ObstructionPurpose purpose) {
        if (adSession != null) {
            MeasureSessionImpl adSessionImpl = (MeasureSessionImpl) adSession;
            if (!adSessionImpl.finished) {
                if (view == null) {
                    throw new IllegalArgumentException("FriendlyObstruction is null");
                }
                ObstructionRef existing = null;
                for (ObstructionRef ref : adSessionImpl.obstructions) {
                    if (ref.viewRef.get() == view) {
                        existing = ref;
                        break;
                    }
                }
                if (existing == null) {
                    adSessionImpl.obstructions.add(new ObstructionRef(view, purpose, null));
                }
            }
        }
    }

    /**
     * Pairs are added in iteration order; a null view throws and the remaining pairs are not
     * added.
     */
    public void addFriendlyObstructions(Set<Pair<View, ObstructionPurpose>> obstructions) {
        for (Pair<View, ObstructionPurpose> item : obstructions) {
            addFriendlyObstruction(item.first, item.second);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void changeState(int newState) {
        if (adSession == null || adEvents == null) {
            return;
        }
        boolean flag = false;
        // While measurement is disabled nothing is sent and state is unchanged, so a later call
        // can still perform the transition.
        if(MeasurementSdk.isEnabled()) {
            switch (newState) {
                case 1:
                    // Loaded is accepted only from state 0; once state becomes 1, repeating the
                    // call does nothing.
                    if (state == 0) {
                        adSession.start();
                        k0_2.g(adEvents.session);
                        k0_2.h(adEvents.session);
                        MeasureSessionImpl loadedSession = adEvents.session;
                        // Guards the session itself, which may have received a loaded event
                        // through another path.
                        if (loadedSession.loadedOccurred) {
                            throw new IllegalStateException("Loaded event can only be sent once");
                        }
                        ScriptBridge.instance.invoke(loadedSession.publisher.getWebView(), "publishLoadedEvent");
                        loadedSession.loadedOccurred = true;
                        started = true;
                        flag = true;
                    }
                    break;
                case 2:
                    if (state == 0) {
                        adSession.start();
                        if (vastProperties == null) {
                            vastProperties = new VideoProperties(false, null, true, mediaevents.PlayerPosition.STANDALONE);
                        }
                        VideoProperties properties = vastProperties;
                        k0_2.c(properties, "VastProperties is null");
                        k0_2.g(adEvents.session);
                        k0_2.h(adEvents.session);
                        MeasureSessionImpl loadedSession = adEvents.session;
                        JSONObject object = new JSONObject();
                        try {
                            object.put("skippable", properties.skippable);
                            // skipOffset is written only for skippable properties; a non-skippable
                            // ad sends skippable, autoPlay and position.
                            if (properties.skippable) {
                                object.put("skipOffset", properties.skipOffset);
                            }
                            object.put("autoPlay", properties.autoPlay);
                            object.put("position", properties.position);
                        } catch (JSONException e) {
                            Log.e("OMIDLIB", "VastProperties: JSON error", e);
                        }
                        if (loadedSession.loadedOccurred) {
                            throw new IllegalStateException("Loaded event can only be sent once");
                        }
                        ScriptBridge.instance.invoke(loadedSession.publisher.getWebView(), "publishLoadedEvent", object);
                        loadedSession.loadedOccurred = true;
                        started = true;
                        // Cleared so that a later loaded-with-skip call must supply its own
                        // properties.
                        vastProperties = null;
                        flag = true;
                    }
                    break;
                case 3:
                    // The impression is accepted once per wrapper and only after loaded (state 1
                    // or 2). From state 0 nothing happens and state stays 0.
                    if (!impressionSent) {
                        if (state == 1 || state == 2) {
                            k0_2.f(adEvents.session);
                            k0_2.h(adEvents.session);
                            // A session that is not running gets one start attempt whose failure
                            // is swallowed; the event is published only if it is running
                            // afterwards.
                            if (!adEvents.session.isRunning()) {
                                try {
                                    adEvents.session.start();
                                } catch (Exception e) {
                                }
                            }
                            if (adEvents.session.isRunning()) {
                                MeasureSessionImpl impressionSession = adEvents.session;
                                if (impressionSession.impressionOccurred) {
                                    throw new IllegalStateException("Impression event can only be sent once");
                                }
                                ScriptBridge.instance.invoke(impressionSession.publisher.getWebView(), "publishImpressionEvent");
                                impressionSession.impressionOccurred = true;
                            }
                            // Marked sent and moved to state 3 even when the session was not
                            // running, so no impression is retried later.
                            impressionSent = true;
                            flag = true;
                        }
                    }
                    break;
                case 4:
                    // Finish acts only from states 1, 2 or 3. For example, calling finish right
                    // after construction leaves state 0 and the session untouched.
                    if (state != 0 && state != 4) {
                        MeasureSessionImpl finishedSession = (MeasureSessionImpl) adSession;
                        // An already finished session skips teardown, but the wrapper still moves
                        // to state 4 and clears started.
                        if (!finishedSession.finished) {
                            finishedSession.viewRef.clear();
                            if (!finishedSession.finished) {
                                finishedSession.obstructions.clear();
                            }
                            finishedSession.finished = true;
                            ScriptBridge.instance.invoke(finishedSession.publisher.getWebView(), "finishSession");
                            SessionRegistry registry = SessionRegistry.instance;
                            // Read before the removal so the change from some active sessions to
                            // none can be detected.
                            boolean hadActiveSessions = registry.hasActiveSessions();
                            registry.sessions.remove(finishedSession);
                            registry.activeSessions.remove(finishedSession);
                            // 最后一个活跃会话结束时，停止视图遍历和音量监听
                            if (hadActiveSessions && !registry.hasActiveSessions()) {
                                DeviceVolumeManager volumeManager = DeviceVolumeManager.getInstance();
                                TreeWalker walker = TreeWalker.instance;
                                Handler handler = TreeWalker.handler;
                                // Cancels any pending walk and drops the handler before the
                                // walker's listeners are cleared.
                                if (handler != null) {
                                    handler.removeCallbacks(TreeWalker.walkTask);
                                    TreeWalker.handler = null;
                                }
                                walker.listeners.clear();
                                // The walker reset is posted to the main handler rather than run
                                // on the calling thread.
                                TreeWalker.mainHandler.post(new ResetTask(walker));
                                LifecycleState lifecycleState = LifecycleState.instance;
                                lifecycleState.running = false;
                                lifecycleState.foreground = false;
                                lifecycleState.listener = null;
                                VolumeObserver observer = volumeManager.volumeObserver;
                                observer.context.getContentResolver().unregisterContentObserver(observer);
                            }
                            // The publisher is destroyed only after finishSession has been sent
                            // through its WebView, and is nulled afterwards.
                            finishedSession.publisher.destroy();
                            finishedSession.publisher = null;
                        }
                        flag = true;
                        started = false;
                    }
                    break;
                default:
                    break;
            }
            if (flag) {
                state = newState;
            }
        }
    }
}
