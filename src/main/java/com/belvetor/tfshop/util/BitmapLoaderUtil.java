/*
 * Loads images into ImageViews through xUtils BitmapUtils, with disk caching and a default
 * placeholder, and fades each loaded bitmap in from transparent over 500 ms. The constructor
 * configures the BitmapUtils instance once. display starts a load, and its outcome arrives in the
 * inner LoadCallBack, which tags the view with its uri and then either cross-fades the bitmap or
 * shows the failure drawable.
 */
package com.belvetor.tfshop.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.belvetor.tfshop.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class BitmapLoaderUtil {
    /**
     * A single transparent drawable is shared by every fade as its starting layer.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.graphics.Color.TRANSPARENT);
    private BitmapUtils bitmapUtils;
    private Context context;

    public BitmapLoaderUtil(Context c) {
        context = c;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDiskCacheEnabled(true);
        // RGB_565 stores two bytes per pixel and no alpha channel, which is half the memory of
        // ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        setDefaultLoadingImage(R.drawable.photo_default);
        setDefaultLoadFailedImage(R.drawable.photo_default);
    }

    public void setDefaultLoadingImage(int resId) {
        bitmapUtils.configDefaultLoadingImage(resId);
    }

    public void setDefaultLoadFailedImage(int resId) {
        bitmapUtils.configDefaultLoadFailedImage(resId);
    }

    public void display(ImageView imageView, String uri) {
        if (ValidatorUtil.isValidString(uri)) {
            // When the view is null but the uri is usable, a new ImageView is created so the load
            // still starts.
            ImageView iv = imageView == null ? new ImageView(context)
                    : imageView;
            bitmapUtils.display(iv, uri, new LoadCallBack());
            return;
        }
        // A uri that ValidatorUtil rejects shows the default photo at once, without sending a
        // request.
        imageView.setImageResource(R.drawable.photo_default);
    }

    @SuppressLint("NewApi")
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        // The first layer is transparent, so startTransition blends from nothing to the bitmap
        // over 500 ms.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    class LoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoading(ImageView container, String uri,
                BitmapDisplayConfig config, long total, long current) {
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri,
                Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            // The view is tagged with the uri it was given, on success and on failure alike.
            container.setTag(uri);
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri,
                Drawable drawable) {
            container.setTag(uri);
            container.setImageDrawable(drawable);
        }
    }
}
