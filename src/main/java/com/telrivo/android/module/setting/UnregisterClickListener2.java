/*
 * Passes a click from a bound deregistration view to UnregisterAccountActivity.onViewClicked with
 * the same view; the ButterKnife debouncing base ignores quick repeat taps before doClick is
 * reached.
 */
package com.telrivo.android.module.setting;

import android.view.View;

class UnregisterClickListener2 extends butterknife.internal.DebouncingOnClickListener {
    final UnregisterAccountActivity_ViewBinding binding;

    final UnregisterAccountActivity activity;

    UnregisterClickListener2(UnregisterAccountActivity_ViewBinding binding, UnregisterAccountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
