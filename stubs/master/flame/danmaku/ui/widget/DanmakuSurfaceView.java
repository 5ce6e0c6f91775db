// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by any registry): called members only.
// A plain View that draws nothing: it keeps the prepared state, the comments added and the timer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuSurfaceView extends View {
    private BaseDanmakuParser parser;
    private boolean prepared;
    private boolean paused;

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare(BaseDanmakuParser parser) {
        this.parser = parser;
        parser.getDanmakus();
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        paused = false;
    }

    public void seekTo(Long ms) {
        if (parser != null) {
            parser.getTimer().update(ms);
        }
    }

    public void addDanmaku(BaseDanmaku item) {
        if (parser != null) {
            parser.getDanmakus().addItem(item);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void clear() {
        if (parser != null) {
            parser.getDanmakus().items.clear();
        }
    }

    public void restart() {
        paused = false;
    }

    public void release() {
        prepared = false;
        parser = null;
    }
}
