/*
 * Shows an order confirmation page for buying one commodity right away, and submits that order.
 * onCreate reads the commodity details, unit price, starting quantity, quantity limit and spec
 * values from the Intent. initView then fills the product views and computes the line total, and
 * loadData fetches the default receipt address. The user can change the quantity, the payment and
 * delivery methods (each loaded from the server into the shared paymentlist), the address and a
 * coupon; address and coupon choices come back through onActivityResult with request codes 6006
 * and 1223. Submitting checks the choices, sends the order, commodity and voucher data as JSON,
 * and then routes on each returned order's amount and the payment code.
 */
package com.belvetor.tfshop.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.CommodityDetailsInfo;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.CouponsResultJsonInfo;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.OrderBuyNowInfo;
import com.belvetor.tfshop.model.OrderPaymentMethodCommodityInfo;
import com.belvetor.tfshop.model.OrderPaymentMethodInfo;
import com.belvetor.tfshop.model.PaymentMethodInfo;
import com.belvetor.tfshop.model.PictureInfo;
import com.belvetor.tfshop.model.ShoppingCarts;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ActionSheetDialog;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 立即购买生成订单信息界面
 */
public class OrderBuyNowActivity extends BaseActivity
{

	/**
	 * Holds the most recent submit or zero-amount confirm request, so the progress bar's cancel
	 * listener can cancel whichever one is in flight.
	 */
	private Request request;
	private ShoppingCarts shoppingcarts;
	private List<PaymentMethodInfo> paymentlist;
	private AddressInfo address;
	private UserInfo userInfo;
	private CommodityDetailsInfo commoditydetailsinfo;
	private CommodityInfo commodityInfo;//单个商品信息
	private BitmapLoaderUtil bitmapLoaderUtil;
	/**
	 * Progress widget for order submission only; each submit closes the previous instance before
	 * creating a new one.
	 */
	private AlertWidget bar;


	// 控件
	@ViewInject(R.id.rltAddress)
	private RelativeLayout rltAddress;

	@ViewInject(R.id.editNum)
	private EditText editNum;
	@ViewInject(R.id.btnSubmitOrder)
	private Button btnSubmitOrder;

	@ViewInject(R.id.imgCommodityLogo)
	private ImageView imgCommodityLogo;
	@ViewInject(R.id.rltPayment)
	private RelativeLayout rltPayment;// 支付方式
	@ViewInject(R.id.rltExpress)
	private RelativeLayout rltExpress;// 配送方式
	@ViewInject(R.id.layoutUser)
	private LinearLayout layoutUser;
	@ViewInject(R.id.txtPrice)
	private TextView txtPrice;
	@ViewInject(R.id.txtName)
	private TextView txtName;
	@ViewInject(R.id.btnSubNum)
	private Button btnSubNum;
	@ViewInject(R.id.btnAddNum)
	private Button btnAddNum;

	@ViewInject(R.id.txtUserName)
	private TextView txtUserName;// 收货人姓名
	@ViewInject(R.id.txtUserTel)
	private TextView txtUserTel;// 收货人联系电话
	@ViewInject(R.id.txtAddress)
	private TextView txtAddress;// 地址信息
	@ViewInject(R.id.txtPayment)
	private TextView txtPayment;// 支付方式
	@ViewInject(R.id.editMessage)
	private EditText editMessage;
	@ViewInject(R.id.txtShopName)
	private TextView txtShopName;// 店铺名称
	@ViewInject(R.id.txtExpress)
	private TextView txtExpress;// 配送方式
	@ViewInject(R.id.txtUnit)
	private TextView txtUnit;// 单位
	@ViewInject(R.id.txtTotal)
	private TextView txtTotal;// 总共金额

	@ViewInject(R.id.txtCoupons)
	private TextView txtCoupons;// 优惠卷金额
	@ViewInject(R.id.linearCoupons)
	private LinearLayout linearCoupons;// 优惠卷点击事件
	
	@ViewInject(R.id.txtSpecifications)
	private TextView txtSpecifications;//商品规格

