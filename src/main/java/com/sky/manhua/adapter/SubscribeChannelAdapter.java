package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.SubscribeChannel;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.R;

import java.util.ArrayList;
import java.util.List;

/** The channels found by SearchChannelFragment (one row each); the list gets the "footview" paging row. */
public class SubscribeChannelAdapter extends BaseAdapter {
    private final Activity activity;
    private List<SubscribeChannel> channels = new ArrayList<SubscribeChannel>();

    public SubscribeChannelAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        AppUtils.addListviewFooterJuhua(activity, listView).setVisibility(View.GONE);
    }

    public void setChannels(List<SubscribeChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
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
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_mine_user, null);
        }
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(channels.get(position).name);
        return convertView;
    }
}
