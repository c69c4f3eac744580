/*
 * Decodes bitmap resources through one subclass, picked once in the static block when the class
 * loads; callers go through loadBitmap.
 */
package com.teltedex.eggine.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public abstract class BitmapLoader {
    private static BitmapLoader instance;
    public abstract Bitmap decode(int id, BitmapFactory.Options options);
    
    // Choose the implementation by platform API level
    static {
        // SDK is a string, so it is parsed; level 4 and up get ModernBitmapLoader.
        if (Integer.parseInt(Build.VERSION.SDK) > 3) {
            instance = new ModernBitmapLoader();
        } else {
            instance = new LegacyBitmapLoader();
        }
    }

    public static Bitmap loadBitmap(int id, BitmapFactory.Options options) {
        return instance.decode(id, options);
    }
}
