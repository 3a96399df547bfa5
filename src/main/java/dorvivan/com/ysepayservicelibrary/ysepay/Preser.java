/*
 * Turns a Check into a signed gateway request for one channel and returns a JSON string. Each
 * IPreser implementation only fixes the channel name passed to prese. prese fills the business
 * content, builds the sorted request, signs it and posts it. It then returns either the gateway's
 * response object with the caller's channel added, or a ReturnHelper error. Channel-specific ids,
 * key file and URL come from ChannelHelper.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

import android.util.Log;

import com.google.gson.Gson;

import dorvivan.com.ysepayservicelibrary.ysepay.EntityMap.ContentEntity;
import dorvivan.com.ysepayservicelibrary.ysepay.EntityMap.RequestEntity;
import dorvivan.com.ysepayservicelibrary.ysepay.Tools.HttpClient;
import dorvivan.com.ysepayservicelibrary.ysepay.Tools.SignUtils;
import dorvivan.com.ysepayservicelibrary.ysepay.Tools.TimeTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * 各渠道在本地生成签名请求并提交到银盛网关
 */
public class Preser {

    public interface IPreser {
        String preseCheck(Check check);
    }

    public static class AliPreser implements IPreser {
        @Override
        public String preseCheck(Check check) {
            return prese("ali", check);
        }
    }

    public static class AliWebPreser implements IPreser {
        @Override
        public String preseCheck(Check check) {
            return prese("ali_web", check);
        }
    }

    public static class WxPreser implements IPreser {
        @Override
        public String preseCheck(Check check) {
            return prese("wx", check);
        }
    }

    public static class QQWalletPreser implements IPreser {
        @Override
        public String preseCheck(Check check) {
            return prese("qq_web", check);
        }
    }

    private static String prese(String channel, Check check) {
        ContentEntity content = new ContentEntity();
        content.bank_type = ChannelHelper.getBankType(channel);
        content.seller_id = ChannelHelper.getSellerId(channel);
        content.seller_name = ChannelHelper.getSellerName(channel);
        // The trade number is a fresh random long with negative values negated, so it changes on
        // every call and is not taken from the Check.
        long un = new Random().nextLong();
        content.out_trade_no = String.valueOf(un < 0 ? un * -1 : un);
        content.subject = check.title;
        content.total_amount = check.prince;
        content.currency = check.currency;
        content.charset = "GBK";
        content.timeout_express = check.timeout_express;
        content.business_code = "00050000";

        RequestEntity request = new RequestEntity();
        request.putParams("method", "ysepay.online.sdkpay");
        request.putParams("partner_id", ChannelHelper.getPartnerId(channel));
        request.putParams("timestamp", TimeTools.getFormatedTimeString("yyyy-MM-dd HH:mm:ss"));
        request.putParams("charset", "GBK");
        request.putParams("sign_type", "RSA");
        request.putParams("notify_url", check.notify_url);
        request.putParams("return_url", check.return_url);
        request.putParams("version", "3.0");
        // biz_content is the Gson JSON of the content, so it is covered by the signature like
        // every other parameter.
        request.putParams("biz_content", new Gson().toJson(content));
        try {
            // The signature must be added last, because getPreSignString only covers parameters
            // already in the map and leaves out sign itself.
            request.putParams("sign", SignUtils.rsaSign(request.getPreSignString(), "GBK", ChannelHelper.getChannelPfx(channel)));
        } catch (Exception e) {
            Log.e("Preser", e.toString());
            return ReturnHelper.defError("签名失败：" + e.getMessage());
        }

        // The body is URL-encoded with the charset parameter, GBK, while the signature was
        // computed over the unencoded GBK text.
        String response = HttpClient.post(ChannelHelper.getChannelUrl(channel), request.getEntityString(true, false));
        if (response == null) {
            return ReturnHelper.defError("网络请求失败");
        }
        try {
            JSONObject result = new JSONObject(response).optJSONObject("ysepay_online_sdkpay_response");
            if (result == null) {
                return ReturnHelper.defError("应答格式错误");
            }
            // Only code "10000" counts as accepted; any other code returns sub_msg as the error
            // text.
            if (!"10000".equals(result.optString("code"))) {
                return ReturnHelper.defError(result.optString("sub_msg"));
            }
            result.put("channel", check.channel);
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return ReturnHelper.defError("应答格式错误");
        }
    }
}
