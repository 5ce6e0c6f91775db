/*
 * Binds each view that NewInteractiveActivity marks with @Bind to its matching field, and clears
 * those fields again. bind() looks up one layout id at a time through the Finder and casts the
 * result to the field's declared type. unbind() sets the same eleven fields back to null so the
 * activity holds no view references afterwards. The quoted field names are passed only as labels
 * for the Finder to use when it reports a lookup or cast problem.
 */
package com.telrivo.android;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

public class NewInteractiveActivity$$ViewBinder<T extends NewInteractiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind call. Each field takes a find step and then a cast step against the same
   * id, so a changed id must be updated in both calls. A required lookup makes a missing view fail
   * here during binding, not later on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tbl_home, "field 'tblHome'");
    target.tblHome = finder.castView(view, R.id.tbl_home, "field 'tblHome'");
    view = finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'");
    target.vpHome = finder.castView(view, R.id.vp_home, "field 'vpHome'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.mood_iv, "field 'tvTouGao'");
    target.tvTouGao = finder.castView(view, R.id.mood_iv, "field 'tvTouGao'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera'");
    target.tvCamera = finder.castView(view, R.id.tv_camera, "field 'tvCamera'");
    view = finder.findRequiredView(source, R.id.tv_words, "field 'tvWords'");
    target.tvWords = finder.castView(view, R.id.tv_words, "field 'tvWords'");
    view = finder.findRequiredView(source, R.id.tv_album, "field 'tvAlbum'");
    target.tvAlbum = finder.castView(view, R.id.tv_album, "field 'tvAlbum'");
    view = finder.findRequiredView(source, R.id.show_publish_rl, "field 'show_publish_rl'");
    target.show_publish_rl = finder.castView(view, R.id.show_publish_rl, "field 'show_publish_rl'");
    view = finder.findRequiredView(source, R.id.publish_rl, "field 'publish_rl'");
    target.publish_rl = finder.castView(view, R.id.publish_rl, "field 'publish_rl'");
    view = finder.findRequiredView(source, R.id.top_layout_shenzuo, "field 'top_layout'");
    target.top_layout = finder.castView(view, R.id.top_layout_shenzuo, "field 'top_layout'");
  }

  /**
   * Nulls exactly the fields that bind() assigned; a field added to bind() needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.tblHome = null;
    target.vpHome = null;
    target.rootView = null;
    target.tvTouGao = null;
    target.tvCancel = null;
    target.tvCamera = null;
    target.tvWords = null;
    target.tvAlbum = null;
    target.show_publish_rl = null;
    target.publish_rl = null;
    target.top_layout = null;
  }
}
