package com.telrivo.android;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** A video without comments. */
class EmptyDanmakuParser extends BaseDanmakuParser {
    EmptyDanmakuParser(VideoViewActivity activity) {
    }

    @Override
    protected Danmakus parse() {
        return new Danmakus();
    }
}
