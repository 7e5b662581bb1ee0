/*
 * Tests the details screen reached from the main grid and the download path behind it. A thumbnail
 * is tapped once GalleryAdapter.photoCache holds it, and the details intent is built into a
 * DetailsActivity. The download button then leads through permission, resolution choice, the
 * InterfaceliftService intent and a DownloadManager request whose status the test sets by hand.
 * Static state is cleared first, because it outlives each test: the photo cache in startMain, and
 * the files of Utils.AppDirectory before each test. Other tests cover menu actions, the
 * full-screen view, result codes per receiver, retry after a failure and the empty saved list.
 */
package com.cynetia.interfacelift.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.cynetia.interfacelift.AppTestCase;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.services.DownloadService;
import com.cynetia.interfacelift.services.InterfaceliftService;
import com.cynetia.interfacelift.ui.adapters.GalleryAdapter;
import com.cynetia.interfacelift.utils.DbUtils;
import com.cynetia.interfacelift.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.RetrofitError;

public class DetailsActivityTest extends AppTestCase {

    /**
     * Files left by another test would count as already downloaded, which the file_exists checks
     * below depend on. listFiles returns null when the directory is missing, hence the null guard.
     */
    @Before
    public void removeDownloads() {
        File[] files = Utils.AppDirectory().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Taps the grid's thumbnail at the position once it has loaded, and opens the details it asks for.
     */
    static DetailsActivity openDetails(MainActivity main, int position) {
        return detailsController(main, position).get();
    }

    static ActivityController<DetailsActivity> detailsController(MainActivity main, int position) {
        // Waits for the thumbnail at this position to be cached, so the page has loaded before its
        // view holder is looked up. findViewHolderForAdapterPosition returns null for an item not
        // laid out.
        waitFor(() -> GalleryAdapter.photoCache.get(position) != null);
        RecyclerView grid = main.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the intent, so each tap yields a fresh one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup();
    }

    static MainActivity startMain() {
        // photoCache is static and outlives activities. Clearing it makes detailsController wait
        // for this grid's own thumbnails.
        GalleryAdapter.photoCache.clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void setResolution(String resolution) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("resolutions", resolution).commit();
    }

    /**
     * Runs the download service that the details screen started, and lets DownloadManager finish.
     */
    static void finishDownload(DetailsActivity details, String expectedFile) {
        // The details screen only records the service start; the test builds the service from the
        // captured intent and runs it with start id 1.
        waitFor(() -> shadowOf(details).peekNextStartedService() != null);
        Intent intent = shadowOf(details).getNextStartedService();
        assertEquals(101, intent.getIntExtra("requestId", 0));
        Robolectric.buildService(InterfaceliftService.class, intent).create().startCommand(0, 1);
        DownloadManager manager = details.getSystemService(DownloadManager.class);
        // The request may be queued after startCommand returns, so this waits for it.
        waitFor(() -> shadowOf(manager).getRequestCount() == 1);
        Cursor queued = manager.query(new DownloadManager.Query());
        queued.moveToFirst();
        DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The expected names in this file join id, title without spaces and resolution, as in
        // 4100_AlpineMorning_2560x1440.png.
        assertEquals(Uri.fromFile(new File(Utils.AppDirectory(), expectedFile)), shadowOf(request).getDestination());
        assertTrue(shadowOf(request).getUri().toString().endsWith(".png"));
        // Callers then wait for what follows a successful download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void detailsShowTheWallpaperAndItsMenuActions() {
        MainActivity main = startMain();
        DetailsActivity details = openDetails(main, 0);
        assertNotNull(((ImageView) main.findViewById(R.id.thumb_image_view)).getDrawable());
        assertEquals("Canon EOS 5D Mark IV", details.mCamera.getText().toString());
        assertEquals("Canon EF 24-70mm f/2.8L", details.mLens.getText().toString());
        assertEquals("alexk", details.mUploader.getText().toString());
        assertEquals("Alpine Morning, photographed for the nature collection.", details.mDesc.getText().toString());
        // The web page link is the endpoint with /v1 swapped for /wallpaper/4100/, where 4100 is
        // the first wallpaper in the default data.
        String page = server.endpoint().replace("/v1", "/wallpaper/4100/");

        shadowOf(details).clickMenuItem(R.id.share);
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(details).clickMenuItem(R.id.open_in_browser);
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Uri.parse(page), browser.getData());
        // This key is the one CustomTabsHelper.addKeepAliveExtra sets.
        assertTrue(browser.hasExtra("android.support.customtabs.extra.KEEP_ALIVE"));

        shadowOf(details).clickMenuItem(R.id.view_map);
        // The query holds latitude, longitude and the title in parentheses, with the space encoded
        // as %20.
        assertEquals("http://maps.google.com/maps?q=-25.4475,163.2594(Alpine%20Morning)&iwloc=A&hl=en",
                shadowOf(details).getNextStartedActivity().getDataString());

        // Harbor Lights has latitude "0", Desert Bloom none and no lens.
        DetailsActivity zero = openDetails(main, 1);
        shadowOf(zero).clickMenuItem(R.id.view_map);
        assertEquals(zero.getString(R.string.no_coordinates), ShadowToast.getTextOfLatestToast());
        // A refused map request starts nothing.
        assertEquals(null, shadowOf(zero).getNextStartedActivity());
        // Reset so that the next toast assertion cannot pass on this toast.
        ShadowToast.reset();
        DetailsActivity none = openDetails(main, 2);
        assertEquals(none.getString(R.string.not_available), none.mLens.getText().toString());
        shadowOf(none).clickMenuItem(R.id.view_map);
        assertEquals(none.getString(R.string.no_coordinates), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksPermissionAndResolutionQueuesItNotifiesAndSaves() throws Exception {
        MainActivity main = startMain();
        DetailsActivity details = openDetails(main, 0);
        details.mFAB.performClick();
        // The first tap only asks for storage permission. The grant and its callback are then
        // supplied by hand, since Robolectric shows no prompt.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage();
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling shows the resolution chooser. Entry 1 must give 2560x1440, the size in the file
        // name below.
        shadowOf(details.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        String file = "4100_AlpineMorning_2560x1440.png";
        finishDownload(details, file);
        // Waits for the finished download to be recorded as a saved wallpaper.
        waitFor(() -> DbUtils.getSavedWallpapers().size() == 1);
        Notification notification = shadowOf(details.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Alpine Morning", shadowOf(notification).getContentTitle().toString());
        assertEquals(details.getString(R.string.download_finished), shadowOf(notification).getContentText().toString());

        // Saved wallpapers list what was downloaded.
        MainActivity saved = startMain();
        MainActivityTest.select(saved, R.id.saved);
        waitFor(() -> "Alpine Morning".equals(MainActivityTest.titleAt(saved, 0)));

        // A file with the same name in AppDirectory makes the next tap end in the file_exists
        // toast instead of a new download.
        Utils.AppDirectory().mkdirs();
        new File(Utils.AppDirectory(), file).createNewFile();
        details.mFAB.performClick();
        waitFor(() -> details.getString(R.string.file_exists).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resolutionChosenAfterRotationStillDownloads() {
        grantStorage();
        ActivityController<DetailsActivity> controller = detailsController(startMain(), 0);
        controller.get().mFAB.performClick();
        shadowOf(controller.get().getMainLooper()).idle();
        // recreate destroys the activity while the resolution chooser is up. Choosing from the
        // dialog afterwards must still start the service from the new instance.
        controller.recreate();
        shadowOf(controller.get().getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> shadowOf(controller.get()).peekNextStartedService() != null);
    }

    /**
     * A download request whose receiver keeps the result codes it gets.
     */
    static Intent downloadRequest(List<Integer> results) {
        // requestId 101 is the id the details screen uses, as finishDownload checks. The shadow
        // DownloadManager records the URL without fetching it.
        return new Intent().putExtra("requestId", 101).putExtra("url", "http://localhost/image.png")
                .putExtra("title", "Alpine Morning").putExtra("filename", "image.png")
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        results.add(resultCode);
                    }
                });
    }

    @Test
    public void eachDownloadEndsAtItsOwnReceiverAndFailuresEndAsErrors() {
        DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // Both services must behave the same. ShadowDownloadManager is reset for each, so request
        // counts start over.
        for (Class<? extends IntentService> type : Arrays.asList(InterfaceliftService.class, DownloadService.class)) {
            ShadowDownloadManager.reset();
            List<List<Integer>> results = new ArrayList<>();
            ServiceController<? extends IntentService> service = null;
            for (int i = 0; i < 3; i++) {
                results.add(new CopyOnWriteArrayList<>());
                Intent request = downloadRequest(results.get(i));
                // One service instance takes all three requests, with start ids 1 to 3, as a
                // running service would.
                if (service == null) {
                    service = Robolectric.buildService(type, request).create();
                }
                service.get().onStartCommand(request, 0, i + 1);
                int queued = i + 1;
                waitFor(() -> shadowOf(manager).getRequestCount() == queued);
            }
            List<Long> ids = new ArrayList<>();
            Cursor cursor = manager.query(new DownloadManager.Query());
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
            // Sorting puts the ids in the order the requests were queued. The first request then
            // succeeds, the second fails and the third is removed.
            ids.sort(null);
            shadowOf(shadowOf(manager).getRequest(ids.get(0))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            shadowOf(shadowOf(manager).getRequest(ids.get(1))).setStatus(DownloadManager.STATUS_FAILED);
            manager.remove(ids.get(2));
            // Each receiver must get 0 first, then 1 for success or 2 for failure or removal, and
            // nothing meant for another request: results.get(i) belongs to request i.
            waitFor(() -> results.get(0).equals(Arrays.asList(0, 1)) && results.get(1).equals(Arrays.asList(0, 2))
                    && results.get(2).equals(Arrays.asList(0, 2)));
        }
    }

    @Test
    public void longPressDownloadsThenOffersSetAs() throws Exception {
        grantStorage();
        setResolution("1920x1080");
        DetailsActivity details = openDetails(startMain(), 0);
        // With a resolution already set, a long press downloads straight away without the chooser,
        // then offers set-as.
        details.mFAB.performLongClick();
        String file = "4100_AlpineMorning_1920x1080.png";
        finishDownload(details, file);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(new File(Utils.AppDirectory() + "/" + file)), setAs.getData());

        // With the file already present, the second long press must skip the download and go to
        // the chooser once the button is enabled again.
        Utils.AppDirectory().mkdirs();
        new File(Utils.AppDirectory(), file).createNewFile();
        waitFor(() -> details.mFAB.isEnabled());
        details.mFAB.performLongClick();
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());
    }

    @Test
    public void failedDownloadRequestShowsErrorWhoseRetryAsksAgain() throws Exception {
        grantStorage();
        setResolution("1920x1080");
        DetailsActivity details = openDetails(startMain(), 0);
        // The port is kept so the restarted server answers at the endpoint the app already uses.
        int port = URI.create(server.endpoint()).getPort();
        server.stop();
        details.mFAB.performClick();
        // The failed request ends in an error dialog that appears asynchronously.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        server = new ApiServer(ApiServer.DEFAULT_DATA, port);
        // Retry must ask again; with the server back, this time it reaches the download service
        // start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(details).peekNextStartedService() != null);

        // A failure that carries no message.
        details.failure(RetrofitError.networkError(server.endpoint(), new SocketTimeoutException()));
        shadowOf(details.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A second failure must show a new dialog rather than reuse the first one.
        assertTrue(again != dialog && again.isShowing());
    }

    @Test
    public void tappingThePictureShowsItFullScreen() {
        DetailsActivity details = openDetails(startMain(), 0);
        details.mImageView.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        assertEquals("Alpine Morning", full.mToolbar.getTitle());
        assertEquals(ImageView.ScaleType.MATRIX, full.mImageViewZoomed.getScaleType());
        waitFor(() -> full.mImageViewZoomed.getDrawable() != null);
        // The zoom fits the loaded preview into the view.
        assertFalse(full.mImageViewZoomed.getImageMatrix().isIdentity());
    }

    @Test
    public void savedScreenWithNothingSavedShowsTheErrorView() {
        MainActivity main = startMain();
        MainActivityTest.select(main, R.id.saved);
        // Idling lets the saved list load before its error view and refresh state are checked.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_view).getVisibility());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_container)).isRefreshing());
    }
}
