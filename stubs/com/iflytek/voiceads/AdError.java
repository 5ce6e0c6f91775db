/* Stand-in for the iFlytek voice-ads SDK's error (com.iflytek.voiceads, not served). */
package com.iflytek.voiceads;

public class AdError {
    private final int code;
    private final String description;

    public AdError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }
}
