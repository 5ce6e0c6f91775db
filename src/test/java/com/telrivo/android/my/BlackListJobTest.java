package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The black list: the blocked users load; taking one off reloads the list without them. */
@RunWith(RobolectricTestRunner.class)

public class BlackListJobTest {
    @Test
    public void blockedUserShowsAndUnblockingEmptiesTheList() throws Exception {
        JobSupport.signInOlder("bob", "bob123");
        final boolean[] blocked = {false};
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/users/1/block"), new HashMap<String, String>(), new HttpUtils.HttpCallBack() {
            @Override
            public void success(String result) {
                blocked[0] = true;
            }
        });
        JobSupport.await(() -> blocked[0]);

        BlackUserActivity screen = Robolectric.buildActivity(BlackUserActivity.class,
                new Intent().putExtra("userId", 2)).setup().get();
        JobSupport.await(() -> screen.userList.size() == 1 && !screen.loading);
        assertEquals("alice", screen.userList.get(0).login);

        screen.adapter.getView(0, null, screen.listView).findViewById(R.id.user_action_tv).performClick();
        JobSupport.await(() -> screen.userList.isEmpty() && !screen.loading);
        assertEquals(View.VISIBLE, screen.noFriendsLayout.getVisibility());
    }
}
