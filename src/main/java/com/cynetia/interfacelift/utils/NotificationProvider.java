/*
 * Posts the app's two notifications. One announces new wallpapers and opens MainActivity. The
 * other reports a finished download, opens the image, and offers "set as" and "view" actions. Both
 * go through buildNotif, which posts under the fixed NOTIFY_ID, so a new notification replaces
 * whichever one is showing.
 */
package com.cynetia.interfacelift.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.webkit.MimeTypeMap;

import com.cynetia.interfacelift.R;
import com.cynetia.interfacelift.ui.activities.MainActivity;

import java.io.File;

public class NotificationProvider {

    private static final String TAG = NotificationProvider.class.getSimpleName();
    /**
     * A single id for every notification, so at most one notification from this class is visible
     * at a time.
     */
    private static final int NOTIFY_ID = 1337;

    public static void newWallpapersNotification(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent toLaunch = new Intent(context, MainActivity.class);
        // Request code 0 and no flags, so an existing matching PendingIntent for MainActivity is
        // reused.
        PendingIntent pi = PendingIntent.getActivity(context, 0, toLaunch, 0);

        mBuilder.setAutoCancel(true)
                .setContentIntent(pi)
                .setContentTitle(context.getString(R.string.daily_digest))
                .setContentText(context.getString(R.string.new_wallpapers_found))
                .setSmallIcon(R.drawable.ic_source)
                .setTicker(context.getString(R.string.new_wallpapers_found));

        buildNotif(mBuilder, context);

    }

    public static void downloadFinishedNotification(String walltitle, Context context, File path) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // A file URI for the downloaded image, shared by the view and set-as intents.
        Uri uri = Uri.fromFile(path);

        // The same intent serves as both the tap action and the "view" button.
        PendingIntent viewIntent = getViewIntent(context, uri);
        PendingIntent setIntent = getSetIntent(context, uri);

        mBuilder.setAutoCancel(true)
                .setContentIntent(viewIntent)
                .setContentTitle(walltitle)
                .setContentText(context.getString(R.string.download_finished))
                .setSmallIcon(R.drawable.ic_source)
                .setTicker(context.getString(R.string.download_finished))
                .addAction(R.drawable.ic_now_wallpaper_white_24dp,
                        context.getString(R.string.action_set_as), setIntent)
                .addAction(R.drawable.ic_image_white_36dp,
                        context.getString(R.string.view), viewIntent);

        buildNotif(mBuilder, context);
    }

    private static PendingIntent getViewIntent(Context context, Uri uri) {

        Intent toLaunch = new Intent();
        toLaunch.setAction(Intent.ACTION_VIEW);
        toLaunch.setDataAndType(uri, "image/*");

        // getSetIntent also uses request code 0, but the two intents differ in action, so the
        // system keeps them as separate PendingIntents.
        return PendingIntent.getActivity(context, 0, toLaunch, 0);

    }

    private static PendingIntent getSetIntent(Context context, Uri uri) {

        Intent toLaunch = new Intent(Intent.ACTION_ATTACH_DATA);
        // setDataAndType below overwrites this type with the one looked up for the png extension,
        // whatever the file's real name.
        toLaunch.setType("image/*");
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
        toLaunch.setDataAndType(uri, mimeType);
        toLaunch.putExtra("mimeType", mimeType);
        // Lets the receiving app read the image URI.
        toLaunch.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return PendingIntent.getActivity(context, 0, toLaunch, 0);

    }

    private static void buildNotif(NotificationCompat.Builder mBuilder, Context context) {

        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notify with the same id replaces any notification already posted under it.
        mNotifyMgr.notify(NOTIFY_ID, mBuilder.build());

    }

}
