// Stand-in for xUtils 2 (com.lidroid.xutils), a library no registry serves: holds the method names HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
