package com.sky.manhua.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.sky.manhua.entity.Article;

import java.util.ArrayList;

/** The videos of one cinema series (MoviesListActivity): MoviesAdapter's rows without a title picture. */
public class ArticleListAdapter extends MoviesAdapter {
    public ArticleListAdapter(Activity activity, ListView listView, ArrayList<Article> articles) {
        super(activity, listView, articles, 0, null);
    }
}
