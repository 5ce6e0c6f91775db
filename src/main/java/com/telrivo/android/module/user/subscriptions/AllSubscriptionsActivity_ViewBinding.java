/*
 * Finds the activity's views by id, assigns them to its fields and routes back-button clicks to
 * its onClick. unbind clears those fields and the listener again.
 */
package com.telrivo.android.module.user.subscriptions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllSubscriptionsActivity_ViewBinding implements Unbinder {
    private AllSubscriptionsActivity target;

    private View backButtonView;

    @UiThread
    public AllSubscriptionsActivity_ViewBinding(AllSubscriptionsActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllSubscriptionsActivity_ViewBinding(final AllSubscriptionsActivity target, View source) {
        this.target = target;

        View view;
        // The list and refresh layout are optional, so a layout without them leaves those fields
        // null. The toolbar, title and back button are required, and Utils fails when any of them
        // is missing.
        target.mRcvUpdate = Utils.findOptionalViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", RecyclerView.class);
        target.mRefreshContainer = Utils.findOptionalViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AllSubscriptionsActivity target = this.target;
        // A second call to unbind fails here and does not touch the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcvUpdate = null;
        target.mRefreshContainer = null;
        target.mToolbar = null;
        target.toolbarTitle = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
