// Stand-in for Baidu's BitmapDescriptorFactory (Baidu Map SDK, not served here): marker pictures from
// bitmaps and drawable resources.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {
    private static Context sContext;

    /** Called by MapView, whose context resources are read from. */
    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /** @return the resource's picture, or null before a MapView exists or for a resource that is no bitmap */
    public static BitmapDescriptor fromResource(int resId) {
        if (sContext == null) {
            return null;
        }
        return fromBitmap(BitmapFactory.decodeResource(sContext.getResources(), resId));
    }
}
