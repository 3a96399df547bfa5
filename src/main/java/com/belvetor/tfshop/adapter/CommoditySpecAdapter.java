/*
 * Creates one bare TextView per row and forwards row taps to the listener given to
 * addItemClickListener, passing the tapped view and its current adapter position. Nothing is
 * written into the TextView here.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommoditySpecAdapter extends RecyclerView.Adapter<CommoditySpecAdapter.CommoditySpecHolder> {


    /**
     * Must be set through addItemClickListener before a row is tapped, since onClick calls it
     * without a null check.
     */
    private OnRecyclerViewItemClickListener mListener;
    private Context mContext;
    public CommoditySpecAdapter (Context context) {
        mContext = context;
    }
    @NonNull
    @Override
    public CommoditySpecHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row view is created in code rather than inflated, and CommoditySpecHolder relies on
        // it being a TextView.
        TextView view = new TextView(mContext);
        return new CommoditySpecHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommoditySpecHolder holder, int position) {
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read when the tap happens, not when the row is bound, so
                // the position still matches after items move.
                mListener.onItemClick(holder.textView,holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void addItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }
    /**
     * Static, so holders keep no reference to the adapter; the cast in the constructor requires
     * the row view to be a TextView.
     */
    static class CommoditySpecHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public CommoditySpecHolder(View view) {
            super(view);
            textView = (TextView) view;
        }
    }
}
