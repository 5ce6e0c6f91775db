/*
 * Binds RatingsActivity's view fields and back-button click to views under a root view, and undoes
 * that in unbind. The recycler and refresh layout are looked up as optional and stay null if the
 * layout lacks them. The toolbar and back button are required, and binding fails without them.
 */
package com.telrivo.android.module.article.ratings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RatingsActivity_ViewBinding implements Unbinder {
    private RatingsActivity target;

    private View btnBackView;

    @UiThread
    public RatingsActivity_ViewBinding(RatingsActivity target) {
        // Searches from the window's decor view, so the whole activity content is covered.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RatingsActivity_ViewBinding(final RatingsActivity target, View source) {
        this.target = target;

        View view;
        target.mRcvUpdate = Utils.findOptionalViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", RecyclerView.class);
        target.mRefreshContainer = Utils.findOptionalViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        btnBackView = view;
        view.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        RatingsActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcvUpdate = null;
        target.mRefreshContainer = null;
        target.mToolbar = null;

        // Removing the listener drops the BackClickListener and with it its hold on the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
