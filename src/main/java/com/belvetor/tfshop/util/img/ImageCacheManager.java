/*
 * Loads an image url into an ImageView with Glide, showing one bitmap while loading and another if
 * the load fails.
 */
package com.belvetor.tfshop.util.img;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 网络图片加载（Glide 负责内存和磁盘缓存）
 */
public class ImageCacheManager {

    public static void loadImage(String url, ImageView imageView, Bitmap loadingBitmap, Bitmap errorBitmap) {
        // Both bitmaps are wrapped with the view's resources, so their density matches the screen.
        RequestOptions options = new RequestOptions()
                .placeholder(new BitmapDrawable(imageView.getResources(), loadingBitmap))
                .error(new BitmapDrawable(imageView.getResources(), errorBitmap));
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
