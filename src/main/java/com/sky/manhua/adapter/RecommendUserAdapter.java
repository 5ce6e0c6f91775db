package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.RecommendUsers;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.ArticleActions;
import com.sky.manhua.tool.UserApi;
import com.telrivo.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecommendFragment's users ("为你推荐的暴走好友"): each row follows its user (a failure is told); the users followed
 * from this list are kept in getAddedList. The list gets the "footview" paging row.
 */
public class RecommendUserAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<RecommendUsers.RecomUser> users;
    private final ArrayList<Integer> addedList = new ArrayList<Integer>();

    public RecommendUserAdapter(Activity activity, ListView listView, List<RecommendUsers.RecomUser> users) {
        this.activity = activity;
        this.users = users;
        View footView = View.inflate(activity, R.layout.layout_listview_foot_juhua, null);
        footView.setTag("footview");
        listView.addFooterView(footView, null, false);
    }

    public ArrayList<Integer> getAddedList() {
        return addedList;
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
        final RecommendUsers.RecomUser user = users.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(user.login);
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText(user.followers_count_str);
        ImageLoader.getInstance().displayImage(user.avatar, (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        final TextView follow = (TextView) convertView.findViewById(R.id.user_action_tv);
        follow.setVisibility(View.VISIBLE);
        follow.setText(addedList.contains(user.id) ? "已关注" : "关注");
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addedList.contains(user.id)) return;
                ArticleActions.doFollowUser(activity, user.id, true, new UserApi.LoadCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        addedList.add(user.id);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        AppUtils.showToast("操作失败，请稍后重试");
                    }
                });
            }
        });
        return convertView;
    }
}
