/*
 * Connects UserProfileActivity's fields to views in its layout and sends six clickable views to
 * onViewClicked through separate debounced listeners. The constructor finds each view by id in the
 * source view, checks its type, writes it into the activity field and, for clickable ids, keeps
 * the view and attaches its listener. unbind undoes all of this once: it clears the activity's
 * view fields, removes the listeners and drops the kept views, and a second call throws.
 */
package com.telrivo.android.module.user.others;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.telrivo.android.widget.IconFontTextView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind call throw.
   */
  private UserProfileActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners after the activity fields
   * are cleared.
   */
  private View backView;

  private View moreView;

  private View followView;

  private View unfollowView;

  private View seriesView;

  private View allSubsView;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // This form searches the window's decor view, so it works only after setContentView has set
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws IllegalStateException if the id is missing or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
    // Views that also handle clicks are found untyped first, then cast into the field, so the same
    // view object can take a listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", IconFontTextView.class);
    backView = view;
    // Each listener holds the activity and sends the tap on to onViewClicked, where the view id
    // picks the action.
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onViewClicked'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", IconFontTextView.class);
    moreView = view;
    view.setOnClickListener(new MoreClickListener(this, target));
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSubs = Utils.findRequiredViewAsType(source, R.id.tv_subs, "field 'tvSubs'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new FollowClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_unfollow, "field 'btnUnfollow' and method 'onViewClicked'");
    target.btnUnfollow = Utils.castView(view, R.id.btn_unfollow, "field 'btnUnfollow'", IconFontTextView.class);
    unfollowView = view;
    view.setOnClickListener(new UnfollowClickListener(this, target));
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvPos = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'tvPos'", TextView.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    target.rcvSubscribe = Utils.findRequiredViewAsType(source, R.id.rcv_subscribe, "field 'rcvSubscribe'", RecyclerView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_series, "field 'rlSeries' and method 'onViewClicked'");
    target.rlSeries = Utils.castView(view, R.id.rl_series, "field 'rlSeries'", RelativeLayout.class);
    seriesView = view;
    view.setOnClickListener(new SeriesClickListener(this, target));
    target.rcvCreates = Utils.findRequiredViewAsType(source, R.id.rcv_creates, "field 'rcvCreates'", RecyclerView.class);
    target.tvCreates = Utils.findRequiredViewAsType(source, R.id.tv_creates, "field 'tvCreates'", TextView.class);
    target.tvTitleCreates = Utils.findRequiredViewAsType(source, R.id.tv_title_creates, "field 'tvTitleCreates'", TextView.class);
    target.tvTitleSubs = Utils.findRequiredViewAsType(source, R.id.tv_title_subs, "field 'tvTitleSubs'", TextView.class);
    target.mFollowArea = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mFollowArea'", LinearLayout.class);
    // btn_all_subs is used only for its click, so no activity field is set and only the kept view
    // is stored.
    view = Utils.findRequiredView(source, R.id.btn_all_subs, "method 'onViewClicked'");
    allSubsView = view;
    view.setOnClickListener(new AllSubsClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so a repeat
    // call fails fast with "Bindings already cleared."
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind, and later code that
    // reads these fields would get null.
    target.mToolbar = null;
    target.btnBack = null;
    target.btnMore = null;
    target.tvName = null;
    target.tvSubs = null;
    target.ivAvatar = null;
    target.toolbarTitle = null;
    target.btnFollow = null;
    target.btnUnfollow = null;
    target.tvSex = null;
    target.tvAddr = null;
    target.tvBirth = null;
    target.tvFans = null;
    target.tvFollow = null;
    target.tvPos = null;
    target.llTags = null;
    target.rcvSubscribe = null;
    target.tvSummary = null;
    target.rlSeries = null;
    target.rcvCreates = null;
    target.tvCreates = null;
    target.tvTitleCreates = null;
    target.tvTitleSubs = null;
    target.mFollowArea = null;

    // The listeners are removed before the views are dropped, so a later tap on these views can no
    // longer reach the activity.
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    followView.setOnClickListener(null);
    followView = null;
    unfollowView.setOnClickListener(null);
    unfollowView = null;
    seriesView.setOnClickListener(null);
    seriesView = null;
    allSubsView.setOnClickListener(null);
    allSubsView = null;
  }
}
