/*
 * Muzei remote art source that fetches a list of InterfaceLIFT wallpapers, picks one at random and
 * publishes a download URL for it as the current artwork. onCreate reads the preferences once and
 * builds the REST service; onTryUpdate then requests the list asynchronously, pickImage stores the
 * choice in mWallpaper and asks for its download, and the class's own success callback turns that
 * answer into an Artwork. The download callback reads mWallpaper, so a wallpaper must be picked
 * before each download request. After a publish, the next update is scheduled after the
 * sync_frequency preference; every empty answer or failure instead retries one second later.
 */
package com.cynetia.interfacelift.muzei;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.cynetia.interfacelift.rest.InterfaceliftApi;
import com.cynetia.interfacelift.rest.InterfaceliftService;
import com.cynetia.interfacelift.rest.models.Download;
import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.cynetia.interfacelift.utils.Constants;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

import java.util.ArrayList;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InterfaceliftSource extends RemoteMuzeiArtSource implements Callback<Download> {
    private static final String SOURCE_NAME = "InterfaceLIFT Source";
    private static final String TAG = SOURCE_NAME;
    /**
     * Delay of one second before retrying after an empty or missing answer, an empty URL or a
     * network failure.
     */
    private static final int ROTATE_TIME_MILLIS = 1000;

    private InterfaceliftService mService;
    private SharedPreferences mPrefs;
    private String mWallpaperSource;
    private String mSort;
    private String mResolution;
    /**
     * Seconds between published images, kept as a string and parsed only after a successful
     * publish; the default "86400" gives 86,400,000 ms.
     */
    private String mSyncFreq;
    /**
     * Wallpaper chosen by pickImage; its title, user name, id and page URL fill the published
     * Artwork.
     */
    private Wallpaper mWallpaper;

    public InterfaceliftSource() {
        super(SOURCE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Offers the user Muzei's built-in next-artwork command, which leads to another
        // onTryUpdate.
        setUserCommands(BUILTIN_COMMAND_ID_NEXT_ARTWORK);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mWallpaperSource = mPrefs.getString("wallpaper_source", "downloads");
        mSort = mPrefs.getString("sort_order", "desc");
        // An empty value, like "0", makes getImageAndPublish use the picked wallpaper's first
        // available resolution.
        mResolution = mPrefs.getString("resolutions", "");
        mSyncFreq = mPrefs.getString("sync_frequency", "86400");

        InterfaceliftApi api = new InterfaceliftApi();
        mService = api.getService();
    }

    /**
     * The list request is asynchronous, so this returns at once and never throws RetryException
     * itself; every retry is scheduled from the callbacks.
     */
    @Override
    protected void onTryUpdate(int reason) throws RetryException {
        // Asks for up to 600 wallpapers from offset 0, with no search term and custom-resolution
        // previews.
        // The wallpaper_source preference is sent as sort_by.
        mService.getWalls("0", "600", mWallpaperSource, mSort, "", Constants.CUSTOM_RESOLUTION, mResolution, new Callback<ArrayList<Wallpaper>>() {
            @Override
            public void success(ArrayList<Wallpaper> wallpaper, Response response) {
                // A null list is handled like a failure: the exception is only printed and the
                // update is retried after a second.
                if (wallpaper == null) {
                    try {
                        throw new RetryException();
                    } catch (RetryException e) {
                        e.printStackTrace();
                        scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
                    }
                } else {
                    // An empty list would make Random.nextInt(0) throw IllegalArgumentException in
                    // pickImage, so it is retried instead.
                    if (wallpaper.size() == 0) {
                        scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
                        return;
                    }
                    pickImage(wallpaper);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
            }
        });

    }

    /**
     * Takes a uniform random index in [0, size), so a full 600-item list gives 0 to 599, then
     * starts the download for that wallpaper.
     */
    private void pickImage(ArrayList<Wallpaper> w) {
        Random rand = new Random();
        mWallpaper = w.get(rand.nextInt(w.size()));
        Log.d(TAG, mWallpaper.getTitle());
        try {
            getImageAndPublish();
        } catch (RetryException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the resolution to request and hands the download answer to this class's success and
     * failure methods.
     */
    private void getImageAndPublish() throws RetryException {
        String res = mResolution;
        if(res.equals("") || res.equals("0"))
        {
            res = mWallpaper.getResolutions_available_array().get(0);
        }
        mService.download(mWallpaper.getId(), res, this);
    }

    /**
     * Builds the Artwork from the wallpaper picked in pickImage and the returned URL, using the
     * wallpaper id as token and its InterfaceLIFT page as the view intent.
     */
    @Override
    public void success(Download download, Response response) {
        if (download == null) {
            Log.d(TAG, "download was null");
            try {
                throw new RetryException();
            } catch (RetryException e) {
                e.printStackTrace();
                scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
            }
        } else {
            // An empty or missing URL gets a one-second retry instead of publishing an image with
            // no source.
            if (TextUtils.isEmpty(download.getDownload_url())) {
                Log.d(TAG, "download url empty");
                scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
            } else {
                Artwork art = new Artwork.Builder()
                        .title(mWallpaper.getTitle())
                        .byline(mWallpaper.getUser_name())
                        .imageUri(Uri.parse(download.getDownload_url()))
                        .token(mWallpaper.getId())
                        .viewIntent(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(mWallpaper.getUrl_ifl())))
                        .build();
                publishArtwork(art);
                // Converts the preference from seconds to milliseconds, so "3600" schedules the
                // next update 3,600,000 ms from now; a non-numeric value makes parseInt throw
                // NumberFormatException.
                int next = Integer.parseInt(mSyncFreq) * 1000;
                Log.d(TAG, "" + next);
                scheduleUpdate(System.currentTimeMillis() + next);
            }
        }
    }

    /**
     * A failed download retries after a second; the retry starts again from the list request, so a
     * different wallpaper may be picked.
     */
    @Override
    public void failure(RetrofitError error) {
        scheduleUpdate(System.currentTimeMillis() + ROTATE_TIME_MILLIS);
    }
}
