/*
 * Wraps a single shared asynchronous HTTP client, so a header set through setHost applies to every
 * later request made through post or getClient.
 */
package cn.jalnezo.wol.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil {
    public static final int STATUS_CODE_SUCCESS = 200;
    private static final AsyncHttpClient client = new AsyncHttpClient();

    //设置请求头中的Host
    public static void setHost(String host) {
        // The header stays on the shared client and affects every later request, not just the next
        // one.
        client.addHeader("Host", host);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
}
