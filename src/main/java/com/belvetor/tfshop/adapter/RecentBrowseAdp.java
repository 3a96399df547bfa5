/*
 * Supplies a RecyclerView with recently browsed commodities. Each card shows an image, a name, an
 * optional spec and a price, and a tap opens the commodity detail screen with the item's pkid.
 * onCreateViewHolder inflates a card and RecentBrowseHolder looks up its child views once;
 * onBindViewHolder then fills those views from the list entry at the given position. Holders are
 * recycled, so every bind sets the visibility and text of each optional field in both branches.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.MineInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 最近浏览商品列表的适配器
 *
 */
public class RecentBrowseAdp extends RecyclerView.Adapter<RecentBrowseAdp.RecentBrowseHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<MineInfo.MineInfoCommodity> mCommodityInfos;

    public RecentBrowseAdp(Activity mActivity, List<MineInfo.MineInfoCommodity> mCommodityInfos) {
        this.mActivity = mActivity;
        this.mCommodityInfos = mCommodityInfos;
    }

    static class RecentBrowseHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mCommodityImage;
        TextView mCommodityPrice;
        TextView mCommodityName;
        TextView mCommoditySpec;

        public RecentBrowseHolder(View view) {
            super(view);
            this.view = view;
            mCommodityImage = (ImageView) view.findViewById(R.id.img_commodity);
            mCommodityPrice = (TextView) view.findViewById(R.id.txt_commodity_price);
            mCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
            mCommoditySpec = (TextView) view.findViewById(R.id.spec_text);
        }
    }

    @NonNull
    @Override
    public RecentBrowseAdp.RecentBrowseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the card its layout
        // parameters from the RecyclerView, while the RecyclerView itself attaches it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.recent_browse_item, parent, false);
        return new RecentBrowseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentBrowseAdp.RecentBrowseHolder holder, int position) {
        // The click lambda below reads the entry fetched here, so a tap uses the commodity that
        // was bound on this call. Its image URL is Const.URL_UPLOAD followed by the stored image
        // path, and photo_default is shown until Glide finishes loading.
        MineInfo.MineInfoCommodity commodity = mCommodityInfos.get(position);
        // 加载商品图片
        Glide.with(mActivity).load(Const.URL_UPLOAD+commodity.getF_commodity_image())
                .placeholder(R.drawable.photo_default)
                .into(holder.mCommodityImage);

        holder.mCommodityName.setText(commodity.getF_co_name());
        // 如果有规格，显示规格
        if (ValidatorUtil.isValidString(commodity.getF_spec())) {
            holder.mCommoditySpec.setVisibility(View.VISIBLE);
            holder.mCommoditySpec.setText(commodity.getF_spec());
        } else {
            holder.mCommoditySpec.setVisibility(View.GONE);
        }
        // 如果价格不为空，显示价格；如果价格为空，就获取区间值
        if (ValidatorUtil.isValidString(commodity.getF_co_money())) {
            // A valid f_co_money is used first. Otherwise both bounds must be valid, giving for
            // example "12~30" from a minimum of 12 and a maximum of 30. If either bound is
            // missing, the text is cleared so that a recycled card does not keep an old price.
            holder.mCommodityPrice.setText(commodity.getF_co_money());
        } else if (ValidatorUtil.isValidString(commodity.getF_min_money()) && ValidatorUtil.isValidString(commodity.getF_max_money())) {
            holder.mCommodityPrice.setText(commodity.getF_min_money() + "~" + commodity.getF_max_money());
        } else {
            holder.mCommodityPrice.setText("");
        }
        // 点击商品 进入商品详情页面
        holder.view.setOnClickListener(view -> {
            // The detail screen receives only the commodity pkid, under the key "pkid".
            Bundle mBundle = new Bundle();
            mBundle.putString("pkid", commodity.getPkid());
            IntentUtil.toNewActivity(mActivity, CommodityDetailesActivity.class, mBundle, false);
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the list passed in, so changes to that list show once the adapter
        // is notified.
        return mCommodityInfos.size();
    }
}
