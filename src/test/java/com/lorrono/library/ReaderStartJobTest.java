package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.library.view.FragmentTabHost;
import com.telrivo.android.module.JobSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader's own start: the splash opens FragmentTabs, whose tabs show their screens. */
@RunWith(RobolectricTestRunner.class)

public class ReaderStartJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void splashOpensTheTabsAndTheHomeTabLoadsFromTheServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next != null && !FragmentTabs.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(FragmentTabs.class.getName(), next.getComponent().getClassName());

        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class, next).setup().get();
        FragmentTabHost host = (FragmentTabHost) tabs.findViewById(android.R.id.tabhost);
        assertEquals("main", host.getCurrentTabTag());
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("main") instanceof InfoFragment);
        ListView themes = (ListView) tabs.findViewById(R.id.main_listview);
        JobSupport.await(() -> themes.getAdapter().getCount() > themes.getHeaderViewsCount() + themes.getFooterViewsCount());
        assertTrue(themes.getAdapter().getCount() > themes.getHeaderViewsCount() + themes.getFooterViewsCount());
        // The first row is a book row: its comics show, and its title opens the theme's list.
        View row = themes.getAdapter().getView(themes.getHeaderViewsCount(), null, themes);
        assertEquals("Star Bakery", ((TextView) row.findViewById(R.id.name1)).getText().toString());
        row.findViewById(R.id.category).performClick();
        Intent list = shadowOf(tabs).getNextStartedActivity();
        assertEquals("bdComic://cl.com/61/g", list.getDataString());
        assertEquals(CommonActivity.class.getName(),
                tabs.getPackageManager().resolveActivity(list, 0).activityInfo.name);

        host.setCurrentTabByTag("search");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("search") instanceof SearchPageFragment);
    }

    @Test
    public void theHomeTabsSuggestionBoxSendsWhatIsTyped() {
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ListView themes = (ListView) tabs.findViewById(R.id.main_listview);
        JobSupport.await(() -> themes.getAdapter().getCount() > themes.getHeaderViewsCount() + themes.getFooterViewsCount());
        View footer = themes.getAdapter().getView(themes.getAdapter().getCount() - 1, null, themes);
        TextView submit = (TextView) footer.findViewById(R.id.suggest_submit_button);
        // The box's button shows its label, and what is typed reaches the server, which thanks the reader.
        assertTrue(submit.getText().length() > 0);
        ((EditText) footer.findViewById(R.id.bottom_et_name)).setText("More space bakeries");
        submit.performClick();
        JobSupport.await(() -> JobSupport.lastToast() != null);
        assertEquals("感谢您的建议", JobSupport.lastToast());
    }
}
