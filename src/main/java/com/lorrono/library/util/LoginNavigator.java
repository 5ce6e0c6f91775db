package com.lorrono.library.util;

import android.content.Context;
import android.content.Intent;

import com.lorrono.library.ReadActivity;
import com.lorrono.library.SignInActivity;

/**
 * Opens the reader on a section, and the account screen for signing in.
 */
public final class LoginNavigator {
    private LoginNavigator() {
    }

    public static void gotoRead(Context context, String comicId, String sectionId) {
        gotoRead(context, comicId, sectionId, null, -1);
    }

    /** page -1 resumes where the reader was left. */
    public static void gotoRead(Context context, String comicId, String sectionId, String sectionName, int page) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("section_name", sectionName);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    public static void gotoSignIn(Context context) {
        context.startActivity(new Intent(context, SignInActivity.class));
    }
}
