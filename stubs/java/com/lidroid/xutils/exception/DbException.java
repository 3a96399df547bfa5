// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: the checked exception of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
