package com.lorrono.library;

import android.os.Bundle;

import com.lorrono.library.model.Config;
import com.lorrono.library.util.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen with a share panel: shareItems ("icon", "name") feed its grid; config is where files
 * (downloads, shared images) go.
 */
public abstract class BaseShareFragmentActivity extends BaseFragmentActivity {
    public static final String[] SHARE_NAMES = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    public static final String COPY_LINK = "复制链接";
    protected final List<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
    protected Config config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = StorageManager.getInstance().getConfig(getApplicationContext());
    }

    /** The share targets; withLink adds copying the link. */
    protected void initShareItems(boolean withLink) {
        shareItems.clear();
        for (String name : SHARE_NAMES) addShareItem(name);
        if (withLink) addShareItem(COPY_LINK);
    }

    private void addShareItem(String name) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", android.R.drawable.ic_menu_share);
        item.put("name", name);
        shareItems.add(item);
    }
}
