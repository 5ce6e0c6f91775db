package com.telrivo.android.module.user.history;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.e;

class RefreshListener implements e {
	final HistoryActivity activity;

	RefreshListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override public void a(l refreshLayout) {}

	/**
	 * Only this callback loads data; the other one is left empty.
	 */
	@Override public void b(l refreshLayout) {
		activity.loadHistory();
	}
}
