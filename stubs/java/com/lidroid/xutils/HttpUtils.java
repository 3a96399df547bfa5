// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: HttpUtils, form posts and file downloads.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests run on a shared pool of three worker threads; their callbacks come on the main thread.
 */
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    public HttpUtils() {
    }

    /**
     * POST sends the params as the body (multipart when a file is among them); the result of the
     * callback is the reply body as text.
     */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method.name(), url, params, callBack);
        handler.start(EXECUTOR);
        return handler;
    }

    /**
     * GETs url into the file target. autoResume asks only for the bytes after an existing file's
     * length; autoRename renames the file to the name the server gives in Content-Disposition.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, autoRename, callBack);
        handler.start(EXECUTOR);
        return handler;
    }
}
