package com.lorrono.library;

import android.content.Intent;
import android.view.View;

import com.lorrono.library.model.Topic;

/** The message's comic box opens the topic's comic. */
public class RightButtonClickListener implements View.OnClickListener {
    private final CommentsFragment.CommentAdapter adapter;

    public RightButtonClickListener(CommentsFragment.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Topic && ((Topic) v.getTag()).getComic_info() != null) {
            v.getContext().startActivity(new Intent(v.getContext(), ComicActivity.class)
                    .putExtra("id", String.valueOf(((Topic) v.getTag()).getComic_info().getId())));
        }
    }
}
