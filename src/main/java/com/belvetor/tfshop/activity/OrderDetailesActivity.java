/*
 * Shows the full detail of one order passed in by the caller. onCreate reads the order from the
 * intent and inflates the layout. initView then calls loadData only when an order was supplied.
 * loadData posts the user's pkid and the order's pkid to the order-detail URL and parses the reply
 * with Gson into an OrderDetailesInfo. The success callback fills the text views and the commodity
 * list, and enables the logistics row only when a location is known. It maps the payment code to a
 * label and hides the time rows that have no value. Failure and error replies both end on the
 * failed page.
 */
package com.belvetor.tfshop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.OrderCommodityDetailsListAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.OrderDetailesInfo;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ListViewInScroll;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailesActivity extends BaseActivity {
    @ViewInject(R.id.txtOrderNumber)
    private TextView txtOrderNumber;
    private Request request;
    private AlertWidget bar;
    /**
     * Order handed in by the caller. Its pkid keys the detail request, and its order code is what
     * the logistics screen receives.
     */
    private OrderInfo orderInfo;
    private List<OrderInfo> list;
    @ViewInject(R.id.listCommodity)
    private ListViewInScroll listCommodity;
    private BitmapLoaderUtil bitmapLoaderUtil;
    @ViewInject(R.id.imgBackPosition)
    private ImageView imgBackPosition;
    @ViewInject(R.id.imgCommodityLogo)
    private ImageView imgCommodityLogo;
    @ViewInject(R.id.rltPosition)
    private RelativeLayout rltPosition;
    private UserInfo userInfo;
    /**
     * Parsed server reply. It is replaced on each successful load and also given to the commodity
     * list adapter.
     */
    private OrderDetailesInfo orderdetailesinfo;
    @ViewInject(R.id.txtUserName)
    private TextView txtUserName;//用户姓名
    @ViewInject(R.id.txtUnit)
    private TextView txtUnit;//单位
    @ViewInject(R.id.txtTitlePosition)
    private TextView txtTitlePosition;//地址标题
    @ViewInject(R.id.txtUserTel)
    private TextView txtUserTel;//用户电话
    @ViewInject(R.id.txtAddress)
    private TextView txtAddress;//地址
    @ViewInject(R.id.txtPosition)
    private TextView txtPosition;//当前位置
    @ViewInject(R.id.txtPositionTime)
    private TextView txtPositionTime;//位置时间
    @ViewInject(R.id.txtState)
    private TextView txtState;//订单状态
    @ViewInject(R.id.txtShopName)
    private TextView txtShopName;//商家名字
    @ViewInject(R.id.txtName)
    private TextView txtName;//商品名字
    @ViewInject(R.id.txtSpecifications)
    private TextView txtSpecifications;//规格
    @ViewInject(R.id.txtPrice)
    private TextView txtPrice;//价格
    @ViewInject(R.id.txtNum)
    private TextView txtNum;//数量
    @ViewInject(R.id.txtFreight)
    private TextView txtFreight;//运费
    @ViewInject(R.id.txtPayment)
    private TextView txtPayment;//实付款
    @ViewInject(R.id.txtCreateTime)
    private TextView txtCreateTime;//创建时间
    @ViewInject(R.id.txtPaymentTime)
    private TextView txtPaymentTime;//付款时间
    @ViewInject(R.id.btnCancel)
    private Button btnCancel;//取消订单
    @ViewInject(R.id.btnReceipt)
    private Button btnReceipt;//确认收货
    @ViewInject(R.id.lltCreateTime)
    private LinearLayout lltCreateTime;
    @ViewInject(R.id.lltPaymentTime)
    private LinearLayout lltPaymentTime;
    @ViewInject(R.id.lltDeliveryTime)
    private LinearLayout lltDeliveryTime;
    @ViewInject(R.id.txtDeliveryTime)
    private TextView txtDeliveryTime;//发货时间
    @ViewInject(R.id.lltTransactionTime)
    private LinearLayout lltTransactionTime;
    @ViewInject(R.id.txtTransactionTime)
    private TextView txtTransactionTime;//成交时间
    @ViewInject(R.id.lltCompleteTime)
    private LinearLayout lltCompleteTime;
    @ViewInject(R.id.txtCompleteTime)
    private TextView txtCompleteTime;//完成时间
    @ViewInject(R.id.txtPaymentStyle)
    private TextView txtPaymentStyle;//付款方式
    private double ordermoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key is the simple class name, so callers must store the order under
        // "OrderInfo". A missing extra leaves orderInfo null, and initView then never calls
        // loadData.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(OrderInfo.class.getSimpleName());
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);

        // The child layout is created before initView, so the annotated views exist by the time
        // the callback writes to them.
        createChildView(R.layout.activity_orderdetailes);
        initView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        // Shared activity reference, used below as the context for the request, the adapter and
        // the intent helper.
        activity = this;
        // The logged-in user is read before loadData, which sends its pkid as loginGuid.
        userInfo = getUserInfo();
        setTitleTxt(R.string.title_order_detailes);
        if (orderInfo != null) {
            loadData();
        }

    }


    /**
     * Fetches the detail for orderInfo and fills the screen from the callback. initView calls it
     * only when orderInfo is set.
     */
    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        // Request parameters: loginGuid carries the user pkid and pkid carries the order pkid.
        Map<String, String> map = new HashMap<>();
        map.put("loginGuid", userInfo.getPkid());
        map.put("pkid", orderInfo.getPkid());
        HttpRequest.request(activity, Const.URL_ORDERDETAIL, map, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String url, String result) {
                // The bar is closed and the content page shown before parsing. If Gson yields
                // null, for example for an empty body, the empty page below replaces the content.
                closeBar();
                showChildPage();
                Log.i("ding", result);
                Gson gson = new Gson();
                orderdetailesinfo = gson.fromJson(result, OrderDetailesInfo.class);
                if (orderdetailesinfo == null) {
                    showEmptyPage();
                } else {
                    TextViewWriterUtil.writeValue(txtOrderNumber, orderdetailesinfo.getF_order_code());
                    // The numeric status is turned into display text by Utils.getState before
                    // writing.
                    TextViewWriterUtil.writeValue(txtState, Utils.getState(orderdetailesinfo.getF_order_statue()));

                    TextViewWriterUtil.writeValue(txtUserName, orderdetailesinfo.getF_consignee());
                    TextViewWriterUtil.writeValue(txtUserTel, orderdetailesinfo.getF_phone());
                    TextViewWriterUtil.writeValue(txtAddress, orderdetailesinfo.getF_address());
                    TextViewWriterUtil.writeValue(txtPosition,orderdetailesinfo.getF_lo_current_location());
                    TextViewWriterUtil.writeValue(txtPositionTime,orderdetailesinfo.getF_lo_create_time());
                    // An empty merchant name falls back to the self-operated label "自营".
                    if (ValidatorUtil.isValidString(orderdetailesinfo.getF_mi_name())) {

                        TextViewWriterUtil.writeValue(txtShopName, orderdetailesinfo.getF_mi_name());
                    } else {
                        TextViewWriterUtil.writeValue(txtShopName, "自营");
                    }
                    // The logistics row becomes clickable only when a current location exists. It
                    // opens LogisticsDetailesActivity and passes the order code, not the pkid,
                    // under the key "pkid". Without a location no listener is set, and the row
                    // title shows a no-logistics message instead.
                    if(ValidatorUtil.isValidString(orderdetailesinfo.getF_lo_current_location())){
                        rltPosition.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("pkid", orderInfo.getF_order_code());
                                IntentUtil.toNewActivity(activity, LogisticsDetailesActivity.class, bundle, false);
                            }
                        });
                    }else{
                        TextViewWriterUtil.writeValue(txtTitlePosition, "暂时还没有物流信息");
                    }
                    // The adapter receives the commodity rows together with both the parsed detail
                    // and the passed-in order.
                    OrderCommodityDetailsListAdapter orderlistadapter = new OrderCommodityDetailsListAdapter(activity, orderdetailesinfo.getCommoditylist(),orderdetailesinfo,orderInfo);
                    listCommodity.setAdapter(orderlistadapter);
                    // Amounts are written as their string form after the yuan sign, e.g. a freight
                    // of 10.0 shows "￥10.0".
                    TextViewWriterUtil.writeValue(txtFreight, "￥" + orderdetailesinfo.getF_amount_freight());
                    TextViewWriterUtil.writeValue(txtPayment, "￥" + orderdetailesinfo.getF_order_amount());
                    // Codes "0" to "3" each map to one label. Any other value, or an empty one,
                    // leaves txtPaymentStyle as the layout set it.
                    if (ValidatorUtil.isValidString(orderdetailesinfo.getF_payment_method())) {
                        if (orderdetailesinfo.getF_payment_method().equals("0")) {
                            TextViewWriterUtil.writeValue(txtPaymentStyle, "线上付款");
                        } else if (orderdetailesinfo.getF_payment_method().equals("1")) {
                            TextViewWriterUtil.writeValue(txtPaymentStyle, "线下交易");
                        } else if (orderdetailesinfo.getF_payment_method().equals("2")) {
                            TextViewWriterUtil.writeValue(txtPaymentStyle, "分期付款");
                        } else if (orderdetailesinfo.getF_payment_method().equals("3")) {
                            TextViewWriterUtil.writeValue(txtPaymentStyle, "代金券付款");
                        }

                    }
                    // Both times are written first, and each row is then hidden when its value is
                    // empty. For example, an order with no payment time loses the payment-time row
                    // while keeping the creation row.
                    TextViewWriterUtil.writeValue(txtCreateTime, orderdetailesinfo.getF_create_time());
                    TextViewWriterUtil.writeValue(txtPaymentTime, orderdetailesinfo.getF_payment_time());
                    if (ValidatorUtil.isValidString(orderdetailesinfo.getF_create_time())) {
                        lltCreateTime.setVisibility(View.VISIBLE);
                    } else {
                        lltCreateTime.setVisibility(View.GONE);
                    }
                    if (ValidatorUtil.isValidString(orderdetailesinfo.getF_payment_time())) {
                        lltPaymentTime.setVisibility(View.VISIBLE);
                    } else {
                        lltPaymentTime.setVisibility(View.GONE);
                    }

                }
            }

            // Failure and error replies are handled alike: both end on the failed page.
            @Override
            public void onFailure(String url, String tip) {
                showFailedPage();
            }

            @Override
            public void onError(String url, String result) {
                showFailedPage();
            }
        });

    }


}
