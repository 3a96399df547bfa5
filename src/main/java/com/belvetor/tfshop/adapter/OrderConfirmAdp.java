/*
 * Builds one order-confirmation row per shop in the cart list. Each row shows the shop name, a
 * nested list of that shop's goods, the goods count, and the subtotal less the shop's coupon, and
 * it has a tap target that opens coupon selection. Every row bind also calls dealPrice, which
 * re-sums all shops and pushes the grand total and the buyer's remark to the OnGoodListener, so
 * that listener must be set before the list is first drawn. A shop's coupon name is read as a
 * money amount, so it must parse as a number.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.AvailableCouponsActivity;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.ResultInfo;
import com.belvetor.tfshop.model.Results;
import com.belvetor.tfshop.model.ShoppingCartInfo;
import com.belvetor.tfshop.model.ShoppingCarts;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.ListViewInScroll;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmAdp extends BaseAdp {
	private Activity activity;
	private List<ShoppingCartInfo> list;
	private String coupons;
	/**
	 * Shared holder that points at the views of whichever row was bound last; dealPrice reads the
	 * remark box through it.
	 */
	private Cache cache;
	private UserInfo userInfo;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private ShoppingCarts shoppingCarts;
	/**
	 * Grand total from the last dealPrice run, with coupons taken off and each shop clamped at
	 * zero.
	 */
	private double qian = 0;

	public OrderConfirmAdp(Activity activity, List<ShoppingCartInfo> list,
			ShoppingCarts carts) {
		this.activity = activity;
		this.list = list;
		this.shoppingCarts = carts;
		userInfo = ((MyApp) activity.getApplication()).getUserInfo();
		this.setConditions(list, listener);
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(final int position, View convertView) {
			// A freshly inflated view has its child views looked up once and stored as its tag; a
			// recycled view reuses that tag.
			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adp_item_order_confirm, null);
				cache = new Cache();
				cache.txtShopName = (TextView) convertView
						.findViewById(R.id.txtShopName);
				cache.listCommodity = (ListViewInScroll) convertView
						.findViewById(R.id.listCommodity);
				cache.txtShppNum = (TextView) convertView
						.findViewById(R.id.txtShppNum);
				cache.txtTotal = (TextView) convertView
						.findViewById(R.id.txtTotal);
				cache.txtCoupons = (TextView) convertView
						.findViewById(R.id.txtCoupons);
				cache.linearCoupons = (LinearLayout) convertView
						.findViewById(R.id.linearCoupons);
				cache.txtTranstration = (TextView) convertView
						.findViewById(R.id.txtTranstration);
				cache.editMessage = (EditText) convertView
						.findViewById(R.id.editMessage);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}
			final ShoppingCartInfo info = list.get(position);
			// A null entry is dropped from the list and the adapter is told to refresh; on this
			// pass the view is returned without being filled.
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				TextViewWriterUtil.writeValue(cache.txtShopName,
						info.getF_cs_company_name());
				if (ValidatorUtil.isValidList(info.getCommoditylist())) {
					OrderConfirmCommodityAdp commodityAdp = new OrderConfirmCommodityAdp(
							activity, info.getCommoditylist());
					cache.listCommodity.setAdapter(commodityAdp);
					// Sums price times count for the subtotal and count alone for the goods total;
					// for example, 10 x 2 and 5 x 1 give price 25 and num 3.
					int num = 0;
					double price = 0;
					for (CommodityInfo commodityInfo : info.getCommoditylist()) {
						price += commodityInfo.getF_sc_commodity_price()
								* commodityInfo.getF_sc_count();
						num += commodityInfo.getF_sc_count();
					}
					coupons = list.get(position).getCouponName();
					if (ValidatorUtil.isValidString(coupons)) {
						TextViewWriterUtil.writeValue(cache.txtCoupons,
								"已使用优惠券" + list.get(position).getCouponName() + "元");
					} else {
						TextViewWriterUtil.writeValue(cache.txtCoupons, "请选择优惠券");
					}

					// The row total is the subtotal minus the coupon, floored at zero: with a
					// subtotal of 25, coupon "30" shows 0元 and coupon "10" shows 15.0元.
					if (ValidatorUtil.isValidString(coupons)) {
						Double d = price - Double.parseDouble(coupons);
						if (d < 0) {
							TextViewWriterUtil.writeValue(cache.txtTotal, 0
									+ "元");
						} else {
							TextViewWriterUtil.writeValue(cache.txtTotal,
									(price - Double.parseDouble(coupons)) + "元");

						}
					} else {
						TextViewWriterUtil.writeValue(cache.txtTotal, price
								+ "元");

					}

					// This runs on every row bind, so the grand total and remark are re-sent to
					// the listener each time a row is drawn.
					dealPrice();
					TextViewWriterUtil.writeValue(cache.txtShppNum,
							String.format("共%d件商品", num));
					// 调用优惠卷
					cache.linearCoupons.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Packs the tapped shop's coupon name, coupon id and company id into a
							// one-entry Results tagged with this position, setting each only if it
							// is non-empty, so the coupon screen gets the current choice.
							ResultInfo resultInfo = null;
							Results results = new Results();
							List<ResultInfo> list1 = new ArrayList<ResultInfo>();
							results.setId(position);
							Bundle bundle = new Bundle();
							for (int i = 0; i < list.size(); i++) {
								if (position == i) {
									if (resultInfo == null) {
										resultInfo = new ResultInfo();
									}
									if (ValidatorUtil.isValidString(list.get(i)
											.getCouponName()))
										resultInfo.setName(list.get(i)
												.getCouponName());
									if (ValidatorUtil.isValidString(list.get(i)
											.getCouponId()))
										resultInfo.setPkid(list.get(i)
												.getCouponId());
									if (ValidatorUtil.isValidString(list.get(i)
											.getF_cs_company()))
										resultInfo.setCommodityId(list.get(i)
												.getF_cs_company());
									list1.add(resultInfo);
								}
							}
							results.setList(list1);
							bundle.putSerializable(Results.class.getSimpleName(), results);
							bundle.putString(
									"fk_member_information_id", info.getF_cs_company());
							bundle.putString("id", "1");
							// Each pass writes the same key, so the bundle ends up holding this
							// shop's info once, whatever the goods count.
							for (CommodityInfo commodityInfo : info.getCommoditylist()){
							bundle.putSerializable(
										ShoppingCartInfo.class.getSimpleName(),
										info);
							}
							bundle.putSerializable(
									ShoppingCarts.class.getSimpleName(),
									shoppingCarts);

							bundle.putInt("position", position);
							
							// Opens the coupon screen with request code 1223; the position extra
							// travels along so a result can be tied back to this row.
							IntentUtil.toNewActivityForResult(activity,
									AvailableCouponsActivity.class, bundle,
									false, 1223);
						}
					});
				} else {
					// A shop without a valid goods list shows zero goods and 0.0元; dealPrice is
					// not run and no click handler is set here.
					TextViewWriterUtil.writeValue(cache.txtShppNum,
							String.format("共%d件商品", 0));
					TextViewWriterUtil.writeValue(cache.txtTotal, 0.0 + "元");
				}
			}
			return convertView;
		}
	};
	private OnGoodListener onGoodListener;

	public void setOnGoodListener(OnGoodListener onGoodListener) {
		this.onGoodListener = onGoodListener;
	}

	/**
	 * Receives the buyer's remark and the grand total after every dealPrice run.
	 */
	public interface OnGoodListener {
		void OnGoodListener(String remark, double aa);
	}

	/**
	 * Recomputes the total over all shops and reports it with the remark. Each shop's coupon is
	 * taken off that shop's subtotal, which is then clamped at zero. For example, shop A at 20 with
	 * coupon "30" gives 0, and shop B at 15 then gives 15.
	 */
	public void dealPrice() {
		double a = 0;
		// The bound comes from shoppingCarts, but the index is into list. list must have at least
		// that many entries; a null goods list counts as no goods.
		for(int i = 0;i<shoppingCarts.getList().size();i++){
			double shop = 0;
			if (list.get(i).getCommoditylist() != null) {
				for (CommodityInfo commodityInfo : list.get(i).getCommoditylist()) {
					shop += commodityInfo.getF_sc_commodity_price()* commodityInfo.getF_sc_count();
				}
			}
			coupons = list.get(i).getCouponName();
			if (ValidatorUtil.isValidString(coupons)) {
				shop -=Double.parseDouble(coupons);
				if (shop < 0) {
					shop = 0;
				}
			}
			a += shop;
			qian = a;
			Log.i("ding", qian + "adapter钱数");
		}
		// The remark comes from the EditText of the row held in cache, which is the row bound most
		// recently.
		String s = cache.editMessage.getText().toString();
		// There is no null check here, so setOnGoodListener must have been called first.
		onGoodListener.OnGoodListener(s, qian);
	}

	class Cache {
		private TextView txtShopName;
		private ListViewInScroll listCommodity;
		private TextView txtShppNum;
		private TextView txtTotal;
		private TextView txtCoupons;
		private TextView txtTranstration;
		private EditText editMessage;
		private LinearLayout linearCoupons;
	}
}
