package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.VideoViewActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The video player (as a movie row opens it): its series panel lists the video's series, each episode once, an episode tapped plays in place. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewJobTest {
    @Test
    public void theSeriesPanelListsTheEpisodesAndOnePlaysInPlace() {
        Application app = JobSupport.app();
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, new Intent(app, VideoViewActivity.class)
                .putExtra("url", "").putExtra("id", 1001).putExtra("title", "First day")).setup();
        VideoViewActivity video = player.get();
        TextView title = video.findViewById(R.id.video_title);
        assertEquals("First day", title.getText().toString());

        video.findViewById(R.id.ll_icon_video_series).performClick();
        ListView episodes = video.findViewById(R.id.lv_video_series);
        ListAdapter rows = ((HeaderViewListAdapter) episodes.getAdapter()).getWrappedAdapter();
        // Shown whole, the list asks for the episodes after its last one: none, and its footer goes.
        JobSupport.await(() -> rows.getCount() > 3 || rows.getCount() > 0 && episodes.getFooterViewsCount() == 0);
        assertEquals("Cat Office", ((TextView) video.findViewById(R.id.tv_video_series_title)).getText().toString());
        assertEquals(3, rows.getCount());
        // Row 0 is the panel's blank header.
        TextView second = episodes.getAdapter().getView(2, null, episodes).findViewById(R.id.tv_video_item_title);
        assertNotEquals("First day", second.getText().toString());
        episodes.performItemClick(null, 2, 0);
        assertEquals(second.getText().toString(), title.getText().toString());
        player.pause().stop().destroy();
    }
}
