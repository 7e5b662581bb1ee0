/*
 * Tests the splash screen's start-up: on success it saves the resolution list, creates the app
 * directory and opens MainActivity. When the request fails, it shows the server error dialog, and
 * that dialog's retry asks again.
 */
package com.cynetia.interfacelift.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import apiserver.ApiServer;

import com.cynetia.interfacelift.AppTestCase;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.utils.DbUtils;
import com.cynetia.interfacelift.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;

public class SplashScreenActivityTest extends AppTestCase {

    @Test
    public void firstStartSavesResolutionsAndOpensMain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("All", DbUtils.getResolutions().get(0).text);
        // The first row is "All", followed by the seven resolutions from the server.
        assertEquals(1 + 7, DbUtils.getResolutions().size());
        assertTrue(Utils.AppDirectory().isDirectory());
    }

    @Test
    public void failedRequestShowsServerErrorWhoseRetryAsksAgain() throws Exception {
        // The port is read before stopping so the new server listens where the app already sends
        // requests.
        int port = URI.create(server.endpoint()).getPort();
        server.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.server_error), shadowOf(dialog).getMessage().toString());

        server = new ApiServer(ApiServer.DEFAULT_DATA, port);
        // The positive button resends the request, which now succeeds against the restarted server
        // and opens MainActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
