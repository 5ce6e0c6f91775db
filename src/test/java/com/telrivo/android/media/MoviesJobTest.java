package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.MoviesListActivity;
import com.telrivo.android.MoviesSeriesActivity;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;

/** Movies: the cinema lists the server's series (their names light on its dark page; dragged to their end, it asks for no more), a series row opens its videos (scrolled to their end, it asks for no more) and a video row the player with the video's address; a series the server does not know shows the retry view, and a tap on it asks again. */
@RunWith(RobolectricTestRunner.class)
public class MoviesJobTest {
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** A finger dragged 300 px up from the middle of row. */
    private static void dragUp(Activity screen, View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    @Test
    public void aCinemaSeriesOpensItsVideosAndAVideoThePlayer() throws Exception {
        JobSupport.app();
        MoviesSeriesActivity cinema = Robolectric.buildActivity(MoviesSeriesActivity.class).setup().get();
        ListView series = cinema.findViewById(R.id.movies_list);
        JobSupport.await(() -> rows(series).getCount() == 4);
        // Dragged up to its end, the cinema holding all the server's series asks for no more (no failure line below them).
        dragUp(cinema, series.getChildAt(3));
        View end = series.findViewWithTag("footview");
        JobSupport.await(() -> !end.isShown() || !"正在加载...".equals(((TextView) end.findViewById(R.id.load_tip_info)).getText().toString()));
        assertEquals(View.GONE, end.getVisibility());
        LinearLayout first = (LinearLayout) rows(series).getView(0, null, series);
        assertEquals("Cat Office", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) first.getChildAt(1)).getCurrentTextColor());
        first.performClick();
        Intent open = shadowOf(cinema).getNextStartedActivity();
        assertEquals(MoviesListActivity.class.getName(), open.getComponent().getClassName());

        MoviesListActivity list = Robolectric.buildActivity(MoviesListActivity.class, open).setup().get();
        assertEquals("Cat Office", ((TextView) list.findViewById(R.id.movies_title)).getText().toString());
        ListView videos = list.findViewById(R.id.movies_list);
        JobSupport.await(() -> rows(videos).getCount() > 0);
        rows(videos).getView(0, null, videos).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        Article video = (Article) rows(videos).getItem(0);
        assertEquals(video.getId(), play.getIntExtra("id", 0));
        assertEquals(video.getContent(), play.getStringExtra("title"));
        assertEquals("video/mp4", new URL(play.getStringExtra("url")).openConnection().getContentType());

        // Scrolled to its end, the list holding all the series' videos asks for no more (no failure line below them).
        assertEquals(3, rows(videos).getCount());
        videos.smoothScrollToPosition(videos.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View footer = videos.findViewWithTag("footview");
        TextView tip = footer.findViewById(R.id.load_tip_info);
        JobSupport.await(() -> !footer.isShown() || !"正在加载...".equals(tip.getText().toString()));
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(3, rows(videos).getCount());
    }

    @Test
    public void anUnknownSeriesShowsTheRetryViewAndATapAsksAgain() {
        Application app = JobSupport.app();
        Intent intent = new Intent(app, MoviesListActivity.class).putExtra("series_id", 999).putExtra("series_name", "暴影");
        MoviesListActivity list = Robolectric.buildActivity(MoviesListActivity.class, intent).setup().get();
        assertEquals("暴影", ((TextView) list.findViewById(R.id.movies_title)).getText().toString());
        View noData = list.findViewById(R.id.no_data);
        View loading = list.findViewById(R.id.load_layout);
        JobSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        noData.performClick();
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        JobSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
