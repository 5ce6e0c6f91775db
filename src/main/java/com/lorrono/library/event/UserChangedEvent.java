package com.lorrono.library.event;

import com.telrivo.share.entity.BaoDianUser;

/** A user signed in or out (changed) or was updated. */
public class UserChangedEvent {
    private final boolean changed;
    private final BaoDianUser user;

    public UserChangedEvent(boolean changed, BaoDianUser user) {
        this.changed = changed;
        this.user = user;
    }

    public boolean isChanged() {
        return changed;
    }

    public BaoDianUser getUser() {
        return user;
    }
}
