package com.ixtedex.tocao;

/** A page of the chosen tag's pictures goes into the waterfall, as the hottest and newest do. */
public class TagFaceListener extends HotFaceListener {
    public TagFaceListener(TocaoMakerWaterFallActivity activity) {
        super(activity);
    }
}
