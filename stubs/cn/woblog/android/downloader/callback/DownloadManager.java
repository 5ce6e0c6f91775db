/* Stand-in for the unserved cn.woblog android-downloader library: downloads one file at a time on a
 * background thread (from the start again after a pause), reporting on the main thread. */
package cn.woblog.android.downloader.callback;

import android.os.Handler;
import android.os.Looper;

import cn.woblog.android.downloader.domain.DownloadInfo;
import cn.woblog.android.downloader.exception.DownloadException;

import com.telrivo.server.ApiHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private final Map<Integer, DownloadInfo> infos = new HashMap<Integer, DownloadInfo>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public synchronized DownloadInfo getDownloadById(int id) {
        return infos.get(id);
    }

    public void download(DownloadInfo info) {
        synchronized (this) {
            infos.put(info.getId(), info);
        }
        start(info);
    }

    public void resume(DownloadInfo info) {
        start(info);
    }

    public synchronized void pause(DownloadInfo info) {
        info.setStatus(DownloadInfo.STATUS_PAUSED);
        notify(info, null);
    }

    public void remove(DownloadInfo info) {
        if (info == null) return;
        synchronized (this) {
            infos.remove(info.getId());
            info.setStatus(DownloadInfo.STATUS_REMOVED);
        }
        if (info.getPath() != null) new File(info.getPath()).delete();
        notify(info, null);
    }

    /** Pauses every download that is waiting or running. */
    public synchronized void stopAllDownload() {
        for (DownloadInfo info : infos.values())
            if (info.getStatus() != DownloadInfo.STATUS_COMPLETED) pause(info);
    }

    private void start(final DownloadInfo info) {
        info.setStatus(DownloadInfo.STATUS_WAIT);
        notify(info, null);
        executor.execute(new Runnable() {
            public void run() {
                synchronized (DownloadManager.this) {
                    if (info.getStatus() != DownloadInfo.STATUS_WAIT) return;
                    info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
                }
                DownloadManager.this.notify(info, null);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ApiHost.url(info.getUri())).openConnection();
                    if (conn.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    synchronized (DownloadManager.this) {
                        // A pause or remove while connecting stands.
                        if (info.getStatus() != DownloadInfo.STATUS_PREPARE_DOWNLOAD) return;
                        info.setSize(conn.getContentLength());
                        info.setProgress(0);
                        info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
                    }
                    File file = new File(info.getPath());
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long last = 0;
                    for (int n; info.getStatus() == DownloadInfo.STATUS_DOWNLOADING && (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                        info.setProgress(info.getProgress() + n);
                        if (System.currentTimeMillis() - last > 300) {
                            last = System.currentTimeMillis();
                            DownloadManager.this.notify(info, null);
                        }
                    }
                    out.close();
                    in.close();
                    if (info.getStatus() == DownloadInfo.STATUS_DOWNLOADING) {
                        info.setStatus(DownloadInfo.STATUS_COMPLETED);
                        DownloadManager.this.notify(info, null);
                    }
                } catch (Exception e) {
                    if (info.getStatus() == DownloadInfo.STATUS_REMOVED) return;
                    info.setStatus(DownloadInfo.STATUS_ERROR);
                    DownloadManager.this.notify(info, new DownloadException(e.getMessage(), e));
                }
            }
        });
    }

    private void notify(final DownloadInfo info, final DownloadException error) {
        final int status = info.getStatus();
        main.post(new Runnable() {
            public void run() {
                DownloadListener l = info.getDownloadListener();
                if (l == null) return;
                switch (status) {
                    case DownloadInfo.STATUS_WAIT: l.onWaited(); break;
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD: l.onStart(); break;
                    case DownloadInfo.STATUS_DOWNLOADING: l.onDownloading(info.getProgress(), info.getSize()); break;
                    case DownloadInfo.STATUS_PAUSED: l.onPaused(); break;
                    case DownloadInfo.STATUS_COMPLETED: l.onDownloadSuccess(); break;
                    case DownloadInfo.STATUS_REMOVED: l.onRemoved(); break;
                    case DownloadInfo.STATUS_ERROR: l.onDownloadFailed(error); break;
                    default: break;
                }
            }
        });
    }
}
