package com.lorrono.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.view.FragmentTabHost;
import com.lorrono.library.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telrivo.android.module.JobSupport;
import com.telrivo.share.entity.BaoDianUser;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account: signing up checks the form, then signs the new user in and closes; signing in refuses a wrong password; a signed-in reader edits the profile; the user center and the WeChat callback. */
@RunWith(RobolectricTestRunner.class)

public class AccountJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void signUpRefusesAnEmptyEmailThenSignsTheNewUserIn() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.password)).setText("secret1");
        ((EditText) signUp.findViewById(R.id.passwrod_comfirm)).setText("secret1");
        signUp.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入email", ShadowToast.getTextOfLatestToast());
        assertNull(UserUtils.getSignInUser(signUp));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String name = "leo" + System.nanoTime();
        ((EditText) signUp.findViewById(R.id.email)).setText(name + "@reader.example");
        assertTrue(signUp.findViewById(R.id.submit).isEnabled());
        signUp.findViewById(R.id.submit).performClick();
        JobSupport.await(signUp::isFinishing);
        BaoDianUser user = UserUtils.getSignInUser(signUp);
        assertNotNull(user);
        assertEquals(name, user.getName());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void theAccountTabSignsInAndAWrongPasswordIsRefused() {
        String email = "ann" + System.nanoTime() + "@reader.example";
        boolean[] made = {false};
        ApiRequests.postSignUpV2(RuntimeEnvironment.getApplication(), email, "secret1", "dev", "", r -> made[0] = true, e -> { });
        JobSupport.await(() -> made[0]);

        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("account");
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.account_info).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!SignInActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        ((EditText) signIn.findViewById(R.id.email)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText("wrong12");
        signIn.findViewById(R.id.submit).performClick();
        JobSupport.await(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserUtils.getSignInUser(signIn));

        ((EditText) signIn.findViewById(R.id.password)).setText("secret1");
        signIn.findViewById(R.id.submit).performClick();
        JobSupport.await(signIn::isFinishing);
        assertEquals(email.substring(0, email.indexOf('@')), UserUtils.getSignInUser(signIn).getName());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.goto_reply).getVisibility());
    }

    @Test
    public void theAccountTabOpensTheProfileWhoseNewNameIsSaved() {
        JobSupport.signInReader();
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("account");
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.account_info).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        while (!EditUserProfileActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs).getNextStartedActivity();
        }
        EditUserProfileActivity profile = Robolectric.buildActivity(EditUserProfileActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.nickname)).setText("Rosa");
        profile.findViewById(R.id.title_bar_right_button).performClick();
        JobSupport.await(profile::isFinishing);
        assertEquals("Rosa", UserUtils.getSignInUser(profile).getName());
        assertEquals("个人资料修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfilesGenderDialogChangesTheSavedGender() {
        JobSupport.signInReader();
        EditUserProfileActivity profile = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        profile.findViewById(R.id.edit_gender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("男", ((TextView) profile.findViewById(R.id.gender)).getText().toString());
        profile.findViewById(R.id.title_bar_right_button).performClick();
        JobSupport.await(profile::isFinishing);
        assertEquals("男", UserUtils.getSignInUser(profile).getGender());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheGalleryBecomesTheAvatarTheServerServes() throws Exception {
        JobSupport.signInReader();
        EditUserProfileActivity profile = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        profile.findViewById(R.id.edit_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(profile.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        profile.findViewById(R.id.title_bar_right_button).performClick();
        JobSupport.await(profile::isFinishing);
        String avatar = UserUtils.getSignInUser(profile).getAvatar();
        byte[] saved = Files.readAllBytes(StorageManager.getInstance().getAvatarFile(profile).toPath());
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(saved, in.readAllBytes());
        }

        // Opened again, the profile shows the served picture at an avatar's size.
        EditUserProfileActivity again = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        ImageView avatarView = again.findViewById(R.id.avatar);
        JobSupport.await(() -> avatarView.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        assertTrue(avatarView.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        float density = again.getResources().getDisplayMetrics().density;
        assertTrue(avatarView.getWidth() >= 40 * density && avatarView.getHeight() >= 40 * density);
    }

    @Test
    public void theProfileShowsTheReadersHometownAndSavesANewOne() {
        JobSupport.signInReader();
        EditUserProfileActivity profile = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        EditText from = profile.findViewById(R.id.from);
        assertEquals("杭州", from.getText().toString());
        from.setText("苏州");
        profile.findViewById(R.id.title_bar_right_button).performClick();
        JobSupport.await(profile::isFinishing);
        assertEquals("苏州", UserUtils.getSignInUser(profile).getFrom());
    }

    @Test
    public void theAccountTabsSettingsCloseOnTheirBackButton() {
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("account");
        shadowOf(Looper.getMainLooper()).idle();
        JobSupport.click(tabs.findViewById(R.id.title_bar_right_button));
        SettingActivity settings = JobSupport.open(SettingActivity.class, JobSupport.nextStarted(tabs));
        JobSupport.click(settings.findViewById(R.id.back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theUserCenterShowsSignInUntilAReaderIsSignedIn() {
        FragmentTabs host = Robolectric.buildActivity(FragmentTabs.class).setup().get();
        UserCenterFragment center = new UserCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.getChildFragmentManager().findFragmentByTag("signin") instanceof SignInFragment);

        BaoDianUser user = JobSupport.signInReader();
        center.signChanged(user.getId(), user.getToken());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.getChildFragmentManager().findFragmentByTag("signedin") instanceof UserFragment);
    }

    @Test
    public void aCancelledWeixinAnswerIsToldAndClosesTheCallback() {
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }
}
