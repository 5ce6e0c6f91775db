package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An item of a discovery section: its name, icon, hits, status ("DOING", "DONE"), type (e.g. "Banner")
 * and what it refers to (ref_id); adType tells an ad item (1001).
 */
public class DiscoveryClassifyDetailsEntity {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("hits")
    private int hits;
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;
    @SerializedName("ref_id")
    private String ref_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRef_id() {
        return ref_id;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    @SerializedName("ad_type")
    public int adType;

}
