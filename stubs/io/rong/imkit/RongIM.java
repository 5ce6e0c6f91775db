// Stand-in for the RongCloud IM kit (io.rong, not served): initialisation only; no chat connection.
package io.rong.imkit;

import android.content.Context;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }
}
