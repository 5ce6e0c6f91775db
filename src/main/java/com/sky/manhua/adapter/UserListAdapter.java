package com.sky.manhua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.R;
import com.telrivo.android.customview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of users (search results): avatar, name and signature.
 */
public class UserListAdapter extends BaseAdapter {
    private final Context context;
    private List<User> users;

    /** An adapter for listView whose users are handed over later (setUsers); the list gets the hidden "footview" paging row. */
    public UserListAdapter(Context context, ListView listView) {
        this(context, new ArrayList<User>());
        View footView = View.inflate(context, R.layout.layout_listview_foot_juhua, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }

    public UserListAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    /** Shows users (the list itself, so later changes to it show on notifyDataSetChanged). */
    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return users.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView == null ? new Row(context) : (Row) convertView.getTag();
        User user = users.get(position);
        row.name.setText(user.getUsername());
        String signature = user.getSignature();
        row.signature.setText(signature == null ? "" : signature);
        row.signature.setVisibility(TextUtils.isEmpty(signature) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(user.getFaceUrl())) ImageLoader.getInstance().displayImage(user.getFaceUrl(), row.avatar);
        else { ImageLoader.getInstance().cancelDisplayTask(row.avatar); row.avatar.setImageDrawable(null); }
        return row.root;
    }

    static class Row {
        final LinearLayout root;
        final CircleImageView avatar;
        final TextView name;
        final TextView signature;

        Row(Context context) {
            int pad = AppUtils.dip2px(context, 10);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new CircleImageView(context);
            int size = AppUtils.dip2px(context, 44);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            name = new TextView(context);
            name.setTextSize(16);
            signature = new TextView(context);
            signature.setTextSize(13);
            signature.setSingleLine(true);
            texts.addView(name);
            texts.addView(signature);
            root.addView(texts);
            root.setTag(this);
        }
    }
}
