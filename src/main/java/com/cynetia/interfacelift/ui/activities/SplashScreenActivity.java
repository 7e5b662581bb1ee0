/*
 * Shows a splash screen while the list of resolutions is requested, with the activity itself as
 * the callback. On success it creates the app directory and syncs the resolutions into the
 * database in one transaction, then opens MainActivity and finishes. On failure it shows an error
 * dialog whose button repeats the same request.
 */
package com.cynetia.interfacelift.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.rest.models.Resolution;
import com.cynetia.interfacelift.ui.dialogFragments.ErrorDialogFragment;
import com.cynetia.interfacelift.utils.DbUtils;
import com.cynetia.interfacelift.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class is used to display a Splash screen during
 * the resolutions loading.
 */
public class SplashScreenActivity extends BaseActivity implements Callback<ArrayList<Resolution>> {

    private static final String
            TAG = "SplashScreenActivity";

    /**
     * A simple listener to reload the content when there is
     * an error.
     */
    private DialogInterface.OnClickListener mDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(android.content.DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // Retrying reuses this activity as the callback, so the result comes back through
            // success or failure again.
            mService.getResolutions(SplashScreenActivity.this);
        }
    };

    /**
     * Requests the resolutions from the service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        try {
            // If starting the request throws, the message is only logged and no error dialog
            // appears.
            mService.getResolutions(this);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        setupAnalytics();
        mTracker.setScreenName("Splash Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Execute a simple error dialog to retry loading the resolutions if
     * any error occurs
     */
    public void onError(RetrofitError error) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // An exception while showing the dialog is logged and reported to analytics instead of
            // propagating.
            ErrorDialogFragment.showDialog(fm, getApplicationContext(), getString(R.string.server_error), mDialogClickListener);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.getMessage()).build());
        }
    }

    /**
     * Saves the resolutions into the database and starts the main screen.
     */
    private void saveResolutionsToDB(ArrayList<Resolution> r) {
        ActiveAndroid.beginTransaction();
        try {
            // An empty table gets all rows, and a table whose row count differs is emptied and
            // refilled. An equal count keeps the stored rows as they are, even if their contents
            // differ.
            if (DbUtils.getResolutions().size() == 0) {
                DbUtils.saveResolutions(r);
            } else if (DbUtils.getResolutions().size() != r.size()) {
                DbUtils.deleteResolutionsFromDB();
                DbUtils.saveResolutions(r);
            }
            // Success is marked before the screen change, so an exception from the two following
            // calls is only reported and the saved rows still commit when the transaction ends.
            ActiveAndroid.setTransactionSuccessful();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } catch (Exception e) {
            mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(e.getMessage()).build());
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public void success(ArrayList<Resolution> resolutions, Response response) {
        // The directory is created before the database work, whatever its outcome.
        Utils.createAppDirectory();
        saveResolutionsToDB(resolutions);
    }

    @Override
    public void failure(RetrofitError error) {
        onError(error);
        mTracker.send(new HitBuilders.ExceptionBuilder().setDescription(error.getMessage()).build());
    }
}
