package com.sky.manhua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.PeopleChannelEntity;
import com.sky.manhua.tool.AppUtils;

import java.util.List;

/** PeopleChannelActivity's series channels: name, description and counts a row each, a paging footer under the list. */
public class ChannelListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PeopleChannelEntity.ChannelsEntity> channels;

    public ChannelListAdapter(Context context, ListView listView, List<PeopleChannelEntity.ChannelsEntity> channels) {
        this.context = context;
        this.channels = channels;
        AppUtils.addListviewFooterJuhua(context, listView).setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = AppUtils.dip2px(context, 12);
        row.setPadding(pad, pad, pad, pad);
        PeopleChannelEntity.ChannelsEntity channel = channels.get(position);
        row.setText(channel.name + "\n" + (channel.description == null ? "" : channel.description)
                + "\n" + channel.article_count + "篇 · " + channel.star_users + "人关注");
        return row;
    }
}
