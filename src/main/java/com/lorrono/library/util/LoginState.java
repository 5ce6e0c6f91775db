package com.lorrono.library.util;

import android.content.Context;

/**
 * Whether a user is signed in, read from the saved sign-in.
 */
public final class LoginState {
    private LoginState() {
    }

    public static boolean parseResponse(Context context) {
        return UserUtils.getSignInUser(context) != null;
    }
}
