/*
 * Groups a channel banner, a channel and a Meta object into one holder; each getter returns what
 * its setter last stored, and each field stays null until that setter runs.
 */
package com.sky.manhua.entity;

public class SuperChannelEntity {

    private ChannelBannerEntity channelBannerEntity;
    private ChannelEntity channelEntity;
    private Meta meta;

    public ChannelBannerEntity getChannelBannerEntity() {
        return channelBannerEntity;
    }

    public void setChannelBannerEntity(ChannelBannerEntity channelBannerEntity) {
        this.channelBannerEntity = channelBannerEntity;
    }

    public ChannelEntity getChannelEntity() {
        return channelEntity;
    }

    public void setChannelEntity(ChannelEntity channelEntity) {
        this.channelEntity = channelEntity;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
