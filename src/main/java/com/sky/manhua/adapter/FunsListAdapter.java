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
import com.sky.manhua.entity.Fun;
import com.telrivo.android.R;

import java.util.List;

/**
 * The followed users or fans of AddChatFragment ("发起聊天"): a tap opens a paper chat with that
 * user. The list gets the "footview" row that the fragment's paging looks up.
 */
public class FunsListAdapter<T> extends BaseAdapter {
    private final List<Fun> funs;
    private final Context context;
    private String type;

    public FunsListAdapter(List<Fun> funs, Context context, ListView listView) {
        this.funs = funs;
        this.context = context;
        View footView = View.inflate(context, R.layout.layout_listview_foot_juhua, null);
        footView.setTag("footview");
        listView.addFooterView(footView, null, false);
    }

    public void setType(String type) {
        this.type = type;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mine_user, null);
        }
        final Fun fun = funs.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(fun.getLogin());
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText(fun.getSignature());
        ImageLoader.getInstance().displayImage(fun.getAvatar(), (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.telrivo.android.PaperChatActivity");
                intent.putExtra("type", "msgByUser");
                intent.putExtra("msgAvatar", fun.getAvatar());
                intent.putExtra("msgUserName", fun.getLogin() + "");
                intent.putExtra("msgUserId", fun.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
