package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telrivo.android.CountBindActivity;
import com.telrivo.android.R;
import com.telrivo.android.SettingActivity;
import com.telrivo.android.UserAgreementActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user agreement (from the older settings) shows its page; the older account-binding page only goes back. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAndBindingJobTest {
    @Test
    public void settingsOpenTheAgreementPage() {
        JobSupport.app();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.user_agreement).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        WebView page = agreement.findViewById(R.id.coin_webView);
        assertEquals("http://yun.app.example/wiki/Agreement.html", shadowOf(page).getLastLoadedUrl());
        agreement.findViewById(R.id.back_btn).performClick();
        assertTrue(agreement.isFinishing());

        UserAgreementActivity coins = Robolectric.buildActivity(UserAgreementActivity.class, new Intent().putExtra("coin", true)).setup().get();
        assertEquals("http://yun.app.example/wiki/wiki_money.html", shadowOf((WebView) coins.findViewById(R.id.coin_webView)).getLastLoadedUrl());
    }

    @Test
    public void accountBindingGoesBackOnly() {
        JobSupport.app();
        CountBindActivity binding = Robolectric.buildActivity(CountBindActivity.class).setup().get();
        binding.findViewById(R.id.sina_count_btn).performClick();
        assertFalse(binding.isFinishing());
        assertEquals(null, shadowOf(binding).getNextStartedActivity());
        binding.findViewById(R.id.back_btn).performClick();
        assertTrue(binding.isFinishing());
    }
}
