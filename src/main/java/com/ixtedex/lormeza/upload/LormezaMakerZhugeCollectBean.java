/*
 * Serializable record of integer counters, a boolean flag and a list of EmojiBean entries, each
 * pairing a name string with an int id; the emoji count comes from that list rather than from a
 * stored field.
 */
package com.ixtedex.lormeza.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LormezaMakerZhugeCollectBean implements Serializable {

    public int canvasCount = 0;
    public int tagCount;
    public int shareCount;

    public boolean located;


    private int emojiCount = 0;
    public int picCount = 0;
    public int drawCount = 0;
    public int textViewCount = 0;

    public List<EmojiBean> emojiInfoList = new ArrayList<>();

    /**
     * Counts the entries in emojiInfoList at call time, so adding or removing entries changes the
     * result directly.
     */
    public int getEmojiCount() {
        return emojiInfoList.size();
    }

    public static class EmojiBean implements Serializable {
        public String smiliesName;
        public int smiliesId;

        @Override
        public String toString() {
            return smiliesName + " , " + smiliesId;
        }
    }
}
