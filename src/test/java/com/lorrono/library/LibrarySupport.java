package com.lorrono.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;
import com.telrivo.server.ApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared steps of the reader's tests: its provider, the API server, waiting for replies. */
final class LibrarySupport {
    private static int tests;

    private LibrarySupport() {
    }

    /** Registers the reader's provider (as the manifest does), the image loader (as the app's Application sets it up) and the API server. */
    static void setUp() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(org.robolectric.RuntimeEnvironment.getApplication()));
        }
        Robolectric.setupContentProvider(com.lorrono.library.provider.LibraryProvider.class, "com.lorrono.library.provider");
        ApiServer.start();
        // The clock starts afresh each test while the app's double-tap guard keeps the last tap's
        // time: it moves on past every earlier test's, as a device's would.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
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

    /** Signs a new reader up on the server and keeps it as the signed-in user, as sign-up does. */
    static BaoDianUser signIn() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        BaoDianUser[] user = {null};
        ApiRequests.postSignUpV2(app, "r" + System.nanoTime() + "@reader.example", "secret1", "dev", "", r -> user[0] = r.getUser(), e -> { });
        await(() -> user[0] != null);
        UserUtils.saveSignInUser(app, user[0]);
        return user[0];
    }
}
