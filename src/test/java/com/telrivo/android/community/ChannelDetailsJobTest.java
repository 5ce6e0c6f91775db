package com.telrivo.android.community;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.telrivo.android.ChannelDetailsActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A channel push ("48") opens the channel's details: its name and articles show; the series switch shows its series. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailsJobTest {
    @Test
    public void channelPushShowsTheChannel() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class,
                new Intent().putExtra("type", "48").putExtra("series_id", 101)).setup().get();
        Intent next = PushOpensJobTest.started(main, ChannelDetailsActivity.class);
        ChannelDetailsActivity screen = Robolectric.buildActivity(ChannelDetailsActivity.class, next).setup().get();
        TextView title = screen.findViewById(R.id.tv_channel_title);
        RecyclerView articles = screen.findViewById(R.id.vp_home).findViewById(R.id.my_listView);
        JobSupport.await(() -> "Cat Office".contentEquals(title.getText()) && articles.getChildCount() > 0);
        assertEquals("Cat Office", title.getText().toString());
        assertTrue(articles.getChildAt(0).getGlobalVisibleRect(new Rect()));

        ((CheckBox) screen.findViewById(R.id.tv_word_orders)).performClick();
        GridView series = screen.findViewById(R.id.series_list_info_gv);
        JobSupport.await(() -> series.getChildCount() > 0);
        assertTrue(series.getChildAt(0).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void contributingBeforeTheChannelLoadsOpensNothing() {
        JobSupport.signInOlder("bob", "bob123");
        JobSupport.serverDown(() -> {
            ChannelDetailsActivity screen = Robolectric.buildActivity(ChannelDetailsActivity.class,
                    new Intent().putExtra("channel_id", 101)).setup().get();
            screen.findViewById(R.id.tougao_tv).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        });
    }
}
