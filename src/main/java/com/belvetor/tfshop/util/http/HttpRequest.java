/*
 * Sends app requests through the Volley queue held by MyApp and turns each reply into one listener
 * callback. The public entry points build a FormRequest, MultipartRequest or DownloadRequest, and
 * add() gives each the same timeout, no retries, no cache and the activity as tag. FormRequest and
 * MultipartRequest read the body as text and pass it to deliverEnvelope, which picks onSuccess,
 * onError or onFailure from the code field. DownloadRequest instead saves the bytes and reports
 * the file path. XutilsHttpRequest reuses fullUrl and deliverEnvelope, so both clients read
 * replies the same way.
 */
package com.belvetor.tfshop.util.http;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.FileUtil;
import com.belvetor.tfshop.util.enctypt.HttpEncryptUtil;
import com.belvetor.tfshop.util.enctypt.KeyUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求（Volley）。服务器返回 {"code":0,"msg":"…","data":…}：
 * code 为 0 → onSuccess(url, data 文本)；其它 code → onError(code, msg)；网络错误或不是这种格式 → onFailure。
 * 回调都在主线程，字符串不为 null，取消后不再回调。
 */
public class HttpRequest {

    /**
     * Socket timeout per attempt, in milliseconds; with zero retries this is all the time a
     * request gets.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * 普通表单请求（POST x-www-form-urlencoded）
     */
    public static Request request(Activity activity, String url, Map<String, String> params,
                                  RequestListener listener) {
        return add(activity, new FormRequest(url, params, listener));
    }

