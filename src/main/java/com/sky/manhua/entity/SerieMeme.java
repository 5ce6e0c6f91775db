package com.sky.manhua.entity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.sky.manhua.adapter.SeriesListAdapter;

/** A series of the cinema (暴影院) list; count is the total number of series. A tap lists its videos. */
public class SerieMeme implements SeriesListAdapter.SeriesItem {
    private int id;
    private String name;
    @SerializedName("icon")
    private String cover;
    private int count;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public void open(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.telrivo.android.MoviesListActivity");
        intent.putExtra("series_id", id);
        intent.putExtra("series_name", name);
        activity.startActivity(intent);
    }
}
