package com.sky.manhua.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sky.manhua.entity.SearchWordsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search panel's rows: titles ("搜索记录", "热门搜索"), history words with a delete button, hot
 * words and suggestions; a tap on a word hands it to the keyword listener.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    public interface OnDeleteClickListener {
        void onDeleteClick(SearchWordsEntity entity);
    }

    public interface OnKeyWordsClickListener {
        void onKeyWordsClick(SearchWordsEntity entity);
    }

    private final Context context;
    private List<SearchWordsEntity> entities = new ArrayList<SearchWordsEntity>();
    private OnDeleteClickListener deleteListener;
    private OnKeyWordsClickListener keyWordsListener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    /** MsgSearchActivity's found users (the older generation of this adapter): one name a row; a tap writes that user a note. */
    private List<com.sky.manhua.entity.User> users;

    public SearchHistoryAdapter(Context context, List<com.sky.manhua.entity.User> users, boolean isUser, boolean isSection, String keyword) {
        this.context = context;
        this.users = users;
    }

    public void setEntities(List<SearchWordsEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public void setOnKeyWordsClickListener(OnKeyWordsClickListener listener) {
        keyWordsListener = listener;
    }

    @Override
    public int getCount() {
        if (users != null) return users.size();
        return entities == null ? 0 : entities.size();
    }

    @Override
    public SearchWordsEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (users != null) return userRow(users.get(position));
        final SearchWordsEntity entity = entities.get(position);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView word = new TextView(context);
        word.setText(entity.getWords());
        row.addView(word, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        boolean title = entity.getType() == SearchWordsEntity.HISTORY_TITLE || entity.getType() == SearchWordsEntity.HOT_TITLE;
        if (title) {
            word.setTypeface(Typeface.DEFAULT_BOLD);
            return row;
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyWordsListener != null) keyWordsListener.onKeyWordsClick(entity);
            }
        });
        if (entity.getType() == SearchWordsEntity.HISTORY_WORDS) {
            TextView delete = new TextView(context);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) deleteListener.onDeleteClick(entity);
                }
            });
            row.addView(delete);
        }
        return row;
    }

    private View userRow(final com.sky.manhua.entity.User user) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        TextView name = new TextView(context);
        name.setPadding(pad, pad, pad, pad);
        name.setText(user.getUsername());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.Intent intent = new android.content.Intent();
                intent.setClassName(context, "com.telrivo.android.SendMsgActivity");
                intent.putExtra("tname", user.getUsername());
                intent.putExtra("tid", user.getUid());
                context.startActivity(intent);
            }
        });
        return name;
    }
}
