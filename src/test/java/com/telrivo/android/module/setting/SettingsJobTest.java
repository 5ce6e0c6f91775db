package com.telrivo.android.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.module.uploadImg.PhotoActivity;
import com.telrivo.android.module.user.others.UserProfileActivity;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)

public class SettingsJobTest {
    Activity host;

    @Before
    public void setUp() {
        host = JobSupport.host();
    }

    <T extends Activity> T open(Class<T> type) {
        return JobSupport.open(type, JobSupport.nextStarted(host));
    }

    static void click(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        BaseViewHolder row = (BaseViewHolder) adapter.createViewHolder(new FrameLayout(list.getContext()), 0);
        adapter.bindViewHolder(row, position);
        JobSupport.click(row.itemView);
    }

    @Test
    public void clearsTheCacheAndLogsOut() {
        JobSupport.signIn("bob", "bob123");
        Navigator.openSettings(host);
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals("退出登录", settings.btnLogout.getText().toString());
        assertFalse(settings.tvVersion.getText().toString().isEmpty());
        JobSupport.click(settings.findViewById(R.id.btn_cache));
        assertEquals("缓存清理成功", JobSupport.lastToast());
        JobSupport.click(settings.btnLogout);
        assertTrue(PreferenceUtils.getInstance().getAccessToken().isEmpty());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void editsTheProfileSexAndRegion() {
        JobSupport.signIn("bob", "bob123");
        Navigator.openProfile(host);
        ProfileActivity profile = open(ProfileActivity.class);
        assertEquals("bob", profile.tvNickname.getText().toString());

        JobSupport.click(profile.tvSex);
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_female));
        assertEquals("女", profile.tvSex.getText().toString());

        JobSupport.click(profile.tvAddr);
        JobSupport.settle(100);
        AddressFragment address = (AddressFragment) profile.getSupportFragmentManager().findFragmentByTag("AddressFragment");
        click(address.getView().findViewById(R.id.rv_province_list), 2);
        assertEquals(View.VISIBLE, address.rvCity.getVisibility());
        click(address.rvCity, 0);
        assertEquals("浙江省·杭州市", profile.tvAddr.getText().toString());

        JobSupport.click(profile.findViewById(R.id.toolbar_save));
        JobSupport.await(profile::isFinishing);
        assertEquals("保存成功", JobSupport.lastToast());
    }

    @Test
    public void grantingTheStoragePermissionOpensThePhotoPicker() {
        JobSupport.signIn("bob", "bob123");
        Navigator.openProfile(host);
        ProfileActivity profile = open(ProfileActivity.class);
        JobSupport.click(profile.findViewById(R.id.iv_avatar));
        String[] perms = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(perms);
        profile.onRequestPermissionsResult(shadowOf(profile).getLastRequestedPermission().requestCode, perms,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(new ComponentName(profile, PhotoActivity.class), JobSupport.nextStarted(profile).getComponent());
    }

    @Test
    public void aSavedSignatureShowsOnTheUsersPageWithTheRegionKept() {
        JobSupport.signIn("bob", "bob123");
        Navigator.openProfile(host);
        ProfileActivity profile = open(ProfileActivity.class);
        profile.etSummary.setText("New sig");
        JobSupport.click(profile.findViewById(R.id.toolbar_save));
        JobSupport.await(profile::isFinishing);

        Navigator.openUserProfile(host, 2);
        UserProfileActivity page = open(UserProfileActivity.class);
        JobSupport.await(() -> "New sig".equals(((TextView) page.findViewById(R.id.tv_summary)).getText().toString()));
        assertEquals("北京市", ((TextView) page.findViewById(R.id.tv_addr)).getText().toString());
    }

    @Test
    public void opensPasswordAndBindsAPhoneAfterAWrongCode() {
        JobSupport.signUp("frank");
        Navigator.openAccountSecurity(host);
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        assertEquals(String.valueOf(PreferenceUtils.getInstance().getUserId()), security.tvId.getText().toString());
        JobSupport.click(security.findViewById(R.id.btn_account));
        AccountPasswordActivity password = JobSupport.open(AccountPasswordActivity.class, JobSupport.nextStarted(security));
        assertFalse(password.isFinishing());
        JobSupport.click(security.tpPhone);
        BindPhoneActivity bind = JobSupport.open(BindPhoneActivity.class, JobSupport.nextStarted(security));
        // Only this page's form shows, not the older bind screen's (the two share the layout's name).
        assertNull(bind.findViewById(R.id.bind_phone_num));

        bind.etPhone.setText("13700000003");
        JobSupport.click(bind.tvSendVcode);
        JobSupport.await(() -> ApiServer.smsCode("13700000003") != null);
        bind.etVcode.setText("000000");
        JobSupport.click(bind.tvBind);
        JobSupport.await(() -> "验证码错误".equals(JobSupport.lastToast()));
        assertFalse(bind.isFinishing());

        bind.etVcode.setText(ApiServer.smsCode("13700000003"));
        JobSupport.click(bind.tvBind);
        JobSupport.await(bind::isFinishing);
        bind.timer.cancel();
        assertEquals("13700000003", PreferenceUtils.getInstance().getUserPhone());
        assertEquals("active", PreferenceUtils.getInstance().getUserState());
    }

    @Test
    public void unregistersOnlyAfterConfirming() {
        JobSupport.signUp("erin");
        Navigator.openUnregisterAccount(host);
        UnregisterAccountActivity unregister = open(UnregisterAccountActivity.class);
        ClickableSpan[] links = ((Spanned) unregister.tvContent.getText()).getSpans(0, unregister.tvContent.length(), ClickableSpan.class);
        links[0].onClick(unregister.tvContent);
        assertEquals("用户使用协议", JobSupport.nextStarted(unregister).getStringExtra("extra_web_title"));

        JobSupport.click(unregister.btnConfirm);
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_reject));
        assertFalse(PreferenceUtils.getInstance().getAccessToken().isEmpty());

        JobSupport.click(unregister.btnConfirm);
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        JobSupport.await(unregister::isFinishing);
        assertEquals("注销成功", JobSupport.lastToast());
        assertTrue(PreferenceUtils.getInstance().getAccessToken().isEmpty());
    }
}
