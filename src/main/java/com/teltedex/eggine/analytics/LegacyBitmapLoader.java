/*
 * Decodes a resource id with BitmapFactory from the resources of the Eggine instance's activity,
 * so that instance must exist first.
 */
package com.teltedex.eggine.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltedex.eggine.Eggine;

final class LegacyBitmapLoader extends BitmapLoader {
    @Override
    public final Bitmap decode(int id, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(Eggine.getInstance().activity.getResources(), id, options);
    }
}
