package com.telrivo.android.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The app set up as ApplicationContext.onCreate does for the older screens, with the API server. */
public final class MineSupport {
    private MineSupport() {
    }

    public static Application app() {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        HttpUtils.init(app, false);
        if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        return app;
    }

    /** A screen hosting fragment as its screen does (added in onCreate). */
    public static FragmentActivity host(Fragment fragment) {
        app();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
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

    /** Signs in on the older API (users/login) and keeps token and id where the app keeps them ("data"). */
    public static void signIn(String login, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiServer.start() + "/api.comics.example/api/v2/users/login").openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(("login=" + login + "&password=" + password).getBytes("UTF-8"));
        out.close();
        com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        app().getSharedPreferences("data", 0).edit().putString("access_token", o.get("access_token").getAsString())
                .putInt("user_id", o.get("user_id").getAsInt()).commit();
    }
}
