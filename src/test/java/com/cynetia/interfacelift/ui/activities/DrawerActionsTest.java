/*
 * Tests the drawer's settings, about and rate entries by driving MainActivity under Robolectric
 * and checking the intents it starts and the rate dialog it shows. Each activity reads preferences
 * written earlier in the same test, so the order of steps matters: settings values are set before
 * a new MainActivity is built, and the launch data in "apprater" is written before the launch that
 * should prompt. promptOnLaunch is shared by both rate tests; it builds MainActivity and returns
 * the dialog shown on that launch.
 */
package com.cynetia.interfacelift.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.widget.TextView;

import com.cynetia.interfacelift.AppTestCase;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.utils.Constants;
import com.mikepenz.aboutlibraries.ui.LibsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class DrawerActionsTest extends AppTestCase {

    @Test
    public void settingsOfferSavedResolutionsAndTheGridFollowsThem() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen runs first, and the test waits until it has started its next activity,
        // because the resolution choices checked below come from the rows the splash saves.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.select(main, R.id.action_settings);
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // is read exactly once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListPreference resolutions = (ListPreference) settings.findPreference("resolutions");
        // The eight entries are the "All" row with an empty value plus seven resolutions, matching
        // the 1 + 7 rows SplashScreenActivityTest counts. So index 7 is the last resolution.
        assertEquals("All", resolutions.getEntries()[0]);
        assertEquals("", resolutions.getEntryValues()[0]);
        assertEquals("3840x2160", resolutions.getEntryValues()[7]);
        // setValue persists the choice, and the MainActivity built below reads it; without it the
        // grid would show the unfiltered first page of 20.
        resolutions.setValue("3840x2160");
        ((ListPreference) settings.findPreference("sort_order")).setValue("asc");

        // Oldest first among the wallpapers offered in 3840x2160.
        MainActivity sorted = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "Meadow Light".equals(MainActivityTest.titleAt(sorted, 0)));
        // Only 12 wallpapers match 3840x2160, so the count falls short of the 20 of an unfiltered
        // page.
        assertEquals(12, MainActivityTest.count(sorted));
    }

    @Test
    public void aboutOpensTheLibrariesScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.select(main, R.id.about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LibsActivity.class.getName(), intent.getComponent().getClassName());
        LibsActivity about = Robolectric.buildActivity(LibsActivity.class, intent).setup().get();
        // The libraries screen takes its action bar title from the about string passed in the
        // intent.
        assertEquals(main.getString(R.string.about), about.getSupportActionBar().getTitle());
    }

    @Test
    public void rateOpensTheStoreAndThePromptStopsOrWaits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.select(main, R.id.rate);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constants.PLAYSTORE_LINK, store.getDataString());

        // The 7th launch, 4 days after the first: the prompt; later keeps asking, rate stops it.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // 6 recorded launches make the next one the 7th, and 4 * 24 * 3600 * 1000L = 345,600,000
        // ms places the first launch four days back.
        rater.edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        AlertDialog prompt = promptOnLaunch();
        // The neutral button leaves dontshowagain false; idling the looper first runs any work the
        // click posted, so the check sees the saved value.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        assertFalse(rater.getBoolean("dontshowagain", false));

        MainActivity asked = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Checking again != prompt proves this launch built a fresh dialog rather than still
        // showing the earlier one.
        assertTrue(again != prompt && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(asked.getMainLooper()).idle();
        // The positive button opens the same store link as the drawer's rate item and sets
        // dontshowagain to true.
        assertEquals(Constants.PLAYSTORE_LINK, shadowOf(asked).getNextStartedActivity().getDataString());
        assertTrue(rater.getBoolean("dontshowagain", false));
        // Resetting clears the recorded dialogs, so the null result below shows the next launch
        // opened no dialog at all.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noThanksStopsTheRatePrompt() {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        rater.edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        // The negative button also sets dontshowagain, which stops the prompt without opening the
        // store.
        promptOnLaunch().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        assertTrue(rater.getBoolean("dontshowagain", false));
    }

    /**
     * Callers must seed launch data that calls for a prompt first; otherwise getLatestAlertDialog
     * may return null and the message lookup fails.
     */
    static AlertDialog promptOnLaunch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rate_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        return prompt;
    }
}
