package com.telrivo.android.community;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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

import java.time.Duration;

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

    /**
     * Channel 101 of 41 works: the grid's first page shows 20. A scroll to its end while the server is out of reach, or
     * without a network (the retry button shows), loads nothing, and the next scroll loads the page it missed; the retry
     * button loads the first page again.
     */
    @Test
    public void aPageThatFailedLoadsOnTheNextScroll() throws Exception {
        JobSupport.publishIntoSeries101(38); // alice's series 101 holds 3 works; 38 more are published into it
        ChannelDetailsActivity screen = Robolectric.buildActivity(ChannelDetailsActivity.class,
                new Intent().putExtra("channel_id", 101)).setup().get();
        GridView series = screen.findViewById(R.id.series_list_info_gv);
        JobSupport.await(() -> series.getCount() > 0);
        CheckBox toggle = screen.findViewById(R.id.tv_word_orders);
        JobSupport.click(toggle);
        assertEquals(20, series.getCount());
        View.OnTouchListener touch = shadowOf(toggle).getOnTouchListener();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        JobSupport.serverDown(() -> {
            flingToTheEnd(series);
            JobSupport.await(() -> !touch.onTouch(toggle, down)); // the switch takes touches again: the load is over
        });
        assertEquals(20, series.getCount());
        flingToTheEnd(series);
        JobSupport.await(() -> series.getCount() > 20);
        assertEquals(40, series.getCount());

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        flingToTheEnd(series);
        View retry = screen.findViewById(R.id.load_fail_btn_series);
        assertTrue(retry.isShown());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        flingToTheEnd(series);
        JobSupport.await(() -> series.getCount() > 40);
        assertEquals(41, series.getCount());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        flingToTheEnd(series);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        JobSupport.click(retry);
        JobSupport.await(() -> !retry.isShown());
        assertEquals(20, series.getCount());
    }

    private static void flingToTheEnd(GridView grid) {
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        grid.fling(10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
