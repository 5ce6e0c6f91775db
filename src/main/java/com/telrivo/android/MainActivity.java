/*
 * Home screen: a bottom TabLayout of four custom tabs kept in step with a ViewPager of four
 * fragments (recommend, update, series, me). Tab selections go to MainTabSelectedListener, and
 * page swipes go to MainPageChangeListener, which selects the tab with the same index. The
 * recommend and me fragments are kept in fields so that bus events can refresh them. Login and
 * series-watch events reload both the profile and the recommendations, and logout clears the
 * profile. The back key sends the user to the launcher instead of finishing this screen.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.recommend.RecommendFragment;
import com.telrivo.android.module.series.SeriesFragment;
import com.telrivo.android.module.update.UpdateFragment;
import com.telrivo.android.module.user.me.MeFragment;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.widget.TabView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.vp_frags)
    ViewPager mVPFrags;
    @BindView(R.id.tab_nav)
    TabLayout mTabNav;

    /**
     * These refer to the fragments actually shown, which after a recreation are the restored ones;
     * see initFragments.
     */
    RecommendFragment recommendFragment;
    MeFragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Tabs are added before the adapter is set so that MainPageChangeListener's
        // getTabAt(position) finds a tab for every page.
        initTabs();
        initFragments();
        // The status bar height is logged in pixels and again converted to dp.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        Logger.logInfoObject("getStatusBarHeight = " + statusBarHeight);
        Logger.logInfoObject("getStatusBarHeight  dp = " +ScreenUtils.pxToDp(this,statusBarHeight));
    }

    /**
     * Tab order must match the fragment order in initFragments, because pages and tabs are matched
     * only by index.
     */
    private void initTabs() {
        mTabNav.addTab(mTabNav.newTab()
                              .setCustomView(new TabView(MainActivity.this,
                                                         R.string.icf_recommend,
                                                         R.string.tab_recommend)));
        mTabNav.addTab(mTabNav.newTab()
                              .setCustomView(new TabView(MainActivity.this,
                                                         R.string.icf_update,
                                                         R.string.tab_update)));
        mTabNav.addTab(mTabNav.newTab()
                              .setCustomView(new TabView(MainActivity.this,
                                                         R.string.icf_mannga,
                                                         R.string.tab_mannga)));
        mTabNav.addTab(mTabNav.newTab()
                              .setCustomView(new TabView(MainActivity.this,
                                                         R.string.icf_me,
                                                         R.string.tab_me)));
        mTabNav.addOnTabSelectedListener(new MainTabSelectedListener(this));
    }

    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(4);
        // After a recreation, FragmentPagerAdapter reattaches fragments it finds already in the
        // FragmentManager and does not show new instances from getItem. The fields must therefore
        // point at the restored fragments, or refresh calls would reach fragments that are never
        // shown. Only recommend and me are looked up; update and series are always new instances.
        recommendFragment = findRestored(RecommendFragment.class);
        if (recommendFragment == null) {
            recommendFragment = RecommendFragment.newInstance();
        }
        fragments.add(recommendFragment);
        fragments.add(UpdateFragment.newInstance());
        fragments.add(SeriesFragment.newInstance());
        meFragment = findRestored(MeFragment.class);
        if (meFragment == null) {
            meFragment = MeFragment.newInstance();
        }
        fragments.add(meFragment);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this,
                                                             getSupportFragmentManager(),
                                                             fragments);
        mVPFrags.setAdapter(pagerAdapter);
        // A limit of 3 with four pages keeps every page's fragment alive; none is torn down when
        // the user swipes away.
        mVPFrags.setOffscreenPageLimit(3);
        mVPFrags.addOnPageChangeListener(new MainPageChangeListener(this));
    }

    /**
     * Returns the first fragment in the FragmentManager that is an instance of type, or null when
     * none matches or the list is null.
     */
    private <T extends Fragment> T findRestored(Class<T> type) {
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment fragment : restored) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        return null;
    }

    @Override
    public void onExitEvent(BusEvent event) {
        // The superclass handling runs first; the switch then handles only the refresh-related
        // event types and ignores the rest.
        super.onExitEvent(event);
        Logger.logInfoObject("onRxEvent -> " + event);
        switch (event.eventType) {
            // Both event types fall through to the same refresh of the profile and the
            // recommendations.
            case "LOGIN_SUCCESS":
            case "SERIES_WATCH":
                if (null != meFragment) {
                    meFragment.refreshProfile();
                }
                if (null != recommendFragment) {
                    recommendFragment.loadRecommend();
                }
                break;
            case "LOGOUT": {
                if (null != meFragment) {
                    meFragment.clearProfile();
                }
                if (null != recommendFragment) {
                    recommendFragment.loadRecommend();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back starts the launcher's home intent and consumes the key, so this activity stays in
        // its task instead of being destroyed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtils.getInstance()
                           .isProtocolConfirmed()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (PreferenceUtils.getInstance()
                           .isProtocolConfirmed()) {
        }
    }
}
