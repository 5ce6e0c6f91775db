package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/* Stand-in for the Umeng push SDK's UTrack (not served): tracks nothing. */
public class UTrack {
    private static final UTrack instance = new UTrack();

    public static UTrack getInstance(Context context) { return instance; }

    public void trackMsgClick(UMessage msg) { }
}
