/*
 * Answers payment requests locally, without contacting a gateway. fetchCheck decodes the JSON
 * check, picks a channel-specific IPreser and returns that object's preseCheck output.
 * fetchCheckResult always reports success.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

import com.google.gson.Gson;

import dorvivan.com.ysepayservicelibrary.ysepay.Preser.AliPreser;
import dorvivan.com.ysepayservicelibrary.ysepay.Preser.AliWebPreser;
import dorvivan.com.ysepayservicelibrary.ysepay.Preser.IPreser;
import dorvivan.com.ysepayservicelibrary.ysepay.Preser.QQWalletPreser;
import dorvivan.com.ysepayservicelibrary.ysepay.Preser.WxPreser;

public class LocalProvider implements IProvider {
    @Override
    public String fetchCheck(String check) {
        Check fromJson = new Gson().fromJson(check, Check.class);
        // Gson yields null for a null or empty string, and that case returns an empty result.
        if(fromJson == null){
            //数据为空
            return "";
        }
        IPreser aliPreser;
        // The keys here include "qq_wallet", where ChannelHelper uses "qq_web". Any unmatched key
        // returns error text that names the channel.
        switch (fromJson.channel){
            case "wx":
                aliPreser = new WxPreser();
                break;
            case "ali":
                aliPreser = new AliPreser();
                break;
            case "ali_web":
                aliPreser = new AliWebPreser();
                break;
            case "qq_wallet":
                aliPreser = new QQWalletPreser();
                break;
            default:
                return "Error:未签约的渠道--> " + fromJson.channel;
        }
        return aliPreser.preseCheck(fromJson);
    }

    @Override
    public String fetchCheckResult(String checkId) {
        return "支付成功";
    }
}
