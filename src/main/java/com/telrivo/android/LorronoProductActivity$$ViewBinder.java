/*
 * Connects the views of LorronoProductActivity's layout to its fields. bind looks each view up by
 * id with findRequiredView, casts it to the field's type with castView and assigns it, and it also
 * puts a BackClickListener on the back button. unbind resets each of the ten fields that bind set
 * to null.
 */
package com.telrivo.android;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telrivo.android.customview.OfflineViewPager;
import com.sky.manhua.view.mulview.ColorLinerLayout;
import com.sky.manhua.view.mulview.ColorTextView;
import com.sky.manhua.view.mulview.ColorTypeFaceTextView;

public class LorronoProductActivity$$ViewBinder<T extends LorronoProductActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the view
        // tree, so every id here must exist in the layout the activity inflated before binding.
        view = finder.findRequiredView(source, R.id.ranking_viewpager, "field 'rankingViewpager'");
        target.rankingViewpager = finder.castView(view, R.id.ranking_viewpager, "field 'rankingViewpager'");
        view = finder.findRequiredView(source, R.id.my_top_text, "field 'myTopText'");
        target.myTopText = finder.castView(view, R.id.my_top_text, "field 'myTopText'");
        view = finder.findRequiredView(source, R.id.ll_pointer_container, "field 'llPointerContainer'");
        target.llPointerContainer = finder.castView(view, R.id.ll_pointer_container, "field 'llPointerContainer'");
        view = finder.findRequiredView(source, R.id.ll_line_container_top, "field 'llLineContainerTop'");
        target.llLineContainerTop = finder.castView(view, R.id.ll_line_container_top, "field 'llLineContainerTop'");
        view = finder.findRequiredView(source, R.id.my_top_content, "field 'myTopContent'");
        target.myTopContent = finder.castView(view, R.id.my_top_content, "field 'myTopContent'");
        // The description names both the field and onClick because this view also gets the
        // listener below, which receives this binder and the target.
        view = finder.findRequiredView(source, R.id.my_back_btn, "field 'myBackBtn' and method 'onClick'");
        target.myBackBtn = finder.castView(view, R.id.my_back_btn, "field 'myBackBtn'");
        view.setOnClickListener(new BackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.my_title_tv, "field 'myTitleTv'");
        target.myTitleTv = finder.castView(view, R.id.my_title_tv, "field 'myTitleTv'");
        view = finder.findRequiredView(source, R.id.my_title_mul_tv, "field 'myTitleMulTv'");
        target.myTitleMulTv = finder.castView(view, R.id.my_title_mul_tv, "field 'myTitleMulTv'");
        view = finder.findRequiredView(source, R.id.my_title_mul_second_tv, "field 'myTitleMulSecondTv'");
        target.myTitleMulSecondTv = finder.castView(view, R.id.my_title_mul_second_tv, "field 'myTitleMulSecondTv'");
        view = finder.findRequiredView(source, R.id.load_layout, "field 'loadLayout'");
        target.loadLayout = finder.castView(view, R.id.load_layout, "field 'loadLayout'");
    }

    @Override
    public void unbind(T target) {
        target.rankingViewpager = null;
        target.myTopText = null;
        target.llPointerContainer = null;
        target.llLineContainerTop = null;
        target.myTopContent = null;
        target.myBackBtn = null;
        target.myTitleTv = null;
        target.myTitleMulTv = null;
        target.myTitleMulSecondTv = null;
        target.loadLayout = null;
    }
}
