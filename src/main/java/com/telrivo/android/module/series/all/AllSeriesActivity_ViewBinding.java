/*
 * Looks up AllSeriesActivity's views and writes them into its fields, and routes clicks on the
 * back button to the activity's onClick. unbind reverses this once: it clears the fields and the
 * listener and forbids a second call.
 */
package com.telrivo.android.module.series.all;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllSeriesActivity_ViewBinding implements Unbinder {
    private AllSeriesActivity target;
    private View backButton;

    @UiThread
    public AllSeriesActivity_ViewBinding(AllSeriesActivity target) {
        // With no explicit root, views are searched under the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllSeriesActivity_ViewBinding(AllSeriesActivity target, View source) {
        this.target = target;

        // The list and refresh layout are looked up as optional and may be left null when absent,
        // while the remaining views are required and the lookup throws if any is missing.
        target.mRcvUpdate = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", RecyclerView.class);
        target.mRefreshContainer = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
        target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        target.tvCompleteStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_complete_status, "field 'tvCompleteStatus'", TextView
                .class);
        target.tvLatest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'tvLatest'", TextView.class);
        target.mRgOrder = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rg_order, "field 'mRgOrder'", RadioGroup.class);
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        // The button is kept so unbind can remove its listener.
        backButton = view;
        view.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AllSeriesActivity target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcvUpdate = null;
        target.mRefreshContainer = null;
        target.mToolbar = null;
        target.tvCompleteStatus = null;
        target.tvLatest = null;
        target.mRgOrder = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
