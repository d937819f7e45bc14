/*
 * Stand-in for Google Play services' PendingResult; see stubs/ in the README. The in-process
 * stand-in has its result at once, so await() never blocks.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
