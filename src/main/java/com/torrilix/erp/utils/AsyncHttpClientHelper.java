/*
 * Sends the app's HTTP GET and POST requests through one shared asynchronous client created when
 * the class loads. The static block builds the client and attaches a persistent cookie store, so
 * cookies returned by the server are sent on later calls. On older Android versions it also
 * installs a custom retry policy. Each request method resets the timeout to TIME_OUT, builds a
 * full URL from Constants.BASE_URL and the endpoint suffix, and passes the response handler to the
 * client, which reports the outcome asynchronously.
 */
package com.torrilix.erp.utils;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.torrilix.erp.base.ERPApplication;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求工具类
 *
 */
public class AsyncHttpClientHelper {
    /**
     * Timeout in milliseconds, reapplied before every request, so a value set through setTimeout
     * lasts only until the next get or post.
     */
    public static final int TIME_OUT = 15000;
    /**
     * Single client used by every caller, so its cookie store and timeout are shared state across
     * all requests.
     */
    private static AsyncHttpClient _client = null;

    static {
        // The arguments are loopj's fixNoHttpResponseException flag (off) and the HTTP and HTTPS
        // ports.
        _client = new AsyncHttpClient(false, 80, 443);
        // ERPApplication.getInstance() must return the running application when this class is
        // first touched, or the static initializer fails and the class becomes unusable.
        CookieStore cookieStore = new PersistentCookieStore(ERPApplication.getInstance().getApplicationContext());
        _client.setCookieStore(cookieStore);
        initAsyncHttpClient(_client);
    }

    /**
     * 设置连接异常超时重新连接策略（SDK 14 以下）
     *
     * @param client
     */
    public static void initAsyncHttpClient(AsyncHttpClient client) {
        // The retry handler is installed only below API level 14; newer versions keep the client's
        // default retry behaviour.
        if (Build.VERSION.SDK_INT < 14) {
            HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {

                @Override
                public boolean retryRequest(IOException exception,
                                            int executionCount, HttpContext context) {
                    // executionCount counts the attempts made so far, so the fifth failure ends
                    // retrying whatever the exception.
                    if (executionCount >= 5) {
                        return false; // Do not retry if over max retry count
                    }
                    // Timeouts are retried only after the first and second attempts. A third
                    // timeout returns false here, while a dropped connection on attempt three or
                    // four still reaches the checks below and is retried. This check must stay
                    // before the SocketTimeoutException check below, or timeouts would retry up to
                    // the five-attempt limit.
                    if (executionCount >= 3) {
                        if (exception instanceof SocketTimeoutException) // Timeout
                            // only
                            // retry
                            // for a
                            // few
                            // times.
                            return false;
                    }


                    if (exception instanceof NoHttpResponseException)
                        // Retry if the server dropped connection on us
                        return true;
                    if (exception instanceof ClientProtocolException)
                        return true;
                    if (exception instanceof SocketException)
                        return true;
                    if (exception instanceof SocketTimeoutException)
                        return true;
                    // Any other IOException fails at once without a retry.
                    return false;
                }
            };

            ((DefaultHttpClient) client.getHttpClient())
                    .setHttpRequestRetryHandler(retryHandler);
        }
    }

    /**
     * urlSuffix is relative to BASE_URL; for example, Constants.STOCK_LIST becomes BASE_URL +
     * "inventoryinfo/applistinventory.htm". For GET, params are appended as a query string.
     */
    public static void get(String urlSuffix, RequestParams params,
                           WiseAsyncHttpResponseHandler responseHandler) {
        setTimeout(TIME_OUT);
        _client.get(getAbsoluteUrl(urlSuffix), params, responseHandler);
    }

    /**
     * POST sends params in the request body; the overloads differ only in handler type and in the
     * optional Context.
     */
    public static void post(String urlSuffix, RequestParams params,
                            WiseAsyncHttpResponseHandler responseHandler) {
        setTimeout(TIME_OUT);
        _client.post(getAbsoluteUrl(urlSuffix), params, responseHandler);
    }

    public static void post(String urlSuffix, RequestParams params,
                            JsonHttpResponseHandler responseHandler) {
        setTimeout(TIME_OUT);
        _client.post(getAbsoluteUrl(urlSuffix), params, responseHandler);
    }

    /**
     * Passing a Context lets loopj group the request, so it can later be cancelled through
     * cancelRequests for that Context.
     */
    public static void post(Context context, String urlSuffix, RequestParams params,
                            WiseAsyncHttpResponseHandler responseHandler) {
        setTimeout(TIME_OUT);
        _client.post(context, getAbsoluteUrl(urlSuffix), params, responseHandler);
    }

    /**
     * Plain concatenation with no separator handling: because the default BASE_URL ends in "/",
     * suffixes are written without a leading slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return Constants.BASE_URL + relativeUrl;
    }

    /**
     * Changes the timeout on the shared client, so the change affects every caller.
     */
    public static void setTimeout(int miliseconds) {
        _client.setTimeout(miliseconds);
    }
}
