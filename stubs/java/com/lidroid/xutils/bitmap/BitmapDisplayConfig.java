// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: BitmapDisplayConfig, passed through to the load callbacks.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

/**
 * The settings a BitmapUtils load ran with.
 */
public class BitmapDisplayConfig {
    private final Bitmap.Config bitmapConfig;

    public BitmapDisplayConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }
}
