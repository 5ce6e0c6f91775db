package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.Fun;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * FunsActivity's fans, followings or reward givers: avatar, name and (not for rewards) signature.
 * The list gets the hidden "footview" row (load_tip_info, secondBar) that the screen's paging shows.
 */
public class FunListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<Fun> funs;
    private final boolean isReward;

    public FunListAdapter(Activity activity, ListView listView, ArrayList<Fun> funs, boolean isReward) {
        this.activity = activity;
        this.funs = funs;
        this.isReward = isReward;
        View footView = View.inflate(activity, R.layout.footer, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }

    @Override
    public int getCount() {
        return funs.size();
    }

    @Override
    public Object getItem(int position) {
        return funs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = View.inflate(activity, R.layout.item_mine_user, null);
        Fun fun = funs.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(fun.getLogin());
        TextView sign = (TextView) convertView.findViewById(R.id.user_sign_tv);
        sign.setText(fun.getSignature());
        sign.setVisibility(isReward ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(fun.getAvatar(), (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        return convertView;
    }
}
