package com.lorrono.library;

import android.content.Intent;
import android.view.View;

import com.lorrono.library.model.Reply;

/** "Reply" on a message opens its topic, ready to answer the comment. */
public class ReplyClickListener implements View.OnClickListener {
    private final CommentsFragment.CommentAdapter adapter;

    public ReplyClickListener(CommentsFragment.CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Reply)) return;
        Reply reply = (Reply) v.getTag();
        if (reply.getTopic() == null) return;
        Intent intent = new Intent(v.getContext(), TopicActivity.class);
        intent.putExtra("comic", reply.getTopic().getComic_info());
        intent.putExtra("topic", reply.getTopic());
        intent.putExtra("type", 1);
        if (reply.getComment() != null) intent.putExtra("reply_id", reply.getComment().getId());
        v.getContext().startActivity(intent);
    }
}
