/*
 * Receives the token query result for AccountSecurityActivity: a success is cast to TokensResp and
 * only logged, and a failure only logs its message at debug level, so neither path changes the
 * activity.
 */
package com.telrivo.android.module.setting;

import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.TokensResp;
import com.telrivo.android.util.Logger;

class TokensObserver extends BaseObserver {
    final AccountSecurityActivity activity;

    TokensObserver(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onResult(Object result) {
        // A result of any other type throws ClassCastException here.
        handleTokens((TokensResp) result);
    }

    protected void handleTokens(TokensResp tokensResp) {
        Logger.logInfoObject(tokensResp);
    }

    @Override
    protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
        Logger.logDebug(throwable.message, new Object[0]);
    }
}
