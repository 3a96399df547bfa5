/*
 * Takes one or more orders to pay and collects the amount through one of three channels. onCreate
 * gathers the orders from intent extras, turning a single group or personal order into a one-item
 * list. initView then sums the amounts into orderAmount and keeps the first order. Tapping a
 * channel row sets the static PAY_METHOD, and the confirm button dispatches on it. "union_pay"
 * goes through PayTask with the merchant strings from resources. "ali_web" and "wx" build a Param,
 * post it on a worker thread, and hand the reply to mHandler, which starts PayImp.pay on the main
 * thread. Results return through the PayTask callback or onActivityResult.
 */
package com.belvetor.tfshop.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.auth.ysepay.Param;
import com.belvetor.tfshop.auth.ysepay.YSEPayRequester;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.GroupOrderInfo;
import com.belvetor.tfshop.model.OrderBuyNowInfo;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.model.PaymentMethodInfo;
import com.belvetor.tfshop.model.PersonalOrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.minelin.pay.PayCallback;
import com.minelin.pay.PayOrder;
import com.minelin.pay.PayResult;
import com.minelin.pay.PayTask;

import core.PayImp;
import core.RequestEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity {


    @ViewInject(R.id.btnConfirmPay)
    private Button btnConfirmPay;

    @ViewInject(R.id.txtMoney)//金额
    private TextView txtMoney;

    @ViewInject(R.id.img_wx_pay)//微信支付
    private ImageView imgCheckWXPay;

    @ViewInject(R.id.img_ali_pay)//阿里支付
    private ImageView imgCheckAlipay;

    @ViewInject(R.id.imgCheckUnionPay) //银联支付
    private ImageView imgCheckUnionPay;

    @ViewInject(R.id.rltUnionPay)//银联支付按钮
    private RelativeLayout rltUnionPay;

    @ViewInject(R.id.rlt_ali_pay)//阿里支付按钮
    private RelativeLayout rltAlipay;

    private GroupOrderInfo groupOrderInfo;
    private int paytype = 1;
    /**
     * Merchant id and merchant name, read from string resources in onCreate. The union path uses
     * both, and the other path sends mer as the subject.
     */
    private String merId;
    private String mer;
    /**
     * Union pay order. PayType is set at creation and by the union handler, while merchant, amount
     * and order fields are filled just before PayTask runs.
     */
    private PayOrder payOrder;
    private AlertWidget bar;
    /**
     * Bank type sent with the Param. It is set only by the two non-union click handlers.
     */
    private String mBankType;
    private PersonalOrderInfo personalOrderInfo;

    /**
     * Static, so the chosen channel is shared by every instance in the process. onCreate resets it
     * to "union_pay", and OnClickConfirmPay and mHandler both read it.
     */
    public static String PAY_METHOD;

    private UserInfo userInfo;
    private List<OrderBuyNowInfo> list;
    private OrderBuyNowInfo orderBuyNowInfo;
    private OrderInfo orderInfo;
    private String pkid;
    /**
     * Sum of every list amount, computed in initView. Both payment paths charge this value, not
     * the displayed text.
     */
    private double orderAmount;

    private String mTtile = "示例商城银盛支付";
    private String mDesc = "示例商城银盛支付测试";

    private String[] channels = {"支付宝", "微信支付"};

    private String[] channels_key = {"ali_web", "wx"};
    private int chosenWay;

    private static final int PERMISSION_REQUEST_READ_PHONE_STATE = 0;

    private List<PaymentMethodInfo> paymentlist;
    private Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Batch orders arrive as a list. A single OrderInfo, group order or personal order may
        // come alongside it or instead of it.
        list = (List<OrderBuyNowInfo>) getIntent().getSerializableExtra(OrderBuyNowInfo.class.getSimpleName());
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(OrderInfo.class.getSimpleName());
        groupOrderInfo = (GroupOrderInfo) getIntent().getSerializableExtra(GroupOrderInfo.class.getSimpleName());
        personalOrderInfo = (PersonalOrderInfo) getIntent().getSerializableExtra(PersonalOrderInfo.class.getSimpleName());
        // With no list, a group order becomes a one-item list. The personal check runs only while
        // the list is still null, so a group order wins when both are present.
        if (list == null && groupOrderInfo != null) {
            list = payList(groupOrderInfo.getPkid(), groupOrderInfo.getF_order_amount());
        }
        if (list == null && personalOrderInfo != null) {
            list = payList(personalOrderInfo.getPkid(), personalOrderInfo.getF_order_amount());
        }

        // initView depends on list being settled here, because it sums the amounts and picks the
        // first order.
        initView();

        addPermission();

        payOrder = new PayOrder();

//         获取商户id

        Resources res = getResources();
        merId = res.getString(R.string.mer_id);

        mer = res.getString(R.string.mer);

        payOrder = new PayOrder();
        // Union pay is the default channel until another row is tapped, and PayType 1 matches what
        // OnClickUnionPay sets.
        payOrder.PayType = 1;
        PAY_METHOD = "union_pay";

    }


    /**
     * 团购、定制订单按单个订单支付（同 OrderAdapter 的付款）
     */
    private static List<OrderBuyNowInfo> payList(String pkid, String amount) {
        OrderBuyNowInfo info = new OrderBuyNowInfo();
        info.setPkid(pkid);
        // The background callback URL carries the order pkid as a query parameter.
        info.setMerbgurl(Const.IP + "bgCallBack?pkid=" + pkid);
        // amount must parse as a double. For example, "99.5" sets both goods and order amount to
        // 99.5, while a non-numeric string throws NumberFormatException.
        info.setF_amount_of_goods(Double.parseDouble(amount));
        info.setF_order_amount(Double.parseDouble(amount));
        List<OrderBuyNowInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    /**
     * Bound to the thread that builds the activity. It receives the reply posted by YSEPay's
     * worker thread, so PayImp.pay starts from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String payinfo = (String) msg.obj;
            // A null or empty reply toasts a failure and closes the screen. A reply that is not
            // JSON toasts a failure but leaves the screen open.
            if (payinfo != null && !TextUtils.isEmpty(payinfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(payinfo);
                    // pay_info, trade_no and out_trade_no are read with optString, so missing keys
                    // become empty strings rather than exceptions. The channel is whatever
                    // PAY_METHOD holds now.
                    final RequestEntity entity = new RequestEntity.Builder()
                            .setChannel(PAY_METHOD)
                            .setPayInfo(jsonObject.optString("pay_info"))
                            .setTradeNo(jsonObject.optString("trade_no"))
                            .setOutTradeNo(jsonObject.optString("out_trade_no")).build();
                    PayImp.pay(PayOrderActivity.this, entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(PayOrderActivity.this, "支付失败");
                }
            } else {
                ToastUtil.show(PayOrderActivity.this, "支付失败");
                finish();

            }
        }
    };

    private void initView() {
        paytype = 1;
        userInfo = getUserInfo();
        activity = this;
        createChildView(R.layout.activity_payorder);
        setTitleTxt(R.string.title_payorder);
        showChildPage();
        // Amounts are summed in list order, e.g. orders of 30.0 and 20.5 give orderAmount 50.5 and
        // the text "50.5元".
        if (list != null) {
            double f_order_amounts = 0;
            for (int i = 0; i < list.size(); i++) {
                f_order_amounts += list.get(i).getF_order_amount();
                pkid += "," + list.get(i).getPkid();
            }
            // The first order's pkid and callback URL are the ones sent to either payment service.
            orderBuyNowInfo = list.get(0);
            orderAmount = f_order_amounts;
            TextViewWriterUtil.writeValue(txtMoney, f_order_amounts + "元");
            // When a single order was passed, its own amount overwrites the label. The label can
            // then differ from orderAmount, which remains the sum.
            if (orderInfo != null) {
                TextViewWriterUtil.writeValue(txtMoney, orderInfo.getF_order_amount() + "元");
            }
            if (groupOrderInfo != null) {
                TextViewWriterUtil.writeValue(txtMoney, groupOrderInfo.getF_order_amount() + "元");
            }
            if (personalOrderInfo != null) {
                TextViewWriterUtil.writeValue(txtMoney, personalOrderInfo.getF_order_amount() + "元");
            }
        }
        // Also sets the label when an OrderInfo came in without any list.
        if (orderInfo != null) {
            TextViewWriterUtil.writeValue(txtMoney, orderInfo.getF_order_amount() + "元");
        }
    }

    /**
     * Each channel handler marks its own check image and clears the other two, so one row looks
     * selected at a time.
     */
    @OnClick(R.id.rltUnionPay)
    private void OnClickUnionPay(View v) { //银联支付
        payOrder.PayType = 1;
        imgCheckUnionPay.setImageResource(R.drawable.ic_check_pressed);
        imgCheckAlipay.setImageResource(R.drawable.ic_check_normal);
        imgCheckWXPay.setImageResource(R.drawable.ic_check_normal);
        PAY_METHOD = "union_pay";
    }

    @OnClick(R.id.rlt_ali_pay)
    private void OnClickAlipay(View v) { //阿里支付
        chosenWay = 0;
        // The bank type code and the channel key both travel with the next YSEPay call.
        mBankType = "1903000";
        PAY_METHOD = "ali_web";
        imgCheckAlipay.setImageResource(R.drawable.ic_check_pressed);
        imgCheckWXPay.setImageResource(R.drawable.ic_check_normal);
        imgCheckUnionPay.setImageResource(R.drawable.ic_check_normal);
    }

    @OnClick(R.id.rlt_wx_pay)
    private void OnClickWxPay(View v) { //微信支付
        chosenWay = 1;
        mBankType = "1902000";
        PAY_METHOD = "wx";
        imgCheckWXPay.setImageResource(R.drawable.ic_check_pressed);
        imgCheckAlipay.setImageResource(R.drawable.ic_check_normal);
        imgCheckUnionPay.setImageResource(R.drawable.ic_check_normal);
    }

    @OnClick(R.id.btnConfirmPay)
    private void OnClickConfirmPay(View v) {
        // Dispatches on PAY_METHOD. Any value other than the three known keys does nothing.
        if (PAY_METHOD.equals("union_pay")) {
            UnionPay();
        } else if (PAY_METHOD.equals("ali_web") || PAY_METHOD.equals("wx")) {
            YSEPay();
        }

    }

    /**
     * 用于6.0以上动态添加权限
     */
    private void addPermission() {
        // READ_PHONE_STATE is requested at runtime only on API 23 and up. Earlier versions grant
        // it at install.
        if (isMarshmallow() && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_READ_PHONE_STATE);
        }
    }

    @TargetApi(23)
    private static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }


    /**
     * 银联支付
     */
    private void UnionPay() {
        payOrder.Mer = mer;
        payOrder.MerId = merId;

        payOrder.OrderAmt = orderAmount;

        // Dashes are stripped from the pkid to form the merchant order number, e.g. "ab-12-cd"
        // becomes "ab12cd".
        payOrder.MerOrderNo = orderBuyNowInfo.getPkid().replaceAll("-", "");
        payOrder.MerBgUrl = orderBuyNowInfo.getMerbgurl();

        new PayTask(this).pay(payOrder, new PayCallback() {
            @Override
            public void onResult(PayResult payResult) {
                // Code 0 toasts success and closes the screen. Code 1 shows the returned message
                // and stays open. Other codes and a null result do nothing.
                if (payResult != null) {

                    if (payResult.code == 0) {
                        ToastUtil.show(activity, "支付成功");
                        finish();
                    } else if (payResult.code == 1) {
                        ToastUtil.show(activity, payResult.message);

                    }
                }
            }
        });
    }

    /**
     * 阿里,微信支付
     */
    private void YSEPay() {

        final Param param = new Param();
        // Unlike the union path, the out trade number keeps the pkid's dashes.
        param.out_trade_no = orderBuyNowInfo.getPkid();
        param.sub_merchant = "YOUR_SUB_MERCHANT_ID";
        param.subject = mer;
        // total_amount is the double's string form, e.g. 50.5 gives "50.5".
        param.total_amount = orderAmount + "";
        param.currency = "CNY";
        Date date = new Date();
        // The timestamp uses the device locale and default time zone in yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());//设置日期格式
        param.timestamp = df.format(date);// new Date()为获取当前系统时间，也可使用当前时间戳
        param.timeout_express = "15d";
        param.extra_common_param = "";
        param.bank_type = mBankType;
        param.return_url = "http://payment.example:8080/ysepay/pay/mobilepay";
        param.notify_url = "http://payment.example:8080/ysepay/pay/mobilepay";
        param.tran_type = "1";
        param.device_info = MyApp.getDeviceId(this);
        param.appid = getPackageName();

        // The post runs off the main thread. A non-empty reply is passed through mHandler, which
        // builds the payment entity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = YSEPayRequester.post(param);
                if (ValidatorUtil.isValidString(result)) {
                    Log.d("ding", result);
                    Message msg = mHandler.obtainMessage();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else {
                    ToastUtil.show(activity, "支付失败 请稍后再试");
                    finish();
                }
            }
        }).start();
    }

    /**
     * Nothing is fetched for this screen, because the amounts come from the intent extras.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //支付页面返回处理
        if (requestCode == 65280) {
            // Only an OK result for request code 65280 is handled. Any other result, or a bundle
            // that is null, leaves the screen open.
            if (Activity.RESULT_OK == resultCode) {
                Bundle bundle = data.getExtras();
                if (null == bundle) {
                    return;
                }
                String code = bundle.getString("code");//结果code
                String message = bundle.getString("message");//结果信息
                String orderId = bundle.getString("orderId");//商户订单号
                String outOrderId = bundle.getString("outOrderId");//交易订单号

                //结果处理
                ToastUtil.show(this, code);
                // After toasting the raw result code, the screen closes whether that code reports
                // success or failure.
                finish();
            }
        }
    }

}
