package com.telrivo.common;

import com.telrivo.callback.ActivityContextProvider;

/** The screens' activity for their adapters and loaders: the same thing as ActivityContextProvider. */
public interface ActivityProvider extends ActivityContextProvider {
}
