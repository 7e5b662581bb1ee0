/*
 * Gson model of one answer from the wallpaper_download call, with each field bound to the JSON key
 * of the same name. Every field carries @Expose, so it is still read when Gson is set to handle
 * only exposed fields. All values, including sizes and timestamps, are kept as strings, and the
 * getters and setters only read and write the public fields.
 */
package com.cynetia.interfacelift.rest.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Download {

    @Expose
    @SerializedName("wallpaper_id")
    public String wallpaper_id;

    @Expose
    @SerializedName("filename")
    public String filename;

    @Expose
    @SerializedName("resolution")
    public String resolution;

    /**
     * Width and height arrive as strings, so callers must parse them before doing any arithmetic.
     */
    @Expose
    @SerializedName("width")
    public String width;

    @Expose
    @SerializedName("height")
    public String height;

    /**
     * Both timestamps are stored as received and are never parsed or compared here.
     */
    @Expose
    @SerializedName("timestamp_current")
    public String timestamp_current;

    @Expose
    @SerializedName("timestamp_expires")
    public String timestamp_expires;

    /**
     * The size in bytes is a string, not a number.
     */
    @Expose
    @SerializedName("download_size_in_bytes")
    public String download_size_in_bytes;

    /**
     * The only field the Muzei source uses; a null or empty value there leads to a one-second
     * retry instead of a publish.
     */
    @Expose
    @SerializedName("download_url")
    public String download_url;

    public String getWallpaper_id() {
        return wallpaper_id;
    }

    public void setWallpaper_id(String wallpaper_id) {
        this.wallpaper_id = wallpaper_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTimestamp_current() {
        return timestamp_current;
    }

    public void setTimestamp_current(String timestamp_current) {
        this.timestamp_current = timestamp_current;
    }

    public String getTimestamp_expires() {
        return timestamp_expires;
    }

    public void setTimestamp_expires(String timestamp_expires) {
        this.timestamp_expires = timestamp_expires;
    }

    public String getDownload_size_in_bytes() {
        return download_size_in_bytes;
    }

    public void setDownload_size_in_bytes(String download_size_in_bytes) {
        this.download_size_in_bytes = download_size_in_bytes;
    }

    /**
     * The returned string is parsed with Uri.parse to become the artwork's image URI.
     */
    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
