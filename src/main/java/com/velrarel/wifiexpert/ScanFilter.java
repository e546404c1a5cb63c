/*
 * Holds an SSID, band and channel behind package-private accessors and can be sent through a
 * Parcel. A new filter starts with an empty SSID and zero band and channel.
 */
package com.velrarel.wifiexpert;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanFilter implements Parcelable {
    private String ssid;
    private int band;
    private int channel;

    ScanFilter() {
        ssid = "";
        band = 0;
        channel = 0;
    }

    void setSsid(String ssidStr) {
        ssid = ssidStr;
    }

    String getSsid() {
        return ssid;
    }

    void setBand(int bandVal) {
        band = bandVal;
    }

    int getBand() {
        return band;
    }

    void setChannel(int chnlVal) {
        channel = chnlVal;
    }

    int getChannel() {
        return channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(ssid);
        out.writeInt(band);
        out.writeInt(channel);
    }

    public static final Parcelable.Creator<ScanFilter> CREATOR
            = new Parcelable.Creator<ScanFilter>() {
        public ScanFilter createFromParcel(Parcel in) {
            return new ScanFilter(in);
        }

        public ScanFilter[] newArray(int size) {
            return new ScanFilter[size];
        }
    };

    private ScanFilter(Parcel in) {
        ssid = in.readString();
        band = in.readInt();
        channel = in.readInt();
    }
}
