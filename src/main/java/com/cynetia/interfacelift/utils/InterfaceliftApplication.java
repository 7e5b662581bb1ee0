package com.cynetia.interfacelift.utils;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Sets up the database at start and holds the app-wide context and Analytics tracker.
 */
public class InterfaceliftApplication extends Application {

    private static Context sContext;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        ActiveAndroid.initialize(this);
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * The one tracker of the app, created on first use for Constants.ANALYTICS_KEY.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(Constants.ANALYTICS_KEY);
        }
        return mTracker;
    }
}
