/*
 * Caches one Palette per Bitmap in a static WeakHashMap, so an entry can be dropped once its
 * bitmap has no strong references left. setPalette keeps the first palette stored for a bitmap.
 */
package com.cynetia.interfacelift.utils;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import java.util.Map;
import java.util.WeakHashMap;

public final class PaletteCache {

    private static final Map<Bitmap, Palette> CACHE = new WeakHashMap<>();

    public static Palette getPalette(Bitmap bitmap) {
        return CACHE.get(bitmap);
    }

    public static void setPalette(Palette palette, Bitmap result) {
        if (getPalette(result) == null) {
            CACHE.put(result, palette);
        }
    }

}