    /**
     * 加密请求：参数的 JSON 经 AES 加密为 requestData，AES 密钥经服务器公钥 RSA 加密为 encrypted
     */
    public static Request encryptRequest(Activity activity, final String url, Map<String, String> params,
                                         final RequestListener listener) {
        // Only the two encrypted fields are sent; the plain params map goes out solely inside the
        // encrypted JSON.
        Map<String, String> fields = new HashMap<>();
        try {
            // A system property named tfshop.server.key, when set, replaces the key from KeyUtil.
            String serverKey = System.getProperty("tfshop.server.key", KeyUtil.APP_SERVER_PUBLIC_KEY);
            // Gson with HTML escaping off keeps characters such as < and = literal in the JSON
            // before encryption. The result holds both parts under the names passed to
            // HttpEncryptUtil.
            JSONObject json = new HttpEncryptUtil("encrypted", "requestData")
                    .appEncryptPublic(serverKey, new GsonBuilder().disableHtmlEscaping().create().toJson(params));
            fields.put("encrypted", json.getString("encrypted"));
            fields.put("requestData", json.getString("requestData"));
        } catch (final Exception e) {
            Log.i("ding", "encrypt failed: " + e);
            // This request is never queued. It is returned so the caller can still cancel it,
            // which stops the failure posted below.
            final FormRequest failed = new FormRequest(url, fields, listener);
            // Posting to the main looper makes onFailure asynchronous and puts it on the main
            // thread. A caller who cancels right away still gets the chance to stop it.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!failed.isCanceled()) {
                    listener.onFailure(url, String.valueOf(e));
                }
            });
            return failed;
        }
        return add(activity, new FormRequest(url, fields, listener));
    }

    /**
     * 表单提交（同 request）
     */
    public static Request formRequest(Activity activity, String url, Map<String, String> params,
                                      RequestListener listener) {
        return request(activity, url, params, listener);
    }

    /**
     * 带文件的表单提交（multipart/form-data），files 的 key 为字段名
     */
    public static Request uploadFile(Activity activity, Map<String, File> files, String url,
                                     Map<String, String> params, RequestListener listener) {
        return add(activity, new MultipartRequest(url, params, files, listener));
    }

    /**
     * 下载文件（GET），保存到下载目录，onSuccess(url, 本地路径)
     */
    public static Request downLoadFile(Activity activity, String url, RequestListener listener) {
        FileUtil fileUtil = FileUtil.getInstance(activity);
        // Files go to FileUtil's download path when external storage is present, otherwise to the
        // app's internal files directory.
        File dir = fileUtil.hasSDCard() ? new File(fileUtil.getDownloadPathName()) : activity.getFilesDir();
        return add(activity, new DownloadRequest(url, dir, listener));
    }

    /**
     * 相对路径前加 Const.IP
     */
    static String fullUrl(String url) {
        // Any url starting with http, https included, is kept as is; others are prefixed, so
        // /goods/list becomes Const.IP followed by /goods/list.
        return url.startsWith("http") ? url : Const.IP + url;
    }

    /**
     * 解析服务器返回的 {code,msg,data} 并回调（在主线程调用）
     */
    static void deliverEnvelope(String url, String body, RequestListener listener) {
        int code;
        JsonObject envelope;
        // All parse problems end in onFailure, because each is a RuntimeException: malformed JSON,
        // a body that is not an object, or a code that is not numeric.
        try {
            envelope = JsonParser.parseString(body).getAsJsonObject();
            JsonElement codeElement = envelope.get("code");
            // A missing code, or a code that is an object, array or JSON null, counts as a
            // malformed reply.
            if (codeElement == null || !codeElement.isJsonPrimitive()) {
                listener.onFailure(url, "no code in response: " + body);
                return;
            }
            code = codeElement.getAsInt();
        } catch (RuntimeException e) {
            listener.onFailure(url, "bad response: " + e);
            return;
        }
        // For example, {"code":0,"data":{"id":1}} gives onSuccess(url, "{"id":1}"), while
        // {"code":3,"msg":"x"} gives onError("3", "x").
        if (code == 0) {
            listener.onSuccess(url, toText(envelope.get("data")));
        } else {
            listener.onError(String.valueOf(code), toText(envelope.get("msg")));
        }
    }

    /**
     * 字符串原样，对象/数组为 JSON 文本，null 为 ""
     */
    private static String toText(JsonElement element) {
        // Absent and JSON null both become "". Primitives go through getAsString, so a string
        // loses its quotes and the number 5 becomes "5". Objects and arrays become compact JSON
        // text.
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    private static String describe(VolleyError error) {
        // When the server replied, only the status is reported, such as "HTTP 500". Timeouts and
        // connection errors have no reply and use the error's own text.
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return String.valueOf(error);
    }

    private static Request add(Activity activity, Request<?> request) {
        // With caching off, every call goes to the network. DefaultRetryPolicy(15000, 0, 1f)
        // allows a single attempt with no backoff.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        // With the activity as tag, the queue can drop all of an activity's requests at once
        // through cancelAll(activity).
        request.setTag(activity);
        ((MyApp) activity.getApplication()).getRequestQueue().add(request);
        return request;
    }

    /**
     * 返回信封的请求；取消后不回调
     */
    private abstract static class EnvelopeRequest extends Request<String> {
        /**
         * Guards listener, which cancel() may clear from another thread while deliverResponse
         * reads it.
         */
        private final Object lock = new Object();
        /**
         * The url as the caller gave it, before fullUrl; every callback reports this form.
         */
        final String url;
        private RequestListener listener;

        EnvelopeRequest(int method, final String url, final RequestListener listener) {
            // Volley receives the full url, while the error callback reports the caller's url and
            // a short description of the error.
            super(method, fullUrl(url), error -> listener.onFailure(url, describe(error)));
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void cancel() {
            super.cancel();
            // Clearing the listener after super.cancel() means a reply already on its way to
            // deliverResponse finds null and is dropped.
            synchronized (lock) {
                listener = null;
            }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset from the Content-Type header, or UTF-8 when
                // none is given. The null cache entry stores nothing.
                return Response.success(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8")), null);
            } catch (UnsupportedEncodingException e) {
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(String body) {
            RequestListener l;
            // The listener is copied under the lock and then called outside it, so the callback
            // never runs while holding the lock.
            synchronized (lock) {
                l = listener;
            }
            if (l != null) {
                deliver(l, body);
            }
        }

        /**
         * Subclass hook that by default parses the body as a {code,msg,data} envelope;
         * DownloadRequest overrides it.
         */
        void deliver(RequestListener l, String body) {
            deliverEnvelope(url, body, l);
        }
    }

    /**
     * POST whose params Volley encodes as an x-www-form-urlencoded body through getParams().
     */
    private static class FormRequest extends EnvelopeRequest {
        private final Map<String, String> params;

        FormRequest(String url, Map<String, String> params, RequestListener listener) {
            super(Method.POST, url, listener);
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }
    }

    private static class MultipartRequest extends EnvelopeRequest {
        /**
         * The boundary ends with the creation time in milliseconds. It must not appear inside any
         * part, because the body is split on it.
         */
        private final String boundary = "----tfshop" + System.currentTimeMillis();
        private final Map<String, String> params;
        private final Map<String, File> files;

        MultipartRequest(String url, Map<String, String> params, Map<String, File> files,
                         RequestListener listener) {
            super(Method.POST, url, listener);
            this.params = params;
            this.files = files;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public byte[] getBody() {
            // The whole body, file contents included, is built in memory when Volley asks for it
            // on its network thread.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (params != null) {
                    // Each text part is a boundary line, a Content-Disposition with the field
                    // name, a UTF-8 text/plain type and a blank line, then the value and CRLF.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        write(out, "--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                                + entry.getValue() + "\r\n");
                    }
                }
                if (files != null) {
                    // File parts come after all text parts. Each is named by its map key, carries
                    // the file's own name and uses a generic binary type.
                    for (Map.Entry<String, File> entry : files.entrySet()) {
                        File file = entry.getValue();
                        write(out, "--" + boundary + "\r\n"
                                + "Content-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"; filename=\"" + file.getName() + "\"\r\n"
                                + "Content-Type: application/octet-stream\r\n\r\n");
                        copy(file, out);
                        write(out, "\r\n");
                    }
                }
                // The closing boundary ends with -- to mark the end of the multipart body.
                write(out, "--" + boundary + "--\r\n");
            } catch (IOException e) {
                // getBody cannot throw IOException, so an unreadable file stops body building with
                // an unchecked exception.
                throw new IllegalStateException("cannot read upload file", e);
            }
            return out.toByteArray();
        }

        private static void write(OutputStream out, String text) throws IOException {
            out.write(text.getBytes("UTF-8"));
        }

        /**
         * Streams the file in 8 KB chunks and closes it even when a read fails.
         */
        private static void copy(File file, OutputStream out) throws IOException {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * GET that saves the raw response bytes as a file in dir instead of parsing an envelope.
     */
    private static class DownloadRequest extends EnvelopeRequest {
        private final File dir;

        DownloadRequest(String url, File dir, RequestListener listener) {
            super(Method.GET, url, listener);
            this.dir = dir;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String name = Uri.parse(getUrl()).getLastPathSegment();
            // getName() keeps only the final name part, so the file lands directly in dir; an
            // existing file with that name is overwritten.
            File file = new File(dir, new File(name).getName());
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(response.data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                return Response.error(new VolleyError(e));
            }
            // The success value is the absolute path, which is later handed to deliver instead of
            // body text.
            return Response.success(file.getAbsolutePath(), null);
        }

        @Override
        void deliver(RequestListener l, String path) {
            // Reports the saved path directly; downloads skip {code,msg,data} parsing.
            l.onSuccess(url, path);
        }
    }

    /**
     * Each finished request calls one of these three methods, unless it was cancelled first.
     */
    public interface RequestListener {
        /**
         * @param url  请求地址
         * @param data 返回的 data（字符串原样，对象/数组为 JSON，null 为 ""）
         */
        void onSuccess(String url, String data);

        /**
         * 网络错误或返回格式不对
         */
        void onFailure(String url, String error);

        /**
         * @param code 服务器返回的 code（非 0）
         * @param msg  服务器返回的 msg
         */
        void onError(String code, String msg);
    }
}
