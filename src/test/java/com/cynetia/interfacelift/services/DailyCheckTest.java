/*
 * Tests the daily check for new wallpapers. Opening the main screen or a boot broadcast schedules
 * a repeating alarm, and scheduledCheck verifies that alarm and returns its intent. Running
 * InterfaceliftService with that intent must post one notification when the server lists
 * wallpapers and none when the list is empty.
 */
package com.cynetia.interfacelift.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.cynetia.interfacelift.AppTestCase;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class DailyCheckTest extends AppTestCase {

    /**
     * Takes the next scheduled alarm off the shadow's list and asserts three things: it repeats
     * daily, it fires at hour 22 in the default time zone, and it targets InterfaceliftService
     * with requestId 102. Returns that service intent.
     */
    static Intent scheduledCheck() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(InterfaceliftService.class.getName(), check.getComponent().getClassName());
        assertEquals(102, check.getIntExtra("requestId", 0));
        return check;
    }

    @Test
    public void mainScreenSchedulesTheCheckWhichNotifiesNewWallpapers() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent check = scheduledCheck();

        // Runs the check with start id 1. Its answer comes from another thread, so waitFor keeps
        // the looper running until the notification is posted.
        Robolectric.buildService(InterfaceliftService.class, check).create().startCommand(0, 1);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_wallpapers_found),
                shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootReschedulesAndNoNewWallpapersPostNothing() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast, which must have scheduled the alarm before scheduledCheck
        // reads it.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        Intent check = scheduledCheck();

        // The empty server is set up after the alarm exists but before the check runs, so the
        // check sees no wallpapers.
        serveNoWallpapers();
        Robolectric.buildService(InterfaceliftService.class, check).create().startCommand(0, 1);
        // The service's request is answered on the main looper; give it time to come back.
        idleFor(3000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
