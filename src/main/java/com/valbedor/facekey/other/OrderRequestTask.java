/*
 * Sends the order request for the current payment and routes the user by the server's answer. The
 * constructor builds an MPOrder.Req XML message, with a payMode element only when signMode is 0,
 * and encodes it. doInBackground posts it, polls AsyGlobalInfo.netResult, then decodes and parses
 * the reply into the static orderData and a ResultInfo2 while a progress dialog shows.
 * onPostExecute either reports a failure through Utils.returnResultInfo, hands the transaction
 * number to the handler with a payment type code, or opens WebViewActivity and finishes the
 * activity.
 */
package com.valbedor.facekey.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.valbedor.mobilepayment.activity.WebViewActivity;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

import java.io.StringReader;

/**
 * <p>
 * 程序功能：
 * <p>
 * 异步下单接口，用于异步执行与支付插件后台交易的网络连接任务。
 *
 */
public class OrderRequestTask extends AsyncTask {
    Activity activity;
    Handler handler;
    ProgressDialog progressDialog;
    String reqContent = "";
    /**
     * 1 when started from LegalityCheckTask; sent as signFlag, it decides whether payMode goes
     * into the request and whether routing uses the server's or the global payMode and tranType.
     */
    private int signMode;
    /**
     * Static so the main-thread result handler can read the parsed order reply; it is assigned
     * only when parsing succeeds.
     */
    public static PayMessages.OrderData orderData;

