/* Stand-in for the unserved Media for Mobile (org.m4m) video library: there is no encoder here, so
 * a composition copies the source file to the target unchanged, on its own thread, reporting start,
 * progress and done (or the error) to the listener. */
package org.m4m;

import org.m4m.android.AndroidMediaObjectFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaComposer {
    private final IProgressListener listener;
    private Uri source;
    private String target;
    private volatile boolean stopped;

    public MediaComposer(AndroidMediaObjectFactory factory, IProgressListener listener) {
        this.listener = listener;
    }

    public void addSourceFile(Uri uri) throws IOException {
        source = uri;
    }

    public void addVideoEffect(Object effect) {
    }

    public void setTargetFile(String path) throws IOException {
        target = path;
    }

    public void setTargetVideoFormat(VideoFormat format) {
    }

    public void setTargetAudioFormat(AudioFormat format) {
    }

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                listener.onMediaStart();
                try {
                    File in = new File(source.getString());
                    InputStream is = new FileInputStream(in);
                    OutputStream os = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    for (int n; !stopped && (n = is.read(buf)) > 0;) {
                        os.write(buf, 0, n);
                        done += n;
                        listener.onMediaProgress(in.length() > 0 ? (float) done / in.length() : 1f);
                    }
                    is.close();
                    os.close();
                    if (stopped) listener.onMediaStop();
                    else listener.onMediaDone();
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        }).start();
    }

    public void stop() {
        stopped = true;
    }
}
