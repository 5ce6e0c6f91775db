/*
 * Shows a single-page chat screen. onCreate inflates the layout and pads the root below the status
 * bar when AppUtils.canImm() is true. It then builds a title bar with a back button and wires a
 * ViewPager to a tab strip through MessageAdapter, which serves one chat room list fragment. A
 * receiver for the theme-change action is registered in onCreate and unregistered in onDestroy, so
 * those two calls must stay paired. Umeng session tracking runs in onResume and onPause.
 */
package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.fragment.ChatRoomListFragment;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 描述：消息列表
 */
public class NewMessageActivity extends BaseFragmentActivity{
    private PagerSlidingTabStrip mTabStrip;

    private ViewPager mViewPager;
    
    private ViewGroup viewGroup;
    
    private Fragment mChatRoomFragment = null;
    
    private MessageAdapter messageAdapter;
    
    private TextView mBack,mTitle;
    
    /**
     * Created when the field is initialized, so the instance registered in onCreate is the same
     * one unregistered in onDestroy.
     */
    private BroadcastReceiver mThemeReceiver = new NewMessageThemeChangeReceiver(NewMessageActivity.this);

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_new_message);
        
        // When AppUtils.canImm() is true, the root view gets top padding equal to the status bar
        // height, so content starts below the bar instead of under it.
        if (AppUtils.canImm()) {
            View root_view = findViewById(R.id.root_view);
            root_view.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        
        // Both calls look up views or register against this activity, so they must run after
        // setContentView.
        registerPushReceiver();
        registerThemeReceiver();

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * 初始化标题栏、ViewPager 和标签栏
     */
    private void registerPushReceiver(){

        mBack = (TextView)findViewById(R.id.my_back_btn);
        mBack.setVisibility(View.VISIBLE);
        mBack.setTypeface(ApplicationContext.mIconfont);
        mBack.setOnClickListener(new NewMessageBackClickListener(this));
        
        mTitle = (TextView)findViewById(R.id.my_title_tv);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("聊天");
        
        mViewPager = (ViewPager) findViewById(R.id.vp_message);
        messageAdapter = new MessageAdapter(getSupportFragmentManager());
        // The adapter must be set before setViewPager below, because
        // PagerSlidingTabStrip.setViewPager throws IllegalStateException for a pager that has no
        // adapter.
        mViewPager.setAdapter(messageAdapter);
        viewGroup = (ViewGroup) findViewById(R.id.root_view);

        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tbl_message);
        // Zero indicator and underline heights plus a transparent divider leave the strip with no
        // drawn lines, only the tab titles. setShouldExpand spreads the tabs over the full width,
        // with 6dp side padding converted to pixels.
        mTabStrip.setIndicatorHeight(0);
        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setDividerColor(Color.TRANSPARENT);
        mTabStrip.setTabPaddingLeftRight(AppUtils.dip2px(this, 6.0F));
        mTabStrip.setShouldExpand(true);
        mTabStrip.setViewPager(mViewPager);
       
    }
    
    /**
     * 注册主题切换的广播
     */
    private void registerThemeReceiver() {  

      IntentFilter intentFilter = new IntentFilter();  
      intentFilter.addAction("action_theme_changed_next");  
      // Only broadcasts carrying exactly this action string reach mThemeReceiver.
      registerReceiver(mThemeReceiver, intentFilter);  
    }
    
    private void unregisterThemeReceiver() {
      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
      // so this relies on onCreate having run registerThemeReceiver.
      unregisterReceiver(mThemeReceiver);
    }
    
    private class MessageAdapter extends FragmentPagerAdapter{

        public MessageAdapter(FragmentManager fm) {
            super(fm);
        }
        
         @Override
         public int getItemPosition(Object object) {
        	 // 每次返回 POSITION_NONE，强制重新生成 fragment
             return POSITION_NONE;
         };
        
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                	// Reuses mChatRoomFragment when it is non-null, otherwise builds a new
                	// ChatRoomListFragment. Other positions would yield null, but getCount limits
                	// the pager to position 0.
                	fragment = mChatRoomFragment == null ? new ChatRoomListFragment() : mChatRoomFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position gets the same fixed title, which the tab strip shows as the label of
            // its only tab.
            return "聊天室";
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterThemeReceiver();
    }
}
