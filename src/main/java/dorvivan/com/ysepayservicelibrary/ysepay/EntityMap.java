/*
 * Holds a gateway request as two pieces. ContentEntity is a plain field bag serialized into one
 * parameter. RequestEntity is a sorted parameter map that renders either the text to sign or the
 * body to send. Because the map is a TreeMap, both outputs list keys in ascending order, which
 * keeps the signed text and the sent text in step.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 银盛网关请求的实体
 */
public class EntityMap {

    /**
     * 业务参数 biz_content
     */
    public static class ContentEntity {
        public String bank_type;
        public String seller_id;
        public String seller_name;
        public String out_trade_no;
        public String subject;
        public String total_amount;
        public String currency;
        public String charset;
        public String appid;
        public String timeout_express;
        public String business_code;
    }

    /**
     * 公共请求参数，按参数名排序
     */
    public static class RequestEntity {
        /**
         * Putting the same key twice keeps only the last value.
         */
        private final TreeMap<String, String> params = new TreeMap<>();

        public void putParams(String key, String value) {
            params.put(key, value);
        }

        /**
         * 待签名串：除 sign 外的非空参数，按参数名排序，key=value 以 & 连接
         */
        public String getPreSignString() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Skipping sign lets this be called before or after the signature is stored and
                // still give the same text. Null and empty values are left out here and in
                // getEntityString.
                if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
            return sb.toString();
        }

        /**
         * 请求串：全部非空参数；encode 时值按 charset 参数做 URL 编码，quote 时值加双引号
         */
        public String getEntityString(boolean encode, boolean quote) {
            // The charset parameter, if present, picks the URL encoding, so values are encoded as
            // bytes of that charset; without it UTF-8 is used. If the charset name is unsupported,
            // the value is kept unencoded.
            String charset = params.containsKey("charset") ? params.get("charset") : "UTF-8";
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null || entry.getValue().length() == 0) {
                    continue;
                }
                String value = entry.getValue();
                if (encode) {
                    try {
                        value = URLEncoder.encode(value, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (quote) {
                    value = "\"" + value + "\"";
                }
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(value);
            }
            return sb.toString();
        }
    }
}
