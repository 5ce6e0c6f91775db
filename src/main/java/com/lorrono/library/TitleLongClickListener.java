package com.lorrono.library;

import android.view.View;
import android.widget.Toast;

import com.lorrono.library.util.AppUtils;

/** A long press on the title shows the app's version and channel. */
public class TitleLongClickListener implements View.OnLongClickListener {
    private final Object host;

    public TitleLongClickListener(Object host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(v.getContext(), "V" + AppUtils.getPackageInfo(v.getContext()).versionName + " "
                + AppUtils.getUmengChannel(v.getContext()), Toast.LENGTH_SHORT).show();
        return true;
    }
}
