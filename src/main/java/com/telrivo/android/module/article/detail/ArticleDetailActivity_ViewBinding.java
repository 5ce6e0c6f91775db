/*
 * Binds the activity's views and clicks for ButterKnife. The constructor looks up each required
 * view in source (the window's decor view by default) and casts it to the field's type. For seven
 * clickable views it sets a debouncing listener that forwards to onViewClicked. It keeps those
 * views so that unbind can later detach the listeners. unbind clears the thirteen view fields and
 * the listeners, and a second call throws.
 */
package com.telrivo.android.module.article.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivo.android.R;
import com.telrivo.android.widget.IconFontTextView;
import com.telrivo.android.widget.MsgEditText;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ArticleDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from each of these views.
   */
  private View viewBtnBack;
  private View viewIcfPre;
  private View viewIcfNext;
  private View viewIcfSend;
  private View viewLlComment;
  private View viewBtnMore;
  private View viewVBlur;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Using the decor view as the source lets the lookup search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of the wrong type; the
    // quoted text names the field in that error.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // The view is looked up once and cast separately because it serves both as the field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mToolbarBack' and method 'onViewClicked'");
    target.mToolbarBack = Utils.castView(view, R.id.btn_back, "field 'mToolbarBack'", IconFontTextView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'mToolbarMore' and method 'onViewClicked'");
    target.mToolbarMore = Utils.castView(view, R.id.btn_more, "field 'mToolbarMore'", IconFontTextView.class);
    viewBtnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", MsgEditText.class);
    target.llNextPre = Utils.findRequiredViewAsType(source, R.id.ll_next_pre, "field 'llNextPre'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icf_send, "field 'icfSend' and method 'onViewClicked'");
    target.icfSend = Utils.castView(view, R.id.icf_send, "field 'icfSend'", IconFontTextView.class);
    viewIcfSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClicked'");
    target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    viewLlComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icf_pre, "field 'icfPre' and method 'onViewClicked'");
    target.icfPre = Utils.castView(view, R.id.icf_pre, "field 'icfPre'", IconFontTextView.class);
    viewIcfPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icf_next, "field 'icfNext' and method 'onViewClicked'");
    target.icfNext = Utils.castView(view, R.id.icf_next, "field 'icfNext'", IconFontTextView.class);
    viewIcfNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_blur, "field 'vBlur' and method 'onViewClicked'");
    // The field is a plain View, so no cast is needed.
    target.vBlur = view;
    viewVBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'mFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the nulled
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the target is treated as unbound from here on.
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbarBack = null;
    target.mToolbarMore = null;
    target.mToolbar = null;
    target.etComment = null;
    target.llNextPre = null;
    target.icfSend = null;
    target.llComment = null;
    target.icfPre = null;
    target.icfNext = null;
    target.vBlur = null;
    target.mAppbar = null;
    target.mFrame = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
    viewIcfSend.setOnClickListener(null);
    viewIcfSend = null;
    viewLlComment.setOnClickListener(null);
    viewLlComment = null;
    viewIcfPre.setOnClickListener(null);
    viewIcfPre = null;
    viewIcfNext.setOnClickListener(null);
    viewIcfNext = null;
    viewVBlur.setOnClickListener(null);
    viewVBlur = null;
  }
}
