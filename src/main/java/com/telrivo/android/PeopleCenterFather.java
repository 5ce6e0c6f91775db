package com.telrivo.android;

import android.app.Activity;

/**
 * A people-center screen (MyCenterActivity) as its works list adapter sees it: the adapter asks
 * for the next page, and tells whether the shown tab has works (refreshHas) or none (refreshNone;
 * showPublish when it is the published-works tab).
 */
public abstract class PeopleCenterFather extends Activity {
	public abstract void nextPage();

	public abstract void refreshNone(boolean showPublish);

	public abstract void refreshHas();
}
