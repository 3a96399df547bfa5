/*
 * Builds the product rows of an order list, filling each row from a CommodityListInfo. The
 * constructor hands the list and the row-building listener to the base adapter. The listener
 * inflates a row or reuses one, caches its views in a Cache tag, sizes the thumbnail and writes
 * the name, unit price, features, unit and count.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityListInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

public class OrderCommodityListAdapter extends BaseAdp{
	private Activity activity;
	private List<CommodityListInfo> list;
	private Cache cache;
	private UserInfo userInfo;
	private BitmapLoaderUtil bitmapLoaderUtil;
	
	public OrderCommodityListAdapter(Activity activity, List<CommodityListInfo> list) {
		this.activity=activity;
		this.list=list;
		// Field initializers run before the constructor body, so listener is already built when it
		// is passed on here.
		setConditions(list, listener);
		bitmapLoaderUtil=new BitmapLoaderUtil(activity);
		userInfo=((MyApp)activity.getApplication()).getUserInfo();
	}

	
	/**
	 * 观察者
	 */
	private AdapterListener listener=new AdapterListener() {

		@Override
		public View onGetView(int position, View currentView) {
			// A fresh row is inflated and its views are looked up once; a reused row gets its
			// holder back from the tag instead.
			if (currentView==null) {
				currentView=LayoutInflater.from(activity).inflate(R.layout.adp_item_order_lists, null);
				cache=new Cache();
				
				cache.imgGoods=(ImageView) currentView.findViewById(R.id.imgGoods);
				cache.txtGoodsName=(TextView) currentView.findViewById(R.id.txtGoodsName);
				cache.txtGoodsMoney=(TextView) currentView.findViewById(R.id.txtGoodsMoney);
				cache.txtSpecifications=(TextView) currentView.findViewById(R.id.txtSpecifications);
				cache.txtUnit=(TextView) currentView.findViewById(R.id.txtUnit);
				cache.txtGoodsNumber=(TextView) currentView.findViewById(R.id.txtGoodsNumber);
				cache.rltCommodity=(RelativeLayout) currentView.findViewById(R.id.rltCommodity);
				
				currentView.setTag(cache);
				
			}else {
				cache=(Cache) currentView.getTag();
			}
			
			CommodityListInfo info=list.get(position);
			
			if (info==null) {
				// A null entry is removed from the list and a redraw is requested; the row is
				// returned without new data.
				list.remove(position);
				notifyDataSetChanged();
			}else {
				//设置高度和长度
				int Total=DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 30.0F);
				// The square thumbnail side is a quarter of the screen width less 30dp, e.g. (1080
				// − 90)/4 = 247 px.
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(Total/4, Total/4);
				cache.imgGoods.setLayoutParams(params);
				//加载图片
				bitmapLoaderUtil.display(cache.imgGoods, ValidatorUtil.isValidString(info.getF_cp_address()) ? Const.URL_UPLOAD+info.getF_cp_address() : "");
				
				//写入数据
				TextViewWriterUtil.writeValue(cache.txtGoodsName, info.getF_co_name());
				// Shows the per-unit price as plain text with no currency mark: a total of 30 over
				// a count of 3 gives 10.
				TextViewWriterUtil.writeValue(cache.txtGoodsMoney,info.getF_osc_total()/info.getF_osc_count()+"");
				TextViewWriterUtil.writeValue(cache.txtSpecifications, info.getF_product_features());
				TextViewWriterUtil.writeValue(cache.txtUnit, info.getF_co_unit_name());
				TextViewWriterUtil.writeValue(cache.txtGoodsNumber, "x"+info.getF_osc_count());
				
			}
			return currentView;
		}
	};
	
	
	/**
	 * Holds the views of one row and is stored as that row's tag.
	 */
	class Cache{
		private ImageView imgGoods;
		private TextView txtGoodsName;
		private TextView txtGoodsMoney;
		private TextView txtSpecifications;
		private TextView txtUnit;
		private TextView txtGoodsNumber;
		private RelativeLayout rltCommodity;
	}
	
	
}
