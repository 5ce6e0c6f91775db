package com.telrivo.callback;

import android.app.Activity;

/**
 * Gives the adapters and loaders of the article lists the activity they show in.
 */
public interface ActivityContextProvider {
    Activity getActivityContext();
}
