/*
 * Binds UnregisterAccountActivity's toolbar, warning text and two buttons to its fields and sends
 * clicks on cancel, confirm and back to its onViewClicked. The three clickable views are kept here
 * so unbind can detach their listeners.
 */
package com.telrivo.android.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivo.android.R;

public class UnregisterAccountActivity_ViewBinding implements Unbinder {
    private UnregisterAccountActivity target;

    private View backView;
    private View confirmView;
    private View cancelView;

    @UiThread
    public UnregisterAccountActivity_ViewBinding(UnregisterAccountActivity target) {
        // Binds against the decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnregisterAccountActivity_ViewBinding(final UnregisterAccountActivity target, View source) {
        this.target = target;

        View view;
        // These two views are fields only; a missing id throws IllegalStateException naming the
        // field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // Cancel and confirm are both fields and click sources, so each is found once, cast,
        // stored for unbind and given a debounced listener.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Back has no field; it is looked up only for its listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UnregisterAccountActivity target = this.target;
        // Nulling target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvContent = null;
        target.btnCancel = null;
        target.btnConfirm = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
