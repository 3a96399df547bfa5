// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: the body fields of an HttpUtils request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Body fields in the order they were added. With a file among them the body is sent as
 * multipart/form-data, otherwise as a url-encoded form (UTF-8).
 */
public class RequestParams {
    final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    boolean hasFile() {
        for (Object[] p : bodyParams) {
            if (p[1] instanceof File) {
                return true;
            }
        }
        return false;
    }
}
