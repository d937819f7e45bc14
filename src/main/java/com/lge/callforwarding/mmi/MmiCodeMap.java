/*
 * Holds per-operator dial codes for turning forwarding on and off, keyed by the concatenated MCC
 * and MNC. Both maps are filled once in the constructor. The ON codes have the watch number
 * appended or embedded at that moment, so one instance serves only one number. Lookups never
 * return null: an unknown key or an empty entry comes back as an empty string.
 */
package com.lge.callforwarding.mmi;

import android.text.TextUtils;

import java.util.HashMap;

public class MmiCodeMap {
    // Keyed by the SIM operator's MCC + MNC.
    private HashMap<String, String> mActiveCodeMap;
    private HashMap<String, String> mDeactiveCodeMap;

    /**
     * Used only while the ON map is filled, so the stored codes hold the number given to the
     * constructor.
     */
    private String mWatchNumber;

    public MmiCodeMap(String watchNumber) {
        mWatchNumber = watchNumber;

        mActiveCodeMap = new HashMap<String, String>();
        mDeactiveCodeMap = new HashMap<String, String>();
        // The maps must exist before the init methods put entries into them.
        initActiveCodeMap();
        initDeactiveCodeMap();
    }

    public String getActiveCode(String mccMnc) {
        String activeCode = mActiveCodeMap.get(mccMnc);
        return TextUtils.isEmpty(activeCode) ? "" : activeCode;
    }

    public String getDeactiveCode(String mccMnc) {
        String deactiveCode = mDeactiveCodeMap.get(mccMnc);
        return TextUtils.isEmpty(deactiveCode) ? "" : deactiveCode;
    }

    private void initActiveCodeMap() {
        // A key listed again, such as "311480", is put with the same string, which leaves the
        // entry as it was. The codes take one of three shapes: the number wrapped between "*004*"
        // and "#", or the number after "*71" or after "*72".
        mActiveCodeMap.put("310410", "*004*" + mWatchNumber + "#");
        mActiveCodeMap.put("311480", "*71" + mWatchNumber);
        mActiveCodeMap.put("310120", "*72" + mWatchNumber);
        mActiveCodeMap.put("310260", "*004*" + mWatchNumber + "#");
        mActiveCodeMap.put("311480", "*71" + mWatchNumber);
        mActiveCodeMap.put("310410", "*004*" + mWatchNumber + "#");
        mActiveCodeMap.put("310260", "*004*" + mWatchNumber + "#");
        mActiveCodeMap.put("311220", "*72" + mWatchNumber);
        mActiveCodeMap.put("311580", "*72" + mWatchNumber);
        mActiveCodeMap.put("311230", "*72" + mWatchNumber);
        mActiveCodeMap.put("310470", "*71" + mWatchNumber);
        mActiveCodeMap.put("312420", "*72" + mWatchNumber);
        mActiveCodeMap.put("311650", "*72" + mWatchNumber);
        mActiveCodeMap.put("311910", "*72" + mWatchNumber);
        mActiveCodeMap.put("311340", "*72" + mWatchNumber);
        mActiveCodeMap.put("312130", "*72" + mWatchNumber);
        mActiveCodeMap.put("311930", "*72" + mWatchNumber);
        mActiveCodeMap.put("310580", "*72" + mWatchNumber);
        mActiveCodeMap.put("310600", "*72" + mWatchNumber);
        mActiveCodeMap.put("311440", "*72" + mWatchNumber);
    }

    private void initDeactiveCodeMap() {
        // OFF codes need no number, and the key set matches the ON map, so any operator found
        // there also has an OFF code here.
        mDeactiveCodeMap.put("310410", "##004#");
        mDeactiveCodeMap.put("311480", "*73");
        mDeactiveCodeMap.put("310120", "*720");
        mDeactiveCodeMap.put("310260","##004#");
        mDeactiveCodeMap.put("311480", "*73");
        mDeactiveCodeMap.put("310410", "##004#");
        mDeactiveCodeMap.put("310260","##004#");
        mDeactiveCodeMap.put("311220", "*720");
        mDeactiveCodeMap.put("311580", "*720");
        mDeactiveCodeMap.put("311230", "*73");
        mDeactiveCodeMap.put("310470", "*710");
        mDeactiveCodeMap.put("312420", "*720");
        mDeactiveCodeMap.put("311650", "*720");
        mDeactiveCodeMap.put("311910", "*720");
        mDeactiveCodeMap.put("311340", "*73");
        mDeactiveCodeMap.put("312130", "*720");
        mDeactiveCodeMap.put("311930", "*720");
        mDeactiveCodeMap.put("310580", "*73");
        mDeactiveCodeMap.put("310600", "*73");
        mDeactiveCodeMap.put("311440", "*73");
    }

}
