package com.sky.manhua.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.ChatMsg;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.customview.CircleImageView;

import java.util.ArrayList;

/**
 * The world chat's messages, kept for the whole process (chatMsgs) so the room shows them again
 * when reopened. A notice is a grey centred line; the user's own messages stand on the right,
 * the others' on the left with avatar and name; faces show as pictures, a picture message as its
 * picture; a message still sending or failed says so, and a tap on a failed one goes to the
 * listener (the chat screen) with the message as the view's tag.
 */
public class ChatMsgAdapter extends BaseAdapter {
    public static ArrayList<ChatMsg> chatMsgs = new ArrayList<ChatMsg>();
    private final Activity activity;
    private final View.OnClickListener listener;
    private final ListView listView;

    public ChatMsgAdapter(Activity activity, Fragment fragment, View.OnClickListener listener, ListView listView) {
        this.activity = activity;
        this.listener = listener;
        this.listView = listView;
    }

    public ArrayList<ChatMsg> getChatMsgs() {
        return chatMsgs;
    }

    /** Shows the changes and scrolls to the newest message. */
    public void notifyDataSetChangedToEnd() {
        notifyDataSetChanged();
        if (listView != null && getCount() > 0) listView.setSelection(getCount() - 1);
    }

    @Override
    public int getCount() {
        return chatMsgs.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return chatMsgs.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView == null ? new Row(activity) : (Row) convertView.getTag();
        ChatMsg msg = chatMsgs.get(position);
        boolean notice = msg.isTipsNotice();
        boolean mine = !notice && String.valueOf(myId()).equals(msg.getUserId());
        row.root.setGravity(notice ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        row.avatar.setVisibility(notice || mine ? View.GONE : View.VISIBLE);
        row.name.setVisibility(notice || mine ? View.GONE : View.VISIBLE);
        row.name.setText(msg.getUserName());
        if (!notice && !mine && !TextUtils.isEmpty(msg.getUserAvatar())) ImageLoader.getInstance().displayImage(msg.getUserAvatar(), row.avatar);
        else {
            ImageLoader.getInstance().cancelDisplayTask(row.avatar);
            row.avatar.setImageDrawable(null);
        }
        row.content.setTextColor(notice ? Color.GRAY : Color.BLACK);
        row.content.setText(AppUtils.getExpressionString(activity, msg.getChatContent()));
        boolean picture = !TextUtils.isEmpty(msg.getChatImageUrl());
        row.picture.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) ImageLoader.getInstance().displayImage(msg.getChatImageUrl(), row.picture);
        row.status.setVisibility(msg.getStatus() == ChatMsg.SENDING || msg.getStatus() == ChatMsg.FAIL ? View.VISIBLE : View.GONE);
        row.status.setText(msg.getStatus() == ChatMsg.FAIL ? "发送失败" : "发送中");
        row.status.setTag(msg);
        row.status.setOnClickListener(msg.getStatus() == ChatMsg.FAIL ? listener : null);
        return row.root;
    }

    static int myId() {
        android.content.SharedPreferences sp = AppUtils.getAppContext() == null ? null
                : AppUtils.getAppContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        return sp == null ? -1 : sp.getInt("user_id", -1);
    }

    static class Row {
        final LinearLayout root;
        final CircleImageView avatar;
        final TextView name;
        final TextView content;
        final ImageView picture;
        final TextView status;

        Row(Context context) {
            int pad = AppUtils.dip2px(context, 8);
            root = new LinearLayout(context);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            avatar = new CircleImageView(context);
            int size = AppUtils.dip2px(context, 36);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setPadding(pad, 0, pad, 0);
            name = new TextView(context);
            name.setTextSize(12);
            content = new TextView(context);
            content.setTextSize(15);
            picture = new ImageView(context);
            picture.setAdjustViewBounds(true);
            picture.setMaxWidth(AppUtils.dip2px(context, 150));
            status = new TextView(context);
            status.setTextSize(11);
            status.setTextColor(Color.RED);
            body.addView(name);
            body.addView(content);
            body.addView(picture);
            body.addView(status);
            root.addView(body);
            root.setTag(this);
        }
    }
}