    /**
     * 构造方法
     *
     * @param activity
     * @param handler
     * @param signMode  签名标志
     */
    public OrderRequestTask(Activity activity, Handler handler, int signMode) {
        this.activity = activity;
        this.handler = handler;
        this.signMode = signMode;
        // Created here but shown in onPreExecute and dismissed at the start of handleOrderResult.
        progressDialog = new ProgressDialog(activity);
        // Mode 0 carries the caller's CPGlobalInfo.payMode in the request; any other mode omits it
        // and leaves the pay mode to the server's reply.
        if (signMode == 0) {
            reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<CpPay application=\"MPOrder.Req\" version=\""
                    + "20161209" + "\" pluginVersion=\""
                    + CPGlobalInfo.configVersion + "\" terminalModel=\""
                    + CPGlobalInfo.terminalModel + "\""
                    + " terminalOs=\"" + CPGlobalInfo.terminalOs
                    + "\" pluginSerialNo=\""
                    + CPGlobalInfo.pluginSerialNo + "\" terminalPhysicalNo=\""
                    + CPGlobalInfo.terminalPhysicalNo + "\"" + ">"
                    + "<osVersion>" + "20161209" + "</osVersion>"
                    + "<orderInfo>" + CPGlobalInfo.orderInfo
                    + "</orderInfo>" + "<payMode>" + CPGlobalInfo.payMode
                    + "</payMode>" + "<signFlag>" + signMode + "</signFlag>"
                    + "<deviceId>" + CPGlobalInfo.deviceId + "</deviceId>"
                    + "</CpPay>";
        } else {
            reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<CpPay application=\"MPOrder.Req\" version=\""
                    + "20161209" + "\" pluginVersion=\""
                    + CPGlobalInfo.configVersion + "\" terminalModel=\""
                    + CPGlobalInfo.terminalModel + "\""
                    + " terminalOs=\"" + CPGlobalInfo.terminalOs
                    + "\" pluginSerialNo=\""
                    + CPGlobalInfo.pluginSerialNo + "\" terminalPhysicalNo=\""
                    + CPGlobalInfo.terminalPhysicalNo + "\"" + ">"
                    + "<osVersion>" + "20161209" + "</osVersion>"
                    + "<orderInfo>" + CPGlobalInfo.orderInfo
                    + "</orderInfo>" + "<signFlag>" + signMode + "</signFlag>"
                    + "<deviceId>" + CPGlobalInfo.deviceId + "</deviceId>"
                    + "</CpPay>";
        }
        try {
            LogUtils.i("MPorder请求内容reqContent=[" + reqContent + "]");
            // Newlines are removed from the encoded text so the request body is a single line; if
            // encoding throws, the plain XML is sent.
            reqContent = Utils.encode(reqContent).replaceAll("\\n", "");
            LogUtils.i("MPorder加密后的请求内容reqContent=[" + reqContent + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行网络请求
     */
    protected PayMessages.ResultInfo2 requestOrder(Integer... params) {
        int limit = 0;
        // 执行网络请求
        PayMessages.ResultInfo2 roi2;
        // Same submit-and-poll scheme as the legality check; clearing currentHttpTask elsewhere
        // ends the wait with null.
        HttpTask mup = Utils.getHttpTask(AsyGlobalInfo.httpURL + "/payServer",
                reqContent);
        AsyGlobalInfo.taskExecutor = new TaskExecutor(activity);
        AsyGlobalInfo.currentHttpTask = mup;

        AsyGlobalInfo.taskExecutor.submit(mup);

        // 等待网络结果，任务被取消或超时则退出
        while (AsyGlobalInfo.netResult == null) {
            if (AsyGlobalInfo.currentHttpTask == null) {
                AsyGlobalInfo.currentHttpTask = null;
                return null;
            }
            if (limit > 300) {
                break;
            }
            limit++;
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (AsyGlobalInfo.netResult == null) {
            return null;
        }

        // 业务逻辑处理
        if (AsyGlobalInfo.netResult != null) {
            LogUtils.i("MUPorder返回结果netResult=["
                    + AsyGlobalInfo.netResult + "]");
            // A reply failing Utils.decode yields an empty ResultInfo2, which handleOrderResult
            // treats as a blank code.
            if (!Utils.decode(AsyGlobalInfo.netResult)) {
                AsyGlobalInfo.netResult = null; // 不安全的报文
                LogUtils.i("AsyGlobalInfo.respDesc = ["
                        + AsyGlobalInfo.respDesc + "]");
                PayMessages payMessage = new PayMessages();
                return payMessage.new ResultInfo2();
            }
        }
        LogUtils.i("解析后=[" + AsyGlobalInfo.netResult + "]");
        // 解析返回信息
        ResponseParser responseParser = new ResponseParser();
        // A parse failure returns null, so it is reported as 9801 and handleOrderResult never
        // reads a half-filled orderData.
        try {
            responseParser.setMode(2);
            responseParser.parse(new StringReader(AsyGlobalInfo.netResult));
            orderData = responseParser.getOrderData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        roi2 = responseParser.getResult();
        return roi2;
    }

    /**
     * 处理返回结果
     *
     * @param result
     */
    protected void handleOrderResult(PayMessages.ResultInfo2 result) {
        // Clears the shared reply so a later task's poll loop does not see this response.
        AsyGlobalInfo.netResult = null;
        progressDialog.dismiss();
        String respCode = "";
        String respDesc = "";
        if (result == null) {
            if (activity.isFinishing()) {
                return;
            }
            respCode = "9801";
            respDesc = "网络链接超时";
            Utils.returnResultInfo(activity, respCode, respDesc, "");
        } else if (result.getRespCode() == null || result.getRespCode().equals("")) {
            if (AsyGlobalInfo.respCode == null
                    || AsyGlobalInfo.respCode.equals("")) {
                if (activity.isFinishing()) {
                    return;
                }
                respCode = "9807";
                respDesc = "下单失败";
                Utils.returnResultInfo(activity, respCode, respDesc, "");
            } else {
                if (activity.isFinishing()) {
                    return;
                }
                respCode = AsyGlobalInfo.respCode;
                respDesc = AsyGlobalInfo.respDesc;
                Utils.returnResultInfo(activity, respCode, respDesc, "");
            }
        } else {
            // On "0000" the server's orderData supplies the transaction number and, in sign mode
            // 1, the pay mode and transaction type.
            if (result.getRespCode().equals("0000")) {
                String payMode = "";
                String tn = "";
                String tranType = "";
                String tnAlt = "";
                payMode = orderData.getPayMode();
                tn = orderData.getTn();
                tranType = orderData.getTranType();
                tnAlt = orderData.getAltTn();
                Message msg = handler.obtainMessage();
                // The message carries tn, or the alternate number when tn is null or blank.
                msg.obj = (!StringUtil.isBlank(tn)) ? tn : tnAlt;
                Intent intent = null;
                // For any sign mode other than 1, the caller's CPGlobalInfo values replace what
                // the server returned.
                if (signMode != 1) {
                    payMode = CPGlobalInfo.payMode;
                    tranType = CPGlobalInfo.tranType;
                }
                if (!Utils.isEmpty(tranType)) {
                    // Only transaction type "0005" with a non-empty pay mode goes to the handler;
                    // every other case falls through to WebViewActivity.
                    if ("0005".equals(tranType)) {
                        if (!Utils.isEmpty(payMode)) {
                            int payType = 0;

                            // Each known pay mode code maps to a what value, for example "SXP"
                            // sends what 2 and "WXP" sends what 34; an unknown code sends the
                            // message with what as obtained. These handler paths return without
                            // finishing the activity.
                            if ("MUP".equals(payMode)) {
                                payType = 0;
                            } else if ("SXP".equals(payMode)) {
                                payType = 2;
                            } else if ("HWP".equals(payMode)) {
                                payType = 4;
                            }else if ("ZXP".equals(payMode)) {
                                payType = 21;
                            } else if ("XMP".equals(payMode)) {
                                payType = 25;
                            } else if ("MZP".equals(payMode)) {
                                payType = 27;
                            } else if ("LSP".equals(payMode)) {
                                payType = 30;
                            } else if ("CZP".equals(payMode)) {
                                payType = 32;
                            } else if ("VVP".equals(payMode)) {
                                payType = 33;
                            }else if ("WXP".equals(payMode)) {
                                payType = 34;
                            } else {
                                handler.sendMessage(msg);
                                return;
                            }
                            msg.what = payType;
                            handler.sendMessage(msg);
                            return;
                        } else {
                            intent = new Intent(activity, WebViewActivity.class);
                        }
                    } else {
                        intent = new Intent(activity, WebViewActivity.class);
                    }
                } else {
                    intent = new Intent(activity, WebViewActivity.class);
                }
                // intent is set on every path that reaches here, because the handler branches
                // return first.
                intent.putExtra("tn", tn);
                intent.putExtra("tranType", tranType);
                intent.putExtra("payMode", payMode); // 支付方式
                activity.startActivity(intent);
            } else if (result.getRespCode().equals("2000")) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("tranType", "");
                intent.putExtra("payMode", "");
                activity.startActivity(intent);
            } else {
                // Other codes are reported with the order-verification-failed text before the
                // server's description, and the return leaves the activity running.
                respCode = result.getRespCode();
                respDesc = "订单验证失败，" + result.getRespDesc();
                Utils.returnResultInfo(activity, respCode, respDesc, "");
                return;
            }
            // Reached only after WebViewActivity was started, for "0000" or "2000".
            activity.finish();
        }

    }

    @Override
    protected Object doInBackground(Object... params) {
        // Params are ignored; the request is fully built in the constructor.
        return requestOrder();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleOrderResult((PayMessages.ResultInfo2) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the dialog stays up for the whole
        // network wait.
        progressDialog.setMessage("正在下单");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
