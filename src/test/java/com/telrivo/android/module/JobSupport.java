package com.telrivo.android.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.lorrono.library.SignInActivity;
import com.lorrono.library.util.UserUtils;
import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.MainActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.NewMyActivity;
import com.telrivo.android.R;

import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.data.bean.UserProfileResp;
import com.telrivo.android.util.ActivityHelper;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.server.ApiHost;
import com.telrivo.server.ApiServer;
import com.telrivo.share.entity.BaoDianUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the job tests: the API server, waiting for replies, signing in through the app.
 * The app is what Robolectric starts from the manifest (ApplicationContext, its onCreate run); each
 * test starts signed out on fresh preferences (see com.telrivo.android.FreshProcess).
 */
public final class JobSupport {
    private JobSupport() {
    }

    /**
     * Starts the API server and returns the app, on a device whose shared storage is mounted. The
     * content providers the manifest registers are installed as the system installs them at process
     * start: Robolectric 4.18 does not install them.
     */
    public static Application app() {
        ApiServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority);
                if (client != null) {
                    client.close();
                    continue;
                }
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /** Starts the API server and returns a plain activity to open screens from, set up as every screen sets the app up. */
    public static Activity host() {
        app();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.init(host);
        return host;
    }

    /** A screen hosting fragment as its screen does (added in onCreate). */
    public static FragmentActivity host(Fragment fragment) {
        app();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Opens the main screen as the launcher does and selects its tab at index; returns that tab's page. */
    public static <T extends Fragment> T mainTab(int index, Class<T> type) {
        app();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_nav)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) return type.cast(page);
        }
        throw new AssertionError("no " + type.getSimpleName() + " at tab " + index);
    }

    /** The older main screen (MainTabHostActivity, as the launcher's path opens it) turned to its 我 tab. */
    public static NewMyActivity meTab() {
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        main.findViewById(R.id.mine_text_tv).performClick();
        return (NewMyActivity) main.getCurrentActivity();
    }

    /**
     * Runs the main looper (and its delayed tasks, up to twenty seconds of them) until done holds;
     * on a busy machine it goes on waiting for answers, without moving the clock, for twenty seconds.
     */
    public static void await(BooleanSupplier done) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        for (int i = 0; !done.getAsBoolean() && (i < 400 || System.nanoTime() < end); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 400 ? 50 : 0));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the frame finish, as a user's tap does (debounced listeners re-arm then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for the given time (for delayed posts). */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in through the app's client and keeps the profile, as the "me" tab does. */
    public static void signIn(String login, String password) {
        final boolean[] done = {false};
        ApiClient.getInstance().login("JobSupport", login, password, new SignedIn(done));
        await(() -> done[0]);
    }

    /** Registers a new account (as a first sign-in through weibo does) and signs in with it. */
    public static void signUp(String login) {
        final boolean[] done = {false};
        ApiClient.getInstance().register("JobSupport", login, "weibo", "wb-" + login, null, new SignedIn(done));
        await(() -> done[0]);
    }

    private static class SignedIn extends BaseObserver<LoginResp> {
        final boolean[] done;

        SignedIn(boolean[] done) {
            this.done = done;
        }

        @Override
        protected void onResult(LoginResp resp) {
            PreferenceUtils.getInstance().saveLoginResp(resp);
            ApiClient.getInstance().getPrivateProfile("JobSupport", new BaseObserver<UserProfileResp>() {
                @Override
                protected void onResult(UserProfileResp profile) {
                    PreferenceUtils.getInstance().saveUserProfile(profile);
                    done[0] = true;
                }

                @Override
                protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
                    done[0] = true;
                }
            });
        }

        @Override
        protected void onFailed(ExceptionHandler.ResponseThrowable throwable) {
            done[0] = true;
        }
    }

    /** Signs in on the older screens' login screen (LoginActivity), as a user types and taps there; returns the app's user. */
    public static User signInOlder(String login, String password) {
        app();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_username)).setText(login);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        await(screen::isFinishing);
        if (ApplicationContext.user == null) throw new AssertionError("older login refused " + login);
        return ApplicationContext.user;
    }

    /** Signs the seed's reader (mia) in on the reader's sign-in screen, as a user types and taps there. */
    public static BaoDianUser signInReader() {
        return signInReader("mia@reader.example", "mia123");
    }

    /** Signs a seed reader in on the reader's sign-in screen; the last one signed in is the app's reader. */
    public static BaoDianUser signInReader(String email, String password) {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) screen.findViewById(com.lorrono.library.R.id.email)).setText(email);
        ((EditText) screen.findViewById(com.lorrono.library.R.id.password)).setText(password);
        screen.findViewById(com.lorrono.library.R.id.submit).performClick();
        await(screen::isFinishing);
        BaoDianUser user = UserUtils.getSignInUser(screen);
        if (user == null) throw new AssertionError("reader sign-in refused");
        return user;
    }

    /**
     * Lets the clock move on as on a device while a screen runs (interrupt the thread to stop it):
     * the message pull frame scrolls back with a Scroller that posts itself at once until the clock
     * moves on.
     */
    public static Thread tickingClock() {
        Thread clock = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(4));
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.setDaemon(true);
        clock.start();
        return clock;
    }

    /** Runs step while the API server cannot be reached (as without a network): the app is pointed at a closed port. */
    public static void serverDown(Runnable step) {
        String address = ApiServer.start();
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:" + closed);
        try {
            step.run();
        } finally {
            System.setProperty(ApiHost.PROPERTY, address);
        }
    }

    /** Starts the activity of an intent a caller built (the next one started from from). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the latest toast, which the app shows as a custom view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        return textIn(toast.getView());
    }

    /** The texts of the first row of list (as its adapter draws it) that shows text, joined by spaces; null when no row does. */
    public static String rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            textsIn(list.getAdapter().getView(i, null, list), texts);
            if (texts.contains(text)) return String.join(" ", texts);
        }
        return null;
    }

    private static void textsIn(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textsIn(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = textIn(((ViewGroup) view).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Posts a form to the older screens' API (path under api/v2) as another phone would; returns the answer (an error answer throws). */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiServer.start() + "/api.comics.example/api/v2/" + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Signs alice in (older API) and publishes works more into her series 101 (which holds 3), as her phone would. */
    public static void publishIntoSeries101(int works) throws Exception {
        String token = signInOlder("alice", "alice123").getToken();
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((token + "1" + "1" + "job").getBytes("UTF-8"))));
        for (int i = 1; i <= works; i++) {
            post("articles/publish", "access_token=" + token + "&user_id=1&timestamp=1&client_id=job&sign=" + sign
                    + "&article%5Btitle%5D=work" + i + "&serial_article_id=101");
        }
    }

    /** Puts a file on the API server (its upload route) and returns the address it is served at. */
    public static String serve(String name, byte[] data) throws Exception {
        String boundary = "----job";
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiServer.start() + "/api2.example/v1/uploads").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
        out.write(data);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new JsonParser().parse(body).getAsJsonObject().get("url").getAsString();
    }
}
