/*
 * Holds paging metadata: current page, total item count, total page count and page size, all
 * integers that read 0 when absent.
 */
package com.telrivo.android.data.bean;

/**
 * "page": 1,
 * "total_count": 0,
 * "total_pages": 0,
 * "per_page": 0
 */

public class PagingBean {
    public int page;
    public int total_count;
    public int total_pages;
    public int per_page;

    @Override
    public String toString() {
        return "{" +
                "page=" + page +
                ", total_count=" + total_count +
                ", total_pages=" + total_pages +
                ", per_page=" + per_page +
                '}';
    }
}
