package com.telrivo.android.module.user.creates;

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

public class AllCreatesJobTest {
    @Test
    public void listsAUsersCreations() {
        Activity host = JobSupport.host();
        Navigator.openAllCreates(host, 1);
        AllCreatesActivity activity = JobSupport.open(AllCreatesActivity.class, JobSupport.nextStarted(host));
        JobSupport.await(() -> activity.creates.size() == 2);
        assertEquals("Cat Office", activity.creates.get(0).name);
    }
}
