package com.sky.manhua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.DingUser;
import com.telrivo.android.R;

import java.util.List;

/**
 * The users who liked an article (DingDetailActivity): the author's row (isEmptyDing) first, then
 * one row a liker; a tap opens that user's center.
 */
public class DingAdapter extends BaseAdapter {
    private final Context context;
    private final List<DingUser> users;

    public DingAdapter(Context context, ListView listView, List<DingUser> users, Article article) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_user, null);
        }
        final DingUser user = users.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(user.login);
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText(user.isEmptyDing ? "作者" : user.created_at);
        ImageLoader.getInstance().displayImage(user.avatar, (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.telrivo.android.OtherCenterActivity");
                intent.putExtra("id", user.id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
