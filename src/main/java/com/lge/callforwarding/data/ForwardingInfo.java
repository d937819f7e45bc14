/*
 * Carries a forwarding number and its on/off flag across a Parcel. writeToParcel writes the
 * string, then the flag wrapped in a one-element boolean array. CREATOR reads them back in the
 * same order into a new instance through the setters, so any change to the field order must be
 * made on both sides.
 */
package com.lge.callforwarding.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardingInfo implements Parcelable {
    private String mNumber;
    private boolean mIsOnMessage;

    public static final Parcelable.Creator<ForwardingInfo> CREATOR = new Parcelable.Creator<ForwardingInfo>() {
        @Override
        public ForwardingInfo createFromParcel(Parcel source) {
            final String number = source.readString();
            final boolean[] isOnMessage = new boolean[1];
            // The target array must have the same length as the array written, one, or Parcel
            // rejects it.
            source.readBooleanArray(isOnMessage);
            ForwardingInfo forwardingInfo = new ForwardingInfo();
            forwardingInfo.setNumber(number);
            forwardingInfo.setIsOnMessage(isOnMessage[0]);
            return forwardingInfo;
        }

        @Override
        public ForwardingInfo[] newArray(int size) {
            return new ForwardingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNumber);
        boolean[] isOnMessageArray = { mIsOnMessage };
        dest.writeBooleanArray(isOnMessageArray);
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public boolean isOnMessage() {
        return mIsOnMessage;
    }

    public void setIsOnMessage(boolean isOnMessage) {
        this.mIsOnMessage = isOnMessage;
    }

}
