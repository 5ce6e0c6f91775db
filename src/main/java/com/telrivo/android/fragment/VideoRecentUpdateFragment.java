/*
 * Shows recently updated videos through BaseArticleListFragment's list handling, adding only the
 * page URL from buildUrl and the day or night colour of the refresh spinner.
 */
package com.telrivo.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrivo.android.R;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;

public class VideoRecentUpdateFragment extends BaseArticleListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createContentView() {
        return null;
    }

    @Override
    protected void setupList() {
        super.setupList();
        // The spinner colour follows AppUtils.isNightMode and is set after the base list setup.
        if (AppUtils.isNightMode()) {
            swipeRefreshLayout.setColorSchemeColors(
                    getResources().getColor(R.color.night_task_item_btn_color_normal));
        } else {
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
    }

    @Override
    protected String buildUrl(int page, int pageSize) {
        // page and pageSize come from the base class and go straight into the recent-video URL.
        return MUrl.getLorroNoRecentVideo(page,pageSize);
    }
}
