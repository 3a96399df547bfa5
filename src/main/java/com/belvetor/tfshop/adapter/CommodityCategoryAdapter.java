/*
 * Shows a category list built on BaseAdp in which one row can be marked as selected. Each
 * onGetView call writes the category name from getF_gc_name, then styles the row by comparing its
 * position with selectedIndex. The selected row gets the pressed background, blue text and a
 * visible marker view. Every other row gets the normal background, black text and a hidden marker.
 */
package com.belvetor.tfshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.BrandClass;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

/**
 * 商品分类
 */
public class CommodityCategoryAdapter extends BaseAdp {

	
	private List<BrandClass.Class> list;
	private Activity activity;
	/**
	 * -1 matches no position, because positions start at 0, so no row is highlighted until
	 * setSelectedIndex is called.
	 */
	private int selectedIndex = -1;// 标识选中的button标识
	
	public CommodityCategoryAdapter(Activity activity,
			List<BrandClass.Class> list) {
		this.activity = activity;
		this.list = list;
		setConditions(list, listener);
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// The refresh redraws every visible row, so the old selection loses its highlight and the
		// new one gains it.
		notifyDataSetChanged();
	}

	public int getNowSelectedIndex() {
		return selectedIndex;
	}
	
	private Cache cache;
	class Cache{
		private TextView txtCommunity;
		private View mVerView;
	}
	
	/**
	 * Assigned as a field initialiser, so it already exists when the constructor passes it to
	 * setConditions.
	 */
	private AdapterListener listener = new AdapterListener() {
		
		@SuppressLint("ResourceAsColor")
		@Override
		public View onGetView(int position, View convertView) {
			if(null == convertView){
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adapter_item_category, null);
				cache = new Cache();
				
				cache.txtCommunity = (TextView) convertView.findViewById(R.id.txtListItem);
				cache.mVerView = convertView.findViewById(R.id.ver_view);
				
				convertView.setTag(cache);
			}else{
				cache = (Cache)convertView.getTag();
			}
			BrandClass.Class  camm = list.get(position);
			
			// A null entry is removed from the shared list and a refresh is requested; its name is
			// not written, but the styling below still runs on the recycled view.
			if(null == camm){
				list.remove(position);
				notifyDataSetChanged();
			}else{
				TextViewWriterUtil.writeValue(cache.txtCommunity, camm.getF_gc_name());
			}
			Resources resource = activity.getBaseContext().getResources();
			ColorStateList csl_main = resource.getColorStateList(R.color.main_blue);
			ColorStateList csl_black = resource.getColorStateList(R.color.black);
			// Both branches set the background, text colour and marker visibility, so a recycled
			// row never keeps the style of its previous position.
			if (position == selectedIndex) {
				convertView.setBackgroundResource(R.drawable.category_bg_pressed);
				cache.txtCommunity.setTextColor(csl_main);
				cache.mVerView.setVisibility(View.VISIBLE);
			} else {
				convertView.setBackgroundResource(R.drawable.category_bg_normal);
				cache.txtCommunity.setTextColor(csl_black);
				cache.mVerView.setVisibility(View.GONE);
			}
			return convertView;
		}
	};
}
