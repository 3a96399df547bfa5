// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: the failure of an HttpUtils request.
package com.lidroid.xutils.exception;

/**
 * exceptionCode is the HTTP status of a reply that was not a success, 0 for a transport error.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
