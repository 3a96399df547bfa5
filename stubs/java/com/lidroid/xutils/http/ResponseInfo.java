// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: the reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * result is the body text of a send(), or the written file of a download().
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
