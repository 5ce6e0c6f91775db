/*
 * Base screen that shows a row of tab titles above a swipeable pager of fragments, with a sliding
 * pointer under the selected tab. Subclasses supply the fragments, one title per fragment and the
 * top title. onCreate sets the layout, binds the views, builds the tab row and then attaches the
 * adapter. Each page selection runs onPageSelected, which animates the pointer, recolors the old
 * and new titles and tells each fragment whether it is now the selected one. pointerX and
 * selectedPosition carry the previous selection from one call to the next.
 */
package com.telrivo.android.base;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.callback.PageStateCallback;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.customview.OfflineViewPager;
import com.sky.manhua.adapter.BaseFragmentAdapter;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.view.mulview.ColorLinerLayout;
import com.sky.manhua.view.mulview.ColorTextView;
import com.sky.manhua.view.mulview.ColorTypeFaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 多标题栏 类似滚动栏目， Activity基类   (适合 fragment)
 */

public abstract class BaseMulTittleFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.ranking_viewpager)
    protected OfflineViewPager rankingViewpager;
    @Bind(R.id.my_top_text)
    LinearLayout myTopText;
    @Bind(R.id.ll_pointer_container)
    LinearLayout llPointerContainer;
    @Bind(R.id.ll_line_container_top)
    LinearLayout llLineContainerTop;
    @Bind(R.id.my_top_content)
    RelativeLayout myTopContent;
    @Bind(R.id.my_back_btn)
    ColorTypeFaceTextView myBackBtn;
    @Bind(R.id.my_title_tv)
    ColorTextView myTitleTv;
    @Bind(R.id.my_title_mul_tv)
    ColorTextView myTitleMulTv;
    @Bind(R.id.my_title_mul_second_tv)
    ColorTextView myTitleMulSecondTv;
    @Bind(R.id.load_layout)
    ColorLinerLayout loadLayout;
    BaseFragmentAdapter pagerAdapter;
    /**
     * 当前 选择 下标
     */
    protected int currentPosition;
    protected List<Fragment> fragments;
    private List<TextView> titleViews;
    // 底部 指示器 滚动 位移
    protected int pointerX;    // 当前 x位置
    protected int selectedPosition;      // 当前 选中的 index

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. initTabs
        // must run before initViewPager because it fills fragments, which the adapter is then
        // given.
        setContentView(R.layout.activity_lorrono_product);
        ButterKnife.bind(this);
        initTabs();
        initViewPager();
    }

    private void initTabs() {
        myBackBtn.setVisibility(View.VISIBLE);
        myTitleTv.setText(getTopTittle());
        myTitleTv.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);

        myTopText.setVisibility(View.VISIBLE);
        llLineContainerTop.setVisibility(View.VISIBLE);
        // 添加 Tab
        fragments = getFragments();
        titleViews = new ArrayList<>();
        List<String> scrollTitleList = getScrollTitleList();
        // Makes one title view per fragment. scrollTitleList must hold at least fragments.size()
        // entries, or get(i) throws.
        for (int i = 0; i < fragments.size(); i++) {
            // Inflating with a null parent drops the layout root's params, so they are set
            // explicitly below. Zero width with weight 1 gives every title an equal share of the
            // row.
            TextView titleView = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_multittle_activity, null);
            // Each title carries its tab index i under the R.string.image_index tag key.
            titleView.setTag(R.string.image_index, i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            titleView.setLayoutParams(params);
            titleView.setText(scrollTitleList.get(i));
            titleView.setOnClickListener(new TabClickListener(this));
            titleViews.add(titleView);
            myTopText.addView(titleView);
        }
        // 底部指示器 宽度
        LinearLayout.LayoutParams pointerParams = (LinearLayout.LayoutParams) llPointerContainer.getLayoutParams();
        // The pointer is one tab wide, for example 1080 / 3 = 360 px. An empty fragment list makes
        // the divisor zero and throws ArithmeticException.
        pointerParams.width = ApplicationContext.dWidth / titleViews.size();
        llPointerContainer.setLayoutParams(pointerParams);
    }

    private void initViewPager() {
        rankingViewpager.addOnPageChangeListener(this);
        pagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        rankingViewpager.setAdapter(pagerAdapter);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Target offset in px, computed with integer math. With dWidth 1080, AppUtils.dip2px
        // giving 72 for 24, and 3 tabs, page 2 gives (1080 - 72) * 2 / 3 = 672.
        int newPointerX = (ApplicationContext.dWidth - AppUtils.dip2px(this, 24)) * position / titleViews.size();
        // 底部平移动画
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(llPointerContainer, "translationX", pointerX, newPointerX);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.start();
        // 切换 页面后 字体颜色变化
        if (AppUtils.isNightMode()) {
            // The old title is reset before the new one is highlighted, so when position equals
            // selectedPosition the highlight color wins.
            titleViews.get(selectedPosition).setTextColor(getResources().getColor(R.color.night_item_title_color));
            titleViews.get(position).setTextColor(getResources().getColor(R.color.night_rank_maker_tips_color));
        } else {
            titleViews.get(selectedPosition).setTextColor(getResources().getColor(R.color.offlinedownload_text_color));
            titleViews.get(position).setTextColor(getResources().getColor(R.color.day_task_item_btn_color_normal));
        }
        selectedPosition = position;
        pointerX = newPointerX;
        // 页面切换 通知 刷新页面
        for (int i = 0; i < fragments.size(); i++) {
            // Every fragment must implement PageStateCallback, or the cast throws
            // ClassCastException. Exactly one fragment gets true.
            if (i == position) {
                ((PageStateCallback) fragments.get(i)).setIsSelect(true);
            } else {
                ((PageStateCallback) fragments.get(i)).setIsSelect(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public abstract List<Fragment> getFragments();

    /**
     * 获取 滚动栏目 标题
     */
    public abstract List<String> getScrollTitleList();

    /**
     * 获取 页面 标题
     */
    public abstract String getTopTittle();

    @Override
    @OnClick(R.id.my_back_btn)
    public void onClick(View v) {
        // Only the back button is handled, and it ends the activity. Any other view id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.my_back_btn:
                finish();
                break;
        }
    }

}
