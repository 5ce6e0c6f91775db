package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.FriendsFuns;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.R;

import java.util.List;

/** The friends or fans of FriendsFunsActivity: picture, name and counts; the list gets the "footview" paging row. */
public class FriendsFunsAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<FriendsFuns.UsersItem> users;

    public FriendsFunsAdapter(Activity activity, ListView listView, List<FriendsFuns.UsersItem> users) {
        this.activity = activity;
        this.users = users;
        AppUtils.addListviewFooterJuhua(activity, listView).setVisibility(View.GONE);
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
            convertView = View.inflate(activity, R.layout.item_mine_user, null);
        }
        FriendsFuns.UsersItem user = users.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(user.login);
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText("神作 " + user.articles_count + " | 粉丝 " + user.followers_count);
        ImageLoader.getInstance().displayImage(user.avatar, (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        return convertView;
    }
}
