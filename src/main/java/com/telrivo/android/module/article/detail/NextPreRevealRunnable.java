/*
 * Restores the idle bottom bar: it shows the llNextPre row only when the article has a series with
 * a non-null id, and always hides the send button.
 */
package com.telrivo.android.module.article.detail;

import android.view.View;

class NextPreRevealRunnable implements Runnable {
    final ArticleDetailActivity activity;

    NextPreRevealRunnable(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.series != null && activity.series.id != null) {
            activity.llNextPre.setVisibility(View.VISIBLE);
        }
        activity.icfSend.setVisibility(View.GONE);
    }
}
