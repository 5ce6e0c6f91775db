package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.Article;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.R;
import com.telrivo.android.VideoViewActivity;

import java.util.ArrayList;

/**
 * The videos of a series: picture and text of each article, a tap plays it in VideoViewActivity,
 * a tap on its comment count opens MoviesDetailActivity. The list gets a title picture on top and
 * the hidden "footview" row (load_tip_info, secondBar) the screens page with.
 */
public class MoviesAdapter extends BaseAdapter {
    protected final Activity activity;
    private final ArrayList<Article> articles;

    public MoviesAdapter(Activity activity, ListView listView, ArrayList<Article> articles, int titleRes, View.OnClickListener titleListener) {
        this.activity = activity;
        this.articles = articles;
        if (titleRes != 0) {
            ImageView title = new ImageView(activity);
            title.setImageResource(titleRes);
            title.setOnClickListener(titleListener);
            listView.addHeaderView(title, null, false);
        }
        View footView = View.inflate(activity, R.layout.comic_list_footer, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Article getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return articles.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = AppUtils.dip2px(activity, 10);
            row.setPadding(pad, pad, pad, pad);
            ImageView pic = new ImageView(activity);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(pic, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(activity, 160)));
            row.addView(new TextView(activity));
            row.addView(new TextView(activity));
        }
        final Article article = articles.get(position);
        ImageLoader.getInstance().displayImage(article.getPicUrl(), (ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(article.getContent());
        TextView comments = (TextView) row.getChildAt(2);
        comments.setText("评论 " + article.getCommentCount());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoViewActivity.class);
                intent.putExtra("url", article.getVideoUrl());
                intent.putExtra("biliUrl", article.getBiliUrl());
                intent.putExtra("id", article.getId());
                intent.putExtra("title", article.getContent());
                intent.putExtra("picurl", article.getPicUrl());
                intent.putExtra("watched", article.getWatched() == 1);
                activity.startActivity(intent);
            }
        });
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(activity, "com.telrivo.android.MoviesDetailActivity");
                intent.putExtra("popular.comment.key", article);
                intent.putExtra("emtComm", article.getCommentCount() == 0);
                activity.startActivity(intent);
            }
        });
        return row;
    }
}
