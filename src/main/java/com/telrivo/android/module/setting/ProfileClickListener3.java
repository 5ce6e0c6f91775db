/*
 * Routes a tap on a bound view to ProfileActivity.onViewClicked with the same view; the
 * ButterKnife base filters rapid repeat taps before doClick is reached here.
 */
package com.telrivo.android.module.setting;

import android.view.View;

class ProfileClickListener3 extends butterknife.internal.DebouncingOnClickListener {
    final ProfileActivity_ViewBinding binding;

    final ProfileActivity activity;

    ProfileClickListener3(ProfileActivity_ViewBinding binding, ProfileActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
