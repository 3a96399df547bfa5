/*
 * A banner page holder that finds its ImageView in initView and, in updateUI, loads the advert
 * image through Glide from the upload base URL plus the advert's image path.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.HomeData;

/**
 * 网络图片加载
 */

public class ImageBannerHolder extends Holder<HomeData.HomeAdvert> {

    private ImageView mImageView;
    private Context mContext;

    public ImageBannerHolder(Context context, View itemView) {
        super(itemView);
        // The context is only used by updateUI, for the Glide request.
        mContext = context;
    }

    @Override
    protected void initView(View itemView) {
        mImageView = (ImageView) itemView.findViewById(R.id.banner_image);
    }

    @Override
    public void updateUI(HomeData.HomeAdvert data) {
        Glide.with(mContext).load(Const.URL_UPLOAD + data.getF_image()).into(mImageView);
    }
}
