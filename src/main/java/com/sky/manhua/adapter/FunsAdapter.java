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
import com.sky.manhua.entity.Fun;
import com.telrivo.android.R;
import com.telrivo.android.SendMsgActivity;

import java.util.ArrayList;

/**
 * MsgFunsListActivity's followed users or fans: a tap writes a note to that user (SendMsgActivity).
 * The list gets the hidden "footview" row (load_tip_info, secondBar) that the screen's paging shows.
 */
public class FunsAdapter extends BaseAdapter {
    private final ArrayList<Fun> funs;
    private final Activity activity;

    public FunsAdapter(ArrayList<Fun> funs, Activity activity, ListView listView) {
        this.funs = funs;
        this.activity = activity;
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
        final Fun fun = funs.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(fun.getLogin());
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText(fun.getSignature());
        ImageLoader.getInstance().displayImage(fun.getAvatar(), (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SendMsgActivity.class);
                intent.putExtra("tname", fun.getLogin());
                intent.putExtra("tid", fun.getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
