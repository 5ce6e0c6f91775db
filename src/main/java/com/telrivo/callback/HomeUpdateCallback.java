package com.telrivo.callback;

/**
 * A list page of the older home screens whose article adapter needs its activity.
 */
public interface HomeUpdateCallback extends ActivityContextProvider {
}
