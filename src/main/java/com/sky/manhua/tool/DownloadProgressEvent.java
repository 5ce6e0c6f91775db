package com.sky.manhua.tool;

/**
 * Posted on the EventBus while sticker packs download: a pack's download progress (smiliesId and
 * downloadUrl), a message (msg, e.g. a saved picture's path), or a request to reload the sticker
 * lists (all packs, or the user's own).
 */
public class DownloadProgressEvent {
    private int smiliesId;
    private String downloadUrl;
    private boolean downloadProgress;
    private boolean progress;
    private boolean isMsg;
    private String msg;
    private String smiliesName;
    private boolean refreshSmiliesData;
    private boolean refreshMySmiliesData;

    public DownloadProgressEvent() {
    }

    public DownloadProgressEvent(int smiliesId, String downloadUrl, boolean downloadProgress) {
        this.smiliesId = smiliesId;
        this.downloadUrl = downloadUrl;
        this.downloadProgress = downloadProgress;
    }

    public int getSmiliesId() {
        return smiliesId;
    }

    public String getdownloadUrl() {
        return downloadUrl;
    }

    public boolean isDownloadProgress() {
        return downloadProgress;
    }

    public boolean isProgress() {
        return progress;
    }

    public void setProgress(boolean progress) {
        this.progress = progress;
    }

    public boolean isMsg() {
        return isMsg;
    }

    public String getMsg() {
        return msg;
    }

    /** A message event carrying msg. */
    public void setMsg(String msg) {
        this.msg = msg;
        this.isMsg = msg != null;
    }

    public String getSmiliesName() {
        return smiliesName;
    }

    public void setSmiliesName(String smiliesName) {
        this.smiliesName = smiliesName;
    }

    public boolean isRefreshSmiliesData() {
        return refreshSmiliesData;
    }

    public void setIsRefreshSmiliesData(boolean refresh) {
        this.refreshSmiliesData = refresh;
    }

    public boolean isRefreshMySmiliesData() {
        return refreshMySmiliesData;
    }

    public void setIsRefreshMySmiliesData(boolean refresh) {
        this.refreshMySmiliesData = refresh;
    }
}
