/*
 * Stand-in for Google Play services' Wearable Node; see stubs/ in the README.
 */
package com.google.android.gms.wearable;

public interface Node {

    String getId();
}
