/*
 * Retrofit interface declaring four asynchronous GET calls on the InterfaceLIFT API; each returns
 * void and delivers its parsed result, or a RetrofitError, to the given Callback.
 */
package com.cynetia.interfacelift.rest;

import com.cynetia.interfacelift.rest.models.Download;
import com.cynetia.interfacelift.rest.models.Resolution;
import com.cynetia.interfacelift.rest.models.Wallpaper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface InterfaceliftService {

    /**
     * Both values become path segments, so id "42" with resolution R requests
     * /wallpaper_download/42/R/.
     */
    @GET("/wallpaper_download/{id}/{resolution}/")
    void download(@Path("id") String id, @Path("resolution") String resolution, Callback<Download> d);

    /**
     * Sends the timestamp as a numeric query parameter and returns the matching wallpapers as a
     * list.
     */
    @GET("/wallpapersByTimestamp/")
    void getByTimestamp(@Query("timestamp") long timestamp, Callback<ArrayList<Wallpaper>> wallpapers);

    /**
     * start and limit are sent as strings. The Muzei source passes "0" and "600", an empty search,
     * and Constants.CUSTOM_RESOLUTION as preview.
     */
    @GET("/wallpapers/")
    void getWalls(@Query("start") String start, @Query("limit") String limit, @Query("sort_by") String sortBy, @Query("sort_order") String sortOrder,
                  @Query("search") String search, @Query("preview") String preview, @Query("resolution") String resolution, Callback<ArrayList<Wallpaper>> cb);

    /**
     * Takes no parameters and returns the full resolution list.
     */
    @GET("/resolutions/")
    void getResolutions(Callback<ArrayList<Resolution>> resolutionsArray);

}
