package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sky.manhua.entity.SubscribeChannel;
import com.sky.manhua.entity.User;
import com.telrivo.android.ChannelDetailsActivity;
import com.telrivo.android.NewDiscoveryActivity;
import com.telrivo.android.R;
import com.telrivo.android.SearchFragmentActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Search from the discovery screen: a typed name searched on the users tab lists that user; a found channel opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Test
    public void searchFindsAUser() {
        JobSupport.app();
        NewDiscoveryActivity find = Robolectric.buildActivity(NewDiscoveryActivity.class).setup().get();
        find.findViewById(R.id.search_tv).performClick();
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(SearchFragmentActivity.class.getName(), next.getComponent().getClassName());
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class, next).setup().get();
        search.getVpSearch().setCurrentItem(1);
        View loading = search.getVpSearch().getChildAt(1).findViewById(R.id.load_layout);
        JobSupport.await(() -> loading.getVisibility() == View.GONE);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("bob");
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        ListView list = search.getVpSearch().getChildAt(1).findViewById(R.id.lv);
        // The row is taken as soon as it shows: the tab's own reload may empty the list again afterwards.
        User[] shown = new User[1];
        JobSupport.await(() -> list.getChildCount() > 1 && list.getChildAt(0).getHeight() > 0
                && list.getItemAtPosition(0) instanceof User && (shown[0] = (User) list.getItemAtPosition(0)) != null);
        assertEquals("bob", shown[0].getUsername());
    }

    @Test
    public void aFoundChannelOpensItsPage() {
        JobSupport.app();
        NewDiscoveryActivity find = Robolectric.buildActivity(NewDiscoveryActivity.class).setup().get();
        find.findViewById(R.id.search_tv).performClick();
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
        View loading = search.getVpSearch().getChildAt(0).findViewById(R.id.load_layout);
        JobSupport.await(() -> loading.getVisibility() == View.GONE);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("cat");
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        ListView list = search.getVpSearch().getChildAt(0).findViewById(R.id.lv_serache_shenzuo);
        // The row is tapped as soon as it shows: the tab's own reload may empty the list again afterwards.
        Intent[] opened = new Intent[1];
        JobSupport.await(() -> {
            if (opened[0] == null && list.getChildCount() > 1 && list.getItemAtPosition(0) instanceof SubscribeChannel) {
                assertEquals("Cat Office", ((SubscribeChannel) list.getItemAtPosition(0)).name);
                list.performItemClick(list.getChildAt(0), 0, 0);
                opened[0] = shadowOf(search).getNextStartedActivity();
            }
            return opened[0] != null;
        });
        Intent next = opened[0];
        assertEquals(ChannelDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("channel_id", 0));
    }

    @Test
    public void backLeavesOnceTheReshownKeyboardIsHidden() {
        JobSupport.app();
        ActivityController<SearchFragmentActivity> screen = Robolectric.buildActivity(SearchFragmentActivity.class).setup();
        SearchFragmentActivity search = screen.get();
        screen.pause().stop().restart().start().resume();
        JobSupport.settle(300);
        search.onBackPressed();
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }
}
