/*
 * Queries the payment server for the final status of the merchant's order and returns it to the
 * caller. The constructor builds an MPQuery.Req XML message from the merchant id, transaction date
 * and merchant order number and encodes it. doInBackground posts it, polls
 * AsyGlobalInfo.netResult, then decodes and parses the reply, keeping its order info text, while a
 * progress dialog shows. handlePayResult reports the status through Utils.returnResultInfo,
 * passing the Base64-decoded order info on success.
 */
package com.valbedor.facekey.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

/**
 * <p>
 * 程序功能：
 * <p>
 * 支付状态查询接口，用于执行与支付后台交易的网络连接任务。
 *
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class PayResultQueryTask extends AsyncTask {
    Activity activity;
    ProgressDialog progressDialog;
    String reqContent;
    /**
     * Base64 text of the order info parsed from the reply; handlePayResult replaces it with the
     * decoded text.
     */
    String orderInfoResp;

    /**
     * 构造方法
     *
     * @param activity
     */
    public PayResultQueryTask(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        // Read from CPGlobalInfo at construction time, so merchantId, tranDate and merOrderNo must
        // be set before the task is created.
        reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<CpPay application=\"MPQuery.Req\" version=\"1.0.0\" pluginVersion=\""
                + CPGlobalInfo.configVersion
                + "\" terminalModel=\""
                + CPGlobalInfo.terminalModel
                + "\""
                + " terminalOs=\""
                + CPGlobalInfo.terminalOs
                + "\" pluginSerialNo=\""
                + CPGlobalInfo.pluginSerialNo
                + "\" terminalPhysicalNo=\""
                + CPGlobalInfo.terminalPhysicalNo
                + "\"><merId>"
                + CPGlobalInfo.merchantId
                + "</merId><merDate>"
                + CPGlobalInfo.tranDate
                + "</merDate><merOrderNo>"
                + CPGlobalInfo.merOrderNo
                + "</merOrderNo></CpPay>";

        try {
            LogUtils.i("MUPSign请求内容reqContent=[" + reqContent + "]");
            // The encoded text is stripped of newlines; if encoding throws, the plain XML is sent.
            reqContent = Utils.encode(reqContent).replaceAll("\\n", "");
            LogUtils.i("MUPSign加密后的请求内容reqContent=[" + reqContent + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行网络请求
     */
    protected PayMessages.ResultInfo2 requestPayResult(Integer... params) {
        int limit = 0;
        // 执行网络请求
        PayMessages.ResultInfo2 roi2;
        HttpTask mup = Utils.getHttpTask(AsyGlobalInfo.httpURL + "/payServer",
                reqContent);
        // Publishing currentHttpTask lets other code end the wait below by clearing it, which
        // returns null.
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
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (AsyGlobalInfo.netResult == null) {
            return null;
        }
        // 业务逻辑处理
        if (AsyGlobalInfo.netResult != null) {
            LogUtils.i("MUPSign返回结果netResult=["
                    + AsyGlobalInfo.netResult + "]");
            // A reply failing Utils.decode becomes an empty ResultInfo2 and is reported through
            // the blank-code branch.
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
        // Mode 6 parses the query reply; a parse failure returns null and is reported as the
        // timeout code 9801.
        try {
            responseParser.setMode(6);
            responseParser.parse(new StringReader(AsyGlobalInfo.netResult));
            orderInfoResp = responseParser.getOrderInfoResp();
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
    protected void handlePayResult(PayMessages.ResultInfo2 result) {
        // Clearing the shared reply keeps the next poll loop from reading this response.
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
            // A blank code with no global respCode gives 9806, whose text says the status is
            // unknown and must be checked on the server side.
            if (AsyGlobalInfo.respCode == null
                    || AsyGlobalInfo.respCode.equals("")) {
                if (activity.isFinishing()) {
                    return;
                }
                respCode = "9806";
                respDesc = "状态未知，请到后台查询！";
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
            if (result.getRespCode().equals("0000")) {
                progressDialog.dismiss();
                LogUtils.i("orderInfo_resp=[" + this.orderInfoResp + "]");
                try {
                    // The order info is Base64 of UTF-8 bytes; the decoded bytes become a String
                    // in the platform default charset, so "YWJj" becomes "abc".
                    orderInfoResp = new String(Base64.decode((this.orderInfoResp
                            .toString().getBytes("utf-8")), Base64.DEFAULT));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    respCode = "9806";
                    respDesc = "状态未知，请到后台查询！";
                    Utils.returnResultInfo(activity, respCode, respDesc, this.orderInfoResp);
                }
                LogUtils.i("Base64解码后orderInfo_resp=[" + orderInfoResp + "]");

                if (activity.isFinishing()) {
                    return;
                }
                // Success sends 0000 with the decoded order info as the extra data, while the
                // failure branches send an empty string.
                respCode = "0000";
                respDesc = "支付成功！";
                Utils.returnResultInfo(activity, respCode, respDesc, this.orderInfoResp);
            } else {
                // Non-success codes pass the server's code and description through unchanged.
                respCode = result.getRespCode();
                respDesc = result.getRespDesc();
                Utils.returnResultInfo(activity, respCode, respDesc, "");
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Params are ignored; the query is fully built in the constructor.
        return requestPayResult();
    }

    @Override
    protected void onPostExecute(Object result) {
        handlePayResult((PayMessages.ResultInfo2) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the main thread before the background query starts, and dismissed when the
        // result is handled.
        progressDialog.setMessage("正在获取支付结果");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
