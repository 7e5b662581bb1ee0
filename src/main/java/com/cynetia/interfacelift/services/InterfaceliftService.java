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
import com.cynetia.interfacelift.utils.InterfaceliftApplication;
import com.cynetia.interfacelift.utils.NotificationProvider;
import com.cynetia.interfacelift.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Started by the daily alarm with requestId 102 and by callers with 101. 101 downloads one
 * wallpaper through DownloadManager. 102 checks the API and answers through success or failure.
 */
public class InterfaceliftService extends IntentService implements Callback<ArrayList<Wallpaper>> {

    // Tag for logging purposes
    private static final String TAG = InterfaceliftService.class.getSimpleName();

    // Constants
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    /**
     * Codes sent to the ResultReceiver: RUNNING before queueing, FINISHED once DownloadManager
     * reports success, ERROR on an empty url, an exception or a failed download.
     */
    public static final int STATUS_ERROR = 2;

    /**
     * ResultReceiver, it is used to notify the receiver that the download is running
     */
    private ResultReceiver mReceiver;

    /**
     * Google Analytics Tracker
     */
    private Tracker mTracker;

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
    public InterfaceliftService() {
        super(InterfaceliftService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Obtain the shared Tracker instance.
        InterfaceliftApplication application = (InterfaceliftApplication) getApplication();
        // Fetched on every request so failure can report errors to Analytics.
        mTracker = application.getDefaultTracker();

        // Retrieve the receiver from bundle
        mReceiver = intent.getParcelableExtra("receiver");

        // Retrieve the request code
        int requestId = intent.getIntExtra("requestId", -1);

        // Call Interfacelift Api
        InterfaceliftApi api = new InterfaceliftApi();
        mService = api.getService();

        // Call method based on the type of request
        switch (requestId) {
            // Ids must match the "requestId" extra; without it the value is -1 and no branch runs.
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
        // Asynchronous call; results arrive in success or failure on this object.
        mService.getByTimestamp(Utils.getTimestamp(), this);
    }

    /**
     * Download the Wallpaper
     *
     * @param i Intent
     */
    private void downloadWallpaper(Intent i) {
        // All download paths send to mReceiver, so download requests must carry the "receiver"
        // extra. Alarm requests use 102, which never touches it.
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

                final File file = new File(Utils.AppDirectory() + "/" + filename);
                Uri path = Uri.fromFile(file);

                mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                // Hidden from the Downloads list but shown as a notification; scanning lets the
                // saved image appear in gallery apps.
                request.setVisibleInDownloadsUi(false);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.allowScanningByMediaScanner();
                request.setDestinationUri(path);
                // The description shown in the notification is this string followed by the title.
                String downloading = getString(R.string.downloading);
                request.setDescription(downloading + " " + title);
                request.setTitle(title);

                // enqueue file
                final long id = mDownloadManager.enqueue(request);
                // The next request replaces mReceiver; this download reports to its own.
                final ResultReceiver receiver = mReceiver;

                // Polling runs on its own thread so onHandleIntent returns right after enqueue;
                // each pass re-queries the download by id.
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

                            // STATUS_SUCCESSFUL or STATUS_FAILED ends the loop; other statuses keep
                            // polling.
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
        // Only a non-empty result shows the new-wallpapers notification.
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
        // The error message is also sent to Analytics as an exception hit.
        Log.d(TAG, "" + error.getMessage());

        // Track the Exception
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(error.getMessage())
                .build()
        );
    }
}
