package com.cynetia.interfacelift;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cynetia.interfacelift.ui.activities.MainActivity;
import com.cynetia.interfacelift.ui.activities.MainActivityTest;
import com.cynetia.interfacelift.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start of the app: the stand-in API server runs, ifl.endpoint points at it, and
 * the launcher screen runs under Robolectric until the main screen shows its first page.
 */
public class AppExample extends AppTestCase {

    @Test
    public void start() {
        System.out.println("API stand-in at " + server.endpoint());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> MainActivityTest.titleAt(main, 0) != null);

        System.out.println("Toolbar: " + main.getTitle() + " / " + main.getSupportActionBar().getSubtitle());
        System.out.println("Grid (" + MainActivityTest.count(main) + " wallpapers loaded), on screen:");
        for (int i = 0; MainActivityTest.titleAt(main, i) != null; i++) {
            System.out.println("  " + MainActivityTest.titleAt(main, i));
        }
    }
}
