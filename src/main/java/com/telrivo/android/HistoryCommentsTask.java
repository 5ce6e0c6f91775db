package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.Comments;

import java.util.ArrayList;

/** NewCommentActivity's history: the comments kept on the device, read off the main thread and shown. */
public class HistoryCommentsTask extends AsyncTask<Void, Void, ArrayList<Comments>> {
    private final NewCommentActivity activity;

    public HistoryCommentsTask(NewCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<Comments> doInBackground(Void... voids) {
        return NewCommentActivity.getCustomFacePath();
    }

    @Override
    protected void onPostExecute(ArrayList<Comments> comments) {
        if (!activity.isFinishing()) activity.expandNode(comments);
    }
}
