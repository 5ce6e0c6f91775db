/*
 * Relays a click on a bound settings view to SettingsActivity.onViewClicked with the same view;
 * the ButterKnife DebouncingOnClickListener base drops fast repeat taps before doClick runs.
 */
package com.telrivo.android.module.setting;

import android.view.View;

class SettingsClickListener8 extends butterknife.internal.DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;

    final SettingsActivity activity;

    SettingsClickListener8(SettingsActivity_ViewBinding binding, SettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
