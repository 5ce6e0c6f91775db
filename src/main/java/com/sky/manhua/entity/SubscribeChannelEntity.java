/*
 * Pairs a list of subscribed channels with a Meta object through plain getters and setters; both
 * stay null until set.
 */
package com.sky.manhua.entity;

import java.util.List;

public class SubscribeChannelEntity {
    private List<SubscribeChannel> subscribeChannels;
    private Meta meta;

    public List<SubscribeChannel> getSubscribeChannels() {
        return subscribeChannels;
    }

    public void setSubscribeChannels(List<SubscribeChannel> subscribeChannels) {
        this.subscribeChannels = subscribeChannels;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