	@ViewInject(R.id.rltNoAddress)
	private RelativeLayout rltNoAddress;// 没有收货地址
	/**
	 * Unit price as a BigDecimal, set in initView only when commodity details were passed; the
	 * quantity buttons and the coupon path multiply or subtract from it.
	 */
	private BigDecimal money;
	/**
	 * Selected payment method code, defaulted to 8 in initView; codes 0, 3 and 8 route a non-zero
	 * order to the payment screen after submit.
	 */
	private Integer constant_code = null;
	/**
	 * Selected delivery method code, defaulted to 3 in initView and replaced by the delivery
	 * sheet.
	 */
	private Integer constants_code = null;
	/**
	 * Quantity times unit price before any coupon, recomputed on every quantity change and read
	 * when a coupon result arrives.
	 */
	private double dTotal = 0;
	private String referer;
	/**
	 * Coupon amount parsed from the coupon result; the totals themselves are recomputed from the
	 * string kept on commoditydetailsinfo.
	 */
	private double qian = 0;
	private String sprice;// 商品的单价
	private String commodityId;
	/**
	 * Upper bound for the quantity; the add button is disabled once the field reaches it.
	 */
	private int repertory;
	/**
	 * Price entry id forwarded unchanged as f_commodity_money_id in the submitted commodity JSON.
	 */
	private String moneyid;

	private String name;// 优惠卷金额
	/**
	 * Starting quantity; initView writes it into the quantity field and multiplies it by the unit
	 * price for the first total.
	 */
	private int stock;
	private ArrayList<String>specs=new ArrayList<>();//获取详细页面传的值，集合
	private String spec;//获取规格的拼接的值
	private Dialog mFreightExplainDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		
		// 获取页面传过来的值
		createChildView(R.layout.activity_order_buynow);
		// The Intent extras below must be read before initView, because initView uses sprice,
		// stock, commodityId and specs directly.
		commoditydetailsinfo = (CommodityDetailsInfo) getIntent()
				.getSerializableExtra(CommodityDetailsInfo.class.getSimpleName());
		bitmapLoaderUtil = new BitmapLoaderUtil(activity);
		
		spec=getIntent().getStringExtra("spec");//页面传过来的单个规格值
		specs=getIntent().getStringArrayListExtra("specs");//传过来的多个规格
		sprice = getIntent()// 获取商品的单价
				.getStringExtra("sprice");
		commodityId = getIntent().getStringExtra("commodityId");// 获取商品的Id
		stock = getIntent().getIntExtra("stock", 0);
		referer = getIntent().getStringExtra("referer");
		
