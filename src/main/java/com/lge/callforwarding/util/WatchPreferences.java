/*
 * Persists a single "don't show again" flag in a private SharedPreferences file, through one
 * lazily created process-wide instance.
 */
package com.lge.callforwarding.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WatchPreferences {

    private static WatchPreferences sInstance;

    private final String PREF_DONT_SHOW_THIS_AGAIN = "dont_show_this_again";
    private final String KEY_DONT_SHOW_STATUS = "dont_show_status";

    private SharedPreferences mPrefs;

    private WatchPreferences(Context context) {
        mPrefs = context.getSharedPreferences(PREF_DONT_SHOW_THIS_AGAIN,
                Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance, and later contexts are ignored.
     */
    public static WatchPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WatchPreferences(context);
        }

        return sInstance;
    }

    public void saveDontShowStatus() {
        // Only ever writes true, and apply saves in the background. Reads return false until this
        // has run.
        mPrefs.edit().putBoolean(KEY_DONT_SHOW_STATUS, true).apply();
    }

    public boolean loadDontShowStatus() {
        return mPrefs.getBoolean(KEY_DONT_SHOW_STATUS, false);
    }
}
