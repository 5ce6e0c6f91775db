/*
 * Shows two RecommendFragment pages in a ViewPager, page 0 built with argument type 0 and page 1
 * with type 1, under two tab labels. Tapping a label moves the pager through TabClickListener, and
 * scrolling the pager moves the selected state between the labels, so labels and pager follow each
 * other in both directions. The "current" intent extra only decides which label starts selected;
 * initPager always opens page 0. The shared title bar keeps just the back button and the title
 * visible.
 */
package com.telrivo.android.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.fragment.RecommendFragment;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class RecomendActivity extends BaseFragmentActivity implements View.OnClickListener {


    private View backBtn;
    private TextView titleView;
    private View setBtn;
    private RelativeLayout messageBtn;
    private TextView finishView;
    private TextView manageView;
    private View addNotesBtn;
    private View lineView;
    TextView caoshenTab;
    TextView xinxiuTab;
    LinearLayout pointerLayout;


    public ViewPager recommend_view_pager;
    public int mCurrentType = 1;
    private int initialType;

    int selectedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout picks up the day or
        // night style.
        if (AppUtils.isNightMode()) {
            this.setTheme(R.style.NightTheme);
        } else {
            this.setTheme(R.style.DayTheme);
        }
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_recomend_on_focus);
        Intent data =getIntent();
        // Without the extra the value is 0, so the first tab label starts selected.
        initialType = data.getIntExtra("current",0);
        // initViews must run first, because initPager uses the pager and the tab views that
        // initViews looks up.
        initViews();
        initPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These paired calls report the screen's visible time to Umeng analytics.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        backBtn = findViewById(R.id.my_back_btn);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        setBtn = findViewById(R.id.my_set_btn);
        messageBtn = (RelativeLayout) findViewById(R.id.my_message_btn);
        finishView = (TextView) findViewById(R.id.my_finish_tv);
        manageView = (TextView) findViewById(R.id.my_manage_tv);
        addNotesBtn = findViewById(R.id.add_notes_btn);
        lineView = findViewById(R.id.my_line);
        caoshenTab = (TextView)findViewById(R.id.caoshen_tv);
        // Each label carries the page index it jumps to, which matches the type argument given to
        // that page's fragment.
        caoshenTab.setOnClickListener(new TabClickListener(0));
        xinxiuTab = (TextView)findViewById(R.id.xinxiu_tv);
        xinxiuTab.setOnClickListener(new TabClickListener(1));
        pointerLayout = (LinearLayout)findViewById(R.id.view_pointer);
        recommend_view_pager = (ViewPager)findViewById(R.id.recommend_view_pager);



        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("为你推荐的暴走好友");
        setBtn.setVisibility(View.GONE);
        messageBtn.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        manageView.setVisibility(View.GONE);
        addNotesBtn.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        // A value other than 0 or 1 leaves both labels unselected until the pager first reports a
        // scroll.
        if(initialType == 0){
            caoshenTab.setSelected(true);
        }else if(initialType == 1){
            xinxiuTab.setSelected(true);
        }


    }

    private void initPager(){
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        recommend_view_pager.setAdapter(adapter);
        recommend_view_pager.setCurrentItem(0);

        recommend_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page on screen, so while swiping from page 0 to page 1
                // it stays 0 until page 1 fills the view; the highlight therefore flips only when
                // the swipe completes. The isSelected checks skip redundant updates on every
                // scroll frame.
                if(position == 0){
                    if(xinxiuTab.isSelected()){xinxiuTab.setSelected(false);}
                    if(!caoshenTab.isSelected()){caoshenTab.setSelected(true);}
                }else if(position == 1){
                    if(caoshenTab.isSelected()){caoshenTab.setSelected(false);}
                    if(!xinxiuTab.isSelected()){xinxiuTab.setSelected(true);}
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }




    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle data = new Bundle();
            if (position == 0) {
                data.putInt("type", 0);
            } else if (position == 1) {
                data.putInt("type", 1);
            }
            RecommendFragment recommendFragment = new RecommendFragment();
            recommendFragment.setArguments(data);
            return recommendFragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so getItem only ever receives positions 0 and 1.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // ViewPager asks this when the adapter's data set changes; the answer here is the
            // pager's current index, 0 or 1.
            return recommend_view_pager.getCurrentItem();
        }
    }

    public class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }


        @Override
        public void onClick(View v) {

            // setCurrentItem scrolls the pager to the page, and the resulting onPageScrolled calls
            // update which label is selected.
            recommend_view_pager.setCurrentItem(tabIndex);
        }

    }

}
