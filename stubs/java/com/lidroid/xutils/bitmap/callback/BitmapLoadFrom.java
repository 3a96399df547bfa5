// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: where a BitmapUtils image came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
