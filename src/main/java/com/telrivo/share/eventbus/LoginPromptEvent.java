package com.telrivo.share.eventbus;

/** The reader asks the user to sign in (type: what for), from the screen in source if any. */
public class LoginPromptEvent {
    private final Object source;
    private final int type;

    public LoginPromptEvent(int type) {
        this(null, type);
    }

    public LoginPromptEvent(Object source, int type) {
        this.source = source;
        this.type = type;
    }

    public Object getSource() {
        return source;
    }

    public int getType() {
        return type;
    }
}
