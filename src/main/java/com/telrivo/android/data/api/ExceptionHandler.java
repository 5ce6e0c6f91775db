package com.telrivo.android.data.api;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;

/**
 * Turns whatever ends a request stream into a ResponseThrowable with a code and a message that
 * the observers show: an HTTP status, a parse error, no connection, a timeout, or the server's
 * own error (ApiClient's ApiException, whose message is the server's detail).
 */
public class ExceptionHandler {

    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);
            ex.message = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, ERROR.NETWORK_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ApiException) {
            ex = new ResponseThrowable(e, ((ApiException) e).code);
            ex.message = e.getMessage();
        } else {
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            ex.message = e.getMessage() != null ? e.getMessage() : "未知错误";
        }
        return ex;
    }

    /** Codes of the failures that come from the client side rather than from the server. */
    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int TIMEOUT_ERROR = 1004;
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
