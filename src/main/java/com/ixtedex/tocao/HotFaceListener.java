package com.ixtedex.tocao;

import android.view.View;

import com.sky.manhua.entity.TocaoFaceEntity;
import com.sky.manhua.tool.UserApi;

import java.util.List;

/** A page of gallery pictures (hottest or newest) goes into the waterfall. */
public class HotFaceListener implements UserApi.LoadCallback<String> {
    final TocaoMakerWaterFallActivity activity;

    public HotFaceListener(TocaoMakerWaterFallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        List<TocaoFaceEntity> faces;
        try {
            faces = UserApi.parseList(data, TocaoFaceEntity.class);
        } catch (Exception e) {
            onFailure("解析失败");
            return;
        }
        activity.loading = false;
        activity.loadLayout.setVisibility(View.GONE);
        activity.hotFaceEntities = faces;
        activity.updateHasMore();
        activity.scrollView.loadMoreData(faces);
    }

    @Override
    public void onNoData() {
        activity.loading = false;
        activity.loadLayout.setVisibility(View.GONE);
        activity.hotFaceEntities.clear();
        activity.updateHasMore();
    }

    @Override
    public void onFailure(String msg) {
        activity.loading = false;
        activity.page--;
        activity.loadLayout.setVisibility(View.GONE);
        activity.failButton.setVisibility(View.VISIBLE);
    }
}
