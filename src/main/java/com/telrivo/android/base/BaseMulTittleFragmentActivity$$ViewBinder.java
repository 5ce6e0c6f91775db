/*
 * Connects a BaseMulTittleFragmentActivity to its layout. bind looks up each annotated view by its
 * id in the source, casts it to the field's declared type and stores it on the target. unbind
 * clears the same ten fields back to null. Only the back button also gets a click listener, which
 * forwards to the target's onClick. bind must run after the layout is set on the source, and the
 * fields are null again after unbind.
 */
package com.telrivo.android.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telrivo.android.R;
import com.telrivo.android.customview.OfflineViewPager;
import com.sky.manhua.view.mulview.ColorLinerLayout;
import com.sky.manhua.view.mulview.ColorTextView;
import com.sky.manhua.view.mulview.ColorTypeFaceTextView;

public class BaseMulTittleFragmentActivity$$ViewBinder<T extends BaseMulTittleFragmentActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an error whose text
   * includes the quoted field description. The single view variable is reused for every field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.my_back_btn, "field 'myBackBtn' and method 'onClick'");
    target.myBackBtn = finder.castView(view, R.id.my_back_btn, "field 'myBackBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // back reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_title_tv, "field 'myTitleTv'");
    target.myTitleTv = finder.castView(view, R.id.my_title_tv, "field 'myTitleTv'");
    view = finder.findRequiredView(source, R.id.my_title_mul_tv, "field 'myTitleMulTv'");
    target.myTitleMulTv = finder.castView(view, R.id.my_title_mul_tv, "field 'myTitleMulTv'");
    view = finder.findRequiredView(source, R.id.my_title_mul_second_tv, "field 'myTitleMulSecondTv'");
    target.myTitleMulSecondTv = finder.castView(view, R.id.my_title_mul_second_tv, "field 'myTitleMulSecondTv'");
    view = finder.findRequiredView(source, R.id.load_layout, "field 'loadLayout'");
    target.loadLayout = finder.castView(view, R.id.load_layout, "field 'loadLayout'");
  }

  /**
   * Clears every field that bind set so the target no longer holds those views. The click listener
   * stays attached to the back button view itself.
   */
  @Override public void unbind(T target) {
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
