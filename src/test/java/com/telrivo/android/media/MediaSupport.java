package com.telrivo.android.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sky.manhua.download.DownloadConfig;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Sets the app up as ApplicationContext.onCreate does for the media screens, with the API server. */
final class MediaSupport {
    private MediaSupport() {
    }

    static Application app() {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        HttpUtils.init(app, false);
        DownloadConfig.mContext = app;
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited())
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                    com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(app));
        return app;
    }

    /** Runs the main looper until done holds or about ten seconds pass. */
    static void await(BooleanSupplier done) {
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

    /** A zip holding the given file names (each with a few bytes). */
    static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(("data of " + name).getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** Puts a file on the API server (its upload route) and returns the address it is served at. */
    static String serve(String name, byte[] data) throws Exception {
        String boundary = "----media";
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiServer.start() + "/api2.example/v1/uploads").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
        out.write(data);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("url").getAsString();
    }

    /** Signs in on the API server (api/v2 users/login) and returns the user as the app keeps it. */
    static com.sky.manhua.entity.User signIn(String login, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiServer.start() + "/api.comics.example/api/v2/users/login").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(("login=" + login + "&password=" + password).getBytes("UTF-8"));
        out.close();
        com.google.gson.JsonObject answer = new com.google.gson.JsonParser().parse(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        com.sky.manhua.entity.User user = new com.sky.manhua.entity.User();
        user.setUid(answer.get("user_id").getAsInt());
        user.setToken(answer.get("access_token").getAsString());
        return user;
    }
}
