package com.telrivo.android;

/** Keys of the app's "data" preferences shared between screens. */
public class AppConfig {
    /** True while the small-note (private message) row has news not yet opened. */
    public static final String SHAREPERFERENCES_KEY_SMALL_NOTE_NEW = "small_note_new";
    /** True while the god-works message row has news not yet opened. */
    public static final String SHAREPERFERENCES_KEY_GOD_MSG_NEW = "god_msg_new";
}
