package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.entity.Game;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.cache.CacheUtils;

import java.util.ArrayList;

/** GameListFragment's game list page: a first page is kept for offline starts; rows are listed and the page advances. */
class GameListCallback extends HttpUtils.HttpCallBack {
    private final GameListFragment fragment;
    private final boolean requestTop;

    GameListCallback(GameListFragment fragment, boolean requestTop) {
        this.fragment = fragment;
        this.requestTop = requestTop;
    }

    @Override
    public void success(String result) {
        fragment.requesting = false;
        if (!fragment.isAdded()) return;
        fragment.hideRefreshing();
        ArrayList<Game> list = DataParser.parseGameList(result);
        if (requestTop) {
            CacheUtils.getSp(ApplicationContext.mContext).edit().putString("game_list_json", result).apply();
            fragment.games.clear();
        }
        if (list != null && list.size() > 0) {
            fragment.loadFailLayout.setVisibility(View.GONE);
            fragment.games.addAll(list);
            fragment.page++;
        } else if (fragment.games.size() == 0) {
            showFail(R.drawable.data_tip_2, "暂无游戏");
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void fail(int code) {
        fragment.requesting = false;
        if (!fragment.isAdded()) return;
        fragment.hideRefreshing();
        if (fragment.games.size() == 0) {
            showFail(R.drawable.data_tip_1, "笨蛋服务器开小差啦~");
        } else {
            AppUtils.showToast("笨蛋服务器开小差啦~");
        }
    }

    private void showFail(int image, String text) {
        fragment.loadFailLayout.setVisibility(View.VISIBLE);
        fragment.loadFailButton.setVisibility(View.VISIBLE);
        fragment.loadFailButton.setText("刷新重试");
        fragment.loadFailImage.setImageResource(image);
        fragment.loadFailText.setText(text);
    }
}
