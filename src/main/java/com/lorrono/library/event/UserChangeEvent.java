package com.lorrono.library.event;

import com.telrivo.share.entity.BaoDianUser;

/** The signed-in user's profile changed. */
public class UserChangeEvent {
    private final BaoDianUser user;

    public UserChangeEvent(BaoDianUser user) {
        this.user = user;
    }

    public BaoDianUser getUser() {
        return user;
    }
}
