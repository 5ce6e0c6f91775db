package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.NewMyActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's channels (as the Me tab opens them): the channels the user made list; one opens its channel page. */
@RunWith(RobolectricTestRunner.class)
public class PeopleChannelJobTest {
    @Test
    public void aUsersChannelsListAndOneOpens() {
        JobSupport.app();
        PeopleChannelActivity screen = Robolectric.buildActivity(PeopleChannelActivity.class,
                new Intent().putExtra("user_id", 1)).setup().get();
        JobSupport.await(() -> screen.channels.size() == 2 && !screen.refreshLayout.isRefreshing());
        assertEquals("TA的频道", ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        assertEquals("Cat Office", screen.channels.get(0).name);
        assertEquals("Moon Noodles", screen.channels.get(1).name);

        ListView list = (ListView) screen.findViewById(R.id.channel_listview);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.telrivo.android.ChannelDetailsActivity", next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("channel_id", 0));
    }

    @Test
    public void myChannelsFromMeAreTitledMine() {
        JobSupport.signInOlder("alice", "alice123");
        NewMyActivity me = JobSupport.meTab();
        TextView count = me.findViewById(R.id.ll_attention).findViewById(R.id.tv_series_count);
        JobSupport.await(() -> "2".equals(count.getText().toString()));
        me.findViewById(R.id.ll_attention).performClick();
        PeopleChannelActivity mine = JobSupport.open(PeopleChannelActivity.class, JobSupport.nextStarted(me));
        assertEquals("我的频道", ((TextView) mine.findViewById(R.id.my_title_tv)).getText().toString());
    }
}
