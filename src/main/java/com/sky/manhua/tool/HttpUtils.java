package com.sky.manhua.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrivo.server.ApiHost;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The old screens' HTTP helper: GET and form POST requests made on OkHttp's threads, whose
 * answers reach the handler on the main thread. Every handler extends HttpCallback: the body is
 * parsed off the main thread by parseObect and handed to onSuccess, a failed request ends in
 * onFail. Requests to the app's .example hosts go where ApiHost points.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    static Context context;
    static boolean debug;
    private static OkHttpClient client;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context c, boolean isDebug) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        debug = isDebug;
    }

    /** Cancels every request in flight. */
    public static void cancelAll() {
        client().dispatcher().cancelAll();
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(ApiHost.interceptor())
                    .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        }
        return client;
    }

    public static void doGet(String url, HttpCallback<?> callback) {
        doGet(url, null, callback);
    }

    /** GET with params added to the URL's query. */
    public static void doGet(String url, Map<String, String> params, HttpCallback<?> callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFailure(callback, -1, new IOException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    /** POST of params as a form. */
    public static void doPost(String url, Map<String, String> params, HttpCallback<?> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) body.add(e.getKey(), e.getValue());
            }
        }
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFailure(callback, -1, new IOException("bad url: " + url));
            return;
        }
        enqueue(new Request.Builder().url(httpUrl).post(body.build()).build(), callback);
    }

    private static <T> void enqueue(Request request, final HttpCallback<T> callback) {
        if (debug) Log.d(TAG, request.method() + " " + request.url());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, -1, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    deliverFailure(callback, response.code(), new IOException("HTTP " + response.code()));
                    return;
                }
                if (callback == null) return;
                final T result;
                try {
                    result = callback.parseObect(body);
                } catch (Exception e) {
                    deliverFailure(callback, response.code(), e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /** Hands an answer got elsewhere (an upload) to callback as a request of its own would: body null is a failure. */
    static <T> void deliver(final HttpCallback<T> callback, String body, String error) {
        if (callback == null) return;
        if (body == null) {
            deliverFailure(callback, -1, new IOException(error));
            return;
        }
        final T result;
        try {
            result = callback.parseObect(body);
        } catch (Exception e) {
            deliverFailure(callback, -1, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
                callback.onFinish();
            }
        });
    }

    private static void deliverFailure(final HttpCallback<?> callback, final int code, final Exception e) {
        if (debug) Log.d(TAG, "request failed: " + code, e);
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, e);
                callback.onFinish();
            }
        });
    }

    /** Base of every handler: parseObect turns the body into T off the main thread. */
    public static abstract class HttpCallback<T> {
        public abstract void onSuccess(T result);

        public abstract T parseObect(String str);

        public void onFail() {
        }

        /** After onSuccess or the failure, either way. */
        public void onFinish() {
        }

        /** A failed request: the HTTP status (-1 without one) and the cause. */
        protected void onFailure(int code, Exception e) {
            onFail();
        }
    }

    /** Handler of a plain text answer, with the status code on failure. */
    public static abstract class HttpCallBack extends HttpCallback<String> {
        public abstract void success(String result);

        public void fail(int code) {
        }

        @Override
        public final void onSuccess(String result) {
            success(result);
        }

        @Override
        public String parseObect(String str) {
            return str;
        }

        @Override
        protected void onFailure(int code, Exception e) {
            fail(code);
        }
    }

    /** Handler of a JSON object answer in Volley's listener form. */
    public static class HttpGetHandler extends HttpCallback<Object> implements Response.Listener<Object>, Response.ErrorListener {
        @Override
        public void onResponse(Object data) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public final void onSuccess(Object result) {
            onResponse(result);
        }

        @Override
        public Object parseObect(String str) {
            try {
                return new JSONObject(str);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void onFailure(int code, Exception e) {
            onErrorResponse(new VolleyError(e));
        }
    }

    /** GET answered to an android-async-http handler (onSuccess/onFailure with status, headers and body), on the main thread. */
    public static void doGet(String url, final com.loopj.android.http.AsyncHttpResponseHandler handler) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            handler.onFailure(0, new cz.msebera.android.httpclient.Header[0], null, new IOException("bad url: " + url));
            return;
        }
        client().newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(0, new cz.msebera.android.httpclient.Header[0], null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final int code = response.code();
                final boolean ok = response.isSuccessful();
                final byte[] body = response.body() != null ? response.body().bytes() : new byte[0];
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) handler.onSuccess(code, new cz.msebera.android.httpclient.Header[0], body);
                        else handler.onFailure(code, new cz.msebera.android.httpclient.Header[0], body, new IOException("HTTP " + code));
                    }
                });
            }
        });
    }
}
