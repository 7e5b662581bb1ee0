/*
 * Shows a single-choice list of resolution strings in an AlertDialog. showDialog packs the strings
 * into the arguments under a key read from a string resource, sets the click listener and shows
 * the fragment. onCreateDialog reads the strings back under the same key and passes every tap to
 * that listener. The host activity becomes the listener when none was set.
 */
package com.cynetia.interfacelift.ui.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.cynetia.interfacelift.R;

public class SelectResolutionDialogFragment extends DialogFragment {

    private DialogInterface.OnClickListener mOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored after rotation has lost its listener, which is the activity showing it.
        if (mOnClickListener == null) {
            // The host activity must then implement DialogInterface.OnClickListener, or this cast
            // throws ClassCastException.
            mOnClickListener = (DialogInterface.OnClickListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        Bundle b = getArguments();
        String[] stringArray = b.getStringArray(getResources().getString(R.string.resolutions));
        // -1 leaves no item checked at first; the listener receives the tapped item's index.
        builder.setSingleChoiceItems(stringArray, -1, mOnClickListener);
        builder.setTitle(getResources().getString(R.string.select_resolution));
        return builder.create();
    }

    public void setDialogClickListener(final DialogInterface.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public static void showDialog (FragmentManager fm, Context c, String[] items, final DialogInterface.OnClickListener listener) {
        Bundle args = new Bundle();
        args.putStringArray(c.getResources().getString(R.string.resolutions), items);

        SelectResolutionDialogFragment dialogFragment = new SelectResolutionDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.setDialogClickListener(listener);
        dialogFragment.show(fm, "overlay_fragment");
    }

}
