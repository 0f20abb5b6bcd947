package com.valteto.manm.user_profile.bean;

/**
 * One saved place: its name, the comment on it and the image URI text.
 */
public class PlacesBean {
    public String location;
    public String comment;
    public String image;
}
