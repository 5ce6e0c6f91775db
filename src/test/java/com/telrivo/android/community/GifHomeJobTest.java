package com.telrivo.android.community;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.telrivo.android.GifHomeContentTabActivity;
import com.telrivo.android.GifMainTabActivity;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gif screen's home tab: off WiFi it asks first; once confirmed, the server's columns are its tabs, each with its gifs. */
@RunWith(RobolectricTestRunner.class)
public class GifHomeJobTest {
    @Test
    public void confirmedOffWifiTheColumnsAndTheirGifsShow() {
        JobSupport.app();
        GifMainTabActivity gif = Robolectric.buildActivity(GifMainTabActivity.class).setup().get();
        GifHomeContentTabActivity home = (GifHomeContentTabActivity) gif.getCurrentActivity();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ViewPager pages = home.findViewById(R.id.vp_home);
        JobSupport.await(() -> pages.getAdapter() != null && pages.getChildCount() > 0
                && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.gif_list)).getChildCount() > 0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Hot", pages.getAdapter().getPageTitle(0));
        assertEquals(View.GONE, home.findViewById(R.id.load_layout).getVisibility());
        assertTrue(((RecyclerView) pages.getChildAt(0).findViewById(R.id.gif_list)).getChildCount() > 0);
    }
}
