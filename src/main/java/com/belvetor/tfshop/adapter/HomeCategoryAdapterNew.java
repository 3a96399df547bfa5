/*
 * Binds home-page category entries into RecyclerView items made of a plain ImageView and a title.
 * Items are inflated from the caller's layout id, and each holder looks up its two views once.
 * Binding loads the image through Glide from the upload base URL plus the entry's path and sets
 * the title. A click passes the item's current adapter position to the listener set by
 * addOnItemClickListener.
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
import com.belvetor.tfshop.model.HomeData;

import java.util.List;

/**
 * 主页面分类数据的适配器
 */

public class HomeCategoryAdapterNew extends RecyclerView.Adapter<HomeCategoryAdapterNew.HomeCategoryHolder> {

    private Context mContext;
    private int mLayoutId;
    private List<HomeData.HomeClassify> mCategoryPris;
    /**
     * Read without a null check in onClick, so it has to be registered before the first tap.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public HomeCategoryAdapterNew(Context context, int layoutId, List<HomeData.HomeClassify> categoryPris) {
        mContext = context;
        mLayoutId = layoutId;
        mCategoryPris = categoryPris;
    }

    @NonNull
    @Override
    public HomeCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the item itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new HomeCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeCategoryHolder holder, int position) {
        final HomeData.HomeClassify pri = mCategoryPris.get(position);
        Glide.with(mContext).load(Const.URL_UPLOAD + pri.getF_image()).into(holder.mImageView);
        holder.mTextView.setText(pri.getF_title());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reflects the data at click time and is
                // RecyclerView.NO_POSITION (-1) for an item that is being removed.
                onRecyclerViewItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Backed directly by the caller's list, so changes show only after this adapter is
        // notified.
        return mCategoryPris.size();
    }

    public void addOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onRecyclerViewItemClickListener = onItemClickListener;
    }

    static class HomeCategoryHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mImageView;
        TextView mTextView;

        public HomeCategoryHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImageView = (ImageView) itemView.findViewById(R.id.classify_image);
            mTextView = (TextView) itemView.findViewById(R.id.classify_name);
        }
    }
}
