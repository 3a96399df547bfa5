// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: BitmapDisplayConfig, passed through to the load callbacks.
package com.lidroid.xutils.bitmap;

/**
 * The settings a BitmapUtils load ran with; the app reads none of them.
 */
public class BitmapDisplayConfig {
}
