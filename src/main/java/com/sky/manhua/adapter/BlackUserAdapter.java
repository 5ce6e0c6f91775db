package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.BlackUsers;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.R;

import java.util.HashMap;
import java.util.List;

/**
 * The blocked users of BlackUserActivity; each row takes its user off the list, after which
 * "com.android.telrivo.cancleshieldinguser" is broadcast. The list gets the "footview" paging row.
 */
public class BlackUserAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<BlackUsers.BlackUserItem> users;

    public BlackUserAdapter(Activity activity, ListView listView, List<BlackUsers.BlackUserItem> users) {
        this.activity = activity;
        this.users = users;
        AppUtils.addListviewFooterJuhua(activity, listView);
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
        final BlackUsers.BlackUserItem user = users.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(user.login);
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText("粉丝 " + user.followers_count);
        ImageLoader.getInstance().displayImage(user.avatar, (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        TextView cancel = (TextView) convertView.findViewById(R.id.user_action_tv);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText("取消屏蔽");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils.doPost(MUrl.getUnblockUserUrl(user.id), new HashMap<String, String>(), new HttpUtils.HttpCallBack() {
                    @Override
                    public void success(String result) {
                        activity.sendBroadcast(new Intent("com.android.telrivo.cancleshieldinguser"));
                    }

                    @Override
                    public void fail(int code) {
                        AppUtils.showToast("取消屏蔽失败");
                    }
                });
            }
        });
        return convertView;
    }
}
