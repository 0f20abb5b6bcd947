/*
 * Maps a JSON reply with two integers, pledge_count and success, through Gson; a key missing from
 * the JSON leaves its field at zero.
 */
package com.valteto.manm.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PledgeCountBean implements Parcelable {

    @SerializedName("pledge_count")
    @Expose
    public int pledge_count;
    @SerializedName("success")
    @Expose
    public int success;

    public PledgeCountBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
