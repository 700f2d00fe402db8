/*
 * Wraps one shared OkHttp client behind a lazily created singleton and offers GET and POST helpers
 * for the endpoint constants. Each helper builds a Request and hands it to deliveryRequest.
 * deliveryRequest may point the request's scheme, host and port at another server named by a
 * system property, then enqueues it asynchronously. Results arrive through ResultCallback on
 * OkHttp's background thread. onSuccess covers 2xx responses and gets the body as text; onError
 * covers transport failures, non-2xx statuses and GET URLs that cannot be built.
 */
package com.cyrevik.mas.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Yodo1MasNetwork {

    public final static String BASE_URL = "https://sdk.example";

    // 获取调试信息
    public final static String GET_DEBUG_INFO_URL = BASE_URL + "/v1/debug/info";

    // 获取后台配置信息
    public final static String GET_SETTTING_URL = BASE_URL + "/v1/config/";

    // 获取初始化配置信息
    public final static String INIT_URL = BASE_URL + "/v1/init/";

    // 获取广告配置信息
    public final static String GET_CONFIGURATION_INFO_URL = BASE_URL + "/v1/config/info/";

    // 广告信息上报
    public final static String REPORT_AD_ISSUES_URL = BASE_URL + "/v1/ad_issues/reports";

    // 获取IP
    public final static String GET_IP_INFO_URL = BASE_URL + "/v1/ip_info";

    /**
     * Applied separately to the connect, read and write timeouts, so each phase of a call may wait
     * up to 10 seconds on its own.
     */
    private static final long DEFAULT_TIMEOUT = 10;//默认时间

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile Yodo1MasNetwork instance;

    /**
     * Static client used by deliveryRequest for every request; it is assigned by the constructor.
     */
    private static OkHttpClient okhttpClient;

    /**
     * onSuccess gets the body text (empty when there is no body), the status code and the reason
     * phrase. onError gets the IOException, a wrapping Exception for non-2xx statuses, or whatever
     * was thrown while building a GET URL.
     */
    public interface ResultCallback {
        void onSuccess(String result, int code, String message);
        void onError(Exception e);
    }
    public Yodo1MasNetwork() {
        okhttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 构建自定义请求头
     */
    private static Headers buildCustomHeader(HashMap<String, String> headerMap) {
        // Each entry becomes one header line; a null headerMap throws on entrySet, so callers must
        // pass a map, even an empty one.
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            builder.add(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /**
     * 请求参数
     */
    private static RequestBody buildRequestBody(String content) {
        // OkHttp's post needs a non-null body, so a null or empty string becomes an empty form
        // body; any other text is sent verbatim as UTF-8 JSON without checking that it parses.
        if(TextUtils.isEmpty(content)){
            return new FormBody.Builder().build();
        } else {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        }
    }

    /**
     * 处理请求结果
     */
    private static void deliveryRequest(final ResultCallback callback, Request request) {
        // -Dcyrevik.mas.server=http://127.0.0.1:PORT sends every request to that server instead.
        HttpUrl server = HttpUrl.parse(System.getProperty("cyrevik.mas.server", ""));
        if (server != null) {
            request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
        }
        // With a null callback the request is never enqueued, so a caller that needs the call made
        // must pass a callback.
        if (callback != null) {
            okhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers codes 200 to 299; reading the body fully into a string
                    // also releases the response.
                    if (response != null && response.isSuccessful()) {
                        ResponseBody body =response.body();
                        String result = body != null ? body .string():"";
                        callback.onSuccess(result, response.code(), response.message());
                    } else {
                        // Non-2xx bodies are never read, so the response is closed here; the error
                        // text embeds the Response's toString with protocol, code, message and
                        // URL.
                        if (response != null) {
                            response.close();
                        }
                        callback.onError(new Exception("Server error：" + response));
                    }
                }
            });
        }
    }

    public static Yodo1MasNetwork getInstance() {
        // The unsynchronized check keeps later calls cheap, and the second check inside the lock
        // stops two threads from both constructing an instance.
        if (instance == null) {
            synchronized (Yodo1MasNetwork.class) {
                if (instance == null) {
                    instance = new Yodo1MasNetwork();
                }
            }
        }

        return instance;
    }

    public void  GET(String url, ResultCallback callback) {
        GET(url, null, callback);
    }

    /**
     * Unlike GET, an invalid url here makes Request.Builder.url throw IllegalArgumentException to
     * the caller instead of reaching onError.
     */
    public void POST(String url, String jsonString, ResultCallback callback) {
        RequestBody requestBody = buildRequestBody(jsonString);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        deliveryRequest(callback, request);
    }

    public void GET(String url, Map<String, String> urlParams, ResultCallback callback) {
        try {
            // HttpUrl.parse returns null for a malformed URL, so newBuilder throws
            // NullPointerException; the catch below turns that, like any other build failure, into
            // onError.
            HttpUrl.Builder uri = HttpUrl.parse(url).newBuilder();
            if (urlParams != null) {
                for (Map.Entry<String, String> param : urlParams.entrySet()) {
                    // addQueryParameter percent-encodes names and values, e.g. an entry a to "x y"
                    // appends ?a=x%20y.
                    uri.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            String requestUrl = uri.build().toString();
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .build();
            deliveryRequest(callback, request);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Same as the three-argument POST, but the request's headers are replaced by headerMap; the
     * content type still comes from the body.
     */
    public void POST(String url, String jsonString, HashMap<String, String> headerMap, ResultCallback callback) {
        RequestBody requestBody = buildRequestBody(jsonString);
        Headers headers = buildCustomHeader(headerMap);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .headers(headers)
                .build();
        deliveryRequest(callback, request);
    }
}
