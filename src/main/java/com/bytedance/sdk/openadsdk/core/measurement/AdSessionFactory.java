/*
 * Builds measurement sessions for two kinds of ad: an HTML session bound to a WebView, and a
 * native video session that carries a measurement script and third-party verification resources.
 * Both paths read the partner from MeasurementSdk, wrap a SessionConfig and a SessionContext into
 * a MeasureSession, create its SessionEvents, and hand both to a wrapper. The video path also
 * installs a MediaEventTracker on the session's publisher. The session must therefore be new: not
 * started, not finished, and without a tracker yet.
 */
package com.bytedance.sdk.openadsdk.core.measurement;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.k0_2;
import com.bytedance.sdk.component.utils.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import adsession.CreativeKind;
import adsession.EventOwner;
import adsession.ImpressionKind;
import adsession.MeasureSession;
import adsession.MeasureSessionImpl;
import adsession.PartnerInfo;
import adsession.SessionConfig;
import adsession.SessionContext;
import adsession.SessionContextKind;
import adsession.SessionEvents;
import adsession.VerificationResource;
import mediaevents.MediaEventTracker;

public class AdSessionFactory {



    /**
     * 创建一个Html环境下的会话
     *
     * @param webView html载体
     */
    public static AdSessionWrapper createHtmlSession(WebView webView) {
        // With no registered partner the HTML path throws at once, while createAdSession returns
        // null in the same case.
        PartnerInfo partner = MeasurementSdk.getPartner();
        if (partner == null) {
            throw new IllegalArgumentException("Parameter 'partner' may not be null.");
        }
        k0_2.c(webView, "WebView is null");
        // Script and verification list are null, and the content URL and reference data are empty,
        // because the WebView itself hosts the measured content.
        SessionContext parameters = new SessionContext(partner, webView, null, null, "", "", SessionContextKind.HTML);
        // EventOwner.NONE sits in the slot where the video path passes its impression owner, so
        // this HTML display session configures no owner there.
        MeasureSession session = MeasureSession.create(SessionConfig.create(CreativeKind.HTML_DISPLAY, ImpressionKind.BEGIN_TO_RENDER, EventOwner.NATIVE, EventOwner.NONE, false), parameters);
        SessionEvents events = SessionEvents.create(session);
        return new AdSessionWrapper(session, events, webView);
    }

    @NonNull
    public static AdSessionWrapper createVideoSession(@NonNull View adView, @NonNull Set<VerificationInfo> mv) {
        // Starts true and flips only when the configuration's mediaEventsOwner differs from the
        // NATIVE owner handed to createAdSession. A mismatch means media events belong to script,
        // so creation is refused.
        boolean isNativeImpressionOwner = true;
        CreativeKind creativeType = CreativeKind.VIDEO;
        EventOwner impressionOwner;
        impressionOwner = EventOwner.NATIVE;
        // createAdSession returns null when MeasurementSdk has no partner, and the lines below
        // dereference the session, so a partner must be registered first.
        MeasureSession adSession = createAdSession(creativeType, mv, impressionOwner);
        SessionEvents adEvents = SessionEvents.create(adSession);
        k0_2.c(adSession, "AdSession is null");
        // The casts here and below read internal flags and assume MeasureSession.create returns a
        // MeasureSessionImpl.
        SessionConfig description = ((MeasureSessionImpl) adSession).configuration;
        if (impressionOwner != description.mediaEventsOwner) {
            isNativeImpressionOwner = false;
        }

        if (!isNativeImpressionOwner) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        // The tracker may only be attached before the session starts and while it is not finished.
        if (((MeasureSessionImpl) adSession).started) {
            throw new IllegalStateException("AdSession is started");
        }
        if (((MeasureSessionImpl) adSession).finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        // The tracker is stored on the publisher, where later media events look for it. If one is
        // already present, this session has a tracker and a second is refused.
        if (((MeasureSessionImpl) adSession).publisher.mediaEvents == null) {
            MediaEventTracker mediaEvents = new MediaEventTracker((MeasureSessionImpl) adSession);
            ((MeasureSessionImpl) adSession).publisher.mediaEvents = mediaEvents;
            // VideoAdSession keeps its own reference to the same tracker it publishes media events
            // through.
            return new VideoAdSession(adSession, adEvents, adView, mediaEvents);
        } else {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
    }

    /**
     * Builds a native session. It converts the verification set to resources, then reads the
     * partner and the script. It returns null only when no partner is registered.
     */
    private static MeasureSession createAdSession(CreativeKind creativeType, Set<VerificationInfo> mv, EventOwner impressionOwner) {
        MeasureSession session = null;
        List<VerificationResource> resources;
        // 解析认证列表
        resources = buildVerificationResources(mv);

        // An empty list is only logged; the session is still created, just without verification
        // scripts.
        if (resources.isEmpty()) {
            Logger.d("verificationScriptResources is empty");
        }
        PartnerInfo partner = MeasurementSdk.getPartner();

        if (partner == null) {
            return session;
        }

        // NATIVE context with no WebView: the script text is passed in directly instead.
        SessionContextKind contextType = SessionContextKind.NATIVE;


        String contentUrl = "";
        String customReferenceData = "";
        String script = MeasurementSdk.getScript();
        k0_2.c(script, "OM SDK JS script content is null");

        SessionContext parameters = new SessionContext(partner, null, script, resources, contentUrl, customReferenceData, contextType);

        // For createVideoSession this resolves to create(VIDEO, BEGIN_TO_RENDER, NATIVE, NATIVE,
        // false).
        session = MeasureSession.create(
                SessionConfig.create(
                        creativeType,
                        ImpressionKind.BEGIN_TO_RENDER,
                        EventOwner.NATIVE,
                        impressionOwner,
                        false
                ), parameters);


        return session;
    }

    /**
     * 解析认证列表，对外返回
     */
    private static List<VerificationResource> buildVerificationResources(Set<VerificationInfo> set) {

        // The result has at most one resource per entry, in the set's iteration order, and is
        // empty for an empty set.
        List<VerificationResource> verificationScriptResources = new ArrayList<>();
        // 处理第三方认证列表
        for (VerificationInfo mv : set) {
            try {
                // An entry missing either its vendor key or its parameters becomes a URL-only
                // resource. For example, key "" with parameters "x" gives a resource with a null
                // key and null parameters.
                if (TextUtils.isEmpty(mv.getVendorKey()) || TextUtils.isEmpty(mv.getParameters())) {
                    URL resourceUrl = mv.getResourceUrl();
                    k0_2.c(resourceUrl, "ResourceURL is null");
                    verificationScriptResources.add(new VerificationResource(null, resourceUrl, null));
                } else {
                    String vendorKey = mv.getVendorKey();
                    URL resourceUrl = mv.getResourceUrl();
                    String verificationParameters = mv.getParameters();
                    k0_2.d(vendorKey, "VendorKey is null or empty");
                    k0_2.c(resourceUrl, "ResourceURL is null");
                    k0_2.d(verificationParameters, "VerificationParameters is null or empty");
                    verificationScriptResources.add(new VerificationResource(vendorKey, resourceUrl, verificationParameters));
                }
            } catch (Throwable th) {
            }
        }

        return verificationScriptResources;
    }
}
