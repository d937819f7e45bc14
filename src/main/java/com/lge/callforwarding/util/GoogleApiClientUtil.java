/*
 * Holds one process-wide GoogleApiClient in a static field so fragments and threads share it, and
 * logs when that client is missing or disconnected.
 */
package com.lge.callforwarding.util;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleApiClientUtil {

    private static GoogleApiClient sGoogleApiClient;

    public static GoogleApiClient getClient() {
        return sGoogleApiClient;
    }

    public static void setClient(GoogleApiClient googleApiClient) {
        sGoogleApiClient = googleApiClient;
    }

    /**
     * Only logs: it neither connects the client nor stops the caller.
     */
    public static void logDisconnecting(String tag, String functionName) {
        if (sGoogleApiClient == null) {
            Log.e(tag, functionName + " : " + "GoogleApiClient is null!!");
        } else if (!sGoogleApiClient.isConnected()) {
            Log.e(tag, functionName + " : " + "GoogleApiClient is disconnected!!");
        }
    }
}
