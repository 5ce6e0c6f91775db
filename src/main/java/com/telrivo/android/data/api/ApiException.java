package com.telrivo.android.data.api;

/**
 * The server's own error: the code from the reply's error field and its detail as the message.
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
