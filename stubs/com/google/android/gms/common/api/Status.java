/*
 * Stand-in for Google Play services' Status; see stubs/ in the README.
 */
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS_CODE = 0;

    public static final Status SUCCESS = new Status(SUCCESS_CODE);

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    /**
     * Real Status also counts negative codes.
     */
    public boolean isSuccess() {
        return mStatusCode == SUCCESS_CODE;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
