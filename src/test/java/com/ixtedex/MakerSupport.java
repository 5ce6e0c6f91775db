package com.ixtedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.ApplicationContext;
import com.telrivo.server.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Sets up what ApplicationContext.onCreate gives the makers: screen size, preferences, image loader, a signed-in user, the API server. */
public final class MakerSupport {
    private MakerSupport() {
    }

    public static Application app() {
        ApiServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.mContext = app;
        ApplicationContext.dWidth = 1080;
        ApplicationContext.dHeight = 1920;
        ApplicationContext.sharepre = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ApplicationContext.initImageLoader(app);
        HttpUtils.init(app, false);
        User user = new User();
        user.setUid(7);
        user.setToken("token-7");
        ApplicationContext.user = user;
        MakerState.mPublishBitmap = null;
        MakerState.makerPreviewData.clear();
        return app;
    }

    /** Signs alice in on the API server, as the login screen does, and makes her the app's user. */
    public static User signIn() throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ApiServer.url() + "/api.comics.example/api/v2/users/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("login=alice&password=alice123".getBytes("UTF-8"));
        com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        User user = new User();
        user.setUid(o.get("user_id").getAsInt());
        user.setToken(o.get("access_token").getAsString());
        ApplicationContext.user = user;
        return user;
    }

    /** Runs the main looper until done holds or about ten seconds pass. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
