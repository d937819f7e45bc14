/*
 * Stand-in for Google Play services' Wearable data layer (play-services-wearable), which only
 * talks to the Play services app on a device; see stubs/ in the README. Here the watch and the
 * phone share one process: every created WearableListenerService is a connected node.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api();

    public static final MessageApi MessageApi = new MessageApi();

    public static final NodeApi NodeApi = new NodeApi();

    private Wearable() {
    }
}
