/*
 * Connects NewMyActivity's view fields to the views in its layout by id, so the activity can use
 * them after ButterKnife.bind(this) in onCreate. bind looks up each id under source and casts the
 * view wherever the field type is narrower than View. For the four title-bar buttons it also
 * attaches debounced click listeners that forward to the activity's onClick. unbind sets every
 * field that bind assigned back to null and leaves those listeners on the views.
 */
package com.telrivo.android;

import android.view.View;

import butterknife.ButterKnife;

public class NewMyActivity$$ViewBinder<T extends com.telrivo.android.NewMyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and stop at the first id missing from source, because
   * findRequiredView throws. A layout that lacks any one of these ids makes bind fail, and every
   * field after that id stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field in the failure message when the id is absent. For click
    // targets it also names the onClick method, so the message shows both uses of the view.
    view = finder.findRequiredView(source, R.id.ll_small_note, "field 'llSmallNote'");
    target.llSmallNote = view;
    view = finder.findRequiredView(source, R.id.ll_shenzuo_msg, "field 'llShenzuoMsg'");
    target.llShenzuoMsg = view;
    view = finder.findRequiredView(source, R.id.ll_task_center, "field 'llTaskCenter'");
    target.llTaskCenter = view;
    view = finder.findRequiredView(source, R.id.ll_small_shop, "field 'llSmallShop'");
    target.llSmallShop = view;
    view = finder.findRequiredView(source, R.id.ll_publish_product, "field 'llPublishProduct'");
    target.llPublishProduct = view;
    view = finder.findRequiredView(source, R.id.ll_attention, "field 'llAttention'");
    target.llAttention = view;
    view = finder.findRequiredView(source, R.id.ll_zan_product, "field 'llZanProduct'");
    target.llZanProduct = view;
    view = finder.findRequiredView(source, R.id.ll_subscribe, "field 'll_subscribe'");
    target.ll_subscribe = view;
    view = finder.findRequiredView(source, R.id.ll_series_created, "field 'llSeriesCreated'");
    target.llSeriesCreated = view;
    view = finder.findRequiredView(source, R.id.ll_download_video_books, "field 'llDownloadVideoBooks'");
    target.llDownloadVideoBooks = view;
    view = finder.findRequiredView(source, R.id.ll_day_light_switcher, "field 'llDayLightSwitcher'");
    target.llDayLightSwitcher = view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    // castView casts to the field's declared type, HeaderPercentScrollView here. If the layout
    // holds a view of another class under this id, binding fails at this point with a message
    // naming the field, not later at first use.
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_user_name_bottom, "field 'tvTitleBottom'");
    target.tvTitleBottom = finder.castView(view, R.id.tv_user_name_bottom, "field 'tvTitleBottom'");
    view = finder.findRequiredView(source, R.id.v_top_shadow, "field 'vShadow'");
    target.vShadow = view;
    view = finder.findRequiredView(source, R.id.ll_find_friends, "field 'llFindFriends'");
    target.llFindFriends = view;
    view = finder.findRequiredView(source, R.id.tv_personal_setting_top, "field 'tvPersonalSettingTop' and method 'onClick'");
    target.tvPersonalSettingTop = finder.castView(view, R.id.tv_personal_setting_top, "field 'tvPersonalSettingTop'");
    // This listener is used for views bound both as a field and as a click target. ButterKnife's
    // debouncing drops a second click that arrives before the re-enable posted after the first
    // click has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can keep it. The clicked view is passed on
          // so that onClick can switch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_personal_setting_bottom, "field 'tvPersonalSettingBottom' and method 'onClick'");
    target.tvPersonalSettingBottom = finder.castView(view, R.id.tv_personal_setting_bottom, "field 'tvPersonalSettingBottom'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_back_bottom, "field 'tvBackBottom' and method 'onClick'");
    target.tvBackBottom = finder.castView(view, R.id.tv_back_bottom, "field 'tvBackBottom'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_back_top, "field 'tvBackTop' and method 'onClick'");
    target.tvBackTop = finder.castView(view, R.id.tv_back_top, "field 'tvBackTop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.me_tv_personal_setting_top, "field 'meTvPersonalSettingTop'");
    target.meTvPersonalSettingTop = finder.castView(view, R.id.me_tv_personal_setting_top, "field 'meTvPersonalSettingTop'");
    view = finder.findRequiredView(source, R.id.me_tv_personal_setting_btm, "field 'meTvPersonalSettingBtm'");
    target.meTvPersonalSettingBtm = finder.castView(view, R.id.me_tv_personal_setting_btm, "field 'meTvPersonalSettingBtm'");
    view = finder.findRequiredView(source, R.id.rl_imm_top, "field 'rlImmTop'");
    target.rlImmTop = view;
    view = finder.findRequiredView(source, R.id.rl_imm_bottom, "field 'rlImmBottom'");
    target.rlImmBottom = view;
  }

  /**
   * Clears all 24 fields assigned in bind. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.llSmallNote = null;
    target.llShenzuoMsg = null;
    target.llTaskCenter = null;
    target.llSmallShop = null;
    target.llPublishProduct = null;
    target.llAttention = null;
    target.llZanProduct = null;
    target.ll_subscribe = null;
    target.llSeriesCreated = null;
    target.llDownloadVideoBooks = null;
    target.llDayLightSwitcher = null;
    target.scrollView = null;
    target.tvTitleBottom = null;
    target.vShadow = null;
    target.llFindFriends = null;
    target.tvPersonalSettingTop = null;
    target.tvPersonalSettingBottom = null;
    target.tvBackBottom = null;
    target.tvBackTop = null;
    target.mSwipeRefreshLayout = null;
    target.meTvPersonalSettingTop = null;
    target.meTvPersonalSettingBtm = null;
    target.rlImmTop = null;
    target.rlImmBottom = null;
  }
}
