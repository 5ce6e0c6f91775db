package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The about pages: each item names its page and title; an unknown item keeps the default title and loads nothing. The fans page. */
@RunWith(RobolectricTestRunner.class)

public class AboutPagesJobTest {
    private static AboutLorronoActivity open(String item) {
        JobSupport.app();
        return Robolectric.buildActivity(AboutLorronoActivity.class, new Intent().putExtra("item", item)).setup().get();
    }

    @Test
    public void aboutItemLoadsItsPageUnderItsTitle() {
        AboutLorronoActivity about = open("nimabi");
        assertEquals("尼玛币&勋章", ((TextView) about.findViewById(R.id.my_title_tv)).getText().toString());
        assertTrue(shadowOf((WebView) about.findViewById(R.id.about_lorrono_wv)).getLastLoadedUrl().endsWith("wiki/wiki_money.html"));
    }

    @Test
    public void unknownItemKeepsDefaultTitleAndLoadsNothing() {
        AboutLorronoActivity about = open("nothing");
        assertEquals("关于暴走漫画", ((TextView) about.findViewById(R.id.my_title_tv)).getText().toString());
        assertEquals(null, shadowOf((WebView) about.findViewById(R.id.about_lorrono_wv)).getLastLoadedUrl());
    }

    @Test
    public void fansPageShowsOnlyItsTitleAndBackCloses() {
        JobSupport.app();
        FansActivity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
        assertEquals("粉丝", ((TextView) fans.findViewById(R.id.my_title_tv)).getText().toString());
        assertEquals(View.GONE, fans.findViewById(R.id.my_set_btn).getVisibility());
        fans.findViewById(R.id.my_back_btn).performClick();
        assertTrue(fans.isFinishing());
    }
}
