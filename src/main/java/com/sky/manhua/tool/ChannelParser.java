package com.sky.manhua.tool;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.ChannelBannerEntity;
import com.sky.manhua.entity.ChannelEntity;
import com.sky.manhua.entity.Meta;
import com.sky.manhua.entity.SuperChannelEntity;

import java.util.ArrayList;

/**
 * Reads the discovery channel answer: its modules (each a title, type and "channelItems"), where
 * the banner module's items carry a "pic", and the paging "meta". Missing parts come out empty.
 */
public class ChannelParser {
    public static SuperChannelEntity parseSuperChannelData(String json) {
        Gson gson = new Gson();
        SuperChannelEntity entity = new SuperChannelEntity();
        ChannelEntity channels = new ChannelEntity();
        channels.channelItemList = new ArrayList<ChannelEntity.ChannelItem>();
        ChannelBannerEntity banner = new ChannelBannerEntity();
        banner.channelBannerItemsList = new ArrayList<ChannelBannerEntity.ChannelBannerItem>();
        Meta meta = new Meta();
        meta.setTotalPages(1);
        JsonElement root = new JsonParser().parse(json);
        if (root.isJsonObject() && root.getAsJsonObject().has("meta")) meta = gson.fromJson(root.getAsJsonObject().get("meta"), Meta.class);
        JsonArray modules = UserApi.listOf(json);
        for (JsonElement e : modules) {
            if (!e.isJsonObject()) continue;
            JsonObject module = e.getAsJsonObject();
            JsonArray items = module.has("channelItems") && module.get("channelItems").isJsonArray() ? module.getAsJsonArray("channelItems") : new JsonArray();
            boolean isBanner = items.size() > 0 && items.get(0).isJsonObject() && items.get(0).getAsJsonObject().has("pic");
            if (isBanner) {
                ChannelBannerEntity b = gson.fromJson(module, ChannelBannerEntity.class);
                banner.title = b.title;
                banner.type = b.type;
                banner.channelBannerItemsList.addAll(b.channelBannerItemsList);
            } else {
                ChannelEntity c = gson.fromJson(module, ChannelEntity.class);
                channels.title = c.title;
                channels.type = c.type;
                if (c.channelItemList != null) channels.channelItemList.addAll(c.channelItemList);
            }
        }
        entity.setChannelEntity(channels);
        entity.setChannelBannerEntity(banner);
        entity.setMeta(meta);
        return entity;
    }
}
