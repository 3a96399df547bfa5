// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: HttpHandler, one running HttpUtils request.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a request over HttpURLConnection on a worker thread and hands its outcome to the callback on
 * the main thread.
 */
public class HttpHandler<T> {
    private static final int TIMEOUT = 15000;
    /**
     * The progress interval is fixed at 1000 ms in this stub, whereas the xUtils handler takes it
     * from the callback's rate setting.
     */
    private static final long LOADING_RATE = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callBack;
    private final String method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private HttpURLConnection connection;

    public HttpHandler(String method, String url, RequestParams params, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.target = null;
        this.autoResume = false;
        this.autoRename = false;
    }

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.method = "GET";
        this.url = url;
        this.params = null;
        this.callBack = callBack;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    /** Used by HttpUtils: posts onStart, then runs the transfer on the executor. */
    public void start(Executor executor) {
        // This stub offers no way to cancel or stop a started request, so it always runs to
        // success or failure, unlike the xUtils handler, which can be cancelled or stopped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (target == null) {
                        send();
                    } else {
                        download();
                    }
                } catch (Exception e) {
                    // Any exception is reported once through onFailure with no retry, whereas
                    // xUtils HttpUtils retries a failed request a set number of times.
                    fail(new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method);
        connection = conn;
        return conn;
    }

    @SuppressWarnings("unchecked")
    private void send() throws Exception {
        HttpURLConnection conn = open();
        if ("POST".equals(method) && params != null) {
            conn.setDoOutput(true);
            if (params.hasFile()) {
                writeMultipart(conn);
            } else {
                writeForm(conn);
            }
        }
        int code = conn.getResponseCode();
        if (code >= 300) {
            String reason = conn.getResponseMessage() != null ? conn.getResponseMessage() : "HTTP " + code;
            fail(new HttpException(reason), reason);
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        succeed(new ResponseInfo<T>((T) body.toString(charset(conn.getContentType()))));
    }

    private void writeForm(HttpURLConnection conn) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : params.bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : (String) p[1], "UTF-8"));
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        try {
            out.write(sb.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private void writeMultipart(HttpURLConnection conn) throws Exception {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        try {
            for (Object[] p : params.bodyParams) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
                if (p[1] instanceof File) {
                    File file = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: ").append(type != null ? type : "application/octet-stream")
                            .append("\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
                            .append(p[1] == null ? "" : (String) p[1]);
                    out.write(head.toString().getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void download() throws Exception {
        File file = new File(target);
        long start = 0;
        HttpURLConnection conn = open();
        if (autoResume && file.isFile()) {
            start = file.length();
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        int code = conn.getResponseCode();
        if (code == 416 && autoResume) {
            // The file already holds everything the server has.
            succeed(new ResponseInfo<T>((T) file));
            return;
        }
        if (code >= 300) {
            String reason = conn.getResponseMessage() != null ? conn.getResponseMessage() : "HTTP " + code;
            fail(new HttpException(reason), reason);
            return;
        }
        boolean append = code == 206;
        long current = append ? start : 0;
        long length = conn.getContentLength();
        final long total = length < 0 ? -1 : length + current;
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file, append);
        long lastUpdate = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastUpdate >= LOADING_RATE) {
                    lastUpdate = now;
                    loading(total, current);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        loading(total, current);
        if (autoRename) {
            String name = fileName(conn.getHeaderField("Content-Disposition"));
            if (name != null) {
                File renamed = new File(file.getParentFile(), name);
                if (file.renameTo(renamed)) {
                    file = renamed;
                }
            }
        }
        succeed(new ResponseInfo<T>((T) file));
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
        return m.find() ? new File(m.group(1).trim()).getName() : null;
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            Matcher m = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
            if (m.find()) {
                return m.group(1).replace("\"", "");
            }
        }
        return "UTF-8";
    }

    private void loading(final long total, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isUploading is always false in this stub because only downloads report progress,
                // whereas xUtils also reports the upload of a request body with isUploading set to
                // true.
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void succeed(final ResponseInfo<T> info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
