package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrivo.android.ADWebActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.R;
import com.telrivo.android.SimpleWebActivity;
import com.telrivo.android.ToutiaoFullscreenAdInfoActivity;
import com.telrivo.android.XunfeiFullscreenAdInfoActivity;
import com.telrivo.android.ZoomSimpleImageActivity;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Ad and web pages: an own page opens with the signed-in user's parameters (in zhuangbi mode a
 * long-pressed picture's 查看大图 shows it zoomed), an ad page started
 * without its source closes, back from a followed link returns to the first page, a long-pressed picture saved from a
 * page opens as a picture; the full-screen ad pages go on to the main screen when no ad is served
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

        ADWebActivity zhuangbi = Robolectric.buildActivity(ADWebActivity.class, new Intent(app, ADWebActivity.class)
                .putExtra("ad_uri", "http://www.comics.example/event").putExtra("isZhuangbi", true)).setup().get();
        WebView web = zhuangbi.findViewById(R.id.ad_webview);
        String picture = ApiServer.url() + "/img/ad-picture.png";
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.into_big_photo).performClick();
        ViewPager pager = Robolectric.buildActivity(ZoomSimpleImageActivity.class, shadowOf(zhuangbi).getNextStartedActivity()).setup().get().findViewById(R.id.viewpager_gallery);
        JobSupport.await(() -> picture.equals(pager.getChildAt(0).findViewById(R.id.iv).getTag()));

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
    public void backFromAFollowedLinkReturnsToTheFirstPage() {
        Application app = JobSupport.app();
        SimpleWebActivity page = Robolectric.buildActivity(SimpleWebActivity.class, new Intent(app, SimpleWebActivity.class)
                .putExtra("url", "http://comics.example/levels").putExtra("title", "")).setup().get();
        WebView web = page.findViewById(R.id.nimabi_wv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://comics.example/levels/2");
        assertEquals("http://comics.example/levels/2", shadowOf(web).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals("http://comics.example/levels", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLongPressedPictureIsSavedAndOpensAsAPicture() {
        Application app = JobSupport.app();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SimpleWebActivity page = Robolectric.buildActivity(SimpleWebActivity.class, new Intent(app, SimpleWebActivity.class)
                .putExtra("url", "http://comics.example/levels").putExtra("title", "")).setup().get();
        WebView web = page.findViewById(R.id.nimabi_wv);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, ApiServer.url() + "/img/level-badge.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_native_confirm).performClick();
        JobSupport.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertTrue(opened.getData().getPath().endsWith("/level-badge.png"));
        assertEquals("image/png", opened.getType());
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
