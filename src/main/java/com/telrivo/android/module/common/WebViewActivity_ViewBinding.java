/*
 * ButterKnife binding for WebViewActivity. It fills the activity's web view, toolbar and title
 * fields from the view tree and connects the back button to a WebViewClickListener. unbind clears
 * those fields and detaches the listener.
 */
package com.telrivo.android.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;

public class WebViewActivity_ViewBinding implements Unbinder {

    private WebViewActivity target;

    private View backButton;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // Binding from the activity alone uses its window's decor view as the root for every
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTvTitle'", TextView.class);

        // The back button is kept in a field so that unbind can later remove its click listener.
        backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backButton.setOnClickListener(new WebViewClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) {
            // A second unbind call throws here, because the first call cleared the target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
        target.mToolbar = null;
        target.mTvTitle = null;

        // Detaching the listener stops the button from calling into an activity that is no longer
        // bound.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
