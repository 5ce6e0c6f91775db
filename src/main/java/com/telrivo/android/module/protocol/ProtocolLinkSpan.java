/*
 * A clickable text span drawn in blue_light without an underline. On tap it opens an in-app web
 * view with the user agreement when type is 1 or the privacy policy when type is 2. Any other type
 * does nothing on tap.
 */
package com.telrivo.android.module.protocol;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.util.AppContext;
import com.telrivo.android.util.Navigator;

public class ProtocolLinkSpan extends ClickableSpan {

    private int type = 0;

    public ProtocolLinkSpan(int type) {
        this.type = type;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        try {
            if (ds != null) {
                // The color is read from the application context rather than the widget, so the
                // span needs no view to style itself.
                ds.setColor(AppContext.getAppContext().getResources().getColor(R.color.blue_light));
                ds.setUnderlineText(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (type == 1) {
            Navigator.openWebView(widget.getContext(), "用户使用协议", "http://webapp.example/pages/agreement");
        } else if (type == 2) {
            Navigator.openWebView(widget.getContext(), "隐私政策", "http://webapp.example/groups/19/privacy");
        }
    }
}
