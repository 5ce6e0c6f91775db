package com.ixtedex.tocao;

import com.sky.manhua.entity.TocaoTag;
import com.sky.manhua.tool.UserApi;

/** The gallery's tags go into the category list. */
public class KeywordsListener implements UserApi.LoadCallback<String> {
    private final TocaoMakerWaterFallActivity activity;

    public KeywordsListener(TocaoMakerWaterFallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        try {
            activity.tagList = UserApi.parseList(data, TocaoTag.class);
            activity.keywordAdapter.setKeywords(activity.tagList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
