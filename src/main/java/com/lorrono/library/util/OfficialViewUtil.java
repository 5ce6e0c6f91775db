package com.lorrono.library.util;

import android.widget.TextView;

import com.lorrono.library.R;

/**
 * Marks an official account's name with the official badge drawn after it.
 */
public final class OfficialViewUtil {
    private OfficialViewUtil() {
    }

    public static void updateIsOfficialView(TextView view, boolean isOfficial) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOfficial ? R.drawable.ic_official : 0, 0);
    }
}
