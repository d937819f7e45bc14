/*
 * Stand-in for Google Play services' GoogleApiClient, which only connects through the Play
 * services app on a device; see stubs/ in the README. Here it connects at once, in process.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private boolean mConnected;

    private GoogleApiClient() {
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /**
         * Ignores the API, unlike the real builder.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