		repertory=getIntent().getIntExtra("repertory",0);
		moneyid=getIntent().getStringExtra("money_id");
		// initView starts the address load and wires the buttons; the freight dialog is created
		// and shown afterwards, on top of the page.
		initView();
		initFreightDialog();
	
	}

	private void initView()
	{
		
		
		// getUserInfo must return a user here, since loadData and submit both read its pkid as
		// loginGuid.
		userInfo = getUserInfo();
		setTitleTxt(R.string.title_order_confirm);
		
		// The address request is started before the product views are filled, so its callback may
		// arrive at any point afterwards.
		loadData();
		if (commoditydetailsinfo != null)
		{
			TextViewWriterUtil.writeValue(txtPrice, "￥" + sprice);
			// BigDecimal keeps the first total exact, e.g. sprice "12.50" times stock 2 gives
			// 25.00, shown as "25.00元"; new BigDecimal throws NumberFormatException if sprice is
			// not a number.
			BigDecimal lineTotal = new BigDecimal(sprice).multiply(new BigDecimal(stock));
			dTotal = lineTotal.doubleValue();
			TextViewWriterUtil.writeValue(txtTotal, lineTotal.toPlainString() + "元");
			 money = new BigDecimal(sprice);
			// The quantity field holds the authoritative count: the add, subtract and submit paths
			// all parse it back with Integer.parseInt.
			editNum.setText(String.valueOf(stock));
			TextViewWriterUtil
					.writeValue(txtName, commoditydetailsinfo.getF_co_name());
			// 商品的logo
			int screenWidth = DensityUtil.getWidth(activity);
			// Square logo sized to a fifth of the screen width, e.g. 1080 px wide gives 216 x 216.
			int length = screenWidth / 5;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					length, length);
			imgCommodityLogo.setLayoutParams(params);

			String imgPath = "";
			// Looks for the entries whose pkid equals commodityId; commodityId must be non-null,
			// since equals is called on it.
			for (int i = 0; i < commoditydetailsinfo.getCommodityinfolist().size(); i++)
			{
				if (commodityId.equals(commoditydetailsinfo.getCommodityinfolist().get(i).getPkid()))
				{
					List<PictureInfo> pictureInfos = new ArrayList<PictureInfo>();
					pictureInfos = commoditydetailsinfo.getCommodityinfolist().get(i).getPiclist();
					if (ValidatorUtil.isValidList(pictureInfos))
					{
						for (int j = 0; j < pictureInfos.size(); j++)
						{
							if (ValidatorUtil.isValidString(pictureInfos.get(j).getF_cp_address()))
							{
								// Later pictures overwrite earlier ones, so the last picture with
								// a non-empty address is the one displayed.
								imgPath = pictureInfos.get(j).getF_cp_address();
							}
						}
					}
				}
			}

			// With no usable picture path, an empty string is passed to the loader instead of a
			// URL.
			bitmapLoaderUtil.display(imgCommodityLogo,
							ValidatorUtil.isValidString(imgPath) ? Const.URL_UPLOAD + imgPath : "");
							
			// 单位
			TextViewWriterUtil.writeValue(txtUnit,
					commoditydetailsinfo.getF_co_unit_name());

			EnterpriseInfo enterpriseInfo = commoditydetailsinfo
					.getEnterprise();
			if (enterpriseInfo != null)
			{
				Log.i("ding", "1239");
				// Both branches make the shop row visible; only the shop name differs, with "自营"
				// used when there is no enterprise.
				layoutUser.setVisibility(View.VISIBLE);
				TextViewWriterUtil.writeValue(txtShopName,
						enterpriseInfo.getF_mi_name());
			} else
			{
				layoutUser.setVisibility(View.VISIBLE);
				TextViewWriterUtil
						.writeValue(txtShopName, "自营");
			}
		}

		linearCoupons.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				EnterpriseInfo enterpriseInfo = commoditydetailsinfo
						.getEnterprise();
				Bundle bundle = new Bundle();

				// A missing enterprise is sent as the literal id "ziying", the same fallback the
				// payment, delivery and submit paths use.
				if (enterpriseInfo == null)
				{
					bundle.putString("fk_member_information_id", "ziying");
				} else
				{
					bundle.putString("fk_member_information_id",
							enterpriseInfo.getPkid());
				}

				bundle.putSerializable(
						CommodityDetailsInfo.class.getSimpleName(),
						commoditydetailsinfo);
				bundle.putString("id", "2");
				// Request code 1223 makes onActivityResult apply the returned coupon id and
				// amount.
				IntentUtil.toNewActivityForResult(activity,
						AvailableCouponsActivity.class, bundle, false, 1223);
			}
		});
		btnAddNum.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				OnClickAddNum();
			}

		});

		btnSubNum.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onClickSubNum();
			}
		});

		// 支付方式
		TextViewWriterUtil.writeValue(txtPayment, "移动快捷支付");
		// 配送方式
		TextViewWriterUtil.writeValue(txtExpress, "商家配送");
		// These defaults match the labels written just above, so an order can be submitted without
		// opening either picker.
		constant_code = 8;// 移动支付
		constants_code = 3;// 商家配送

		/**
		 * 展示 多个数据
		 */
		if(ValidatorUtil.isValidList(specs)){
			// Joins the spec values with commas, e.g. ["红色", "XL"] gives "红色,XL"; the trailing
			// comma is deleted after the loop.
			if(specs.size()>=1){
				StringBuffer sb=new StringBuffer();
				for(String spc:specs){
					sb.append(spc);
					sb.append(",");
				}
				if(sb.length()>0){
					sb.delete(sb.length()-1, sb.length());
				}
				TextViewWriterUtil.writeValue(txtSpecifications, sb.toString());
			}
		}
		
	}

	@Override
	public void loadData()
	{
		// Shows the progress bar while the default address is fetched; the success path closes it
		// and shows the child page.
		showBar();
		setBarCancelListenrOnLoadData();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userInfo.getPkid());

		HttpRequest.request(activity, Const.URL_GETDEFAULTRECEIPTADDRESS,
				params, new HttpRequest.RequestListener()
				{

					@Override
					public void onSuccess(String tag, String response)
					{
						closeBar();
						Log.i("ding", response);
						showChildPage();
						Gson gson = new Gson();
						// The response is parsed before it is checked, so address is assigned
						// whatever the server returns; submit later refuses to proceed while
						// address is null.
						address = gson.fromJson(response, AddressInfo.class);
						if (ValidatorUtil.isValidString(response))
						{
							rltAddress.setVisibility(View.VISIBLE);
							rltNoAddress.setVisibility(View.GONE);

							// Unlike SetAddress, this path shows only the full-address field, not
							// the country, province, city and area prefix.
							TextViewWriterUtil.writeValue(txtUserName,
									address.getF_mra_consignee());
							TextViewWriterUtil.writeValue(txtUserTel,
									address.getF_mra_phone());
							TextViewWriterUtil.writeValue(txtAddress,
									address.getF_mra_full_address());
						} else
						{
							rltAddress.setVisibility(View.GONE);
							rltNoAddress.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(String tag, String message)
					{
						showFailedPage();

					}

					@Override
					public void onError(String tag, String message)
					{
						showFailedPage();

					}
				});
	}

	/******************************** 以下是事件处理方法 ********************************/

	private void SetAddress()
	{
		// Called after the address picker returns; a null address switches the page back to the
		// no-address prompt.
		if (address != null)
		{
			rltAddress.setVisibility(View.VISIBLE);
			rltNoAddress.setVisibility(View.GONE);
			TextViewWriterUtil
					.writeValue(txtUserName, address.getF_mra_consignee());
			TextViewWriterUtil.writeValue(txtUserTel, address.getF_mra_phone());
			// Concatenates country, province, city, area and full address without separators,
			// skipping any part that ValidatorUtil rejects as a string.
			TextViewWriterUtil.writeValue(txtAddress, (ValidatorUtil
					.isValidString(address.getF_mra_country()) ? address
					.getF_mra_country() : "")
					+ (ValidatorUtil.isValidString(address.getF_mra_province()) ? address
							.getF_mra_province() : "")
					+ (ValidatorUtil.isValidString(address.getF_mra_city()) ? address
							.getF_mra_city() : "")
					+ (ValidatorUtil.isValidString(address.getF_mra_area()) ? address
							.getF_mra_area() : "")
					+ (ValidatorUtil.isValidString(address
							.getF_mra_full_address()) ? address
							.getF_mra_full_address() : ""));
		} else
		{
			rltAddress.setVisibility(View.GONE);
			rltNoAddress.setVisibility(View.VISIBLE);
		}
	}

	/****************************************************************************
	 * 文件描述：增加数量
	 ****************************************************************************/
	private void OnClickAddNum()
	{
		// Integer.parseInt throws NumberFormatException if the field is empty or not an integer.
		int number = Integer.parseInt(editNum.getText().toString());
		// Guards a field already at or above the limit, e.g. typed in by hand, before any
		// increment.
		if (number >= repertory)
		{
			ToastUtil.show(activity, "已达到库存上限");
			btnAddNum.setEnabled(false);
			return;
		}
		// The quantity is incremented and written back before the disable check, so the field can
		// reach repertory exactly when the button disables.
		editNum.setText(String.valueOf(++number));
		// Recomputes the pre-coupon total from the unit price, e.g. 12.50 x 3 = 37.5.
		dTotal = money.multiply(new BigDecimal(number)).doubleValue();
		if (number >= repertory) 
		{// 超过库存，更改上限为可购买库存，不再点击
			ToastUtil.show(activity, "已达到库存上限");
			btnAddNum.setEnabled(false);
		}else
		{
			btnAddNum.setEnabled(true);
		}
		
		// A chosen coupon is subtracted and the result floored at zero, e.g. 37.5 - 10 shows
		// "27.5" and 37.5 - 50 shows "0"; these totals are written without the "元" suffix.
		if (ValidatorUtil.isValidString(commoditydetailsinfo.getCouponName()))
		{
			if ((dTotal - Double.parseDouble(commoditydetailsinfo
					.getCouponName())) <= 0)
			{
				TextViewWriterUtil.writeValue(txtTotal, "0");
			} else
			{
				TextViewWriterUtil.writeValue(txtTotal, String.valueOf(dTotal
						- Double.parseDouble(commoditydetailsinfo
								.getCouponName())));
			}
		} else
		{
			TextViewWriterUtil.writeValue(txtTotal, String.valueOf(dTotal));
		}
	}

	/****************************************************************************
	 * 文件描述：减少数量
	 ****************************************************************************/
	private void onClickSubNum()
	{
		// Re-enables the add button first, so stepping down from the limit makes adding possible
		// again.
		btnAddNum.setEnabled(true);
		int number = Integer.parseInt(editNum.getText().toString());
		// The quantity never goes below 1; at 1 the field and total are left unchanged.
		if (number <= 1)
		{
			ToastUtil.show(activity, "最小数量不能小于1");
			return;
		}

		editNum.setText(String.valueOf(--number));

		// Applies the same coupon deduction and zero floor as the add path, using the new lower
		// quantity.
		dTotal = money.multiply(new BigDecimal(number)).doubleValue();
		if (ValidatorUtil.isValidString(commoditydetailsinfo.getCouponName()))
		{
			if ((dTotal - Double.parseDouble(commoditydetailsinfo
					.getCouponName())) <= 0)
			{
				TextViewWriterUtil.writeValue(txtTotal, "0");
			} else
			{
				TextViewWriterUtil.writeValue(txtTotal, String.valueOf((dTotal
						- Double.parseDouble(commoditydetailsinfo
								.getCouponName()))));
			}
		} else
		{
			TextViewWriterUtil.writeValue(txtTotal, String.valueOf(dTotal));
		}
	}

	@OnClick(R.id.rltNoAddress)
	private void NoAddress(View v)
	{
		Bundle bundle = new Bundle();
		// Request code 6006 makes onActivityResult read the chosen AddressInfo and redraw it
		// through SetAddress.
		IntentUtil.toNewActivityForResult(activity, AddressSelectActivity.class,
				bundle, false, 6006);// 6006
	}

	@OnClick(R.id.rltAddress)
	private void Address(View v)
	{
		Bundle bundle = new Bundle();
		// Same picker and request code as the no-address row, so either row leads to the same
		// result handling.
		IntentUtil.toNewActivityForResult(activity, AddressSelectActivity.class,
				bundle, false, 6006);// 6006
	}

	/****************************************************************************
	 * 文件描述：支付方式
	 ****************************************************************************/
	@OnClick(R.id.rltPayment)
	private void OnClickPayment(View v)
	{
		showBar();
		Map<String, String> params = new HashMap<String, String>();
		EnterpriseInfo enterpriseInfo = commoditydetailsinfo.getEnterprise();
		if (enterpriseInfo != null)
		{
			// The member id is wrapped in single quotes here, e.g. pkid abc is sent as 'abc'; the
			// coupon and submit paths send it unquoted.
			params.put("fk_member_information_id",
					"'" + enterpriseInfo.getPkid() + "'");
			params.put("f_order_type", "0");
		} else
		{
			params.put("fk_member_information_id", "'ziying'");
			params.put("f_order_type", "0");

		}

		HttpRequest.request(activity, Const.URL_PAYMENTMETHOD, params,
				new HttpRequest.RequestListener()
				{

					@Override
					public void onSuccess(String tag, String response)
					{
						closeBar();
						showChildPage();
						Gson gson = new Gson();
						// Replaces the shared paymentlist; the delivery picker writes the same
						// field, so each sheet's handlers index whichever list was loaded last.
						paymentlist = gson.fromJson(response,
								new TypeToken<List<PaymentMethodInfo>>() {}.getType());
						if (ValidatorUtil.isValidList(paymentlist))
						{
							ActionSheetDialog dialog = new ActionSheetDialog(
									activity);
							dialog.builder();
							dialog.setTitle("请选付款方式");
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);

							for (PaymentMethodInfo methodInfo : paymentlist)
							{
								dialog.addSheetItem(methodInfo
										.getF_constant_name(),
										ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener()
										{
											@Override
											public void onClick(int which)
											{
												// The sheet index is treated as starting at 1, hence
												// which - 1; both the code and the label come from
												// the same entry, e.g. which 2 picks the second
												// method.
												constant_code = paymentlist
														.get(which - 1)
														.getF_constant_code();

												TextViewWriterUtil
														.writeValue(
																txtPayment,
																paymentlist
																		.get(which - 1)
																		.getF_constant_name());
											}
										});
							}
							dialog.show();
						}
					}

					@Override
					public void onFailure(String tag, String strMsg)
					{
						closeBar();
					}

					@Override
					public void onError(String tag, String strMsg)
					{
						closeBar();
					}
				});
	}

	/****************************************************************************
	 * 文件描述：配送方式
	 ****************************************************************************/
	@OnClick(R.id.rltExpress)
	private void OnClickExpress(View v)
	{
		showBar();
		Map<String, String> params = new HashMap<String, String>();
		EnterpriseInfo enterpriseInfo = commoditydetailsinfo.getEnterprise();
		if (enterpriseInfo != null)
		{
			params.put("fk_member_information_id",
					"'" + enterpriseInfo.getPkid() + "'");
			params.put("f_order_type", "0");
		} else
		{
			params.put("fk_member_information_id", "'ziying'");
			params.put("f_order_type", "0");

		}

		// Uses the same request parameters as the payment picker but a different endpoint; the
		// result fills constants_code instead of constant_code.
		HttpRequest.request(activity, Const.URL_DISTRIBUTIONMODE, params,
				new HttpRequest.RequestListener()
				{

					@Override
					public void onSuccess(String tag, String response)
					{
						closeBar();
						showChildPage();
						Gson gson = new Gson();
						Log.i("ding", response);
						paymentlist = gson
								.fromJson(
										response,
										new TypeToken<List<PaymentMethodInfo>>() {}.getType());
						if (ValidatorUtil.isValidList(paymentlist))
						{
							ActionSheetDialog dialog = new ActionSheetDialog(
									activity);
							dialog.builder();
							dialog.setTitle("请选配送方式");
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);

							for (PaymentMethodInfo methodInfo : paymentlist)
							{
								dialog.addSheetItem(methodInfo
										.getF_constant_name(),
										ActionSheetDialog.SheetItemColor.Blue,
										new ActionSheetDialog.OnSheetItemClickListener()
										{
											@Override
											public void onClick(int which)
											{
												// Stores the delivery code and label from the tapped
												// entry, with the same which - 1 indexing as the
												// payment sheet.
												constants_code = paymentlist
														.get(which - 1)
														.getF_constant_code();

												TextViewWriterUtil
														.writeValue(
																txtExpress,
																paymentlist
																		.get(which - 1)
																		.getF_constant_name());
											}
										});
							}
							dialog.show();
						}
					}

					@Override
					public void onFailure(String tag, String strMsg)
					{
						closeBar();
					}

					@Override
					public void onError(String tag, String strMsg)
					{
						closeBar();
					}
				});
	}

	@OnClick(R.id.btnSubmitOrder)
	/****************************************************************************
	 * 文件描述：生成订单
	 ****************************************************************************/
	private void BtnOnClickSubmitOrder(View v)
	{
		// Disabled for the whole submit; every early return and every failure path re-enables it
		// so the user can retry.
		btnSubmitOrder.setEnabled(false);

		// Voucher payment needs a coupon: an empty coupon label or the "使用优惠券" placeholder stops
		// submission.
		if ((txtPayment.getText().toString().equals("代金券付款") 
				&& (txtCoupons.getText().toString().equals("") 
				|| txtCoupons.getText().toString().equals("使用优惠券"))))
		{
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(activity,getString(R.string.error_coupons_payment));
			return;
		}

		// The checks run in a fixed order (voucher, address, payment code, delivery code), and
		// only the first failing one is reported.
		if (address == null)
		{
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(activity, getString(R.string.error_empty_address));
			return;
		}

		if (constant_code == null)
		{
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(activity, getString(R.string.error_empty_payment));
			return;
		}

		if (constants_code == null)
		{
			btnSubmitOrder.setEnabled(true);
			ToastUtil.show(activity, getString(R.string.error_empty_express));
			return;
		}
		

		// Closing an existing bar before creating a new one keeps a single progress widget on
		// screen across retries.
		if (bar != null)
		{
			bar.close();
		}
		bar = new AlertWidget(activity);
		bar.showBar();
		// Cancelling the bar cancels the request currently held in request and re-enables the
		// submit button.
		bar.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (request != null)
				{
					request.cancel();
				}
				btnSubmitOrder.setEnabled(true);
			}
		});

		// 所有买家留言信息
		List<OrderPaymentMethodCommodityInfo> commodityinfolist = new ArrayList<OrderPaymentMethodCommodityInfo>();

		OrderPaymentMethodCommodityInfo orderPaymentMethodCommodityInfo = new OrderPaymentMethodCommodityInfo();
		EnterpriseInfo enterprise = commoditydetailsinfo.getEnterprise();

		// One commodity entry carries the id, seller, quantity, buyer message and price entry id;
		// the quantity is parsed again from the field at submit time.
		orderPaymentMethodCommodityInfo
				.setFk_commodity_info_order_id(commodityId);
		if (enterprise != null)
		{
			orderPaymentMethodCommodityInfo
					.setFk_member_information_id(enterprise.getPkid());
		} else
		{
			orderPaymentMethodCommodityInfo
					.setFk_member_information_id("ziying");
		}

		orderPaymentMethodCommodityInfo.setF_osc_count(Integer
				.parseInt(editNum.getText().toString()));// 商品购买数量
		orderPaymentMethodCommodityInfo.setF_client_message(editMessage
				.getText().toString());// 买家留言信息
		orderPaymentMethodCommodityInfo.setF_commodity_money_id(moneyid);
		commodityinfolist.add(orderPaymentMethodCommodityInfo);

		// 支付方式
		OrderPaymentMethodInfo orderPaymentMethodInfo = new OrderPaymentMethodInfo();
		orderPaymentMethodInfo.setF_payment_method(constant_code);// 支付方式
		orderPaymentMethodInfo.setF_distribution_mode(constants_code);// 配送方式
		orderPaymentMethodInfo.setMember_receipt_address_id(address.getPkid());// 选中收货地址
		// The referer sent is the fixed string "commodityId".
		orderPaymentMethodInfo.setReferer("commodityId");// 来源

		// 优惠卷使用信息
		List<CouponsResultJsonInfo> couponsResultJsonInfos = new ArrayList<CouponsResultJsonInfo>();
		CouponsResultJsonInfo couponsResultJsonInfo = new CouponsResultJsonInfo();
		if (enterprise != null)
		{
			couponsResultJsonInfo.setFk_member_information_id(enterprise
					.getPkid());
		} else
		{
			couponsResultJsonInfo.setFk_member_information_id("ziying");
		}
		// The voucher id is only set when a coupon was chosen; the single voucher entry is still
		// sent, carrying just the member id.
		if (ValidatorUtil.isValidString(commoditydetailsinfo.getCouponId()))
		{
			couponsResultJsonInfo.setFk_member_vouchers_id(commoditydetailsinfo
					.getCouponId());// 选中优惠卷pkId
		}

		// Each of the three JSON payloads is a separate parameter, and the voucher and commodity
		// payloads are arrays with one element.
		couponsResultJsonInfos.add(couponsResultJsonInfo);
		String memberVouchersJson = new Gson().toJson(couponsResultJsonInfos);
		String orderJson = new Gson().toJson(orderPaymentMethodInfo);
		String commdityJson = new Gson().toJson(commodityinfolist);

		Map<String, String> params = new HashMap<String, String>();
		params.put("loginGuid", userInfo.getPkid());
		params.put("orderJson", orderJson);
		params.put("commdityJson", commdityJson);
		params.put("memberVouchersJson", memberVouchersJson);
		params.put("f_order_type", "0");

		// Sent through encryptRequest, unlike the other calls here, which use the plain request.
		request = HttpRequest.encryptRequest(activity, Const.URL_SUBMITORDER,
				params, new HttpRequest.RequestListener()
				{

					@Override
					public void onSuccess(String tag, String response)
					{
						bar.close();
						Log.i("ding", response);
						Gson gson = new Gson();
						List<OrderBuyNowInfo> orderBuyNowInfos = gson.fromJson(
								response,
								new TypeToken<List<OrderBuyNowInfo>>() {}.getType());

						// Each returned order is routed separately, but most branches call finish,
						// so the activity closes while the first order is handled.
						for (int i = 0; i < orderBuyNowInfos.size(); i++)
						{
							// An order with amount 0 skips payment: the already-paid endpoint is
							// called, and its success shows "购买成功！" and finishes.
							if (orderBuyNowInfos.get(i).getF_order_amount() == 0)
							{// 0元
								Map<String, String> params = new HashMap<String, String>();
								params.put("loginGuid", userInfo.getPkid());
								params.put("pkid", orderBuyNowInfos.get(i)
										.getPkid());
								// Reassigns request so the bar's cancel listener now targets this
								// confirm call instead of the finished submit.
								request = HttpRequest.request(activity,
										Const.URL_ALREADYPAYORDER, params,
										new HttpRequest.RequestListener()
										{

											@Override
											public void onSuccess(
													String tag,
													String response)
											{
												ToastUtil
														.show(activity, "购买成功！");
												finish();

											}

											@Override
											public void onFailure(String tag,
													String message)
											{
												bar.close();
											}

											@Override
											public void onError(String tag,
													String message)
											{
												bar.close();
											}
										});
							} else if (constant_code.intValue() == 0
									|| constant_code.intValue() == 3
									|| constant_code.intValue() == 8
							)
							{
								// For payment codes 0, 3 and 8 the whole returned list, not just
								// order i, is passed to PayOrderActivity.
								Bundle bundle = new Bundle();
								bundle.putSerializable(OrderBuyNowInfo.class
										.getSimpleName(),
										(Serializable) orderBuyNowInfos);
								IntentUtil.toNewActivity(activity,
										PayOrderActivity.class, bundle, false);
								finish();
							} else
							{
								// Any other payment code with a non-zero amount is treated as
								// complete without opening a payment screen.
								ToastUtil.show(activity, "购买成功！");
								finish();
							}
						}
						// Restores the button after routing, for the case where no branch finished
						// the activity, e.g. an empty order list.
						btnSubmitOrder.setEnabled(true);
					}

					@Override
					public void onFailure(String tag, String message)
					{
						// The bar is closed and the button restored so the order can be submitted
						// again.
						bar.close();
						btnSubmitOrder.setEnabled(true);
					}

					@Override
					public void onError(String tag, String message)
					{
						bar.close();
						btnSubmitOrder.setEnabled(true);
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results are ignored. Any other result assumes data is non-null.
		if (resultCode != RESULT_CANCELED)
		{
			// Only the address (6006) and coupon (1223) request codes are handled; other codes
			// fall through to super.
			switch (requestCode)
			{
			case 6006:
				// The picker is expected to return the AddressInfo under its simple class name; a
				// missing extra leaves address null and shows the no-address prompt.
				address = (AddressInfo) data.getSerializableExtra(AddressInfo.class.getSimpleName());
				SetAddress();
				break;
			
			case 1223:
				// The coupon result returns the voucher id as "pkid" and its amount as a numeric
				// string under "value"; parseDouble throws if the amount is null or not a number.
				String pkid = data.getStringExtra("pkid");
				name = data.getStringExtra("value");
				qian = Double.parseDouble(name);
				Log.i("ding", qian + "cvwenwendingsing");
				// Storing the coupon on commoditydetailsinfo is what lets the quantity buttons and
				// submit see it later.
				commoditydetailsinfo.setCouponId(pkid);
				commoditydetailsinfo.setCouponName(name);
				txtCoupons.setText("已使用优惠券" + name + "元");
				// Registers fresh listeners that call the same add and subtract methods as the
				// ones set in initView.
				btnAddNum.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						OnClickAddNum();
					}

				});

				btnSubNum.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						onClickSubNum();

					}
				});
				// For quantity "1" the total is the unit price minus the coupon in BigDecimal,
				// e.g. 12.50 - 20 gives -7.5 and shows "0元".
				if (editNum.getText().toString().equals("1"))
				{
					Log.i("ding", "zongqianshu");
					double f = money.subtract(new BigDecimal(name))
							.doubleValue();
					if (f < 0)
					{
						TextViewWriterUtil.writeValue(txtTotal, 0 + "元");
					} else
					{
						TextViewWriterUtil.writeValue(txtTotal, f + "元");
					}
				} else
				{
					// Other quantities subtract from dTotal, e.g. 37.5 - 10 shows "27.5" without
					// "元", while a negative result shows "0元".
					if ((dTotal - Double.parseDouble(name)) < 0)
					{
						TextViewWriterUtil.writeValue(txtTotal, 0 + "元");
					} else
					{
						TextViewWriterUtil.writeValue(txtTotal, String
								.valueOf(dTotal - Double.parseDouble(name)));
					}

				}

				
				showBar();
				closeBar();
			}
		}
		// Called for every result, including cancelled ones and unhandled request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 初始化弹窗
	 */
	public void initFreightDialog()
	{
		// Built and shown once from onCreate; setCancelable(false) means back and outside taps do
		// not dismiss it.
		mFreightExplainDialog = new Dialog(activity, R.style.AlertDialogStyle);
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.dialog_freight, null);
		Button btn_disagree = (Button) inflate
				.findViewById(R.id.btn_disagree);
		Button btn_agree = (Button) inflate.findViewById(R.id.btn_agree);
		
		// Declining the freight terms closes the dialog and finishes the whole order page.
		btn_disagree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mFreightExplainDialog.dismiss();
				finish();
			}
		});
		// Agreeing only dismisses the dialog and leaves the order page as it is.
		btn_agree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mFreightExplainDialog.dismiss();
			}
		});
		mFreightExplainDialog.setContentView(inflate);
		mFreightExplainDialog.setCancelable(false);
		mFreightExplainDialog.show();
	}
}
