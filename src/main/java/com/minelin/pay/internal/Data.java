/*
 * Builds the payment order object from a PayOrder, and runs order queries and refunds as
 * background form POSTs whose outcome becomes a PayResult delivered on the main thread.
 * makeOrderInfo reads the static TransReserved and RiskData strings, so those must be set before
 * it is called. orderInfo and refund both go through request, which does the network call, JSON
 * parsing and callback hand-off. Amounts arrive as yuan doubles and are sent as whole-fen strings
 * via toFen.
 */
package com.minelin.pay.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvetor.tfshop.common.Const;
import com.minelin.pay.PayCallback;
import com.minelin.pay.PayOrder;
import com.minelin.pay.PayRefund;
import com.minelin.pay.PayResult;
import com.minelin.pay.http.Requester;
import com.valbedor.mobilepayment.bean.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * @Description: 下单、查单、退款的数据
 */
public class Data {

    /**
     * 交易扩展信息
     */
    public static String TransReserved = "";

    /**
     * 风控信息，签名应答中带回
     */
    public static String RiskData = "";

    private static final String URL_QUERY = Const.IP + "union/pay/query";
    private static final String URL_REFUND = Const.IP + "union/pay/refund";

    /**
     * 由下单参数生成订单信息
     */
    public static OrderInfo makeOrderInfo(PayOrder order) {
        // One Date feeds TranDate, TranTime and TimeStamp, so the three fields agree even if the
        // clock ticks between the format calls.
        Date now = new Date();
        OrderInfo info = new OrderInfo();
        info.setMerId(order.MerId);
        info.setMerOrderNo(order.MerOrderNo);
        info.setTranDate(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now));
        info.setTranTime(new SimpleDateFormat("HHmmss", Locale.CHINA).format(now));
        info.setOrderAmt(toFen(order.OrderAmt));
        info.setTranType("0001");
        info.setBusiType("0001");
        info.setCurryNo("156");
        info.setBankInstNo("");
        info.setSplitType("");
        info.setMerPageUrl("");
        info.setMerBgUrl(order.MerBgUrl);
        info.setCommodityMsg(order.CommodityMsg);
        info.setMerResv("");
        info.setTranReserved(TransReserved);
        info.setPayTimeOut("");
        info.setTimeStamp(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now));
        info.setRemoteAddr("");
        info.setCardTranData("");
        info.setRiskData(RiskData);
        return info;
    }

    /**
     * 生成商户订单号：时间 + 4位随机数
     */
    public static String makeOrderNo() {
        // The result is 21 characters: 17 time digits down to the millisecond, then a random value
        // from 0 to 9999 padded to four digits, so 42 becomes 0042.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
    }

    /**
     * 单个商户查单
     */
    public static void orderInfo(final String merchantNo, final String orderId, final String orderDate, final PayCallback callback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("MerId", merchantNo);
        params.put("MerOrderNo", orderId);
        params.put("TranDate", orderDate);
        request(URL_QUERY, params, "查单失败！", callback);
    }

    /**
     * 申请退款
     */
    public static void refund(PayRefund refund, PayCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("MerId", refund.MerId);
        params.put("MerOrderNo", refund.MerOrderNo);
        params.put("TranDate", refund.TranDate);
        params.put("OrderAmt", toFen(refund.OrderAmt));
        params.put("RefundAmt", toFen(refund.RefundAmt));
        params.put("MerBgUrl", refund.MerBgUrl);
        request(URL_REFUND, params, "退款失败！", callback);
    }

    private static void request(final String url, final HashMap<String, String> params, final String failure, final PayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a new thread because Requester.post blocks on the network. The
                // result starts as a failure carrying the caller's message and becomes a success
                // only when respCode is exactly "0000".
                String result = Requester.post(url, params);
                final PayResult payResult = new PayResult();
                payResult.code = PayResult.STATUS_PAY_FAILURE;
                payResult.message = failure;
                payResult.transNo = params.get("MerOrderNo");
                payResult.tranDate = params.get("TranDate");
                payResult.tranTime = "";
                // tranInfo keeps the raw response text, or an empty string when the request
                // returned null.
                payResult.tranInfo = result == null ? "" : result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0000".equals(json.optString("respCode"))) {
                            payResult.code = PayResult.STATUS_PAY_SUCCESS;
                        }
                        // A parsed response replaces the failure message with respMsg when that
                        // key is present, even if respCode is not "0000". Text that does not parse
                        // as JSON keeps the defaults, and tranTime stays empty.
                        payResult.message = json.optString("respMsg", failure);
                        payResult.tranTime = json.optString("TranTime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    // The callback is posted to the main looper, so it may touch views. With a
                    // null callback the request still runs, but nothing is reported.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(payResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 元转为分
     */
    private static String toFen(double yuan) {
        // Rounding to the nearest fen absorbs floating-point error: 0.29 * 100 is
        // 28.999999999999996, which rounds to 29.
        return String.valueOf(Math.round(yuan * 100));
    }
}
