package com.telrivo.android.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.api.BaseObserver;
import com.telrivo.android.data.api.ExceptionHandler;
import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.data.bean.UserProfileResp;
import com.telrivo.android.util.ActivityHelper;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the screens' job tests: the API server, waiting for replies, a signed-in user. */
public final class JobSupport {
    private JobSupport() {
    }

    /** Starts the API server and returns a plain activity to open screens from, set up as every screen sets the app up. */
    public static Activity host() {
        ApiServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.init(host);
        return host;
    }

    /** Runs the main looper (and its delayed tasks) until done holds or about ten seconds pass. */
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

    public static void signOut() {
        PreferenceUtils.getInstance().clear2();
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
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the latest toast, which the app shows as a custom view. */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        return textIn(toast.getView());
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
}
