/*
 * Builds a signed payment request from a JSON check, posts it to the gateway URL for the check's
 * channel and returns the reply. fetchCheck runs submitCheckToYSService on a new single-thread
 * executor and blocks on the resulting future. The helpers store their outcome in the shared
 * message field, which the task polls. While the stored future is unfinished, both public methods
 * return an error at once, so only one request runs at a time.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

import com.google.gson.Gson;

import dorvivan.com.ysepayservicelibrary.ysepay.EntityMap.ContentEntity;
import dorvivan.com.ysepayservicelibrary.ysepay.EntityMap.RequestEntity;
import dorvivan.com.ysepayservicelibrary.ysepay.Tools.HttpClient;
import dorvivan.com.ysepayservicelibrary.ysepay.Tools.SignUtils;
import dorvivan.com.ysepayservicelibrary.ysepay.Tools.TimeTools;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class YSEPayServiceProvider implements IProvider{
    /**
     * Outcome slot shared by the worker task and the caller. The posting helpers set it, the
     * polling task reads it, and fetchCheck's finally block clears it.
     */
    private String message;
    /**
     * Holds the most recent task from either public method; it is only used to refuse overlapping
     * calls.
     */
    private Future<String> future;


    @Override
    public String fetchCheck(final String check) {
        // 上一个请求尚未完成
        if(future != null && !future.isDone()) return ReturnHelper.defError("Error");
        try{
            future = Executors.newSingleThreadExecutor().submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    submitCheckToYSService(check);
                    // Polls in 200 ms steps until a helper has set message, because
                    // submitCheckToYSService returns nothing itself.
                    while(message == null){
                        synchronized (this){
                            wait(200);
                        }
                    }
                    return message;
                }
            });
            // Blocking here makes fetchCheck synchronous for its caller even though the work runs
            // on an executor.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }finally {
            // Clearing message lets the next call's loop wait for a fresh outcome instead of
            // returning this one again.
            message = null;
        }
        return ReturnHelper.defError("Error");
    }

    @Override
    public String fetchCheckResult(final String checkId) {
        // 上一个请求尚未完成
        if(future != null && !future.isDone()) return ReturnHelper.defError("Error");
        try{
            future = Executors.newSingleThreadExecutor().submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    synchronized (this){
                        // Pauses for a fixed 4 s. The result is built-in text containing checkId,
                        // not a gateway lookup.
                        wait(4000);
                    }
                    return ReturnHelper.defResult("checkId:" + checkId + " 支付结果");
                }
            });
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return ReturnHelper.defError("Error");
    }

    public void submitCheckToYSService(String check){
        Check checkRequest = new Gson().fromJson(check, Check.class);

        ContentEntity content = new ContentEntity();
        content.bank_type = ChannelHelper.getBankType(checkRequest.channel);
        content.seller_id = ChannelHelper.getSellerId(checkRequest.channel);
        content.seller_name = ChannelHelper.getSellerName(checkRequest.channel);
        Long un = new Random().nextLong();
        // A random long is made non-negative and turned into decimal text for the order number;
        // for example, -42 becomes "42".
        content.out_trade_no = new StringBuilder().append(un < 0 ? un * -1 : un).append("").toString();
        content.subject = checkRequest.title;
        content.total_amount = checkRequest.prince;
        content.currency = checkRequest.currency;
        //内容编码
        content.charset = "GBK";
        //微信AppId
        content.appid = "YOUR_WECHAT_APPID";
        //支付超时
        content.timeout_express = checkRequest.timeout_express;
        //交易类型
        content.business_code = "00050000";

        // The business fields are serialized to JSON and carried as the single biz_content
        // parameter below.
        String contentString = new Gson().toJson(content);

        RequestEntity request = new RequestEntity();
        request.putParams("method", "ysepay.online.sdkpay");
        //商户号
        request.putParams("partner_id", ChannelHelper.getPartnerId(checkRequest.channel));
        //请求时间
        request.putParams("timestamp", TimeTools.getFormatedTimeString("yyyy-MM-dd HH:mm:ss"));
        //内容字符集
        request.putParams("charset", "GBK");
        //签名方式
        request.putParams("sign_type", "RSA");

        //异步通知地址
        request.putParams("notify_url", checkRequest.notify_url);
        //同步通知页面跳转地址
        request.putParams("return_url", checkRequest.return_url);
        //接口版本
        request.putParams("version", "3.0");
        //业务参数内容
        request.putParams("biz_content", contentString);

        try{
            String preSign = request.getPreSignString();
            // Signs the pre-sign string with the channel's certificate file, for example
            // "merchant01.pfx" for "wx". If signing fails, message is set to an error, and the
            // post below still runs and replaces it.
            String sign = SignUtils.rsaSign(preSign, "GBK", ChannelHelper.getChannelPfx(checkRequest.channel));
            request.putParams("sign", sign);
        }catch(Exception e){
            e.printStackTrace();
            message = ReturnHelper.defError("Error");
        }

        postEntityUrlHttpC(checkRequest.channel, request);
    }

    private void postEntityUrlHttpC(String channel, RequestEntity request){
        // Posts the encoded parameters to the channel's URL. The reply is parsed as JSON and
        // tagged with the channel before it is unpacked.
        String response = HttpClient.post(ChannelHelper.getChannelUrl(channel), request.getEntityString(true, false));
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject.put("channel",channel);
            message = doRSAVerify(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            message = ReturnHelper.defError("Error");
        }
    }

    private String doRSAVerify(JSONObject data){
        JSONObject verifyJsonObject = data.optJSONObject("ysepay_online_sdkpay_response");
        // The inner response's code is compared with "10000". Any other code returns only the
        // sub_msg text, without the channel tag.
        if(!"10000".equals(verifyJsonObject.optString("code"))){
            return verifyJsonObject.optString("sub_msg");
        }
        try {
            // On success, returns the inner response object with the channel copied into it, as a
            // JSON string.
            verifyJsonObject.put("channel",data.optString("channel"));
            return verifyJsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return ReturnHelper.defError("Error");
        }
    }
}
