package com.telrivo.android;

import android.content.Intent;
import android.view.View;

import com.ixtedex.lormeza.LormezaMakerActivity;

/** HomeContentTablayoutActivity's floating menu: the menu closes and the comic maker opens. */
public class MakerClickListener implements View.OnClickListener {
    private final HomeContentTablayoutActivity activity;

    public MakerClickListener(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeFloatingMenu();
        activity.startActivity(new Intent(activity, LormezaMakerActivity.class));
    }
}
