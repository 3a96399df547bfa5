/*
 * Shows a list of goods with one name per row, reusing row views through a holder stored in each
 * view's tag.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.GoodsInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class GoodsInfotAdapter extends BaseAdp{
	class Cache {
		private TextView txtGoodsName;
	}
	private Activity activity;
	private Cache cache;
	
	private List<GoodsInfo> list;
	
	/**
	 * The list is kept by reference and handed with the listener to the base adapter. The listener
	 * field is already initialised when this runs.
	 */
	public GoodsInfotAdapter(Activity act, List<GoodsInfo> data) {
		this.activity = act;
		this.list = data;
		
		setConditions(data, listener);
	}
	
	private AdapterListener listener = new AdapterListener() {
		@Override
		public View onGetView(int position, View convertView) {
			if(convertView == null){
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_goods_item_list, null);
				cache=new Cache();
				cache.txtGoodsName=(TextView)convertView.findViewById(R.id.txtGoodsName);
				convertView.setTag(cache);
			}else{
				cache=(Cache) convertView.getTag();
			}

			GoodsInfo groupBuying = list.get(position);
			// A null entry is removed from the list and a refresh is requested, leaving the row
			// unbound.
			if(groupBuying==null){
				list.remove(position);
				notifyDataSetChanged();
			}else{
				TextViewWriterUtil.writeValue(cache.txtGoodsName, groupBuying.getGoodsName());
			}
			return convertView;
		}
	};
}
