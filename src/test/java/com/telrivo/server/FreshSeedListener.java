package com.telrivo.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Each test starts on the API stand-in's seed afresh: what one test posts does not show in another's answers. */
public class FreshSeedListener extends RunListener {
    @Override
    public void testStarted(Description description) {
        System.setProperty("telrivo.api.run", description.getDisplayName());
    }
}
