package com.telrivo.android.module.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.common.ShareDialog;
import com.telrivo.android.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)

public class ArticleDetailJobTest {
    Activity host;

    @Before
    public void setUp() {
        host = JobSupport.host();
        JobSupport.signIn("bob", "bob123");

    }

    ArticleDetailActivity openArticle(long id, String word, String title) {
        Navigator.openArticleDetail(host, id, word, title);
        return JobSupport.open(ArticleDetailActivity.class, JobSupport.nextStarted(host));
    }

    static ArticleDetailFragment fragmentOf(ArticleDetailActivity activity) {
        return (ArticleDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    @Test
    public void readsAnArticleLikesItSharesItAndMovesToTheNextOne() {
        ArticleDetailActivity activity = openArticle(1001, "Ep 1", "First day");
        ArticleDetailFragment fragment = fragmentOf(activity);
        JobSupport.await(() -> fragment.article != null && !fragment.comments.isEmpty());

        assertEquals("Ep 1 First day", activity.mToolbarTitle.getText().toString());
        assertEquals(3, fragment.pics.size());
        // The article starts below the toolbar, not under it.
        assertEquals(activity.mToolbar.getBottom(), activity.mFrame.getTop());
        // The toolbar fades as it scrolls away; unscrolled, its title shows in full.
        assertEquals(1f, activity.mToolbarTitle.getAlpha(), 0f);

        boolean liked = fragment.liked;
        int count = fragment.article.pos;
        JobSupport.click(footer(fragment, R.id.btn_like));
        JobSupport.await(() -> fragment.liked != liked);
        assertEquals(liked ? count - 1 : count + 1, fragment.article.pos);

        JobSupport.click(activity.mToolbarMore);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(View.VISIBLE, activity.icfNext.getVisibility());
        JobSupport.click(activity.icfNext);
        ArticleDetailFragment next = fragmentOf(activity);
        JobSupport.await(() -> next.article != null && activity.articleId == 1002);
        assertEquals("Ep 2 The meeting", activity.mToolbarTitle.getText().toString());

        // Back to the first one; the page that slides out goes (300 ms) before a slow answer comes.
        JobSupport.click(activity.icfPre);
        ArticleDetailFragment previous = fragmentOf(activity);
        JobSupport.settle(1000);
        JobSupport.await(() -> previous.article != null && !previous.comments.isEmpty());
        assertEquals(3, previous.pics.size());
    }

    @Test
    public void aRecreatedScreenKeepsOnePageOfTheArticleItShowed() {
        Navigator.openArticleDetail(host, 1001, "Ep 1", "First day");
        ActivityController<ArticleDetailActivity> controller =
                Robolectric.buildActivity(ArticleDetailActivity.class, JobSupport.nextStarted(host)).setup();
        ArticleDetailActivity activity = controller.get();
        JobSupport.await(() -> fragmentOf(activity).article != null && activity.nextArticleId == 1002);
        JobSupport.click(activity.icfNext);
        JobSupport.await(() -> fragmentOf(activity).article != null && activity.articleId == 1002);

        ArticleDetailActivity again = controller.recreate().get();
        JobSupport.await(() -> fragmentOf(again).article != null && again.articleId == 1002);
        int pages = 0;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleDetailFragment) pages++;
        }
        assertEquals(1, pages);
        assertEquals("Ep 2 The meeting", again.mToolbarTitle.getText().toString());
    }

    static View footer(ArticleDetailFragment fragment, int id) {
        return fragment.commentsRecycler.getRootView().findViewById(id);
    }
}
