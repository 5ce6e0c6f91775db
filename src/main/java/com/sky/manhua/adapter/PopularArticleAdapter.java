package com.sky.manhua.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.SuperArticle;
import com.telrivo.android.R;
import com.telrivo.callback.ActivityContextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * PopularActivity's articles: CommonArticleAdapter's rows over the screen's list; its "footview"
 * row (footer, with load_tip_info and secondBar) pages in place of CommonArticleAdapter's.
 */
public class PopularArticleAdapter extends CommonArticleAdapter {

    public PopularArticleAdapter(final Activity activity, ListView listView, ArrayList<Article> articles, int pageImage, String from) {
        super(listView, (List<SuperArticle>) (List<?>) articles, new ActivityContextProvider() {
            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
        listView.removeFooterView(listView.findViewWithTag("footview"));
        View footView = View.inflate(activity, R.layout.footer, null);
        footView.setTag("footview");
        footView.setVisibility(View.GONE);
        listView.addFooterView(footView, null, false);
    }
}
