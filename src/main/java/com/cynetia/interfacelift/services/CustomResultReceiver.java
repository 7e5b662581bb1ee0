/*
 * Forwards each result a service sends through this ResultReceiver to the Receiver last passed to
 * setReceiver, on the Handler given to the constructor.
 */
package com.cynetia.interfacelift.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the results that a service sends on to the Receiver set with setReceiver.
 */
public class CustomResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    public CustomResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // With no receiver set, or one cleared with null, the result is dropped, not kept for
        // later.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
