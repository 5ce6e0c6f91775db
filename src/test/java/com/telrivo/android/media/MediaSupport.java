package com.telrivo.android.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sky.manhua.download.DownloadConfig;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Sets the app up as ApplicationContext.onCreate does for the media screens, with the API server. */
final class MediaSupport {
    private MediaSupport() {
    }

    static Application app() {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        HttpUtils.init(app, false);
        DownloadConfig.mContext = app;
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
}
