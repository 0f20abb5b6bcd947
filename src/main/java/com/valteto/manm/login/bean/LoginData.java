/*
 * Maps a Gson reply with an integer success and a string message; describeContents returns zero,
 * meaning no file descriptors.
 */
package com.valteto.manm.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginData  implements Parcelable {

    @SerializedName("success")
    @Expose
    public int success;
    @SerializedName("message")
    @Expose
    public String message;

    public LoginData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
