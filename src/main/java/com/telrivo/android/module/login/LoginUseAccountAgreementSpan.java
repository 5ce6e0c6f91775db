/*
 * Makes a span of LoginUseAccountActivity text clickable; a tap opens the user agreement page in
 * the web view screen through Navigator.
 */
package com.telrivo.android.module.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.telrivo.android.util.Navigator;

class LoginUseAccountAgreementSpan extends ClickableSpan {

    final LoginUseAccountActivity activity;

    LoginUseAccountAgreementSpan(LoginUseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Navigator.openWebView(activity, "用户协议", "http://comics.example/pages/agreement");
    }
}
