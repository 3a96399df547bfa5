/*
 * RecyclerView adapter that shows each commodity as an image and a price range. onCreateViewHolder
 * inflates the item layout, and onBindViewHolder fills it from the list position, loading the
 * image through Glide.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.CategoryDetailHolder> {

    private Context mContext;
    private List<CommodityInfo> commodityInfos;

    public CategoryDetailAdapter(Context Context, List<CommodityInfo> list) {
        this.mContext = Context;
        this.commodityInfos = list;
    }

    @Override
    @NonNull
    public CategoryDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View mCategoryDetailsView = LayoutInflater.from(mContext).inflate(R.layout.category_detail_item, null);

        return new CategoryDetailHolder(mCategoryDetailsView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryDetailHolder holder, int position) {
        CommodityInfo info = commodityInfos.get(position);

        // Shows the range as min~max; for example, 10 and 25 appear as 10~25.
        holder.mCommodityMoney.setText(info.getMin_money() + "~" + info.getMax_money());
        // The image URL is Const.IP followed by the commodity's stored image path.
        Glide.with(mContext).load(Const.IP + info.getF_commodity_image()).into(holder.mCommodityImage);

    }

    @Override
    public int getItemCount() {
        // The size is read live from the list, so list changes appear once the adapter is
        // notified.
        return commodityInfos.size();
    }

    static class CategoryDetailHolder extends RecyclerView.ViewHolder {

        ImageView mCommodityImage;
        TextView mCommodityMoney;

        public CategoryDetailHolder(View itemView) {
            super(itemView);
            mCommodityImage = itemView.findViewById(R.id.commodity_image);
            mCommodityMoney = itemView.findViewById(R.id.commodity_money);
        }
    }
}
