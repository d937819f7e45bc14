/*
 * Splits the SIM operator string from TelephonyManager into its first three characters and the
 * rest, for example "310410" into "310" and "410". Both methods return an empty string when the
 * operator is unavailable or shorter than three characters.
 */
package com.lge.callforwarding.mmi;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MccMnc {
    public static String getMcc(Context context) {
        String simOperator = getSimOperator(context);
        return (simOperator == null || simOperator.length() < 3) ? "" : simOperator.substring(0, 3);
    }

    public static String getMnc(Context context) {
        String simOperator = getSimOperator(context);
        return (simOperator == null || simOperator.length() < 3) ? "" : simOperator.substring(3);
    }

    private static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimOperator() : null;
    }

}
