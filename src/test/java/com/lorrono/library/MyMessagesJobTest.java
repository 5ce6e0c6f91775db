package com.lorrono.library;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My messages: its topics tab (the account's "topics") lists the topics from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void theTopicsTabListsTopicsFromTheServer() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("tab", 1);
        MyMessageActivity my = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
        MyMessageFragment messages = (MyMessageFragment) my.getSupportFragmentManager().getFragments().get(0);
        assertTrue(messages.tabHost.getCurrentTab() == 1);
        TopicsFragment topics = (TopicsFragment) messages.getChildFragmentManager()
                .findFragmentByTag(MyComicPagerFragment.makeFragmentName(R.id.pager, 1));
        ListView list = (ListView) topics.getView().findViewById(R.id.listview);
        JobSupport.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }
}
