// Stand-in for the network task of the vendor's mobile payment plugin (com.valbedor.facekey.other, vendor SDK).
// POSTs the coded message to the plugin host and leaves the reply in AsyGlobalInfo.netResult; on failure it
// clears AsyGlobalInfo.currentHttpTask, which ends the callers' wait.
package com.valbedor.facekey.other;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTask implements Runnable {

    private final String url;
    private final String body;

    public HttpTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("utf-8"));
            os.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                AsyGlobalInfo.netResult = new String(baos.toByteArray(), "utf-8");
                return;
            }
            LogUtils.i("HttpTask response code=[" + conn.getResponseCode() + "]");
        } catch (Exception e) {
            LogUtils.i("HttpTask failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (AsyGlobalInfo.currentHttpTask == this) {
            AsyGlobalInfo.currentHttpTask = null;
        }
    }
}
