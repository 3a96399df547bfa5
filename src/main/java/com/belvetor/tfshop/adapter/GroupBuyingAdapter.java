/*
 * Builds the rows of a group-buying list, each showing a product image, name, specification, sales
 * count and price. The constructor hands the list and a row listener to the base adapter. The
 * listener reuses a holder kept in each row's tag, sizes the image from the screen width and
 * writes the item's fields. Null entries are removed from the list rather than bound.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.GroupBuyingInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 团购适配
 */
public class GroupBuyingAdapter extends BaseAdp{
	class Cache {
		private ImageView imgCommodityLogo;
		private TextView txtName;
		private TextView txtSpecifications;
		private TextView txtPrice;
		private TextView txtReviewNum; // 评论次数
		private TextView txtConcernNum; // 关注次数
		private TextView txtSales; // 销售量
		private Button button_groupbuying;

	}

	private Activity activity;
	private Cache cache;
	private BitmapLoaderUtil bitmapLoaderUtil;
	
	private List<GroupBuyingInfo> list;
	
	public GroupBuyingAdapter(Activity act, List<GroupBuyingInfo> data) {
		this.activity = act;
		this.list = data;
		// One image loader is created per adapter and shared by every row.
		this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		
		setConditions(data, listener);
	}
	
	private AdapterListener listener = new AdapterListener() {
		@Override
		public View onGetView(int position, View convertView) {
			if(convertView == null){
				convertView = LayoutInflater.from(activity).inflate(R.layout.ada_groupbuying, null);
				cache=new Cache();
				cache.imgCommodityLogo=(ImageView)convertView.findViewById(R.id.imgCommodityLogo);
				cache.txtName=(TextView)convertView.findViewById(R.id.txtName);
				cache.txtSpecifications=(TextView)convertView.findViewById(R.id.txtSpecifications);
				cache.txtPrice=(TextView)convertView.findViewById(R.id.txtPrice);
				cache.txtSales = (TextView) convertView.findViewById(R.id.txtSales);
				cache.button_groupbuying=(Button)convertView.findViewById(R.id.button_groupbuying);
				convertView.setTag(cache);
			}else{
				cache=(Cache) convertView.getTag();
			}

			GroupBuyingInfo groupBuying = list.get(position);
			// Removing by position shifts each later item down one place before the refresh.
			if(groupBuying==null){
				list.remove(position);
				notifyDataSetChanged();
			}else{
				
				// Both image sides equal a quarter of the screen width less 30dp, because
				// width/2/2 and width/4 agree under integer division. For example, a width of 990
				// pixels gives 247 by 247.
				int width=DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 30);
				
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width/4, width/2/2);
				cache.imgCommodityLogo.setLayoutParams(lp);
				// Without a picture address, an empty address goes to the loader rather than the
				// upload prefix alone.
				bitmapLoaderUtil.display(cache.imgCommodityLogo,ValidatorUtil.isValidString(groupBuying.getF_cp_address())?Const.URL_UPLOAD+groupBuying.getF_cp_address():"");
				TextViewWriterUtil.writeValue(cache.txtName, groupBuying.getF_co_name());
				TextViewWriterUtil.writeValue(cache.txtSpecifications, groupBuying.getF_co_spec());
				// The sales count is joined to an empty string to make text, and the price is
				// shown with a ￥ sign in front.
				TextViewWriterUtil.writeValue(cache.txtSales, groupBuying.getXl()+"");
				TextViewWriterUtil.writeValue(cache.txtPrice, "￥" + groupBuying.getF_co_money());
			}
			return convertView;
		}
	};
}
