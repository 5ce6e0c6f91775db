/*
 * Connects the activity's annotated fields to views in its layout. bind looks up each of nine ids
 * in the source and casts the view to the field's type, and unbind sets the same nine fields back
 * to null. ButterKnife.bind in the activity runs bind, so the layout must already be set.
 * findRequiredView throws when an id is missing, and the field description passed with it names
 * the field in the message.
 */
package com.telrivo.android.my;

import android.view.View;

import butterknife.ButterKnife;

import com.telrivo.android.R;

public class MyGodProductionActivity$$ViewBinder<T extends com.telrivo.android.my.MyGodProductionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tblHome = finder.castView((View) finder.findRequiredView(source, R.id.tbl_home, "field 'tblHome'"), R.id.tbl_home, "field 'tblHome'");
        target.vpHome = finder.castView((View) finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'"), R.id.vp_home, "field 'vpHome'");
        target.rootView = finder.castView((View) finder.findRequiredView(source, R.id.root_view, "field 'rootView'"), R.id.root_view, "field 'rootView'");
        target.my_title_tv = finder.castView((View) finder.findRequiredView(source, R.id.my_title_tv, "field 'my_title_tv'"), R.id.my_title_tv, "field 'my_title_tv'");
        target.my_back_btn = finder.castView((View) finder.findRequiredView(source, R.id.my_back_btn, "field 'my_back_btn'"), R.id.my_back_btn, "field 'my_back_btn'");
        target.my_message_btn_ll = finder.castView((View) finder.findRequiredView(source, R.id.my_message_btn_ll, "field 'my_message_btn_ll'"), R.id.my_message_btn_ll, "field 'my_message_btn_ll'");
        target.tvTouGao = finder.castView((View) finder.findRequiredView(source, R.id.tougao_tv_god, "field 'tvTouGao'"), R.id.tougao_tv_god, "field 'tvTouGao'");
        target.tvBell = finder.castView((View) finder.findRequiredView(source, R.id.my_bell_btn_god, "field 'tvBell'"), R.id.my_bell_btn_god, "field 'tvBell'");
        target.tvBellNum = finder.castView((View) finder.findRequiredView(source, R.id.my_message_num_tv_god, "field 'tvBellNum'"), R.id.my_message_num_tv_god, "field 'tvBellNum'");
    }

    @Override
    public void unbind(T target) {
        target.tblHome = null;
        target.vpHome = null;
        target.rootView = null;
        target.my_title_tv = null;
        target.my_back_btn = null;
        target.my_message_btn_ll = null;
        target.tvTouGao = null;
        target.tvBell = null;
        target.tvBellNum = null;
    }
}
