/* Stand-in for the unserved Media for Mobile (org.m4m) video library: an audio track's format. */
package org.m4m;

public class AudioFormat {
    private int sampleRate = 44100;
    private int channelCount = 2;

    public AudioFormat() {
    }

    public AudioFormat(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public int getAudioSampleRateInHz() {
        return sampleRate;
    }

    public int getAudioChannelCount() {
        return channelCount;
    }
}
