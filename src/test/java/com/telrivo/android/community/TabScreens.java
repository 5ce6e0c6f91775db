package com.telrivo.android.community;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The tab screens of a TabActivity (each TabHost tab given an Intent): started once per tab id
 * through Robolectric's activity controller, as LocalActivityManager starts them on a device (its
 * own path goes through ActivityThread internals that Robolectric leaves unset).
 */
@Implements(LocalActivityManager.class)
public class TabScreens {
    private final Map<String, Activity> started = new HashMap<>();
    private String current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity screen = started.get(id);
        if (screen == null) {
            try {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            started.put(id, screen);
        }
        current = id;
        return screen.getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : started.get(current);
    }

    @Implementation
    protected String getCurrentId() {
        return current;
    }

    @Implementation
    protected Activity getActivity(String id) {
        return started.get(id);
    }
}
