package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.ArticleCheckActivity;
import com.telrivo.android.HomeTabActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Article check, opened from the home bar: pending works one a page; a signed-in "fun" vote passes it and turns the page, as does a report sent from its dialog. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCheckJobTest {
    @Test
    public void pendingWorksShowAndAVoteOrAReportTurnsThePage() throws Exception {
        JobSupport.app();
        User user = JobSupport.signInOlder("alice", "alice123");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        home.findViewById(R.id.check_article).performClick();
        Intent next = shadowOf((Activity) home).getNextStartedActivity();
        assertEquals(ArticleCheckActivity.class.getName(), next.getComponent().getClassName());

        ArticleCheckActivity screen = Robolectric.buildActivity(ArticleCheckActivity.class, next).setup().get();
        ViewPager pages = screen.findViewById(R.id.view_pager);
        JobSupport.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() >= 2);
        View first = pages.getChildAt(0);
        assertEquals("Up the table leg.", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.findViewById(R.id.have_fun).performClick();
        JobSupport.await(() -> pages.getCurrentItem() == 1);
        assertEquals(1, pages.getCurrentItem());

        pages.getChildAt(1).findViewById(R.id.report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.confirm_btn).performClick();
        assertFalse(report.isShowing());
        JobSupport.await(() -> pages.getCurrentItem() == 2);
    }
}
