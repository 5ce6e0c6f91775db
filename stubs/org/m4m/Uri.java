/* Stand-in for the unserved Media for Mobile (org.m4m) video library: a media file's location. */
package org.m4m;

public class Uri {
    private final String string;

    public Uri(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
