/* Stand-in for the unserved Media for Mobile (org.m4m) video library: a target audio format. */
package org.m4m.android;

import org.m4m.AudioFormat;

public class AudioFormatAndroid extends AudioFormat {
    private final String mime;
    private int bitrate, profile;

    public AudioFormatAndroid(String mime, int sampleRate, int channelCount) {
        super(sampleRate, channelCount);
        this.mime = mime;
    }

    public void setAudioBitrateInBytes(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setAudioProfile(int profile) {
        this.profile = profile;
    }
}
