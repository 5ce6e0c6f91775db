package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of the ranking categories: its name, the order it ranks by, and whether it is the selected one.
 */
public class CategoryTagItem {
    @SerializedName("name")
    private String name;
    @SerializedName("order")
    private String order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
