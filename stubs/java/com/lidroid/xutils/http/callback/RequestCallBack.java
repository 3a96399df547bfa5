// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: the callback of an HttpUtils request.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Every method is called on the main thread: onStart first, onLoading while a download runs, then
 * onSuccess or onFailure.
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public void onStart() {
    }

    /** total is -1 when the server sends no length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
