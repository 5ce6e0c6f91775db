// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by any registry): called members only.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        currMillisecond = curr;
        return curr;
    }
}
