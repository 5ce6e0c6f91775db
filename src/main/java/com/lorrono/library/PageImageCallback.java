package com.lorrono.library;

import android.view.View;

import com.lorrono.library.view.ReaderCallback;

/** A page of the list: its placeholder goes once the picture is shown, a failure says so. */
public class PageImageCallback implements ReaderCallback {
    private final ReadActivity.PageAdapter adapter;
    private final ReadActivity.PageAdapter.ViewHolder holder;

    public PageImageCallback(ReadActivity.PageAdapter adapter, ReadActivity.PageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess(int height) {
        if (holder.textLayout != null) holder.textLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        if (holder.textLayout != null) holder.textLayout.setVisibility(View.VISIBLE);
        if (holder.loadHint != null) holder.loadHint.setText(R.string.load_failed);
    }

    @Override
    public void moveToPosition(boolean cut, int position) {
        adapter.notifyDataSetChanged();
    }
}
