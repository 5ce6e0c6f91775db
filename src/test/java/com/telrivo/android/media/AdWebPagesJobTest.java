package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrivo.android.ADWebActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.R;
import com.telrivo.android.SimpleWebActivity;
import com.telrivo.android.ToutiaoFullscreenAdInfoActivity;
import com.telrivo.android.XunfeiFullscreenAdInfoActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Ad and web pages: an own page opens with the signed-in user's parameters, an ad page started
 * without its source closes; the full-screen ad pages go on to the main screen when no ad is served
 * or the ad is skipped, once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWebPagesJobTest {
    @Test
    public void ownPagesCarryTheUserAndAPageWithoutSourceCloses() {
        Application app = JobSupport.app();
        String token = JobSupport.signInOlder("alice", "alice123").getToken();
        // As the home list's video strip opens it.
        ADWebActivity ad = Robolectric.buildActivity(ADWebActivity.class, new Intent(app, ADWebActivity.class)
                .putExtra("ad_uri", "http://www.comics.example/event").putExtra("series_title", "猫的办公室").putExtra("from", "HomeActivity")).setup().get();
        assertEquals("猫的办公室", ((TextView) ad.findViewById(R.id.title_ad)).getText().toString());
        String url = shadowOf((WebView) ad.findViewById(R.id.ad_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.comics.example/event?user_id=1&access_token=" + token + "&client_id="));

        // As the me tab opens the levels page.
        SimpleWebActivity page = Robolectric.buildActivity(SimpleWebActivity.class, new Intent(app, SimpleWebActivity.class)
                .putExtra("url", "http://comics.example/levels?userId=1").putExtra("title", "")).setup().get();
        url = shadowOf((WebView) page.findViewById(R.id.nimabi_wv)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://comics.example/levels?userId=1&user_id=1&access_token=" + token));

        ADWebActivity lost = Robolectric.buildActivity(ADWebActivity.class, new Intent(app, ADWebActivity.class)
                .putExtra("ad_uri", "http://www.comics.example/event")).setup().get();
        assertTrue(lost.isFinishing());
        assertEquals("连接超时了...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenAdPagesGoOnToTheMainScreen() {
        Application app = JobSupport.app();
        ToutiaoFullscreenAdInfoActivity toutiao = Robolectric.buildActivity(ToutiaoFullscreenAdInfoActivity.class).setup().get();
        JobSupport.await(toutiao::isFinishing);
        // Skip tapped as the page closes: the main screen starts once.
        toutiao.findViewById(R.id.ad_skip_btn).performClick();
        assertEquals(MainTabHostActivity.class.getName(), shadowOf(toutiao).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(toutiao).getNextStartedActivity());

        XunfeiFullscreenAdInfoActivity xunfei = Robolectric.buildActivity(XunfeiFullscreenAdInfoActivity.class).setup().get();
        xunfei.findViewById(R.id.ad_skip_btn).performClick();
        assertTrue(xunfei.isFinishing());
        assertEquals(MainTabHostActivity.class.getName(), shadowOf(xunfei).getNextStartedActivity().getComponent().getClassName());
    }

}
