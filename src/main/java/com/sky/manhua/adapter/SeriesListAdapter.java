package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.SeriesList;
import com.sky.manhua.tool.AppUtils;

import java.util.List;

/**
 * Either the episodes of a series (SeriesList: "第N话" tiles, the last one read highlighted,
 * the read ones grey, new ones marked; a tap opens the episode in
 * com.telrivo.android.SingleArticleActivity), or rows of whole series (SeriesItem: cover and
 * name in white; a tap opens the series as the item says).
 */
public class SeriesListAdapter extends BaseAdapter {
    /** A series shown as a row. */
    public interface SeriesItem {
        String getName();

        String getCover();

        void open(Activity activity);
    }

    private final Activity activity;
    private final List<SeriesList> episodes;
    private final List<? extends SeriesItem> series;
    private final int seriesId;
    private final boolean fromUserSeries;

    /** Episodes of series seriesId; fromUserSeries: opened from a user's series list. */
    public SeriesListAdapter(List<SeriesList> episodes, Activity activity, int seriesId, boolean fromUserSeries) {
        this.activity = activity;
        this.episodes = episodes;
        this.series = null;
        this.seriesId = seriesId;
        this.fromUserSeries = fromUserSeries;
    }

    /** Episodes shown in a channel (channelId); they open without a series. */
    public SeriesListAdapter(List<SeriesList> episodes, Activity activity, int channelId) {
        this(episodes, activity, 0, false);
    }

    public SeriesListAdapter(Activity activity, ListView listView, List<? extends SeriesItem> series) {
        this.activity = activity;
        this.episodes = null;
        this.series = series;
        this.seriesId = 0;
        this.fromUserSeries = false;
        // The hidden "footview" row (load_tip_info, secondBar) MoviesSeriesActivity pages with.
        View footView = View.inflate(activity, com.telrivo.android.R.layout.comic_list_footer, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }

    @Override
    public int getCount() {
        return episodes != null ? episodes.size() : series.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes != null ? episodes.get(position) : series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return episodes != null ? episodes.get(position).getArticle_id() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return episodes != null ? episodeView(episodes.get(position), convertView) : seriesView(series.get(position), convertView);
    }

    View episodeView(final SeriesList episode, View convertView) {
        TextView tile = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int pad = AppUtils.dip2px(activity, 8);
        tile.setPadding(pad, pad, pad, pad);
        tile.setGravity(Gravity.CENTER);
        boolean isNew = "true".equals(episode.getIs_new()) || "1".equals(episode.getIs_new());
        tile.setText("第" + episode.getNo() + "话" + (isNew ? " 新" : ""));
        tile.setTextColor(episode.is_last_look() ? Color.RED : episode.is_histroy() ? Color.GRAY : Color.BLACK);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(activity, "com.telrivo.android.SingleArticleActivity");
                intent.putExtra("articleId", episode.getArticle_id());
                intent.putExtra("seriesId", seriesId);
                intent.putExtra("fromLoadUsersSeriesActivity", fromUserSeries);
                intent.putExtra("title", "第" + episode.getNo() + "话");
                activity.startActivity(intent);
            }
        });
        return tile;
    }

    View seriesView(final SeriesItem item, View convertView) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(activity);
            int pad = AppUtils.dip2px(activity, 10);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int size = AppUtils.dip2px(activity, 60);
            row.addView(new ImageView(activity), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(activity);
            name.setPadding(pad, 0, 0, 0);
            name.setTextSize(16);
            // The cinema (MoviesSeriesActivity) shows these rows on its dark page.
            name.setTextColor(Color.WHITE);
            row.addView(name);
        }
        ImageView cover = (ImageView) row.getChildAt(0);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(item.getCover(), cover);
        ((TextView) row.getChildAt(1)).setText(item.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.open(activity);
            }
        });
        return row;
    }
}
