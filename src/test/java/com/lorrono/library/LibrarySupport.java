package com.lorrono.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrivo.server.ApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared steps of the reader's tests: its provider, the API server, waiting for replies. */
final class LibrarySupport {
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
