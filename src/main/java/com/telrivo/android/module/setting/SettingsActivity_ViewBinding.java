/*
 * Binds SettingsActivity's views to its fields and routes clicks on eleven views to its
 * onViewClicked, which branches on the view id. Each clickable view is found as required, wrapped
 * in a DebouncingOnClickListener and kept in its own field. unbind later clears the activity's
 * four view fields and detaches all eleven listeners.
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

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View backView;
    private View logoutView;
    private View personalSettingView;
    private View accountSecurityView;
    private View notificationView;
    private View cacheView;
    private View feedbackView;
    private View versionView;
    private View businessView;
    private View protocolView;
    private View privacyView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Uses the window's decor view as the root, so setContentView must have run before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException, naming the field or method in the given
        // text, when the layout lacks that id.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        // The logout button is the only clickable view here that is also a field, because the
        // activity relabels it as logout or login.
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
        target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", TextView.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version and cache text views are fields only; clicks come from the separate
        // btn_version and btn_cache views bound below.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_appversion, "field 'tvVersion'", TextView.class);
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);

        // From here on, each view is looked up only to attach a listener; the activity keeps no
        // field for it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_personal_setting, "method 'onViewClicked'");
        personalSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_account_security, "method 'onViewClicked'");
        accountSecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Clicks on the notification view still reach onViewClicked, which has no case for its id
        // and does nothing.
        view = Utils.findRequiredView(source, R.id.btn_notification, "method 'onViewClicked'");
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A click on the cache view clears the cache and refreshes tvCache, so tvCache must be
        // bound before any click, as it is above.
        view = Utils.findRequiredView(source, R.id.btn_cache, "method 'onViewClicked'");
        cacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like notification, clicks on the version view reach the default branch of onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_version, "method 'onViewClicked'");
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onViewClicked'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'onViewClicked'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Feedback and business clicks both open an email to the same address with different
        // subjects.
        view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onViewClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_business, "method 'onViewClicked'");
        businessView = view;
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
        SettingsActivity target = this.target;
        // unbind may run only once: target is nulled first, so a repeat call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.btnLogout = null;
        target.tvVersion = null;
        target.tvCache = null;

        // Each stored view has its listener set to null before its reference is dropped, which
        // releases the anonymous listeners that capture the activity.
        logoutView.setOnClickListener(null);
        logoutView = null;
        backView.setOnClickListener(null);
        backView = null;
        personalSettingView.setOnClickListener(null);
        personalSettingView = null;
        accountSecurityView.setOnClickListener(null);
        accountSecurityView = null;
        notificationView.setOnClickListener(null);
        notificationView = null;
        cacheView.setOnClickListener(null);
        cacheView = null;
        versionView.setOnClickListener(null);
        versionView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        businessView.setOnClickListener(null);
        businessView = null;
    }
}
