package com.sky.manhua.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sky.manhua.entity.ChatMsgFaceInfo;

import java.util.List;

/** One page of the chat face grid: each cell the face's picture. */
public class ChatFaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatMsgFaceInfo> faces;

    public ChatFaceAdapter(Context context, List<ChatMsgFaceInfo> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces == null ? 0 : faces.size();
    }

    @Override
    public ChatMsgFaceInfo getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        ChatMsgFaceInfo face = faces.get(position);
        if (face.m_nResId != 0) image.setImageResource(face.m_nResId);
        else image.setImageDrawable(null);
        image.setTag(face);
        return image;
    }
}
