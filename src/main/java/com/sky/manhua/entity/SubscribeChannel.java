package com.sky.manhua.entity;

/**
 * One entry of SubscribeChannelEntity's channel list.
 */
public class SubscribeChannel {
    public int id;
    public String name;
}
