package com.telrivo.android;

import android.content.Intent;
import android.view.View;

/** HomeContentTablayoutActivity's floating menu: the menu closes and article checking opens (signed in, else the login screen). */
public class ArticleCheckClickListener implements View.OnClickListener {
    private final HomeContentTablayoutActivity activity;

    public ArticleCheckClickListener(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeFloatingMenu();
        if (ApplicationContext.getUser(true, activity) != null)
            activity.startActivity(new Intent(activity, ArticleCheckActivity.class));
    }
}
