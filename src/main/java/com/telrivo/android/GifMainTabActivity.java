/*
 * Hosts four tabs, each showing a separate activity started from its own intent, in the order they
 * are added: home, find, gift, mine. The activity stays open until a broadcast with the finish
 * action arrives. The receiver for it is registered in onCreate and unregistered in onDestroy.
 */
package com.telrivo.android;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TabHost;

import com.sky.manhua.tool.AppUtils;

public class GifMainTabActivity extends TabActivity {
    private Intent homeIntent;
    private Intent findIntent;
    private Intent giftIntent;
    private Intent mineIntent;

    private final String homeTabTag = "gif_home";
    private final String findTabTag = "find";
    private final String giftTabTag = "gift";
    private final String mineTabTag = "mine";

    private TabHost tabHost;

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check guards the intent; the filter already limits delivery to this one
            // action.
            if (intent != null && intent.getAction().equals("telrivo.finish_gif_main_activity")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView to apply to the inflated layout.
        if (AppUtils.isNightMode())
            setTheme(R.style.NightTheme);
        else
            setTheme(R.style.DayTheme);
        setContentView(R.layout.activity_gif_main_tab);
        AppUtils.setSystemBarTint(this, R.color.transparent);
        setupTabs();
        IntentFilter finishFilter = new IntentFilter("telrivo.finish_gif_main_activity");
        // Stays registered for the activity's lifetime, and the matching unregisterReceiver in
        // onDestroy releases it.
        registerReceiver(finishReceiver, finishFilter);
    }

    private void setupTabs() {
        homeIntent = new Intent(this, GifHomeContentTabActivity.class);
        findIntent = new Intent(this,NewDiscoveryActivity.class);
        giftIntent = new Intent(this,InteractiveActivity.class);
        mineIntent = new Intent(this,NewMyActivity.class);


        tabHost = getTabHost();

        TabHost.TabSpec homeTab = tabHost.newTabSpec(homeTabTag);
        // The tag doubles as the visible label, and all four tabs share the same icon.
        homeTab.setIndicator(homeTabTag, getResources().getDrawable(R.drawable.default_face));
        homeTab.setContent(homeIntent);

        TabHost.TabSpec findTab = tabHost.newTabSpec(findTabTag);
        findTab.setIndicator(findTabTag, getResources().getDrawable(R.drawable.default_face));
        findTab.setContent(findIntent);

        TabHost.TabSpec giftTab = tabHost.newTabSpec(giftTabTag);
        giftTab.setIndicator(giftTabTag, getResources().getDrawable(R.drawable.default_face));
        giftTab.setContent(giftIntent);

        TabHost.TabSpec mineTab = tabHost.newTabSpec(mineTabTag);
        mineTab.setIndicator(mineTabTag, getResources().getDrawable(R.drawable.default_face));
        mineTab.setContent(mineIntent);

        // The order of addTab calls sets the tab order, and the first tab added is the one shown
        // when the host starts.
        tabHost.addTab(homeTab);
        tabHost.addTab(findTab);
        tabHost.addTab(giftTab);
        tabHost.addTab(mineTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onCreate having reached registerReceiver.
        unregisterReceiver(finishReceiver);
    }
}
