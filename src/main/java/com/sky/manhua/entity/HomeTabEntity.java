package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of the home screen: its id, name, code name (e.g. "guanzhu" for the followed tab) and the
 * order its list is sorted by.
 */
public class HomeTabEntity {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("code_name")
    private String codeName;
    @SerializedName("order")
    private String order;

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

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

}
