/*
 * Builds one static Api descriptor at class load, pairing a ClientBuilder with a freshly made
 * client key; the class is never instantiated.
 */
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.safetynet.zzk;
import com.google.android.gms.internal.safetynet.zzy;

import client.ClientBuilder;

public final class SafetyNet {
    @Deprecated
    public static final Api<Api.ApiOptions.NoOptions> a;

    static {
        final Api.ClientKey clientKey = new Api.ClientKey<>();
        a = new Api<Api.ApiOptions.NoOptions>("SafetyNet.API", new ClientBuilder(), clientKey);
        // Instances are created but not kept.
        new zzk();
        new zzy();
    }

    /**
     * Private so the class only serves as a holder for its static field.
     */
    private SafetyNet() {
    }
}
