package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sky.manhua.entity.Fun;
import com.telrivo.android.FunsActivity;
import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's fans: listed from the server, a fan opens their page; an unknown user's list fails to the retry text. */
@RunWith(RobolectricTestRunner.class)
public class FunsJobTest {
    @Test
    public void listsTheFansAndOpensOne() {
        JobSupport.app();
        FunsActivity screen = Robolectric.buildActivity(FunsActivity.class,
                new Intent().putExtra("id", 1).putExtra("type", 17)).setup().get();
        JobSupport.await(() -> screen.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        ListView list = screen.findViewById(R.id.topic_fun_listView);
        JobSupport.await(() -> list.getAdapter().getCount() >= 2);
        assertEquals("bob", ((Fun) list.getAdapter().getItem(0)).getLogin());
        assertEquals("carol", ((Fun) list.getAdapter().getItem(1)).getLogin());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("id", 0));

        FunsActivity unknown = Robolectric.buildActivity(FunsActivity.class,
                new Intent().putExtra("id", 99).putExtra("type", 17)).setup().get();
        View retry = unknown.findViewById(R.id.no_data);
        JobSupport.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
