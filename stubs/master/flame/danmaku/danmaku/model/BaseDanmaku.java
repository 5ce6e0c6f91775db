// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by any registry): called members only.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public long time;
    public CharSequence text;
    public int padding;
    public byte priority;
    public float textSize;
    public int textColor;
    public int borderColor;
    public int type;

    public int getType() {
        return type;
    }
}
