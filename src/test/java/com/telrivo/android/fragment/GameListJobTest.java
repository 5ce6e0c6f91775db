package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sky.manhua.entity.Game;
import com.telrivo.android.GalleryActivity;
import com.telrivo.android.GameDetailsActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game list (a tab of the home screen): the games list from the server; a game's name opens its details, whose second screenshot opens the zoom pager at it; the details are left by their back button; a download that finishes after the list is left ends without a crash. */
@RunWith(RobolectricTestRunner.class)
public class GameListJobTest {
    @Test
    public void gamesListAndANameOpensTheDetails() {
        GameListFragment fragment = new GameListFragment();
        JobSupport.host(fragment);
        JobSupport.await(() -> !fragment.games.isEmpty() && !fragment.requesting);
        assertTrue(fragment.games.size() > 0);
        Game first = fragment.games.get(0);

        RecyclerView.ViewHolder row = fragment.adapter.onCreateViewHolder(new FrameLayout(fragment.getActivity()), fragment.adapter.getItemViewType(0));
        fragment.adapter.onBindViewHolder(row, 0);
        TextView name = (TextView) row.itemView.findViewById(R.id.game_name);
        assertEquals(first.getTitle(), name.getText().toString());
        name.performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getTitle(), ((Game) next.getParcelableExtra("game")).getTitle());
        GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, next).setup().get();
        ((LinearLayout) details.findViewById(R.id.images_layout)).getChildAt(1).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.viewpager_gallery)).getCurrentItem());
        assertEquals("2  /  3", ((TextView) gallery.findViewById(R.id.count_tv)).getText().toString());
        TextView download = details.findViewById(R.id.down_load_btn);
        JobSupport.click(download);
        JobSupport.click(details.findViewById(R.id.down_load_cancel_btn));
        assertEquals("下载", download.getText().toString());
        JobSupport.click(download);
        JobSupport.await(() -> !"下载".equals(download.getText().toString()));
        assertNotEquals("下载", download.getText().toString());
        JobSupport.click(details.findViewById(R.id.down_load_cancel_btn));
        TextView back = details.findViewById(R.id.my_back_btn);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aDownloadFinishingAfterTheListIsLeftEndsQuietly() {
        GameListFragment fragment = new GameListFragment();
        FragmentActivity host = JobSupport.host(fragment);
        JobSupport.await(() -> !fragment.games.isEmpty() && !fragment.requesting);
        GameListFragment.GameViewHolder row = (GameListFragment.GameViewHolder) fragment.adapter.onCreateViewHolder(new FrameLayout(host), fragment.adapter.getItemViewType(0));
        fragment.adapter.onBindViewHolder(row, 0);
        row.downloadButton.performClick();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        JobSupport.await(() -> "安装".equals(row.downloadButton.getText().toString()));
        assertEquals("安装", row.downloadButton.getText().toString());
    }
}
