/*
 * Shows a list of strings, one per row, in the tv_content text view of layout_item_test.
 */
package com.telrivo.android.widget.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivo.android.R;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter {
    List<String> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds TestViewHolder instances.
        bindHolder((TestViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TestAdapter(List<String> items) {
        this.items = items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Replaces the list reference and redraws every row.
        notifyDataSetChanged();
    }

    public TestViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_item_test, parent, false);
        return new TestViewHolder(view);
    }

    public void bindHolder(TestViewHolder holder, int position) {
        // A null or empty list leaves the row's text unchanged.
        if (items != null && items.size() > 0) {
            String content = items.get(position);
            holder.contentView.setText(content);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return items == null ? 0 : items.size();
    }

    static class TestViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;

        public TestViewHolder(View itemView) {
            super(itemView);

            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            // The one-argument setTextSize treats 38 as scaled pixels.
            contentView.setTextSize(38);
        }
    }
}
