/*
 * Tests the Muzei source by starting it with the subscribe intent Muzei would send, then reading
 * the next alarm it schedules and the publish-state service starts it makes. subscribe waits for
 * that alarm, so each test continues only after the source has answered. The tests expect the set
 * sync frequency as the delay after a good answer. They expect at most one second after an empty
 * list, a stopped server, an empty HTTP body, or a null or empty Download.
 */
package com.cynetia.interfacelift.muzei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cynetia.interfacelift.rest.models.Download;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.internal.ProtocolConstants;
import com.google.android.apps.muzei.api.internal.SourceState;
import com.cynetia.interfacelift.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class InterfaceliftSourceTest extends AppTestCase {

    /**
     * Subscribes to the source as Muzei does, and returns how long after the answer it schedules
     * its next update.
     */
    public static long subscribe() {
        Application app = RuntimeEnvironment.getApplication();
        Intent subscribe = new Intent(ProtocolConstants.ACTION_SUBSCRIBE)
                .setComponent(new ComponentName(app, InterfaceliftSource.class))
                .putExtra(ProtocolConstants.EXTRA_SUBSCRIBER_COMPONENT, new ComponentName("net.nurik.roman.muzei", "Subscriber"))
                .putExtra(ProtocolConstants.EXTRA_TOKEN, "muzei");
        Robolectric.buildService(InterfaceliftSource.class, subscribe).create().startCommand(0, 1);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // Delay from now to the alarm, in milliseconds. It is a little below the set interval
        // because time passes between scheduling and this read.
        return shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
    }

    @Test
    public void publishesAWallpaperAndSchedulesTheNextAtTheSyncFrequency() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sync_frequency", "3600").putString("resolutions", "1920x1080").commit();
        long next = subscribe();
        // A 3600 s sync frequency, allowing up to 100 s already elapsed: the delay must lie in
        // (3500000, 3600000] ms.
        assertTrue(next > 3500 * 1000L && next <= 3600 * 1000L);

        Intent published = null;
        // If several publish-state intents are queued, the last one is kept.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ProtocolConstants.ACTION_PUBLISH_STATE.equals(started.getAction())) {
                published = started;
            }
        }
        Artwork artwork = SourceState.fromBundle(published.getBundleExtra(ProtocolConstants.EXTRA_STATE)).getCurrentArtwork();
        String id = artwork.getToken();
        assertTrue(artwork.getImageUri().toString().endsWith("/image/" + id + "/1920x1080.png"));
        // The view link is the endpoint with /v1 replaced by /wallpaper/<token>/.
        assertEquals(server.endpoint().replace("/v1", "/wallpaper/" + id + "/"), artwork.getViewIntent().getDataString());
        assertTrue(artwork.getTitle().length() > 0 && artwork.getByline().length() > 0);
    }

    @Test
    public void emptyListOrFailureRetriesASecondLater() throws Exception {
        serveNoWallpapers();
        assertTrue(subscribe() <= 1000);
        // Stopping the server makes the next request fail, which must also retry within a second.
        server.stop();
        assertTrue(subscribe() <= 1000);
    }

    @Test
    public void answersWithoutBodyOrUrlRetryASecondLater() throws Exception {
        // Every path answers 200 with no body, signalled by length -1.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Points the app at this bare server for the next subscribe; the next test's setup sets
        // the endpoint again.
        System.setProperty("ifl.endpoint", "http://localhost:" + empty.getAddress().getPort() + "/v1");
        try {
            assertTrue(subscribe() <= 1000);
        } finally {
            empty.stop(0);
        }

        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        InterfaceliftSource source = Robolectric.buildService(InterfaceliftSource.class).create().get();
        // Calls success directly with a null Download and with one that has no fields set; each
        // must reschedule within a second.
        for (Download download : Arrays.asList(null, new Download())) {
            source.success(download, null);
            assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis() <= 1000);
        }
    }
}
