package com.telrivo.android;

import com.sky.manhua.entity.MUrl;

/** The articles of one chat room (InteractiveActivity's rooms): pull to refresh, more at the end. */
public class ChatRoomArticalListActivity extends ArticleMoreActivity {
    private static final int PAGE_SIZE = 20;

    @Override
    protected String title() {
        return "聊天室";
    }

    @Override
    protected String pageUrl(int next) {
        return MUrl.getChatRoomArticlesUrl(getIntent().getIntExtra(Constants.CATEGORY_NEW_ID, 0), next, PAGE_SIZE);
    }
}
