/*
 * Maps a payment channel key ("wx", "ali", "ali_web", "qq_web") to the fixed settings a gateway
 * request needs for that channel: bank type, gateway URL, certificate file name, partner and
 * seller identifiers, and seller name. Each static method switches on the same key and falls back
 * to a default when no case matches.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

import com.belvetor.tfshop.common.Const;

public class ChannelHelper {
    /**
     * Returns null for "ali" and for any key without a case. A null channel throws
     * NullPointerException, as any switch on a String does.
     */
    public static String getBankType(String channel){
        String bankType = null;
        switch (channel) {
            case "wx":
                bankType = "1902000";
                break;
            case "ali":
                break;
            case "ali_web":
                bankType = "1903000";
                break;
            case "qq_web":
                bankType = "1904000";
                break;
        }
        return bankType;
    }

    public static String getChannelUrl(String channel){
        // The default is the same as the "wx" value, so unknown keys also get the openapi_gateway
        // path. Only "ali_web" and "qq_web" drop that path.
        String url = Const.IP + "openapi_gateway/gateway.do";
        switch (channel) {
            case "wx":
                url = Const.IP + "openapi_gateway/gateway.do";
                break;
            case "ali_web":
                url = Const.IP + "gateway.do";
                break;
            case "qq_web":
                url = Const.IP + "gateway.do";
                break;
        }
        return url;
    }

    public static String getChannelPfx(String channel){
        // This is the certificate file name passed to the signer. "wx" and unknown keys keep this
        // default.
        String pfx = "merchant01.pfx";
        switch (channel) {
            case "wx":
                break;
            case "ali_web":
                pfx = "YSZF_test01.pfx";
                break;
            case "qq_web":
                pfx = "test_experience.pfx";
                break;
        }
        return pfx;
    }

    public static String getPartnerId(String channel){
        // Unknown keys yield an empty string rather than null, unlike getBankType. The seller id
        // and seller name methods follow the same rule.
        String partnerId = "";
        switch (channel) {
            case "wx":
                partnerId = "merchant01";
                break;
            case "ali_web":
                partnerId = "YSZF_test01";
                break;
            case "qq_web":
                partnerId = "test_experience";
                break;
        }
        return partnerId;
    }

    public static String getSellerId(String channel){
        String sellerId = "";
        switch (channel) {
            case "wx":
                sellerId = "merchant01";
                break;
            case "ali_web":
                sellerId = "YSZF_test01";
                break;
            case "qq_web":
                sellerId = "test_experience";
                break;
        }
        return sellerId;
    }

    public static String getSellerName(String channel){
        String sellerName = "";
        switch (channel) {
            case "wx":
                sellerName = "merchant_name";
                break;
            case "ali_web":
                sellerName = "银盛支付服务股份有限公司产品规划部";
                break;
            case "qq_web":
                sellerName = "互联网支付室测试账号";
                break;
        }
        return sellerName;
    }
}
