package com.velrino.vpnsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a VPN reports of its tunnel once it is up; it travels in a broadcast's extras.
 */
public class TunnelInfo implements Parcelable {

    public static final Creator<TunnelInfo> CREATOR = new Creator<TunnelInfo>() {
        @Override
        public TunnelInfo createFromParcel(Parcel in) {
            return new TunnelInfo();
        }

        @Override
        public TunnelInfo[] newArray(int size) {
            return new TunnelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
