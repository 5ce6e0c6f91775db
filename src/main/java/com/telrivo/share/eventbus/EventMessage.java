package com.telrivo.share.eventbus;

/** An EventBus message between screens; refreshNewMyActivity asks the "me" tab to go to its top or reload. */
public class EventMessage {
    private final boolean refreshNewMyActivity;

    public EventMessage(boolean refreshNewMyActivity) {
        this.refreshNewMyActivity = refreshNewMyActivity;
    }

    public boolean isRefreshNewMyActivity() {
        return refreshNewMyActivity;
    }
}
