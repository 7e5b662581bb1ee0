package com.cynetia.interfacelift;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in API server for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(ApiServer.DEFAULT_DATA, 0);
        System.setProperty("ifl.endpoint", server.endpoint());
    }

    /**
     * Replaces the server by one that has no wallpapers.
     */
    protected void serveNoWallpapers() throws Exception {
        File empty = File.createTempFile("wallpapers", ".json");
        Files.write(empty.toPath(), "[]".getBytes());
        server.stop();
        server = new ApiServer(empty.getPath(), 0);
        System.setProperty("ifl.endpoint", server.endpoint());
    }

    /**
     * Lets the answers to requests still under way arrive first, so that none fails into the next
     * test.
     */
    @After
    public void stopServer() {
        idleFor(500);
        server.stop();
    }

    /**
     * Runs the main looper for the given real time.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
