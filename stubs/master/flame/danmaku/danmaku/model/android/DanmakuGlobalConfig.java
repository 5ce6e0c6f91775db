// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by any registry): called members only.
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {
    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();
    public int danmakuStyle;
    public float danmakuStyleValue;

    public DanmakuGlobalConfig setDanmakuStyle(int style, float value) {
        danmakuStyle = style;
        danmakuStyleValue = value;
        return this;
    }
}
