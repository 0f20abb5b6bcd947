/*
 * Holds ten string fields filled by Gson, each bound by SerializedName to a JSON key of the same
 * spelling. Each is also marked Expose, so a Gson built to skip unexposed fields still reads and
 * writes it.
 */
package com.valteto.manm.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginBean implements Parcelable {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("last_name")
    @Expose
    public String last_name;

    @SerializedName("first_name")
    @Expose
    public String first_name;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("link")
    @Expose
    public String link;

    @SerializedName("username")
    @Expose
    public String username;

    @SerializedName("gender")
    @Expose
    public String gender;

    @SerializedName("picture")
    @Expose
    public String picture;

    @SerializedName("birthday")
    @Expose
    public String birthday;

    @SerializedName("type")
    @Expose
    public String type;

    @Override
    public int describeContents() {
        // Zero means the parceled content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
