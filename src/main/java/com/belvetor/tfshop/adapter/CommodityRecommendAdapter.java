/*
 * Binds recommended commodities to a RecyclerView, with one extra footer slot after the data.
 * getItemCount decides whether the footer slot exists, getItemViewType marks any position at or
 * past the end of the data as the footer, and onCreateViewHolder inflates the footer layout or the
 * commodity layout to match. A commodity row shows its name, image and price. Tapping the row
 * opens the detail screen, and tapping the similarity view opens the commodity list for that
 * commodity's class. The data list is kept by reference, so callers change it and then call
 * setData to redraw.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.RecommendCommodity;

import java.util.List;

/**
 * 商品推荐适配器
 *
 */
public class CommodityRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 数据
     */
    private List<RecommendCommodity.Commodity> mData;

    /**
     * Used both to inflate layouts and to start activities, so it must be able to launch
     * activities from a plain Intent.
     */
    private Context mContext;

    /**
     * recyclerView 的item 类型
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_FOOTER = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    /**
     * Number of extra slots after the data; getItemCount adds it and getItemViewType checks that
     * it is non-zero.
     */
    int footerCount = 1;
    /**
     * Despite its name, true means the footer slot is counted; setMoreData stores its argument
     * here unchanged.
     */
    private boolean hasNoMore = true;
    /**
     * item布局
     */
    private int mLayoutId;
    /**
     * item 点击回调接口
     */
    private OnRecyclerViewItemClickListener mListener;

    public CommodityRecommendAdapter(Context context,List<RecommendCommodity.Commodity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Only the footer and content types are handled; any other type returns null.
        if (viewType == ITEM_TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.recyclerview_footer_view, parent, false);
            return new FootViewHolder(view);
        }else if (viewType == ITEM_TYPE_CONTENT) {

            View view = inflater.inflate(R.layout.item_commodity_recommend, parent, false);
            return new CommodityRecommendHolder(view);
        }
        return null;
    }

    /**
     * 绑定数据以及点击事件
     *
     * @param holder   ViewHolder ：this.
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder || holder instanceof FootViewHolder){
            // 头部和底部不绑定数据
        } else if (holder instanceof CommodityRecommendHolder){
            // Safe to index mData only because getItemViewType sends every position at or past
            // mData.size() to the footer holder.
            final RecommendCommodity.Commodity commodity = mData.get(position);
            final CommodityRecommendHolder commodityHolder = (CommodityRecommendHolder) holder;
            commodityHolder.mCommodityName.setText(commodity.getF_co_name());
            // The upload base URL is prefixed to the image path, and photo_default is shown while
            // the image loads or if it fails.
            Glide.with(mContext).load(Const.URL_UPLOAD +  commodity.getF_commodity_image()).placeholder(R.drawable.photo_default)
                    .into(commodityHolder.mCommodityImage);
            /**
             * 最低价与最高价相同时只显示一个价格，否则显示价格区间
             **/
            if (commodity.getF_min_money().equals(commodity.getF_max_money())){
                // Equals is called on the minimum price, so the minimum must not be null. With 12
                // and 12 this shows ￥12; with 10 and 12 it shows ￥10~12.
                commodityHolder.mCommodityPrice.setText("￥" + commodity.getF_min_money());
            } else {
                commodityHolder.mCommodityPrice.setText("￥" + commodity.getF_min_money()
                        + "~" + commodity.getF_max_money());
            }
            commodityHolder.view.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.clear();
                // The detail screen receives the commodity's pkid under both pkid and cipkid.
                bundle.putString("pkid", commodity.getPkid());
                bundle.putString("cipkid", commodity.getPkid());
                Intent intent = new Intent(mContext, CommodityDetailesActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            });
            commodityHolder.mSimilarity.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.clear();

                // The commodity list is opened with from set to main and the commodity's class id
                // passed as pkid.
                bundle.putString("from", "main");
                bundle.putString("pkid", commodity.getClass_id());
                Intent intent = new Intent(mContext, CommodityActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            });
        }
    }

    /**
     * 判断 Footer 来判断 返回的 Type
     * 这个 pos 是 原始 postion
     *
     * @param pos pos
     * @return Type
     */
    @Override
    public int getItemViewType(int pos) {
        // For 10 items and footerCount 1, positions 0 to 9 are content and position 10 is the
        // footer.
        if (footerCount != 0 && pos >= mData.size() ) {
            return ITEM_TYPE_FOOTER;
        }else {
            return ITEM_TYPE_CONTENT ;
        }
    }

    /**
     * RvAdapter 提供 ItemClick Lis
     *
     * @param listener click
     */
    public void addItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // For 10 items, a true flag gives 11 slots (10 plus the footer) and a false flag gives 10.
        if (hasNoMore){
            return mData.size() + footerCount ;
        }
        return mData.size() ;
    }

    public void setMoreData(boolean hasMore){
        hasNoMore = hasMore;
    }
    public void setData(){
        // Redraws everything; the caller is expected to have already changed the list passed to
        // the constructor.
        notifyDataSetChanged();
    }

    /**
     * 推荐商品的 ViewHolder
     */
    class CommodityRecommendHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mCommodityPrice;
        TextView mCommodityName;
        ImageView mCommodityImage;
        TextView mSimilarity;
        public CommodityRecommendHolder(View itemView) {
            super(itemView);
            view = itemView;
            //内部findView
            mCommodityPrice = itemView.findViewById(R.id.commodity_price);
            mCommodityName = itemView.findViewById(R.id.commodity_name);
            mSimilarity = itemView.findViewById(R.id.similarity);
            mCommodityImage = itemView.findViewById(R.id.commodity_image);
        }
    }
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    }
    class FootViewHolder extends RecyclerView.ViewHolder{
        public FootViewHolder(View footerView) {
            super(footerView);
        }
    }
}
