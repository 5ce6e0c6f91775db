package com.telrivo.android;

import android.os.Bundle;

/** The articles of one chat room (InteractiveActivity's rooms): the room's id is the list's code. */
public class ChatRoomArticalListActivity extends ArticleMoreActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("code", getIntent().getIntExtra(Constants.CATEGORY_NEW_ID, 0));
        getIntent().putExtra("title", "聊天室");
        super.onCreate(savedInstanceState);
    }
}
