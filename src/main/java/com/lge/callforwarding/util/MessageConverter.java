/*
 * Decodes a Wearable message's byte payload into a ForwardingInfo once, at construction, by
 * unmarshalling it into a Parcel and reading it back through ForwardingInfo.CREATOR; the two
 * getters then only read that stored object.
 */
package com.lge.callforwarding.util;

import android.os.Parcel;

import com.google.android.gms.wearable.MessageEvent;
import com.lge.callforwarding.data.ForwardingInfo;

public class MessageConverter {

    public static final String PATH_MESSAGE_CALL_FORWARDING = "/callforwarding";
    private ForwardingInfo mForwardingInfo;

    public MessageConverter(MessageEvent messageEvent) {
        mForwardingInfo = convertRawDataToForwardingInfo(messageEvent);
    }

    public String getWatchNumber() {
        return mForwardingInfo.getNumber();
    }

    public boolean isOnMessage() {
        return mForwardingInfo.isOnMessage();
    }

    private ForwardingInfo convertRawDataToForwardingInfo(MessageEvent messageEvent) {
        byte[] rawForwardingInfo = messageEvent.getData();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(rawForwardingInfo, 0, rawForwardingInfo.length);
        // unmarshall leaves the read position at the end of the data, so it must be rewound to 0
        // before createFromParcel can read the fields from the start.
        parcel.setDataPosition(0);
        ForwardingInfo forwardingInfo = ForwardingInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        return forwardingInfo;
    }

}
