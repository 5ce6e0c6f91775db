package com.telrivo.android.customview;

import android.support.v7.widget.DefaultItemAnimator;

/** Item animator of the discovery lists: the default one without the change cross-fade, so refreshed rows don't blink. */
public class DiscoveryItemAnimator extends DefaultItemAnimator {
    public DiscoveryItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
