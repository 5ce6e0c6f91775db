/*
 * Binds the eight view fields of BmMakerEnjoyUploadActivity to views found by id in a given
 * source, and clears them again on unbind. Bind must run before the activity touches any of these
 * fields, and after unbind every one of them is null.
 */
package com.ixtedex.lormeza;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrivo.android.R;

public class BmMakerEnjoyUploadActivity$$ViewBinder<T extends com.ixtedex.lormeza.BmMakerEnjoyUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view by id and then casts it to the field's declared type. If the id is
    // missing, the lookup fails with the quoted field description, so a layout without one of
    // these ids fails at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_bm_enjoy_upload, "field 'ivBmEnjoyAvatar'");
    target.ivBmEnjoyAvatar = finder.castView(view, R.id.iv_bm_enjoy_upload, "field 'ivBmEnjoyAvatar'");
    view = finder.findRequiredView(source, R.id.et_bm_enjoy_title, "field 'etBmEnjoyTitle'");
    target.etBmEnjoyTitle = finder.castView(view, R.id.et_bm_enjoy_title, "field 'etBmEnjoyTitle'");
    view = finder.findRequiredView(source, R.id.et_bm_enjoy_description, "field 'etBmEnjoyDescription'");
    target.etBmEnjoyDescription = finder.castView(view, R.id.et_bm_enjoy_description, "field 'etBmEnjoyDescription'");
    view = finder.findRequiredView(source, R.id.rv_bm_maker_enjoy, "field 'rvBmMakerEnjoy'");
    target.rvBmMakerEnjoy = finder.castView(view, R.id.rv_bm_maker_enjoy, "field 'rvBmMakerEnjoy'");
    view = finder.findRequiredView(source, R.id.my_publish_btn, "field 'tvPublish'");
    target.tvPublish = finder.castView(view, R.id.my_publish_btn, "field 'tvPublish'");
    view = finder.findRequiredView(source, R.id.my_back_btn, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.my_back_btn, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.my_title_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.my_title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_lormeza_maker_enjoy_root, "field 'llLormezaMakerEnjoyRoot'");
    target.llLormezaMakerEnjoyRoot = finder.castView(view, R.id.ll_lormeza_maker_enjoy_root, "field 'llLormezaMakerEnjoyRoot'");
  }

  @Override public void unbind(T target) {
    // Nulls the same eight fields that bind set, so the target no longer holds references to the
    // old view tree.
    target.ivBmEnjoyAvatar = null;
    target.etBmEnjoyTitle = null;
    target.etBmEnjoyDescription = null;
    target.rvBmMakerEnjoy = null;
    target.tvPublish = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.llLormezaMakerEnjoyRoot = null;
  }
}
