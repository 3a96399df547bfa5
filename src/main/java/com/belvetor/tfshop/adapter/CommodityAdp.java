/*
 * Binds CommodityInfo entries into rows inflated from adp_item_commodity for a list built on
 * BaseAdp. The constructor registers the list and the listener through setConditions. The
 * listener's onGetView then draws each row: it takes the holder from the recycled view's tag or
 * builds a new one, sizes the picture from the screen width, loads it with BitmapLoaderUtil, and
 * fills the text fields. The caller and this adapter share the same list, and null entries are
 * removed from it while rows are bound.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 商品列表推荐显示
 */
public class CommodityAdp extends BaseAdp {

	
	/**
	 * Not copied, so removals in onGetView show up in the caller's list too.
	 */
	private List<CommodityInfo> list;
	private Activity activity;
	
	public CommodityAdp(Activity activity,
			List<CommodityInfo> list) {
		this.activity = activity;
		this.list = list;
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		// Although listener is declared lower in the class, its field initialiser has already run,
		// so a non-null listener is registered here.
		setConditions(list, listener);
	}
	
	
	/**
	 * Overwritten on each bind; the per-row holder is kept in the row view's tag, not in this
	 * field.
	 */
	private Cache cache;
	class Cache{
		private ImageView imgCommodityLogo /*商品图片*/;
		private TextView txtName /*商品名*/;
		private TextView txtSpecifications /*商品规格*/;
		private TextView txtPrice /*价格*/;
		private TextView txtSales /*销量*/;
		private TextView txtReviewNum /*评论*/;
		private TextView txtConcernNum /*关注*/;
	}
	
	private BitmapLoaderUtil bitmapLoaderUtil;/*加载网络图片*/
	
	private AdapterListener listener = new AdapterListener() {
		

		@Override
		public View onGetView(int position, View convertView) {
			// A null convertView means no row can be reused, so the layout is inflated and its
			// views are looked up once and stored as the tag.
			if(null == convertView){
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adp_item_commodity, null);
				cache = new Cache();
				
				cache.imgCommodityLogo = (ImageView) convertView.findViewById(R.id.imgCommodityLogo);
				cache.txtName = (TextView) convertView.findViewById(R.id.txtName);
				cache.txtSpecifications = (TextView) convertView.findViewById(R.id.txtSpecifications);
				cache.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				cache.txtSales = (TextView) convertView.findViewById(R.id.txtSales);
				cache.txtReviewNum = (TextView) convertView.findViewById(R.id.txtReviewNum);
				cache.txtConcernNum = (TextView) convertView.findViewById(R.id.txtConcernNum);
				
				convertView.setTag(cache);
			}else{
				cache = (Cache)convertView.getTag();
			}
			CommodityInfo info  = list.get(position);
			
			// For a null entry the entry is removed and the adapter refreshed, and the row is
			// returned unbound.
			if(null == info){
				list.remove(position);
				notifyDataSetChanged();
			}else{
				
				// Row width is the screen width minus 30dp. For example, a width of 720 and a
				// margin of 60 give 660, so the image is 660/4 = 165 wide and 660/2/2 = 165 high.
				int text_mWidth = DensityUtil.getWidth(activity);
				text_mWidth = text_mWidth - DensityUtil.dip2px(activity, 30);/*控件宽度*/
				
				android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(text_mWidth/4, text_mWidth/2/2);
				cache.imgCommodityLogo.setLayoutParams(params);
				
				// The upload base URL is prefixed only to a valid image path; otherwise an empty
				// URL is passed to display.
				String url = ValidatorUtil.isValidString(info.getF_commodity_info_image())?Const.URL_UPLOAD + info.getF_commodity_info_image(): "";
				bitmapLoaderUtil.display(cache.imgCommodityLogo, url);/*图片*/
				
				TextViewWriterUtil.writeValue(cache.txtName, info.getF_co_name());/*名称*/
				
				TextViewWriterUtil.writeValue(cache.txtSpecifications, info.getF_product_features());/*描述*/
				
				// An invalid sales string shows as 0.
				if(ValidatorUtil.isValidString(info.getF_co_sales())){/*销量*/
					TextViewWriterUtil.writeValue(cache.txtSales, info.getF_co_sales());		
				}else{
					TextViewWriterUtil.writeValue(cache.txtSales, "0");	
				}
				
				// Both bounds must be valid strings. Same values give ￥12; different values give
				// ￥10~12. Otherwise the price view is cleared.
				if(ValidatorUtil.isValidString(info.getF_max_money()) && ValidatorUtil.isValidString(info.getF_small_money())){/*价格区间*/
					TextViewWriterUtil.writeValue(cache.txtPrice, "￥"+((info.getF_max_money().equals(info.getF_small_money()))?info.getF_max_money():(info.getF_small_money()+"~"+info.getF_max_money())));	
				}else{
					cache.txtPrice.setText("");
				}
				
				// String.format with %s prints any value, so a null review or follow count shows
				// as null.
				TextViewWriterUtil.writeValue(cache.txtReviewNum, String.format("评论(%s)", info.getReviewnum()));
				TextViewWriterUtil.writeValue(cache.txtConcernNum, String.format("关注(%s)", info.getConcernnum()));
			}
			return convertView;
		}
	};
}
