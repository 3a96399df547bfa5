/*
 * Checks with the payment server that the merchant and plugin may proceed, then starts the order
 * step. The constructor builds an Init.Req XML message from CPGlobalInfo fields and encodes it.
 * doInBackground posts it to the payServer endpoint, polls the shared AsyGlobalInfo.netResult for
 * the reply, then decodes and parses it into legalData and a ResultInfo2. onPostExecute either
 * reports a failure code through Utils.returnResultInfo or, on "0000", optionally checks and
 * stores the config file before running an OrderRequestTask with sign mode 1.
 */
package com.valbedor.facekey.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.valbedor.mobilepayment.activity.MainActivity;
import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.global.CPGlobalInfo;
import com.valbedor.mobilepayment.utils.LogUtils;
import com.valbedor.mobilepayment.utils.Utils;

import java.io.StringReader;

/**
 * <p>
 * 程序功能：
 * <p>
 * 异步合法性验证，用于验证商户请求合法性。
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class LegalityCheckTask extends AsyncTask {
    /**
     * Static so that handleLegalResult, on the main thread, can read the config data and digest
     * parsed in the background; it holds the reply of the latest check.
     */
    public static PayMessages.LegalData legalData;
    Activity activity;
    Handler handler;
    /**
     * Holds the encoded request once the constructor finishes; if Utils.encode throws, the plain
     * XML stays here and is sent as is.
     */
    String reqContent = "";

    /**
     * 构造方法
     */
    public LegalityCheckTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Attributes and elements are read from CPGlobalInfo at construction time, so those
        // globals must be set before the task is created, not merely before it runs.
        reqContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<CpPay application=\"Init.Req\" version=\""
                + CPGlobalInfo.Version + "\" pluginVersion=\""
                + CPGlobalInfo.configVersion + "\" terminalModel=\""
                + CPGlobalInfo.terminalModel + "\" terminalOs=\""
                + CPGlobalInfo.terminalOs + "\" terminalPhysicalNo=\""
                + CPGlobalInfo.terminalPhysicalNo + "\">" + "<configVersion>"
                + CPGlobalInfo.configVersion + "</configVersion>"
                + "<merchantId>" + CPGlobalInfo.merchantId + "</merchantId>"
                + "</CpPay>";
        try {
            LogUtils.i("插件合法性请求内容reqContent=" + reqContent);
            reqContent = Utils.encode(reqContent);
            LogUtils.i("插件合法性加密后的请求内容reqContent=[" + reqContent + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步请求
     *
     * @return 返回结果
     */
    protected PayMessages.ResultInfo2 requestLegalCheck(Integer... params) {
        // 执行网络请求
        HttpTask mup = Utils.getHttpTask(AsyGlobalInfo.httpURL + "/payServer",
                reqContent);
        // Publishing the task as currentHttpTask lets other code end the wait below by clearing
        // that field, which makes this method return null.
        AsyGlobalInfo.taskExecutor = new TaskExecutor(activity);
        AsyGlobalInfo.currentHttpTask = mup;

        AsyGlobalInfo.taskExecutor.submit(mup);
        int limit = 0;
        // 等待网络结果，任务被取消或超时则退出
        while (AsyGlobalInfo.netResult == null) {
            if (AsyGlobalInfo.currentHttpTask == null) {
                AsyGlobalInfo.currentHttpTask = null;
                return null;
            }
            if (limit > 200) {
                break;
            }
            limit++;
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Null here means a timeout, which handleLegalResult maps to code 9801.
        if (AsyGlobalInfo.netResult == null) {
            return null;
        }

        LogUtils.i("CPGlobalInfo.netResult=[" + AsyGlobalInfo.netResult + "]");

        if (AsyGlobalInfo.netResult.equals("")) {
            LogUtils.i("is kong");
        }
        // 业务逻辑处理
        if (AsyGlobalInfo.netResult != null) {
            LogUtils.i("插件合法性验证返回结果netResult=["
                    + AsyGlobalInfo.netResult + "]");
            // A reply that fails Utils.decode is dropped and an empty ResultInfo2 is returned, so
            // its blank respCode leads handleLegalResult to the AsyGlobalInfo.respCode fallback or
            // to code 9803.
            if (!Utils.decode(AsyGlobalInfo.netResult)) {
                AsyGlobalInfo.netResult = null; // 不安全的报文
                PayMessages payMessage = new PayMessages();
                return payMessage.new ResultInfo2();
            }
        }
        LogUtils.i("解析后=[" + AsyGlobalInfo.netResult + "]");
        // 解析返回信息
        ResponseParser rp = new ResponseParser();
        // Parse errors are only logged, so legalData and the result are whatever the parser holds
        // after the failure.
        try {
            rp.setMode(1);
            rp.parse(new StringReader(AsyGlobalInfo.netResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
        legalData = rp.getLegalData();
        String json = JSON.toJSONString(legalData);
        LogUtils.i("pluginLegalData json =[" + json + "]");
        PayMessages.ResultInfo2 roi2 = rp.getResult();
        return roi2;
    }

    /**
     * 处理返回结果
     *
     * @param result
     */
    protected void handleLegalResult(PayMessages.ResultInfo2 result) {
        // Clears the shared reply first, so the OrderRequestTask started below waits for its own
        // response instead of reading this one.
        AsyGlobalInfo.netResult = null;
        Activity activity = this.activity;
        String respCode = "";
        String respDesc = "";
        // The null and blank-code branches return silently when the activity is already finishing;
        // the "0000" and server-code branches do not check.
        if (result == null) {
            if (activity.isFinishing()) {
                return;
            }
            respCode = "9801";
            respDesc = "网络连接超时";
            Utils.returnResultInfo(activity, respCode, respDesc, "");
        } else if (result.getRespCode() == null || result.getRespCode().equals("")) {
            if (AsyGlobalInfo.respCode == null
                    || AsyGlobalInfo.respCode.equals("")) {
                if (activity.isFinishing()) {
                    return;
                }
                respCode = "9803";
                respDesc = "初始化报文解析失败";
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
            // With no config file the order step starts at once; otherwise the file is stored and
            // the order step started only if the server's digest matches.
            if (result.getRespCode().equals("0000")) {
                if (CPGlobalInfo.configFile == null
                        || CPGlobalInfo.configFile.equals("")) {
                    MainActivity.statusText.setText("正在验证订单");
                    OrderRequestTask ort = new OrderRequestTask(activity,
                            LegalityCheckTask.this.handler, 1);
                    ort.execute(new Integer[0]);
                } else {
                    // The expected digest is the MD5 of the trimmed configData followed by the
                    // terminal physical number; for example configData " abc " and number "T1"
                    // hash "abcT1", which must equal the trimmed configDigest.
                    String privateParam = Utils
                            .getMD5(legalData.getConfigData().trim()
                                    + CPGlobalInfo.terminalPhysicalNo);
                    boolean flag = privateParam.equals(legalData.getConfigDigest().trim());
                    LogUtils.i("flag=[" + flag + "]");
                    if (flag) {
                        Utils.updateConfigFile(activity, CPGlobalInfo.configFile);
                        MainActivity.statusText.setText("正在验证订单");
                        OrderRequestTask ort = new OrderRequestTask(activity,
                                LegalityCheckTask.this.handler, 1);
                        ort.execute(new Integer[0]);
                    } else {
                        respCode = "9810";
                        respDesc = "配置文件验证失败";
                        Utils.returnResultInfo(activity, respCode, respDesc, "");
                    }
                }
            } else {
                // Any other server code is passed through, with the initialization-failed text put
                // before the server's description.
                respCode = result.getRespCode();
                respDesc = "初始化失败，" + result.getRespDesc();
                Utils.returnResultInfo(activity, respCode, respDesc, "");
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast succeeds only when the task is started with an Integer array.
        return requestLegalCheck((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLegalResult((PayMessages.ResultInfo2) result);
    }
}
