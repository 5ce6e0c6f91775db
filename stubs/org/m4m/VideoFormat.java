/* Stand-in for the unserved Media for Mobile (org.m4m) video library: a video track's format. */
package org.m4m;

import org.m4m.domain.Resolution;

public class VideoFormat {
    private final Resolution size;

    public VideoFormat(int width, int height) {
        size = new Resolution(width, height);
    }

    public Resolution getVideoFrameSize() {
        return size;
    }
}
