package com.telrivo.android.community;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets ActivityGroup run its own code: its LocalActivityManager runs each tab's screen and names the current one. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
