/*
 * Sends a mobile payment request to the server and returns the decrypted reply. The first Param is
 * turned into JSON with Gson and passed to the shared HttpEncryptUtil, which yields an "encrypted"
 * and a "requestData" value. Those two values and a fixed identity are sent as a URL-encoded form
 * POST. On HTTP 200 the body is read by streamToString, decrypted, and returned. Any other status
 * or any exception gives null. The call blocks on network I/O, so it must run off the Android main
 * thread.
 */
package com.belvetor.tfshop.auth.ysepay;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.enctypt.HttpEncryptUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class YSEPayRequester {
    public static final String TAG = "YSEPayRequester";

    /**
     * One static instance is shared by every call; its two names match the keys read from the
     * encryption result and sent as form fields.
     */
    private static HttpEncryptUtil util = new HttpEncryptUtil("encrypted", "requestData");

    /**
     * Only params[0] is read; an empty array or a null element throws inside the try, so the
     * method returns null.
     */
    public static String post(Param... params) {
        HttpURLConnection conn = null;
        try {

            // The path is appended to Const.IP with no separator in between.
            URL url = new URL(Const.IP + "ysepay/pay/mobilepay");

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Both limits are 5 seconds; a timeout throws and ends in the catch, returning null.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Charset", "utf-8");

            conn.connect();


            StringBuilder sb = new StringBuilder();

            // Null fields are written as the text "null" by StringBuilder.append.
            sb.append("out_trade_no").append("=").append(params[0].out_trade_no).append("&");
            sb.append("sub_merchant").append("=").append(params[0].sub_merchant).append("&");
            sb.append("subject").append("=").append(params[0].subject).append("&");
            sb.append("timestamp").append("=").append(params[0].timestamp).append("&");
            sb.append("total_amount").append("=").append(params[0].total_amount).append("&");
            sb.append("currency").append("=").append(params[0].currency).append("&");
            sb.append("timeout_express").append("=").append(params[0].timeout_express).append("&");
            sb.append("bank_type").append("=").append(params[0].bank_type).append("&");
            sb.append("return_url").append("=").append(params[0].return_url).append("&");
            sb.append("notify_url").append("=").append(params[0].notify_url).append("&");
            sb.append("tran_type").append("=").append(params[0].tran_type).append("&");
            sb.append("device_info").append("=").append(params[0].device_info).append("&");
            sb.append("appid").append("=").append(params[0].appid);


            // Gson names the JSON keys after the public fields and by default leaves out fields
            // that are null.
            Gson gson = new Gson();
            String requestString=gson.toJson(params[0]);

            JSONObject json=util.appEncryptPrivate("YOUR_PRIVATE_KEY",requestString);

            String encrypted = json.getString("encrypted");
            String requestData = json.getString("requestData");

            StringBuffer sb2 = new StringBuffer();
            // Encoding keeps characters such as + or = in the values intact when the server
            // decodes the form.
            sb2.append("encrypted").append("=").append(URLEncoder.encode(encrypted,"utf-8")).append("&");
            sb2.append("requestData").append("=").append(URLEncoder.encode(requestData,"utf-8")).append("&");
            sb2.append("identity").append("=").append("DZ_MOBILE");

            // After URL encoding the body is plain ASCII, so the default charset used here does
            // not change the bytes.
            byte[] data = sb2.toString().getBytes();

            Log.i(TAG, "  request code ---> " + sb2.toString());

            //建立输出流，并写入数据
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(data);
            dos.flush();
            // Closing the stream completes the request body before the response code is read.
            dos.close();
            //获得响应状态
            int responseCode = conn.getResponseCode();

            Log.i(TAG, "  response code ---> " + responseCode);

            // Only 200 counts as success; any other code falls through to the final return of
            // null.
            if (HttpURLConnection.HTTP_OK == responseCode) {//连接成功
                //当正确响应时处理数据，流转化成字符串
                String result = streamToString(conn.getInputStream());
                Log.i(TAG, "  result before  encrypt ---> " + result);

                  // The reply body is decrypted with the embedded string, and the plaintext is
                  // what the caller receives.
                  String s=util.appDecryptPublic("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoeB1GUGJ/6jw23HFtDoBaSea64rehtfrcRqeXS9ZLQeW71cl60BGZbHdYvb+q5P+Xiwb5Ly5GNg2jWv9om+U7uKkcKKJzrUmrkIxKfsb99/CFyTke3jDYdCrRvwg8/XwZ1SUShx5WAXQYT3rz2j7atEb59IcoeL+fFsHEdDRRTT1rtbGJNMF0vthf10pVWhRf9jniYsHJrijLQXzvsBxMfdRGBzUavMd0liCmzdPJTdRJgpZeYhxaQuK1nrphf5Hj5WqhzogMIRydfNbvEhblTTT9q84jJozRiYHVuJdeYvmxeus44UT6gPqtyS5yNS933Hw3p0vmIuJhp/KABcN/wIDAQAB",result);

                Log.i(TAG, "Requester | result after encrypted ---> " + s);

                return s;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, so the connection is released after success, failure or a
            // non-200 reply.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 流转化成字符串
     */
    private static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            // Reads 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            // Bytes are decoded with the platform default charset.
            return new String(byteArray);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
