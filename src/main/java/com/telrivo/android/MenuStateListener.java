package com.telrivo.android;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

/** HomeContentTablayoutActivity: while the floating menu is open its button turns and is not hidden by scrolling. */
public class MenuStateListener implements FloatingActionMenu.MenuStateChangeListener {
    private final HomeContentTablayoutActivity activity;

    public MenuStateListener(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuOpened(FloatingActionMenu menu) {
        activity.fabHideDisabled = true;
        activity.fab.setRotation(45);
    }

    @Override
    public void onMenuClosed(FloatingActionMenu menu) {
        activity.fabHideDisabled = false;
        activity.fab.setRotation(0);
    }
}
