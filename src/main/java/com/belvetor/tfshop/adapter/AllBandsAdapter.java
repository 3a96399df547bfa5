/*
 * Shows brands in a RecyclerView as tiles with a logo and a title, giving the selected tile its
 * own background. Clicks are forwarded to an OnBandClickListener with the holder's current adapter
 * position, so the caller decides what a click does to selection. Brand is the plain data holder
 * each tile is bound from.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.CustomRoundAngleImageView;

import java.util.List;

public class AllBandsAdapter extends RecyclerView.Adapter<AllBandsAdapter.AllBandsHolder> {

    private List<Brand> mBrands;
    private Context mContext;
    /**
     * Must be set through setListener before any tile is clicked, since the click handler calls it
     * without a null check.
     */
    private OnBandClickListener listener;

    public void setListener(OnBandClickListener listener) {
        this.listener = listener;
    }

    public AllBandsAdapter(Context context, List<Brand> brands) {
        mContext = context;
        mBrands = brands;
    }

    @NonNull
    @Override
    public AllBandsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_bands, null);
        return new AllBandsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllBandsHolder holder, int position) {
        final Brand brand = mBrands.get(position);
        // getAdapterPosition is read at click time, so the reported position stays correct if
        // items have moved since this bind.
        holder.mMainLayout.setOnClickListener(view -> {
            listener.onBandClicked(view, holder.getAdapterPosition());
        });
        // Only selected == 1 counts as selected; the constructor never sets it, so a new Brand
        // starts at the int default 0 and shows unselected.
        if (brand.selected == 1) {
            holder.mMainLayout.setBackgroundResource(R.drawable.bg_item_selected);
        } else {
            holder.mMainLayout.setBackgroundResource(R.drawable.bg_item_unselected);
        }
        holder.mTvBrandTitle.setText(brand.brandTitle);
        if (ValidatorUtil.isValidString(brand.logoUrl)) {
            RequestOptions.bitmapTransform(new RoundedCorners(45));
            // The stored logo path is appended to the upload base URL before loading.
            Glide.with(mContext).load(Const.URL_UPLOAD + brand.logoUrl).into(holder.mIvBrandLogo);
        } else {
            // Clearing the Glide request and the drawable keeps a recycled holder from showing the
            // previous brand's logo when this brand has none.
            Glide.with(mContext).clear(holder.mIvBrandLogo);
            holder.mIvBrandLogo.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    public static class AllBandsHolder extends RecyclerView.ViewHolder {

        private CustomRoundAngleImageView mIvBrandLogo;
        private TextView mTvBrandTitle;
        private RelativeLayout mMainLayout;

        public AllBandsHolder(View itemView) {
            super(itemView);
            mIvBrandLogo = itemView.findViewById(R.id.band_logo);
            mTvBrandTitle = itemView.findViewById(R.id.band_title);
            mMainLayout = itemView.findViewById(R.id.main_layout);
        }
    }

    public interface OnBandClickListener {
        void onBandClicked(View view, int position);
    }

    /**
     * Plain data holder for one tile, with public fields read directly by onBindViewHolder.
     */
    public static class Brand {
        public String brandId;
        public String brandTitle;
        public String logoUrl;
        public int selected;

        public Brand(String brandId, String title, String url) {
            this.brandId = brandId;
            brandTitle = title;
            logoUrl = url;
        }
    }
}
