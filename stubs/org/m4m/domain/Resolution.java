/* Stand-in for the unserved Media for Mobile (org.m4m) video library: a frame size. */
package org.m4m.domain;

public class Resolution {
    private final int width, height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
