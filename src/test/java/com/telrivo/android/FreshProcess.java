package com.telrivo.android;

import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.ixtedex.MakerState;
import com.lorrono.library.util.ApiRequests;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;
import com.telrivo.share.UserHolder;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each test runs as a new process of the app would: Robolectric makes a new ApplicationContext and
 * fresh preferences for every test, but the app's statics outlive it in the test JVM. After each
 * test (Robolectric resets every ShadowProvider named in META-INF/services), this clears the
 * statics that hold the signed-in user, the preferences or context of the last test's Application,
 * and the time of the last toast or tap, so the next test starts signed out, unconfirmed and on
 * its own Application (whose onCreate sets the image loader up afresh). The reader's requests still
 * in flight are dropped: their answers would reach the next test's screens.
 */
public class FreshProcess implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ApplicationContext.user = null;
        ApplicationContext.isLogin = false;
        ApplicationContext.config = null;
        ApplicationContext.biaoqings = null;
        ApplicationContext.topActivity = null;
        ApplicationContext.topTabActivity = null;
        ApplicationContext.topFragmentActivity = null;
        ApplicationContext.mainTabHostActivity = null;
        ApplicationContext.isRunning = false;
        ApplicationContext.isFirsh = true;
        ApplicationContext.hasAddPushTags = false;
        ApplicationContext.isShowShuaLiang = false;
        ApplicationContext.faceMap.clear();
        UserHolder.baodianUser = null;
        MakerState.mPublishBitmap = null;
        MakerState.makerPreviewData = new MakerState.PreviewData();
        MakerState.recentlyTag = "";
        set(PreferenceUtils.class, "instance", null);
        set(PreferenceUtils.class, "preferences", null);
        set(AppUtils.class, "instance", null);
        set(ToastUtils.class, "lastShownAt", 0L);
        set(ToastUtils.class, "lastMessage", null);
        set(com.lorrono.library.util.AppUtils.class, "lastClickTime", 0L);
        set(LocalBroadcastManager.class, "mInstance", null);
        ApiRequests.cancelAll();
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        awaitLoaders();
    }

    /**
     * The reader's CursorLoaders query on the support library's own threads (ModernAsyncTask's pool)
     * and post the cursor to the main looper. A load the test left running (its screen is never
     * destroyed) could query once Robolectric had removed the content providers, get a null cursor,
     * and post it after the next test's looper reset: the old fragment's onLoadFinished then threw in
     * the next test. The loads are let finish here, before the next test starts (this reset runs
     * before Robolectric's own, so they still find the providers); the looper resets drop their results.
     * The app's AsyncTasks are let finish too: the comic page's ComicDetailTask saves the comic it
     * fetched and notifies the provider's URIs; a notification it sent the old page's loaders as the
     * test ended could reach the main looper after the looper reset, and Robolectric runs the main
     * looper once while it sets the next test up, before that test installs the providers: the loader
     * reloaded with no provider and posted a null cursor into the next test.
     * So are HttpUtils' calls: an answer the last test did not wait for (a chart page's users, one
     * page off screen) was posted after the looper reset, and its list laid out in the next test's set-up.
     */
    private static void awaitLoaders() {
        try {
            Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            Field client = HttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            OkHttpClient http = (OkHttpClient) client.get(null);
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while ((loading(pool, "ModernAsyncTask #") || loading(tasks, "AsyncTask #") || http != null && http.dispatcher().runningCallsCount() > 0)
                    && System.nanoTime() < end) Thread.sleep(5);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a task of pool is queued or runs: a pool thread (named from prefix) that is not parked waiting for work is busy (or just started). */
    public static boolean loading(ThreadPoolExecutor pool, String prefix) {
        if (!pool.getQueue().isEmpty() || pool.getActiveCount() > 0) return true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(prefix) && thread.getState() != Thread.State.WAITING
                    && thread.getState() != Thread.State.TIMED_WAITING) return true;
        }
        return false;
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + name, e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
