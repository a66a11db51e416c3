/*
 * Wraps a single photo URL and implements Parcelable so galleries can carry their photo lists
 * between screens. The URL is the only field written to and read from the Parcel.
 */
package com.selteza.united.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a gallery, as Gson reads it from the "photos" array.
 */
public class RKPhoto implements Parcelable {
    private String url;

    /**
     * Rebuilds a photo from the string that writeToParcel wrote.
     */
    protected RKPhoto(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RKPhoto> CREATOR = new Creator<RKPhoto>() {
        @Override
        public RKPhoto createFromParcel(Parcel in) {
            return new RKPhoto(in);
        }

        @Override
        public RKPhoto[] newArray(int size) {
            return new RKPhoto[size];
        }
    };
}
