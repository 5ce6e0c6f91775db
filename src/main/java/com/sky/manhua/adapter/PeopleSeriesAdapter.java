package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.PeopleSeries;
import com.telrivo.android.R;

import java.util.List;

/** The series of LoadUsersSeriesActivity: picture, name and how far each has got. No header or footer rows. */
public class PeopleSeriesAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PeopleSeries.SeriesEntity> series;

    public PeopleSeriesAdapter(Activity activity, ListView listView, List<PeopleSeries.SeriesEntity> series) {
        this.activity = activity;
        this.series = series;
    }

    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    public Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return series.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_mine_user, null);
        }
        PeopleSeries.SeriesEntity entity = series.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(entity.name);
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText(entity.finished ? "已完结" : "更新至第" + entity.update_to + "话");
        ImageLoader.getInstance().displayImage(entity.picture, (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        return convertView;
    }
}
