package com.telrivo.android.module.user.subscriptions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.telrivo.android.module.JobSupport;
import com.telrivo.android.util.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class AllSubscriptionsJobTest {
    @Test
    public void listsAUsersSubscriptions() {
        Activity host = JobSupport.host();
        Navigator.openAllSubscriptions(host, 2);
        AllSubscriptionsActivity activity = JobSupport.open(AllSubscriptionsActivity.class, JobSupport.nextStarted(host));
        JobSupport.await(() -> !activity.series.isEmpty());
        assertEquals("TA的订阅", activity.toolbarTitle.getText().toString());
        assertEquals("Cat Office", activity.series.get(0).name);
    }
}
