/*
 * Shows an alert with a message and one retry button. showDialog puts the message into the
 * fragment arguments, hands the listener to the new instance, and shows it under the tag
 * error_fragment.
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

/**
 * Shows an error message with a retry button that calls the given listener.
 */
public class ErrorDialogFragment extends DialogFragment {

    private static final String MESSAGE = "message";

    /**
     * Held only on the instance, not in the arguments. A fragment the system recreates after a
     * configuration change therefore has a null listener, and retry then only closes the dialog.
     */
    private DialogInterface.OnClickListener mOnClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        // The message comes from the arguments, which survive recreation.
        builder.setMessage(getArguments().getString(MESSAGE));
        builder.setPositiveButton(getResources().getString(R.string.retry), mOnClickListener);
        return builder.create();
    }

    public void setDialogClickListener(final DialogInterface.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public static void showDialog(FragmentManager fm, Context c, String message, final DialogInterface.OnClickListener listener) {
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);

        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.setDialogClickListener(listener);
        dialogFragment.show(fm, "error_fragment");
    }

}
