/*
 * Binds MainActivity's container, pager and tab fields by looking up their view ids under a root
 * view, and sets the fields back to null in unbind. findRequiredViewAsType throws, naming the
 * field, when a view is missing or has a different type.
 */
package com.telrivo.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The one-argument form uses the window's decor view as the root for the lookups.
        this(target, target.getWindow()
                           .getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mVPFrags = Utils.findRequiredViewAsType(source, R.id.vp_frags, "field 'mVPFrags'", ViewPager.class);
        target.mTabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'mTabNav'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mVPFrags = null;
        target.mTabNav = null;
    }
}
