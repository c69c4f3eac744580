/*
 * Decodes a drawable resource into a Bitmap with the engine activity's resources and the caller's
 * options.
 */
package com.teltedex.eggine.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltedex.eggine.Eggine;

final class ModernBitmapLoader extends BitmapLoader {
    @Override
    public final Bitmap decode(int id, BitmapFactory.Options options) {
        // Decodes unscaled (inScaled came with SDK 4), so atlas pixel regions match the image.
        options.inScaled = false;
        return BitmapFactory.decodeResource(Eggine.getInstance().activity.getResources(), id, options);
    }
}
