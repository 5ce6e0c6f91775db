/*
 * Passes a click from a bound view to BindPhoneActivity.onViewClicked, handing the view over as
 * is; the ButterKnife debouncing base ignores quick repeat taps first.
 */
package com.telrivo.android.module.setting;

import android.view.View;

class BindPhoneClickListener2 extends butterknife.internal.DebouncingOnClickListener {
    final BindPhoneActivity_ViewBinding binding;

    final BindPhoneActivity activity;

    BindPhoneClickListener2(BindPhoneActivity_ViewBinding binding, BindPhoneActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
