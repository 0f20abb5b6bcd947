/*
 * Maps a JSON object with string keys id and pledge through Gson; describeContents returns zero,
 * meaning no file descriptors.
 */
package com.valteto.manm.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PledgeBean implements Parcelable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("pledge")
    @Expose
    public String pledge;

    public PledgeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
