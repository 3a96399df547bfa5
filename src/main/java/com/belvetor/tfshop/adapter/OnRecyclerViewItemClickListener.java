/*
 * Callback reporting the tapped view and its position in the list.
 */
package com.belvetor.tfshop.adapter;

import android.view.View;

/**
 * Item选择
 */
public interface OnRecyclerViewItemClickListener {
	void onItemClick(View view, int position);
}
