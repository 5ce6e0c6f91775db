package com.telrivo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrivo.android.module.common.WebViewActivity;
import com.telrivo.android.module.protocol.ProtocolDialog;
import com.telrivo.android.module.recommend.RecommendFragment;
import com.telrivo.android.module.series.SeriesFragment;
import com.telrivo.android.module.update.UpdateFragment;
import com.telrivo.android.module.user.me.MeFragment;
import com.telrivo.android.util.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start job: launcher, protocol dialog (its links open the agreement and privacy pages), permission request, main screen with four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void confirmingTheProtocolOpensMainWithFourTabsAndASecondStartSkipsTheDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationContext);
        assertTrue(ApplicationContext.mIconfont != null && ImageLoader.getInstance().isInited());
        assertEquals(0, ((ApplicationContext) RuntimeEnvironment.getApplication()).getDaoSession().getArticleDetailBeanDao().count());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = protocolDialogOf(launcher);
        assertTrue(dialog instanceof ProtocolDialog && dialog.isShowing());

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(PreferenceUtils.getInstance().isProtocolConfirmed());
        assertFalse(dialog.isShowing());
        assertEquals(PERMS[0], shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        shadowOf(launcher).clearNextStartedActivities();
        launcher.onRequestPermissionsResult(0x309, PERMS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tab_nav);
        ViewPager pager = main.findViewById(R.id.vp_frags);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"推荐", "更新", "漫画", "我的"};
        Class<?>[] pages = {RecommendFragment.class, UpdateFragment.class, SeriesFragment.class, MeFragment.class};
        for (int i = 0; i < 4; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
            assertEquals(names[i], text.getText().toString());
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());

        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(666));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog protocolDialogOf(LauncherActivity launcher) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(666));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDialogsLinksOpenTheAgreementAndThePrivacyPages() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView content = protocolDialogOf(launcher).findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        String[] urls = {"http://webapp.example/pages/agreement", "http://webapp.example/groups/19/privacy"};
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            Intent page = shadowOf(launcher).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("extra_web_url"));
        }
    }

    @Test
    public void rejectingTwiceLeavesTheAppWithoutConfirming() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = protocolDialogOf(launcher);
        dialog.findViewById(R.id.btn_reject).performClick();
        assertEquals("不同意并退出", ((TextView) dialog.findViewById(R.id.btn_reject)).getText().toString());
        assertFalse(launcher.isFinishing());
        dialog.findViewById(R.id.btn_reject).performClick();
        assertTrue(launcher.isFinishing());
        assertFalse(PreferenceUtils.getInstance().isProtocolConfirmed());
    }

    @Test
    public void deniedPermissionsStillLeadToTheMainScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        protocolDialogOf(launcher).findViewById(R.id.btn_confirm).performClick();
        shadowOf(launcher).clearNextStartedActivities();
        launcher.onRequestPermissionsResult(0x309, PERMS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        Dialog settings = ShadowDialog.getLatestDialog();
        ((AlertDialog) settings).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
