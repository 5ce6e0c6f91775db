/* Stand-in for the unserved Media for Mobile (org.m4m) video library: a target video format. */
package org.m4m.android;

import org.m4m.VideoFormat;

public class VideoFormatAndroid extends VideoFormat {
    private final String mime;
    private int bitRateKBytes, frameRate, iFrameInterval;

    public VideoFormatAndroid(String mime, int width, int height) {
        super(width, height);
        this.mime = mime;
    }

    public void setVideoBitRateInKBytes(int bitRate) {
        bitRateKBytes = bitRate;
    }

    public void setVideoFrameRate(int rate) {
        frameRate = rate;
    }

    public void setVideoIFrameInterval(int interval) {
        iFrameInterval = interval;
    }
}
