// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by any registry): called members only.
// Reads the whole stream as text (the AcFun JSON comment list); release() drops the held instance.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class AcFunDanmakuLoader implements ILoader {
    private static AcFunDanmakuLoader instance;
    private String text;

    public static synchronized AcFunDanmakuLoader instance() {
        if (instance == null) {
            instance = new AcFunDanmakuLoader();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    @Override
    public void load(InputStream in) throws IllegalDataException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            text = out.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalDataException();
        }
    }

    @Override
    public IDataSource<String> getDataSource() {
        final String data = text;
        return new IDataSource<String>() {
            @Override
            public String data() {
                return data;
            }
        };
    }
}
