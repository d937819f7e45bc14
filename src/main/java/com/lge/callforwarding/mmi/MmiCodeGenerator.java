/*
 * Builds the dial string that switches forwarding to the watch number on or off. generate branches
 * on the phone type. CDMA phones look the code up in MmiCodeMap under the SIM's MCC followed by
 * its MNC, while every other type gets a fixed pattern around the number.
 */
package com.lge.callforwarding.mmi;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MmiCodeGenerator {
    private static final String TAG = MmiCodeGenerator.class.getSimpleName();

    private Context mContext;
    private String mWatchNumber;
    private boolean mIsOnMessage;

    private MmiCodeMap mMmiCodeMap;

    public MmiCodeGenerator(Context context, String watchNumber, boolean isOnMessage) {
        mContext = context;
        mWatchNumber = watchNumber;
        mIsOnMessage = isOnMessage;

        mMmiCodeMap = new MmiCodeMap(mWatchNumber);
    }

    public String generate() {
        String mmiCode = null;

        // Get the phone's type.
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            Log.d(TAG, "This phone's type is CDMA.");
            mmiCode = generateCdmaMmiCode();
        } else {
            Log.d(TAG, "This phone's type is GSM.");
            mmiCode = generateGsmMmiCode();
        }
        
        return mmiCode;
    }

    private String generateCdmaMmiCode() {
        String mccMnc = getMccMnc();
        // An operator missing from the map yields an empty string, which ForwardingActivity treats
        // as an invalid code and does not dial.
        return mIsOnMessage ? mMmiCodeMap.getActiveCode(mccMnc) : mMmiCodeMap.getDeactiveCode(mccMnc);
    }

    private String getMccMnc() {
        // Get MCC and MNC.
        String mcc = MccMnc.getMcc(mContext);
        String mnc = MccMnc.getMnc(mContext);
        Log.d(TAG, "mcc = " + mcc + ", mnc = " + mnc);
        return mcc + mnc;
    }

    private String generateGsmMmiCode() {
        // For example, ON with number 5551234 gives "*004*5551234#", and OFF always gives
        // "##004#".
        return mIsOnMessage ? "*004*" + mWatchNumber + "#" : "##004#";
    }

}
