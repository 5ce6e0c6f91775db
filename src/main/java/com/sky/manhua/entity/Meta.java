package com.sky.manhua.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The paging block ("meta") of a list answer.
 */
public class Meta implements Serializable {
    @SerializedName("total_pages")
    private int totalPages;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("per_page")
    private int perPage;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPerPage() {
        return perPage;
    }
}
