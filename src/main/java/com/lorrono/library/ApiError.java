package com.lorrono.library;

/**
 * An error the API answered with: {"error": code, "detail": message}. LOGIN_AGAIN means the
 * sign-in expired.
 */
public class ApiError {
    public static final int LOGIN_AGAIN = 401;
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
