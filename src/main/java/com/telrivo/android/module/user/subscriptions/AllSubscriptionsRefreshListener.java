package com.telrivo.android.module.user.subscriptions;

import com.scwang.smartrefresh.layout.a.l;

/**
 * Forwards both callbacks of the refresh layout to the activity it was built with.
 */
class AllSubscriptionsRefreshListener implements com.scwang.smartrefresh.layout.d.e {

    final AllSubscriptionsActivity activity;

    AllSubscriptionsRefreshListener(AllSubscriptionsActivity activity) {
        this.activity = activity;
    }

    // Loads the next page.
    @Override
    public void a(l refreshlayout) {
        activity.subscribeEvents();
    }

    // Reloads from the first page.
    @Override
    public void b(l refreshlayout) {
        activity.refreshSeries();
    }
}
