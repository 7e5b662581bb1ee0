/*
 * Gives every activity a REST service, created in onCreate, and an analytics tracker, exposed as
 * public fields for subclasses. mTracker stays null until a subclass calls setupAnalytics, which
 * takes the application's shared default tracker.
 */
package com.cynetia.interfacelift.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cynetia.interfacelift.rest.InterfaceliftApi;
import com.cynetia.interfacelift.rest.InterfaceliftService;
import com.cynetia.interfacelift.utils.InterfaceliftApplication;
import com.google.android.gms.analytics.Tracker;

public class BaseActivity extends AppCompatActivity {

    /**
     * Interfacelift Api
     */
    public InterfaceliftApi mApi;

    /**
     * Interfacelift Api Service
     */
    public InterfaceliftService mService;

    /**
     * Google Analytics Tracker
     */
    public Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get Api Service
        this.mApi = new InterfaceliftApi();
        // Each activity builds its own InterfaceliftApi, so subclasses can use mService only after
        // calling super.onCreate.
        this.mService = mApi.getService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Setup analytics
     */
    protected void setupAnalytics() {
        // The cast needs the manifest's Application class to be InterfaceliftApplication, or it
        // throws ClassCastException.
        InterfaceliftApplication application = (InterfaceliftApplication) this.getApplication();
        mTracker = application.getDefaultTracker();
    }

}
