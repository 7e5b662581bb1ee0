package com.cynetia.interfacelift.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynetia.interfacelift.utils.Constants;

import java.util.Calendar;

public class DailyCheckReceiver extends BroadcastReceiver {

    /**
     * Schedules a repeating daily start of InterfaceliftService, first at the next hour 22.
     */
    public static void scheduleDailyCheck(Context context) {

        // Set start time
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, InterfaceliftService.class);
        intent.putExtra("requestId", Constants.CHECK_FOR_WALLPAPER);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);

        // Set the alarm to start in the 22nd hour of the day
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 22);
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        mgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rescheduling with a matching PendingIntent replaces the earlier alarm.
        scheduleDailyCheck(context);
    }
}
