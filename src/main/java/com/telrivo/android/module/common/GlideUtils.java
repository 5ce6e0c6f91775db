/*
 * Gives the app one static place to reach Glide, with each method forwarding directly to the
 * matching Glide static call. The getRequests overloads cast the manager from Glide.with to
 * GlideRequests, and that cast throws ClassCastException unless Glide is configured to create
 * GlideRequests managers. Glide.with ties the returned manager's requests to the lifecycle of the
 * activity, fragment or view passed in.
 */
package com.telrivo.android.module.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that forward to {@link Glide} and return {@link GlideRequests}.
 */
public final class GlideUtils {

    private GlideUtils() {

    }

    /**
     * Null when no cache directory is available, as the annotation allows.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * For tests: installs a given Glide singleton, which must happen before Glide is first
     * obtained.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * For tests: releases the singleton so a later initGlide can install a new one.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * With a plain Context, Glide may bind requests to the application lifecycle rather than to a
     * screen.
     */
    @NonNull
    public static GlideRequests getRequests(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static GlideRequests getRequests(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests getRequests(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
