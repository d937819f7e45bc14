/*
 * Stand-in for Google Play services' Api type (com.google.android.gms:play-services-base), which
 * only works through the Play services app on a device; see stubs/ in the README.
 */
package com.google.android.gms.common.api;

/**
 * Names an API that a GoogleApiClient is built with.
 */
public final class Api {
}
