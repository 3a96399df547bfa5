// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: BitmapUtils, image loading into views (done by Glide).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * Shows the loading image, loads the uri (a later display on the same view replaces an earlier
 * one) and reports the bitmap or the failure image to the callback.
 */
public class BitmapUtils {
    private final Context context;
    private boolean diskCacheEnabled = true;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
        // The config handed to onLoadCompleted is always a new, empty BitmapDisplayConfig. xUtils
        // instead passes the display config that holds the loading and failed images and the
        // bitmap config set above. Here those settings reach only the Glide request.
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        RequestOptions options = new RequestOptions()
                .format(bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(diskCacheEnabled ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (loadingImage != 0) {
            options = options.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            options = options.error(loadFailedImage);
        }
        final BitmapLoadFrom[] from = {BitmapLoadFrom.URI};
        Glide.with(context).asBitmap().load(uri).apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                            boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                            DataSource dataSource, boolean isFirstResource) {
                        if (dataSource == DataSource.MEMORY_CACHE) {
                            from[0] = BitmapLoadFrom.MEMORY_CACHE;
                        } else if (dataSource == DataSource.DATA_DISK_CACHE
                                || dataSource == DataSource.RESOURCE_DISK_CACHE) {
                            from[0] = BitmapLoadFrom.DISK_CACHE;
                        }
                        return false;
                    }
                })
                .into(new CustomViewTarget<T, Bitmap>(container) {
                    @Override
                    protected void onResourceLoading(Drawable placeholder) {
                        show(view, placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callBack.onLoadCompleted(view, uri, resource, config, from[0]);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callBack.onLoadFailed(view, uri, errorDrawable);
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }
                });
    }

    private static void show(View view, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
