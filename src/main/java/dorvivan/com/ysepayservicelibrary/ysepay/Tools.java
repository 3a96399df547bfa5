/*
 * Groups three helpers used on the request path: a form POST that decodes the reply by its
 * declared charset, an RSA signer that loads a private key from a PKCS12 resource, and a formatter
 * for the current time. Errors are handled differently: HttpClient returns null, while SignUtils
 * throws to its caller.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public class Tools {

    /**
     * 表单 POST，返回应答内容，失败时返回 null
     */
    public static class HttpClient {
        private static final String TAG = "HttpClient";

        public static String post(String url, String body) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // No charset is declared here. Preser passes an already URL-encoded body, which is
                // ASCII, so writing it as UTF-8 bytes leaves it byte for byte unchanged.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("utf-8"));
                os.flush();
                os.close();
                int responseCode = conn.getResponseCode();
                Log.i(TAG, url + " response code ---> " + responseCode);
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                String charset = "utf-8";
                String contentType = conn.getContentType();
                // Everything after charset= is taken as the charset name. For example, "text/html;
                // charset=GBK" gives GBK; with no such parameter the reply is read as UTF-8.
                if (contentType != null && contentType.toLowerCase(Locale.US).contains("charset=")) {
                    charset = contentType.substring(contentType.toLowerCase(Locale.US).indexOf("charset=") + 8).trim();
                }
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                // An unknown charset name throws here and, like any other error, turns into null.
                return new String(baos.toByteArray(), charset);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * RSA 签名（SHA1withRSA），私钥取自商户证书 .pfx（类路径资源，口令为系统属性 ysepay.pfx.password）
     */
    public static class SignUtils {

        public static String rsaSign(String content, String charset, String pfx) throws Exception {
            // pfx is a resource name looked up through the class loader, not a file path. A
            // missing resource fails early with FileNotFoundException.
            InputStream in = SignUtils.class.getClassLoader().getResourceAsStream(pfx);
            if (in == null) {
                throw new FileNotFoundException("证书文件不存在：" + pfx);
            }
            // The same password opens the key store and unlocks the key entry, so both must share
            // it.
            char[] password = System.getProperty("ysepay.pfx.password", "").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try {
                keyStore.load(in, password);
            } finally {
                in.close();
            }
            PrivateKey privateKey = null;
            Enumeration<String> aliases = keyStore.aliases();
            // Takes the first alias that is a key entry, skipping certificate-only entries, and
            // stops as soon as a key is found.
            while (privateKey == null && aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (keyStore.isKeyEntry(alias)) {
                    privateKey = (PrivateKey) keyStore.getKey(alias, password);
                }
            }
            if (privateKey == null) {
                throw new Exception("证书中没有私钥：" + pfx);
            }
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            // The content is converted to bytes with the given charset before signing, so the same
            // encoding must be used when verifying. NO_WRAP keeps the Base64 on one line so it can
            // be sent as a parameter value.
            signature.update(content.getBytes(charset));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        }
    }

    public static class TimeTools {

        public static String getFormatedTimeString(String pattern) {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
        }
    }
}
