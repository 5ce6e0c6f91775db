/*
 * Makes a span of LoginActivity text clickable; a tap opens the privacy policy page in the web
 * view screen through Navigator.
 */
package com.telrivo.android.module.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.telrivo.android.util.Navigator;

class LoginPrivacyPolicySpan extends ClickableSpan {

    final LoginActivity activity;

    LoginPrivacyPolicySpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Navigator.openWebView(activity, "隐私政策", "http://comics.example/groups/19/privacy");
    }
}
