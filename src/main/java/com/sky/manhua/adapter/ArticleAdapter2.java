package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.Article;
import com.telrivo.android.R;

import java.util.ArrayList;

/**
 * PopularActivity's articles (the older list of a group's recent hot works): each row the work's
 * text and picture; the hidden "footview" row (footer) pages.
 */
public class ArticleAdapter2 extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<Article> articles;

    public ArticleAdapter2(Activity activity, ListView listView, ArrayList<Article> articles, int pageImage, String from) {
        this.activity = activity;
        this.articles = articles;
        View footView = View.inflate(activity, R.layout.footer, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = View.inflate(activity, R.layout.item_mine_user, null);
        Article article = articles.get(position);
        ((TextView) convertView.findViewById(R.id.user_name_tv)).setText(article.getAuthor());
        ((TextView) convertView.findViewById(R.id.user_sign_tv)).setText(article.getContent());
        ImageLoader.getInstance().displayImage(article.getPicUrl(), (ImageView) convertView.findViewById(R.id.user_avatar_iv));
        return convertView;
    }
}
