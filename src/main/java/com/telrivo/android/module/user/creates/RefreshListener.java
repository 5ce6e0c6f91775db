package com.telrivo.android.module.user.creates;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.e;

 /**
  * a() loads the next page and b() reloads from page 1.
  */
 class RefreshListener implements e {
    final AllCreatesActivity activity;

    RefreshListener(AllCreatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(l refreshlayout) {
        activity.subscribeEvents();
    }

    @Override
    public void b(l refreshlayout) {
        activity.refresh();
    }
}
