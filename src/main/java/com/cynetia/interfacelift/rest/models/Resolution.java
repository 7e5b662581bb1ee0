package com.cynetia.interfacelift.rest.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of the resolutions response, kept as Strings like the other models.
 */
public class Resolution {

    @Expose
    @SerializedName("width")
    public String width;

    @Expose
    @SerializedName("height")
    public String height;

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
