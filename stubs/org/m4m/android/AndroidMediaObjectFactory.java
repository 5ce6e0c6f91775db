/* Stand-in for the unserved Media for Mobile (org.m4m) video library: its Android engine. */
package org.m4m.android;

import android.content.Context;

public class AndroidMediaObjectFactory {
    public AndroidMediaObjectFactory(Context context) {
    }

    public Object getEglUtil() {
        return null;
    }
}
