/*
 * Connects ArticleDetailFragmentNew to its inflated layout. The constructor looks up each view by
 * id, checks its type and stores it in the matching fragment field. The subscribe, series, like
 * and share views are also kept in this class, and each gets a click listener built from this
 * binding and the fragment. unbind undoes all of this once. It clears the fragment's view fields
 * and detaches the four listeners.
 */
package com.telrivo.android.module.article.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrivo.android.R;
import com.telrivo.android.widget.IconFontTextView;
import com.telrivo.android.widget.NoScrollRecyclerView;
import com.telrivo.android.widget.RatioImageView;
import com.telrivo.android.widget.TipView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleDetailFragmentNew_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the bindings as already cleared.
   */
  private ArticleDetailFragmentNew target;

  /**
   * These four views are kept only so unbind can remove their click listeners after the fragment's
   * own fields are nulled.
   */
  private View viewBtnSubscribe;

  private View viewBtnLike;

  private View viewBtnShare;

  private View viewLlSeries;

  /**
   * Must run on the UI thread with the root view of the inflated layout. A required id that is
   * missing or has the wrong type throws, so the layout and the field types must match.
   */
  @UiThread
  public ArticleDetailFragmentNew_ViewBinding(final ArticleDetailFragmentNew target, View source) {
    this.target = target;

    View view;
    target.mRefreshContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", SmartRefreshLayout.class);
    target.llRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.mHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mHeader'", TextView.class);
    target.mRcvPics = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcv_pics, "field 'mRcvPics'", NoScrollRecyclerView.class);
    target.ivFooterCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_footer_cover, "field 'ivFooterCover'", RatioImageView.class);
    target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvWriter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_writer, "field 'tvWriter'", TextView.class);
    target.tvDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    // The description string names both the field and the method so a lookup failure message
    // points at both. The same view is then cast to the field's type.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe' and method 'onViewClicked'");
    target.btnSubscribe = butterknife.internal.Utils.castView(view, R.id.btn_subscribe, "field 'btnSubscribe'", TextView.class);
    viewBtnSubscribe = view;
    // The subscribe, series, like and share views each get a separate listener object that holds
    // both this binding and the fragment.
    view.setOnClickListener(new FragmentNewSubscribeClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_series, "field 'llSeries' and method 'onViewClicked'");
    target.llSeries = butterknife.internal.Utils.castView(view, R.id.ll_series, "field 'llSeries'", LinearLayout.class);
    viewLlSeries = view;
    view.setOnClickListener(new FragmentNewSeriesClickListener(this, target));
    target.icfLike = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icf_like, "field 'icfLike'", IconFontTextView.class);
    target.tvLikeCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'onViewClicked'");
    target.btnLike = butterknife.internal.Utils.castView(view, R.id.btn_like, "field 'btnLike'", LinearLayout.class);
    viewBtnLike = view;
    view.setOnClickListener(new FragmentNewLikeClickListener(this, target));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = butterknife.internal.Utils.castView(view, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    viewBtnShare = view;
    view.setOnClickListener(new FragmentNewShareClickListener(this, target));
    target.llRateUser = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_rate_user, "field 'llRateUser'", LinearLayout.class);
    target.icfCommentCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icf_comment_count, "field 'icfCommentCount'", TipView.class);
    target.llFooter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.mRcvComments = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcv_comments, "field 'mRcvComments'", NoScrollRecyclerView.class);
  }

  /**
   * After this call the fragment's view fields are null, so fragment code that runs later, such as
   * a late network callback, must not touch them.
   */
  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailFragmentNew target = this.target;
    // A second unbind is rejected because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshContainer = null;
    target.llRoot = null;
    target.mHeader = null;
    target.mRcvPics = null;
    target.ivFooterCover = null;
    target.tvName = null;
    target.tvWriter = null;
    target.tvDescription = null;
    target.btnSubscribe = null;
    target.llSeries = null;
    target.icfLike = null;
    target.tvLikeCount = null;
    target.btnLike = null;
    target.btnShare = null;
    target.llRateUser = null;
    target.icfCommentCount = null;
    target.llFooter = null;
    target.mRcvComments = null;

    // Removing the listeners stops them from holding on to the fragment and the binding after the
    // views are released.
    viewBtnSubscribe.setOnClickListener(null);
    viewBtnSubscribe = null;
    viewLlSeries.setOnClickListener(null);
    viewLlSeries = null;
    viewBtnLike.setOnClickListener(null);
    viewBtnLike = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
