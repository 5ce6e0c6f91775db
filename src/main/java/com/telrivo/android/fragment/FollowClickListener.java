package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.entity.DiscoveryBaoEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import java.util.HashMap;

/** The follow button of a chart series: follows or unfollows it and turns the button over once the server took it. */
public class FollowClickListener implements View.OnClickListener {
    private final PopularutyChartsFragment.PopularAdapter adapter;
    private final DiscoveryBaoEntity.DiscoveryBaoItem item;
    private final int position;

    public FollowClickListener(PopularutyChartsFragment.PopularAdapter adapter, DiscoveryBaoEntity.DiscoveryBaoItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final boolean follow = !item.is_follower;
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/series/" + item.id + (follow ? "/follow" : "/unfollow")), new HashMap<String, String>(),
                new HttpUtils.HttpCallBack() {
                    @Override
                    public void success(String result) {
                        item.is_follower = follow;
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void fail(int code) {
                        AppUtils.showToast(follow ? "关注失败" : "取消关注失败");
                    }
                });
    }
}
