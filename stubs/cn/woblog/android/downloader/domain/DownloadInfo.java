/* Stand-in for the unserved cn.woblog android-downloader library: one download (url, file, status,
 * progress). Its id is the url's hash code. */
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.DownloadListener;

public class DownloadInfo {
    public static final int STATUS_NONE = 0, STATUS_PREPARE_DOWNLOAD = 1, STATUS_DOWNLOADING = 2, STATUS_WAIT = 3,
            STATUS_PAUSED = 4, STATUS_COMPLETED = 5, STATUS_ERROR = 6, STATUS_REMOVED = 7;

    private String uri;
    private String path;
    private volatile int status;
    private volatile long progress;
    private volatile long size;
    private DownloadListener downloadListener;

    public int getId() {
        return uri.hashCode();
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder setUrl(String url) {
            info.uri = url;
            return this;
        }

        public Builder setPath(String path) {
            info.path = path;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
