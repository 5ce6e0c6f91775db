package com.lorrono.library;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code. Robolectric's ShadowTabHost finds the TabWidget only in the
 * activity's content view, so a TabHost that a fragment inflates (the comic detail, my comics,
 * my messages) had none while the fragment built its view. Set with RealTabSpec for every test
 * in robolectric.properties (a shadow set per test class clashes with the default one).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Its tab specs too, which Robolectric's shadow keeps to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
