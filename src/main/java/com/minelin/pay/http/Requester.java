/*
 * Sends a form-encoded POST and returns the response body as UTF-8 text, or null on any non-200
 * status or exception. post builds the body from the map, writes it, checks the status, then hands
 * the input stream to streamToString. The connection is disconnected in finally on every path.
 */
package com.minelin.pay.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 支付模块的网络请求，表单POST，返回应答内容，失败时返回null
 */
public class Requester {

    private static final String TAG = "Requester";

    public static String post(String url, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A separator goes before every pair except the first, and HashMap iteration
                // decides the pair order. For example, {a:"x y", b:null} gives a=x+y&b= or
                // b=&a=x+y.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Null values are sent as empty strings, so the key still appears as key= instead
                // of URLEncoder throwing on null.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=").append(URLEncoder.encode(value, "utf-8"));
            }
            byte[] data = sb.toString().getBytes("utf-8");
            Log.i(TAG, "request ---> " + url + " " + sb);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            Log.i(TAG, "response code ---> " + responseCode);
            // Any status other than 200, including other 2xx codes, is reported as null, the same
            // as a thrown error.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                return null;
            }
            String result = streamToString(conn.getInputStream());
            Log.i(TAG, "result ---> " + result);
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and decodes all the bytes at once. This keeps a
     * multi-byte UTF-8 character that is split across two chunks intact.
     */
    private static String streamToString(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        is.close();
        return new String(baos.toByteArray(), "utf-8");
    }
}
