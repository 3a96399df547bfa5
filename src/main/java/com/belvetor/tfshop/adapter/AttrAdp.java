/*
 * Shows spec values as buttons in a RecyclerView and lets one value be chosen at a time. A click
 * on a button toggles a shared flag, then stores either the clicked position or -1 and calls
 * setItemSelected. setItemSelected clears the selected mark on every value, marks the chosen one
 * and rebinds all rows. While a choice stands, onBindViewHolder enables only the marked value.
 */
package com.belvetor.tfshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.SpecInfo;
import com.belvetor.tfshop.util.ToastUtil;

import java.util.List;

public class AttrAdp extends RecyclerView.Adapter<AttrAdp.AttrHolder> {
    private List<SpecInfo.Value> mAllSpecData;
    /**
     * One flag for the whole adapter, not one per button, and every click flips it. Tapping index
     * 2 sets it true and selects 2. Tapping 2 again sets it false and clears the choice.
     */
    private boolean buttonSelected = false;

    public AttrAdp(Context context, List<SpecInfo.Value> list) {
        mContext = context;
        mAllSpecData = list;
    }

    private Context mContext;

    /**
     * -2 means no click has happened yet and -1 means the last click deselected; in both all
     * buttons stay enabled. 0 or more is the chosen index.
     */
    private int selectedItemPosition = -2;

    @NonNull
    @Override
    public AttrHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater.from(mContext);
        // Each row is a Button built in code rather than inflated, wrapping its text, with a 12 sp
        // font and 5 px side padding.
        Button textView = new Button(mContext);
        textView.setBackground(mContext.getDrawable(R.drawable.btn_selected_bg));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(12);
        textView.setPadding(5, 0, 5, 0);
        textView.setLayoutParams(layoutParams);
        return new AttrHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull AttrHolder holder, int position) {
        SpecInfo.Value specValue = mAllSpecData.get(position);
        holder.textView.setText(specValue.getF_name());
        // While a value is chosen, only the value flagged as selected is enabled. For example,
        // after index 2 is tapped, only index 2 is enabled when rows rebind.
        if (selectedItemPosition < 0) {
            holder.textView.setEnabled(true);
        } else {
            boolean isSelected = specValue.isSelected();
            if (isSelected) {
                holder.textView.setEnabled(true);
            } else {
                holder.textView.setEnabled(false);
            }
        }

        // The listener is replaced on every bind. It reads holder.getLayoutPosition at click time,
        // while position is the value captured when this row was bound.
        holder.textView.setOnClickListener(view -> {
            buttonSelected = !buttonSelected;
            if (buttonSelected) {
                selectedItemPosition = holder.getLayoutPosition();
            } else {
                selectedItemPosition = -1;
            }
            setItemSelected(selectedItemPosition);
            // After a deselect this is always false, because selectedItemPosition is then -1.
            boolean isChecked = selectedItemPosition == position;
            ToastUtil.show(mContext, "" + isChecked);
        });
    }

    /**
     * -1 clears every value. Any other argument must be a valid index, since mAllSpecData.get is
     * called on it. Both branches end with notifyDataSetChanged, so every row rebinds with its new
     * enabled state.
     */
    public void setItemSelected(int position) {
        if (position == -1) {
            for (int i = 0; i
                    < mAllSpecData.size(); i++) {
                SpecInfo.Value allSpecDatum = mAllSpecData.get(i);
                allSpecDatum.setSelected(false);
                mAllSpecData.set(i, allSpecDatum);
            }
            notifyDataSetChanged();
        } else {
            // The chosen value is fetched before the loop clears all marks, then marked again, so
            // exactly one value ends up selected.
            SpecInfo.Value specValue = mAllSpecData.get(position);
            for (int i = 0; i < mAllSpecData.size(); i++) {
                SpecInfo.Value allSpecDatum = mAllSpecData.get(i);
                allSpecDatum.setSelected(false);
                mAllSpecData.set(i, allSpecDatum);
            }
            specValue.setSelected(true);
            mAllSpecData.set(position, specValue);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mAllSpecData.size();
    }

    /**
     * The holder's item view is the Button itself, so the cast holds because onCreateViewHolder
     * always passes a Button.
     */
    static class AttrHolder extends RecyclerView.ViewHolder {
        Button textView;

        public AttrHolder(View itemView) {
            super(itemView);
            textView = (Button) itemView;
        }
    }
}
