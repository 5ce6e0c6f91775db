package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Article;
import com.telrivo.android.PopularActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Popular works (an older screen nothing starts any more): the group's recent hot works load page by page, each an article row under its author. */
@RunWith(RobolectricTestRunner.class)
public class PopularJobTest {
    @Test
    public void recentHotWorksLoadAndPage() {
        JobSupport.app();
        PopularActivity screen = Robolectric.buildActivity(PopularActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.msg_list);
        JobSupport.await(() -> list.getAdapter().getCount() > 1);
        assertEquals(View.GONE, screen.findViewById(R.id.load_layout).getVisibility());
        assertEquals(6, list.getAdapter().getCount());
        Article first = (Article) list.getAdapter().getItem(0);
        JobSupport.await(() -> list.getChildCount() > 0);
        assertEquals(first.getAuthor(), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        int total = first.getCount();
        screen.nextPage();
        JobSupport.await(() -> list.getAdapter().getCount() > 6);
        assertEquals(Math.min(total, 10) + 1, list.getAdapter().getCount());
    }
}
