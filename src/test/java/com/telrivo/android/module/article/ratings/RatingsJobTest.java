package com.telrivo.android.module.article.ratings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.user.others.UserProfileActivity;
import com.telrivo.android.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class RatingsJobTest {
    @Test
    public void listsTheUsersWhoRatedAndOpensOne() {
        Activity host = JobSupport.host();
        Navigator.openRatings(host, 1005);
        RatingsActivity activity = JobSupport.open(RatingsActivity.class, JobSupport.nextStarted(host));
        JobSupport.await(() -> !activity.users.isEmpty());
        assertEquals("alice", activity.users.get(0).login);

        BaseViewHolder row = activity.userAdapter.createViewHolder(new FrameLayout(activity), 0);
        activity.userAdapter.bindViewHolder(row, 0);
        JobSupport.click(row.itemView);
        Intent profile = JobSupport.nextStarted(activity);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1L, profile.getLongExtra("extra_user_id", 0));
    }
}
