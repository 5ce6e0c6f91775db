package com.lorrono.library;

import android.view.View;

/** The message's topic box opens the topic. */
public class TopButtonClickListener implements View.OnClickListener {
    private final CommentsFragment.CommentAdapter adapter;

    public TopButtonClickListener(CommentsFragment.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.openTopic(v);
    }
}
