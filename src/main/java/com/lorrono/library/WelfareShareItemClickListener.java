package com.lorrono.library;

/** A share target of the welfare image's panel (see ShareItemClickListener). */
public class WelfareShareItemClickListener extends ShareItemClickListener {
    public WelfareShareItemClickListener(WelfareImageActivity activity) {
        super(activity);
    }
}
