/*
 * ButterKnife binding for LoadingFragment. The constructor finds the progress bar and the title
 * view by id in the inflated layout and assigns them to the fragment, and unbind nulls them again.
 */
package com.telrivo.android.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;

/**
 * LoadingFragment_ViewBinding
 */

public class LoadingFragment_ViewBinding implements Unbinder {

    private LoadingFragment target;

    @UiThread
    public LoadingFragment_ViewBinding(LoadingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has another type, and names the
        // field in the message.
        target.mPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'mPb'", ProgressBar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'mTvTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoadingFragment target = this.target;
        if (target == null) {
            // A second unbind call fails here, because the first call cleared the target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPb = null;
        target.mTvTitle = null;
    }
}
