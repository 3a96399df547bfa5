/*
 * RecyclerView adapter for title/subtitle pairs in which one position is drawn as selected.
 * Tapping an item makes it the selection, reports it to the listener registered through
 * addItemClickListener and redraws every item. The listener is called directly, so it has to be
 * registered before the first tap.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetor.tfshop.R;

import java.util.List;

public class ClassifyRecommendAdapter extends RecyclerView.Adapter<ClassifyRecommendAdapter.HomeRecommendHolder> {

    private Context mContext;
    private List<SimpleClassify> mData;
    /**
     * Starts at 0, so the first item is drawn as selected.
     */
    private int selectedPosition = 0;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ClassifyRecommendAdapter(Context Context, List<SimpleClassify> list) {
        this.mContext = Context;
        this.mData = list;
    }

    @Override
    @NonNull
    public HomeRecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached, so the item layout's params come from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.classify_recommend_item, parent, false);
        return new HomeRecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecommendHolder holder, int position) {


        // Each branch sets both colours and the subtitle background, because a recycled holder
        // keeps its last style.
        if (selectedPosition == position) {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_title_btn));
            holder.mTitleSub.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTitleSub.setBackground(mContext.getResources().getDrawable(R.drawable.bg_text_blue));
        } else {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTitleSub.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.mTitleSub.setBackground(null);
        }

        SimpleClassify simpleClassify = mData.get(position);
        holder.mTitle.setText(simpleClassify.mTitle);
        holder.mTitleSub.setText(simpleClassify.mTitleSub);


        // The handler stores the position captured at bind time, while the listener receives the
        // holder's current layout position.
        holder.view.setOnClickListener(v ->
        {
            selectedPosition = position;
            onRecyclerViewItemClickListener.onItemClick(holder.view, holder.getLayoutPosition());
            // A full refresh makes the previously selected item lose its highlight as well.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class HomeRecommendHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mTitleSub;
        View view;

        public HomeRecommendHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTitle = itemView.findViewById(R.id.classify_title);
            mTitleSub = itemView.findViewById(R.id.classify_title_sub);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addItemClickListener(OnRecyclerViewItemClickListener listener) {
        onRecyclerViewItemClickListener = listener;
    }


    /**
     * title
     * title sub
     */
    public static class SimpleClassify {

        /**
         * onBindViewHolder reads these fields directly; the enclosing adapter can reach the
         * private members of its nested class.
         */
        private String mTitle;
        private String mTitleSub;

        public SimpleClassify(String mTitle, String mTitleSub) {
            this.mTitle = mTitle;
            this.mTitleSub = mTitleSub;
        }
    }
}
