/*
 * Sends a POST with xUtils RequestParams, which can carry files. The reply goes through
 * HttpRequest.deliverEnvelope, so success, server errors and bad replies reach the same three
 * callbacks as Volley requests. Each call creates a new HttpUtils and returns nothing, so these
 * requests cannot be cancelled from here.
 */
package com.belvetor.tfshop.util.http;

import android.app.Activity;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 带文件的表单请求（xUtils）。返回格式和回调规则同 HttpRequest。
 */
public class XutilsHttpRequest {

    public static void request(Activity activity, final String url, RequestParams params,
                               final XRequestListener listener) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, HttpRequest.fullUrl(url), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The caller's url is reported back, not the prefixed one.
                        // XRequestListener adds no methods, so it is passed to deliverEnvelope as
                        // a plain RequestListener.
                        HttpRequest.deliverEnvelope(url, responseInfo.result, listener);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The xUtils message is used when present; when it is null, the exception
                        // text is used.
                        listener.onFailure(url, msg != null ? msg : String.valueOf(error));
                    }
                });
    }

    /**
     * 回调同 HttpRequest.RequestListener
     */
    public interface XRequestListener extends HttpRequest.RequestListener {
    }
}
