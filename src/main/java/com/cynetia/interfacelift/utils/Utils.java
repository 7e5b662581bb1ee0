/*
 * Static helpers for view animation, platform-version checks, storage paths and wallpaper JSON.
 * AppDirectory picks the download folder, and createAppDirectory builds it. wallToJson and
 * jsonToWall convert a Wallpaper to and from the text that DbUtils stores for saved wallpapers.
 */
package com.cynetia.interfacelift.utils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cynetia.interfacelift.rest.models.Wallpaper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * A ButterKnife setter for applying one color filter value to each image view in a group.
     */
    public static final ButterKnife.Setter<ImageView, Integer> imageViewColorFilter = new ButterKnife.Setter<ImageView, Integer>() {
        @Override
        public void set(ImageView view, Integer value, int index) {
            view.setColorFilter(value);
        }
    };

    public static void animateViewColor(View v, int start, int end) {
        // Animates the view's backgroundColor property from start to end over 500 ms;
        // ArgbEvaluator blends each color channel, so intermediate frames are real color mixes
        // rather than interpolated raw ints.
        final ObjectAnimator animator = ObjectAnimator
                .ofObject(v, "backgroundColor", new ArgbEvaluator(), start, end);
        // PathInterpolator exists only from Lollipop on; older versions keep the default
        // interpolator.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.setInterpolator(new PathInterpolator(0.4f, 0f, 1f, 1f));
        }

        animator.setDuration(500);
        animator.start();
    }

    public static ViewPropertyAnimator showViewByScale(View v) {

        // Returns the animator without calling start, so callers can chain more settings;
        // ViewPropertyAnimator starts on its own on the next frame.
        return v.animate()
                .setStartDelay(0)
                .scaleX(1)
                .scaleY(1);
    }

    public static Boolean isLollipop() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    //Check whether the given file or folder exists
    public static Boolean verifyFileExists(File folder) {

        // True for both files and folders, since it only checks existence.
        return folder.exists();
    }

    public static boolean isExternalStorageWritable() {

        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean isExternalStorageReadable() {

        String state = Environment.getExternalStorageState();
        // Also true for read-only media, so external storage counts as readable in more states
        // than it counts as writable.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    //Returns app directory, used for saving downloaded wallpaper
    public static File AppDirectory() {
        // The default location is the folder inside the shared public Pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), Constants.FOLDER_DIR_NAME);

        // External storage unavailable: fall back to the data directory
        if (!isExternalStorageWritable() && !isExternalStorageReadable()) {
            file = new File(Environment.getDataDirectory() + "/" + Environment.DIRECTORY_PICTURES + Constants.FOLDER_DIR_NAME);
        }

        return file;
    }

    //Create app directory in external storage
    public static void createAppDirectory() {
        File file = AppDirectory();

        // mkdirs also returns false when the folder already exists, so this error is logged on
        // calls after the first.
        if (!file.mkdirs()) {
            Log.e(TAG, "Directory not created");
        }
    }

    public static long getTimestamp() {
        // Whole seconds since the epoch; for example, 1500 ms becomes 1.
        return System.currentTimeMillis() / 1000L;
    }

    public static String wallToJson(Wallpaper wallpaper) {
        Gson gson = new Gson();
        return gson.toJson(wallpaper);
    }

    public static Wallpaper jsonToWall(String wallpaperGSON) {
        Gson gson = new Gson();
        // The TypeToken gives Gson the Wallpaper type to build from the text.
        Type type = new TypeToken<Wallpaper>() {}.getType();

        return gson.fromJson(wallpaperGSON, type);
    }

    public static Boolean isMarshmallow() {
        // True on Marshmallow and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
