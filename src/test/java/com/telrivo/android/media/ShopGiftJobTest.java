package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.RewardGiftAnimationActivity;
import com.telrivo.android.ShopActivity;
import com.telrivo.android.ireceiver.XiaomiReceiver;
import com.telrivo.android.module.JobSupport;
import com.telrivo.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** The shop (as the gift-shop push opens it) wants a signed-in user and loads the signed shop address below its title bar, under the status bar; the reward gift animation opens while its gifts still download and closes its screen when they have fallen. */
@RunWith(RobolectricTestRunner.class)
public class ShopGiftJobTest {
    @Test
    public void theGiftShopPushOpensTheSignedShopOnlyForASignedInUser() {
        Application app = JobSupport.app();
        XiaomiReceiver.mGiftShopPushType(app);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        String token = JobSupport.signInOlder("alice", "alice123").getToken();
        XiaomiReceiver.mGiftShopPushType(app);
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        ShopActivity screen = Robolectric.buildActivity(ShopActivity.class, shop).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.ad_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("?access_token=" + token + "&client_id=") && url.contains("&user_id=1&sign=") && url.endsWith("&v=1"));
        // The page (ad_web) that the screen moves below the status bar holds its title bar too.
        int[] title = new int[2];
        screen.findViewById(R.id.my_title_tv).getLocationInWindow(title);
        assertTrue(title[1] >= AppUtils.getStatusBarHeight(screen));
    }

    @Test
    public void theGiftAnimationClosesWhenTheGiftsHaveFallen() {
        Application app = JobSupport.app();
        ArrayList<String> gifts = new ArrayList<String>(Arrays.asList(ApiServer.url() + "/img/gift-1.png", ApiServer.url() + "/img/gift-2.png"));
        RewardGiftAnimationActivity anim = Robolectric.buildActivity(RewardGiftAnimationActivity.class,
                new Intent(app, RewardGiftAnimationActivity.class).putStringArrayListExtra("giftUrls", gifts)).setup().get();
        JobSupport.await(anim::isFinishing);
        assertTrue(anim.isFinishing());
    }

    @Test
    public void theGiftScreenOpensWhileItsGiftsAreStillDownloading() throws Exception {
        Application app = JobSupport.app();
        byte[] png;
        try (InputStream in = new URL(ApiServer.url() + "/img/gift-3.png").openStream()) {
            png = in.readAllBytes();
        }
        CountDownLatch opened = new CountDownLatch(1);
        try (ServerSocket slow = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // A gift server that answers only once the screen is up, as a slow network does.
            Thread server = new Thread(() -> {
                try (Socket client = slow.accept()) {
                    opened.await();
                    OutputStream out = client.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    out.write(png);
                    out.flush();
                } catch (Exception e) {
                    // the screen gave up waiting
                }
            });
            server.setDaemon(true);
            server.start();
            ArrayList<String> gifts = new ArrayList<String>(Arrays.asList("http://127.0.0.1:" + slow.getLocalPort() + "/img/gift-slow.png"));
            long start = System.nanoTime();
            RewardGiftAnimationActivity anim = Robolectric.buildActivity(RewardGiftAnimationActivity.class,
                    new Intent(app, RewardGiftAnimationActivity.class).putStringArrayListExtra("giftUrls", gifts)).setup().get();
            long openingMillis = (System.nanoTime() - start) / 1000000;
            opened.countDown();
            assertTrue("the screen took " + openingMillis + " ms to open", openingMillis < 5000);
            JobSupport.await(anim::isFinishing);
            assertTrue(anim.isFinishing());
        }
    }
}
