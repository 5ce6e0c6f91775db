package com.telrivo.android.community;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Lets TabActivity run its own code. Robolectric's ShadowTabActivity hands out a TabHost of its
 * own, not the one in the content view, so the older tab screens (MainTabHostActivity,
 * HomeTabActivity, FindTabHostActivity) could not add their tabs. Set with RealActivityGroup for
 * every test in robolectric.properties.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
