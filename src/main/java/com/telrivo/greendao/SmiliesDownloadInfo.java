package com.telrivo.greendao;

import com.google.gson.annotations.SerializedName;

/**
 * A sticker pack the user downloads or has downloaded: its server id and name, where its package
 * and icon come from, where it is kept (cache_path while downloading, local_url once unpacked),
 * when it was got, its progress in percent and its place in the user's order (sort).
 */
public class SmiliesDownloadInfo {
    @SerializedName("id")
    private Long id;
    @SerializedName("smilies_id")
    private Integer smilies_id;
    @SerializedName("smilies_name")
    private String smilies_name;
    @SerializedName("icon_url")
    private String icon_url;
    @SerializedName("package_url")
    private String package_url;
    @SerializedName("local_url")
    private String local_url;
    @SerializedName("cache_path")
    private String cache_path;
    @SerializedName("smilies_date")
    private String smilies_date;
    @SerializedName("smilies_percent")
    private Integer smilies_percent;
    @SerializedName("sort")
    private Integer sort;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSmilies_id() {
        return smilies_id;
    }

    public void setSmilies_id(Integer smilies_id) {
        this.smilies_id = smilies_id;
    }

    public String getSmilies_name() {
        return smilies_name;
    }

    public void setSmilies_name(String smilies_name) {
        this.smilies_name = smilies_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getCache_path() {
        return cache_path;
    }

    public void setCache_path(String cache_path) {
        this.cache_path = cache_path;
    }

    public String getSmilies_date() {
        return smilies_date;
    }

    public void setSmilies_date(String smilies_date) {
        this.smilies_date = smilies_date;
    }

    public Integer getSmilies_percent() {
        return smilies_percent;
    }

    public void setSmilies_percent(Integer smilies_percent) {
        this.smilies_percent = smilies_percent;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
