/*
 * Stand-in for Google Play services' Wearable MessageEvent; see stubs/ in the README.
 */
package com.google.android.gms.wearable;

public final class MessageEvent {

    private final String mPath;
    private final byte[] mData;

    MessageEvent(String path, byte[] data) {
        mPath = path;
        mData = data;
    }

    public String getPath() {
        return mPath;
    }

    public byte[] getData() {
        return mData;
    }
}
