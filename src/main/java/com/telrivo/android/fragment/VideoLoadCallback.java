package com.telrivo.android.fragment;

import com.google.gson.Gson;
import com.sky.manhua.entity.LorronoVideoEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** One page of VideoProductListFragment's videos: a refresh replaces the list, later pages add to it. */
public class VideoLoadCallback implements UserApi.LoadCallback<String> {
    private final VideoProductListFragment fragment;
    private final boolean refresh;

    public VideoLoadCallback(VideoProductListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String data) {
        LorronoVideoEntity entity = null;
        try {
            entity = new Gson().fromJson(data, LorronoVideoEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.presentUpdateLv == null) return;
        fragment.hideFooter();
        if (entity == null) {
            if (!refresh) fragment.page--;
            AppUtils.showToast("加载失败");
            return;
        }
        if (entity.data == null) return;
        if (refresh) fragment.videoList.clear();
        fragment.videoList.addAll(entity.data);
        fragment.hasMore = fragment.page < entity.totalPages;
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String msg) {
        if (fragment.presentUpdateLv == null) return;
        fragment.hideFooter();
        if (!refresh) fragment.page--;
        AppUtils.showToast("加载失败");
    }
}
