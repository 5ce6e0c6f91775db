/*
 * Click handler for the continue button in SubscriptionInAllAdapter rows. It keeps that row's
 * last-read article and, when clicked, opens the article by its id using the adapter's context.
 */
package com.telrivo.android.module.user.adapter;

import android.view.View;

import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.util.Navigator;

 class LastReadClickListener implements View.OnClickListener {
    final ArticleDetailBean bean;
    final SubscriptionInAllAdapter adapter;

    LastReadClickListener(SubscriptionInAllAdapter adapter, ArticleDetailBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Navigator.openArticle(adapter.context, bean.id);
    }
}
