/*
 * Records one display event with an id, page type, time text, app info value and whether video
 * played. Identity is the id alone, so hash-based collections keep one entry per id.
 */
package com.sky.manhua.entity;

public class DisplayCountEntity {

    /**
     * FROM_* and Android are plain constants; this class stores pageType and appInfo as given and
     * never checks them against these values.
     */
    public final static int FROM_OTHER_LIST = 0;
    public final static int FROM_MOVIE_CENTER = 1;
    public final static int FROM_DISCOVERY = 2;
    public final static int Android = 1;

    /** 事件id */
    private int id;

    private int pageType;

    /**
     * 事件发生时间
     */
    private String timeStamp;

    private int appInfo;

    /**
     * 是否视频已经播放
     */
    private boolean isVideoPlayed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(int appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The hash is the id itself, which matches equals below; for example, id 7 hashes to 7.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DisplayCountEntity
                && ((DisplayCountEntity) o).getId() == this.id) {
            return true;
        }

        // Objects with different ids fall through to Object identity, so such objects are equal
        // only to themselves.
        return super.equals(o);
    }

    public boolean isVideoPlayed() {
        return isVideoPlayed;
    }

    public void setVideoPlayed(boolean isVideoPlayed) {
        this.isVideoPlayed = isVideoPlayed;
    }

    @Override
    public String toString() {
        return "DisplayCountEntity [id=" + id + ", timeStamp=" + timeStamp + ", pageType=" + pageType +
                ", appInfo=" + appInfo + ", isVideoPlayed=" + isVideoPlayed + "]";
    }
}
