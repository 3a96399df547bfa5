/*
 * Shows one row per SpecInfo in a RecyclerView, each row a name label above a horizontal nested
 * list of that spec's values. onCreateViewHolder inflates adp_spec into a SpecHolder, and
 * onBindViewHolder fills the label and gives the nested list a fresh AttrAdp built from that
 * spec's values. The adapter reads the caller's list directly, so the row count follows that
 * list's current size.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.SpecInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecAdp extends RecyclerView.Adapter<SpecAdp.SpecHolder> {
    private Context mContext;
    /**
     * Held by reference and read on every bind and count, so the caller must notify the adapter
     * after changing this list.
     */
    private List<SpecInfo> mAllSpecData;
    /**
     * Replaced on every bind, so it only ever holds the AttrAdp of the most recently bound row.
     */
    private AttrAdp attrAdapter;

    public SpecAdp(Context context, List<SpecInfo> list) {
        mContext = context;
        mAllSpecData = list;
    }

    @NonNull
    @Override
    public SpecHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.adp_spec, parent, false);
        return new SpecHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecHolder holder, int position) {
        SpecInfo info = mAllSpecData.get(position);
        holder.mTextView.setText(info.getF_name());
        // A recycled holder gets a new horizontal layout manager on each bind, replacing the one
        // set for its previous item.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        List<SpecInfo.Value> valueNorma = new ArrayList<>();
        // Copies the value references into a new list, so AttrAdp does not share the model's list;
        // a null values list would make addAll throw here.
        valueNorma.addAll(info.getValues());
        attrAdapter = new AttrAdp(mContext, valueNorma);
        holder.mRecyclerView.setAdapter(attrAdapter);

    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView asks for the count often.
        Log.i("mAllSpecData", "" + mAllSpecData.size());
        return mAllSpecData.size();
    }

    /**
     * Caches the label and nested list found in adp_spec, so binding does not repeat the view
     * lookups.
     */
    static class SpecHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        RecyclerView mRecyclerView;
        View view;

        public SpecHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTextView = itemView.findViewById(R.id.spec_text);
            mRecyclerView = itemView.findViewById(R.id.spec_value);
        }

    }

    // Intentionally does nothing.
    public void notifyDataChanged() {
    }
}
