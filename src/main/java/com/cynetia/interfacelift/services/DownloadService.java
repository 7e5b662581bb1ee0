package com.cynetia.interfacelift.services;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.rest.InterfaceliftApi;
import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.cynetia.interfacelift.utils.Constants;
import com.cynetia.interfacelift.utils.NotificationProvider;
import com.cynetia.interfacelift.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles two request ids on the IntentService worker thread: 101 downloads one wallpaper, 102
 * asks the API for new wallpapers and gets the answer through success or failure.
 */
public class DownloadService extends IntentService implements Callback<ArrayList<Wallpaper>> {

    // Tag for logging purposes
    private static final String TAG = DownloadService.class.getSimpleName();

    // Constants
    public static final int STATUS_RUNNING = 0;
    /**
     * Codes sent to the ResultReceiver: RUNNING before the download is queued, FINISHED when
     * DownloadManager reports success, ERROR on an empty url, an exception or a failed download.
     */
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    /**
     * ResultReceiver, it is used to notify the receiver that the download is running
     */
    private ResultReceiver mReceiver;

    /**
     * InterfaceLift Service
     */
    private com.cynetia.interfacelift.rest.InterfaceliftService mService;

    /**
     * mDownloadManager
     */
    private DownloadManager mDownloadManager;

    /**
     * Default Constructor
     */
    public DownloadService() {
        super(DownloadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Retrieve the receiver from bundle
        mReceiver = intent.getParcelableExtra("receiver");

        // Retrieve the request code
        int requestId = intent.getIntExtra("requestId", -1);

        // Call Interfacelift Api
        InterfaceliftApi api = new InterfaceliftApi();
        mService = api.getService();

        // Call method based on the type of request
        switch (requestId) {
            // Ids must match the "requestId" extra set by callers; a missing extra gives -1 and
            // nothing runs.
            case Constants.DOWNLOAD_WALLPAPER:
                // Run the download task
                downloadWallpaper(intent);
                break;
            case Constants.CHECK_FOR_WALLPAPER:
                // Check for new Wallpapers
                checkForNewWallpapers();
                break;
        }
    }

    /**
     * Check for new Wallpapers
     */
    private void checkForNewWallpapers() {
        // Asynchronous call; the result comes back in success or failure on this object.
        mService.getByTimestamp(Utils.getTimestamp(), this);
    }

    /**
     * Download the Wallpaper
     *
     * @param i Intent
     */
    private void downloadWallpaper(Intent i) {
        // Every download path sends to mReceiver, so a download request needs the "receiver"
        // extra.
        mReceiver.send(STATUS_RUNNING, Bundle.EMPTY);
        String url = i.getStringExtra("url");
        String title = i.getStringExtra("title");
        String filename = i.getStringExtra("filename");
        download(url, title, filename);
    }

    /**
     * Download the Wallpaper
     *
     * @param url URL
     */
    private void download(String url, final String title, String filename) {

        final Bundle bundle = new Bundle();

        // A null or empty url sends STATUS_ERROR with an empty bundle and queues nothing.
        if (!TextUtils.isEmpty(url)) {
            try {

                // Download image to the app directory
                final File file = new File(Utils.AppDirectory() + "/" + filename);
                Uri path = Uri.fromFile(file);
                mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // Hidden from the Downloads list but shows a notification while running; scanning
                // lets the image appear in gallery apps.
                request.setVisibleInDownloadsUi(false);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.allowScanningByMediaScanner();
                request.setDestinationUri(path);
                String license = getString(R.string.define_license_cc30);
                request.setDescription(license + " " + title);
                request.setTitle(title);
                // enqueue file
                final long id = mDownloadManager.enqueue(request);
                // The next request replaces mReceiver; this download reports to its own.
                final ResultReceiver receiver = mReceiver;

                // Polling runs on its own thread so this method returns right after enqueue; the
                // loop re-queries the download by id.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        boolean downloading = true;

                        while (downloading) {

                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(id);

                            Cursor cursor = mDownloadManager.query(q);
                            // A removed download has no row and counts as failed.
                            int status = cursor.moveToFirst() ? cursor.getInt(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS))
                                    : DownloadManager.STATUS_FAILED;

                            // STATUS_SUCCESSFUL or STATUS_FAILED ends the loop; any other status
                            // keeps polling.
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                downloading = false;
                                System.gc();
                                NotificationProvider.downloadFinishedNotification(title, getApplicationContext(), file);
                                stopSelf();
                                // The bundle sent with FINISHED is empty.
                                receiver.send(STATUS_FINISHED, bundle);
                            } else if (status == DownloadManager.STATUS_FAILED) {
                                downloading = false;
                                receiver.send(STATUS_ERROR, bundle);
                            }

                            cursor.close();
                        }

                    }
                }).start();

            } catch (Exception e) {
                Log.d(TAG, e.toString());
                // The exception text reaches the receiver under Intent.EXTRA_TEXT.
                bundle.putString(Intent.EXTRA_TEXT, e.toString());
                mReceiver.send(STATUS_ERROR, bundle);
            }
        } else {
            mReceiver.send(STATUS_ERROR, bundle);
        }

        // Stop the service
        stopSelf();
    }

    /**
     * Success
     *
     * @param wallpapers Wallpapers
     * @param response   Response
     */
    @Override
    public void success(ArrayList<Wallpaper> wallpapers, Response response) {
        Log.d(TAG, "" + wallpapers.size());
        // An empty list shows no notification.
        if (wallpapers.size() > 0) {

            // Show new wallpapers notification
            NotificationProvider.newWallpapersNotification(getApplicationContext());
        }
    }

    /**
     * Failure
     *
     * @param error Error
     */
    @Override
    public void failure(RetrofitError error) {
        Log.d(TAG, "" + error.getMessage());
    }
}
