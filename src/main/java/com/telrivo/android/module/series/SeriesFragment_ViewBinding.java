/*
 * Sets and clears SeriesFragment's two view fields. The constructor looks up the grid and refresh
 * container in the given view, and unbind() sets both fields to null again.
 */
package com.telrivo.android.module.series;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.telrivo.android.widget.GridRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeriesFragment_ViewBinding implements Unbinder {
    private SeriesFragment target;

    @UiThread
    public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.mRcvUpdate = Utils.findRequiredViewAsType(source, R.id.rcv_update, "field 'mRcvUpdate'", GridRecyclerView.class);
        target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeriesFragment target = this.target;
        // A second unbind() call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled, so the observers' null checks skip view updates that arrive after
        // unbinding.
        target.mRcvUpdate = null;
        target.mRefreshContainer = null;
    }
}
