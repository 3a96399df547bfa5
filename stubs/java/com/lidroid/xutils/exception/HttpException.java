// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: the failure of an HttpUtils request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
