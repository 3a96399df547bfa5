/*
 * Builds the rows of an order-detail product list and starts the after-sales flow for a product.
 * Each row is filled from a CommodityListInfo by the listener that the constructor hands to the
 * base adapter, and the row's views are looked up once and kept in a Cache tag. Pressing a row's
 * refund button asks the after-sales endpoint about that product. It then opens either the
 * after-sales result screen, when the reply's type is 1, or the after-sales application screen
 * otherwise. The type field is shared by all rows and keeps its value between clicks.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.ApplicationAfterResultActivity;
import com.belvetor.tfshop.activity.ApplicationAfterSalesActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.Aftermarkets;
import com.belvetor.tfshop.model.CommodityListInfo;
import com.belvetor.tfshop.model.OrderDetailesInfo;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommodityDetailsListAdapter extends BaseAdp{
	private Activity activity;
	private List<CommodityListInfo> list;
	private Cache cache;
	private UserInfo userInfo;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private OrderDetailesInfo orderDetailesInfo;
	private OrderInfo orderInfo;
	private Aftermarkets aftermarkets;
	/**
	 * Status code passed to the result screen; it starts at 10 and changes only when a reply
	 * carries an after-sales status from 1 to 6.
	 */
	private int type=10;
	
	public OrderCommodityDetailsListAdapter(Activity activity, List<CommodityListInfo> list,OrderDetailesInfo orderDetailesInfo,OrderInfo orderInfo) {
		this.activity=activity;
		this.list=list;
		this.orderDetailesInfo=orderDetailesInfo;
		this.orderInfo=orderInfo;
		// Field initializers run before the constructor body, so listener is already built when it
		// is handed to the base adapter here.
		setConditions(list, listener);
		bitmapLoaderUtil=new BitmapLoaderUtil(activity);
		userInfo=((MyApp)activity.getApplication()).getUserInfo();
	}

	
	/**
	 * 观察者
	 */
	private AdapterListener listener=new AdapterListener() {

		// Returns the row for position, reusing currentView when one is given; the single cache
		// field is pointed at the holder of the row being bound.
		@Override
		public View onGetView(int position, View currentView) {
			if (currentView==null) {
				currentView=LayoutInflater.from(activity).inflate(R.layout.adp_item_details_order_lists, null);
				cache=new Cache();
				
				cache.imgGoods=(ImageView) currentView.findViewById(R.id.imgGoods);
				cache.txtGoodsName=(TextView) currentView.findViewById(R.id.txtGoodsName);
				cache.txtGoodsMoney=(TextView) currentView.findViewById(R.id.txtGoodsMoney);
				cache.txtSpecifications=(TextView) currentView.findViewById(R.id.txtSpecifications);
				cache.txtUnit=(TextView) currentView.findViewById(R.id.txtUnit);
				cache.txtGoodsNumber=(TextView) currentView.findViewById(R.id.txtGoodsNumber);
				cache.btnRefund=(Button) currentView.findViewById(R.id.btnRefund);
				cache.btnReview=(Button) currentView.findViewById(R.id.btnReview);

				Log.i("ding",orderDetailesInfo.getF_order_statue()+"");
				
				// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
				currentView.setTag(cache);
				
			}else {
				cache=(Cache) currentView.getTag();
			}
			
			final CommodityListInfo info=list.get(position);
			
			if (info==null) {
				// A null entry is dropped from the list and a redraw is requested; the row is
				// returned without new data.
				list.remove(position);
				notifyDataSetChanged();
			}else {
				//设置高度和长度
				int Total=DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 30.0F);
				// Makes a square thumbnail a quarter of the screen width less 30dp: if getWidth
				// gives 1080 and dip2px gives 90, each side is 990/4 = 247 px.
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(Total/4, Total/4);
				cache.imgGoods.setLayoutParams(params);
				//加载图片
				bitmapLoaderUtil.display(cache.imgGoods, ValidatorUtil.isValidString(info.getF_cp_address()) ? Const.URL_UPLOAD+info.getF_cp_address() : "");
				
				//写入数据
				TextViewWriterUtil.writeValue(cache.txtGoodsName, info.getF_co_name());
				// The per-unit price is the line total divided by the count, e.g. a total of 30
				// over 3 items shows ￥10.
				TextViewWriterUtil.writeValue(cache.txtGoodsMoney, "￥"+info.getF_osc_total()/info.getF_osc_count());
				TextViewWriterUtil.writeValue(cache.txtSpecifications, info.getF_product_features());
				TextViewWriterUtil.writeValue(cache.txtUnit, info.getF_co_unit_name());
				TextViewWriterUtil.writeValue(cache.txtGoodsNumber, "x"+info.getF_osc_count());
			
			// The click listener is replaced on every bind, so a recycled button acts on the
			// product its row currently shows.
			cache.btnRefund.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					// Re-read on each click so the request uses the user the application holds at
					// that moment, not the one held when the adapter was built.
					userInfo = ((MyApp) activity.getApplication()).getUserInfo();
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("loginGuid", userInfo.getPkid());
					map.put("pkid", info.getPkid());
					
					// Asks the server for the after-sales record of this product line, keyed by
					// the login id and the product's pkid.
					HttpRequest.request(activity,Const.URL_GETAFTERMARKET , map,new HttpRequest.RequestListener() {	
						@Override
						public void onSuccess(String code, String data) {
							Log.i("ding", data);
							Gson gson=new Gson();
							aftermarkets = gson.fromJson(data,Aftermarkets.class);
							Bundle b=new Bundle(); 
							
								// A reply type of 1 opens the result screen; any other type opens
								// the application screen.
								if (aftermarkets.getType()==1) {
									//售后状态
									if(aftermarkets.getAftermarket()!=null){

										// Copies a record status from 1 to 6 into type; any other
										// status, or a missing record, leaves the value an earlier
										// click set.
										if (aftermarkets.getAftermarket().getF_aftermarket_statue()==1) {
											type=1;
										}else if (aftermarkets.getAftermarket().getF_aftermarket_statue()==2) {
											type=2;
											
										}else if (aftermarkets.getAftermarket().getF_aftermarket_statue()==3) {
											type=3;
											
										}
										else if (aftermarkets.getAftermarket().getF_aftermarket_statue()==4) {
											type=4;
										}
										else if (aftermarkets.getAftermarket().getF_aftermarket_statue()==5) {
											
											type=5;
										}
										else if (aftermarkets.getAftermarket().getF_aftermarket_statue()==6) {
											type=6;
										}
									}
									// Sets result code 1223 on the hosting activity before the
									// result screen is opened.
									IntentUtil.ActivitySetResult(activity, b, 1223);
									
									b.putInt("type", type);
									//申请类型
									if (aftermarkets.getAftermarket()!=null) {
									// Maps the after-sales kind to a title code: 0 gives 1, 4
									// gives 2, 1 gives 3 and 3 gives 4; any other kind puts no
									// title.
									if (aftermarkets.getAftermarket().getF_aftermarket_type()==0) {
										b.putInt("title", 1);
									}else if (aftermarkets.getAftermarket().getF_aftermarket_type()==4) {
										
										b.putInt("title", 2);
									}else if (aftermarkets.getAftermarket().getF_aftermarket_type()==1) {
										b.putInt("title", 3);
									}else if (aftermarkets.getAftermarket().getF_aftermarket_type()==3) {
										b.putInt("title", 4);
									}
									}
									b.putSerializable(Aftermarkets.class.getSimpleName(), aftermarkets);
									IntentUtil.toNewActivity(activity, ApplicationAfterResultActivity.class, b, false);
								}
								
								else {
									
									// The application screen gets the product id, the whole line
									// total as money and a fixed number of 1, and it is opened for
									// result with request code 0.
									b.putString("id", info.getPkid());
									b.putString("money", info.getF_osc_total()+"");
									b.putInt("number", 1);
									
									b.putSerializable(Aftermarkets.class.getSimpleName(), aftermarkets);
									IntentUtil.toNewActivityForResult(activity, ApplicationAfterSalesActivity.class,
											b, false,0);
									
								}
						}
						
						@Override
						public void onFailure(String code, String error) {
							
						}
						
						@Override
						public void onError(String code, String error) {
							
						}
					});
					
					
				}
			});}
			
			return currentView;
		}
	};
	
	
	/**
	 * Holds the views of one row and is kept as that row's tag.
	 */
	class Cache{
		private ImageView imgGoods;
		private TextView txtGoodsName;
		private TextView txtGoodsMoney;
		private TextView txtSpecifications;
		private TextView txtUnit;
		private TextView txtGoodsNumber;
		private Button btnRefund;
		private Button btnReview;
	}
}
