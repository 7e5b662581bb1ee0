/*
 * Builds the rating prompt with three buttons. Rate now and never both set dontshowagain through
 * the editor given to showDialog, and only rate now also opens Constants.PLAYSTORE_LINK.
 */
package com.cynetia.interfacelift.ui.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.utils.Constants;

/**
 * Asks for a rating. Rate opens the store page and, like no thanks, stops the asking through the
 * "apprater" editor; later just closes the dialog.
 */
public class RateDialogFragment extends DialogFragment {

    /**
     * Set by showDialog and not saved in the arguments. A dialog recreated by the system has none,
     * so stopAsking then writes nothing.
     */
    private SharedPreferences.Editor mEditor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setTitle(getResources().getString(R.string.rate_title));
        builder.setMessage(getResources().getString(R.string.rate_message));
        builder.setPositiveButton(getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is applied before the store is opened, so it is set even if
                // startActivity throws because no app handles the link.
                stopAsking();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAYSTORE_LINK)));
            }
        });
        // A null listener makes this button only dismiss the dialog, leaving dontshowagain
        // unchanged so the prompt can come back.
        builder.setNeutralButton(getResources().getString(R.string.rate_later), null);
        builder.setNegativeButton(getResources().getString(R.string.rate_never), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopAsking();
            }
        });
        return builder.create();
    }

    private void stopAsking() {
        if (mEditor != null) {
            mEditor.putBoolean("dontshowagain", true);
            mEditor.apply();
        }
    }

    public static void showDialog(FragmentManager fm, Context c, SharedPreferences.Editor editor) {
        RateDialogFragment dialogFragment = new RateDialogFragment();
        dialogFragment.mEditor = editor;
        dialogFragment.show(fm, "rate_fragment");
    }

}
