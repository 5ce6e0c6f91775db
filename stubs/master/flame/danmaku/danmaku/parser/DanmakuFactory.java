// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by any registry): called members only.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public static BaseDanmaku createDanmaku(int type, float viewportWidth) {
        BaseDanmaku item = new BaseDanmaku();
        item.type = type;
        return item;
    }
}
