/*
 * Fills the fields of NewMyActivity.HeaderViewHolder from the header view that initHeader
 * inflates; the holder's constructor binds it with that header as source. Every lookup is
 * required, so the header layout must contain all 30 ids. Every field except detailContail is cast
 * to its declared widget type. No listeners are attached here, because the activity sets click
 * handlers on these fields itself, and unbind nulls all 30 fields.
 */
package com.telrivo.android;

import android.view.View;

import butterknife.ButterKnife;

public class NewMyActivity$HeaderViewHolder$$ViewBinder<T extends com.telrivo.android.NewMyActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the header view, not the activity, so each id is searched only inside the header. An
   * id that exists elsewhere in the activity layout does not satisfy the lookup, and a missing one
   * makes findRequiredView throw, which aborts the holder's construction.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // detailContail is declared as a plain View, so it is assigned without a cast. It is the only
    // field here handled that way.
    view = finder.findRequiredView(source, R.id.ll_user_detail_container, "field 'detailContail'");
    target.detailContail = view;
    view = finder.findRequiredView(source, R.id.can_yu_zhi_rl, "field 'can_yu_zhi_rl'");
    // The three RelativeLayout value rows get tap handlers in setClickListeners. If the layout
    // changes the widget class behind one of these ids, the failure happens here during binding
    // rather than when the click handler is set up.
    target.can_yu_zhi_rl = finder.castView(view, R.id.can_yu_zhi_rl, "field 'can_yu_zhi_rl'");
    view = finder.findRequiredView(source, R.id.chuang_yi_zhi_rl, "field 'chuang_yi_zhi_rl'");
    target.chuang_yi_zhi_rl = finder.castView(view, R.id.chuang_yi_zhi_rl, "field 'chuang_yi_zhi_rl'");
    view = finder.findRequiredView(source, R.id.ni_ma_bi_rl, "field 'ni_ma_bi_rl'");
    target.ni_ma_bi_rl = finder.castView(view, R.id.ni_ma_bi_rl, "field 'ni_ma_bi_rl'");
    view = finder.findRequiredView(source, R.id.ni_ma_bi_tv, "field 'nimabi_tv'");
    target.nimabi_tv = finder.castView(view, R.id.ni_ma_bi_tv, "field 'nimabi_tv'");
    view = finder.findRequiredView(source, R.id.ni_ma_bi_icon, "field 'nimabi_icon'");
    target.nimabi_icon = finder.castView(view, R.id.ni_ma_bi_icon, "field 'nimabi_icon'");
    view = finder.findRequiredView(source, R.id.chuang_yi_zhi_tv, "field 'chuangyizhi_tv'");
    target.chuangyizhi_tv = finder.castView(view, R.id.chuang_yi_zhi_tv, "field 'chuangyizhi_tv'");
    view = finder.findRequiredView(source, R.id.chuang_yi_zhi_icon, "field 'chuangyizhi_icon'");
    target.chuangyizhi_icon = finder.castView(view, R.id.chuang_yi_zhi_icon, "field 'chuangyizhi_icon'");
    view = finder.findRequiredView(source, R.id.can_yu_zhi_tv, "field 'canyuzhi_tv'");
    target.canyuzhi_tv = finder.castView(view, R.id.can_yu_zhi_tv, "field 'canyuzhi_tv'");
    view = finder.findRequiredView(source, R.id.can_yu_zhi_icon, "field 'canyuzhi_icon'");
    target.canyuzhi_icon = finder.castView(view, R.id.can_yu_zhi_icon, "field 'canyuzhi_icon'");
    view = finder.findRequiredView(source, R.id.rl_fensi_tv, "field 'rl_fensi_tv'");
    target.rl_fensi_tv = finder.castView(view, R.id.rl_fensi_tv, "field 'rl_fensi_tv'");
    view = finder.findRequiredView(source, R.id.tv_fensi, "field 'tvFensi'");
    // The count text fields are written by bindEntityToHeader through AppUtils.setTxtSub and
    // emptied by clearHeader, so both rely on these casts to ColorTextView.
    target.tvFensi = finder.castView(view, R.id.tv_fensi, "field 'tvFensi'");
    view = finder.findRequiredView(source, R.id.vertical_line_left, "field 'verticalLineLeft'");
    target.verticalLineLeft = finder.castView(view, R.id.vertical_line_left, "field 'verticalLineLeft'");
    view = finder.findRequiredView(source, R.id.rl_friend_tv, "field 'rl_friend_tv'");
    target.rl_friend_tv = finder.castView(view, R.id.rl_friend_tv, "field 'rl_friend_tv'");
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'tvFriend'");
    target.tvFriend = finder.castView(view, R.id.tv_friend, "field 'tvFriend'");
    view = finder.findRequiredView(source, R.id.vertical_line_right, "field 'verticalLineRight'");
    target.verticalLineRight = finder.castView(view, R.id.vertical_line_right, "field 'verticalLineRight'");
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'tvZan'");
    // tvZan is both a count display and a click target; setClickListeners attaches its handler
    // after this binding.
    target.tvZan = finder.castView(view, R.id.tv_zan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.fensi_id, "field 'fensiId'");
    target.fensiId = finder.castView(view, R.id.fensi_id, "field 'fensiId'");
    view = finder.findRequiredView(source, R.id.tv_his_signs, "field 'tvHisSigns'");
    target.tvHisSigns = finder.castView(view, R.id.tv_his_signs, "field 'tvHisSigns'");
    view = finder.findRequiredView(source, R.id.tv_his_lorrono, "field 'tvHisLorrono'");
    target.tvHisLorrono = finder.castView(view, R.id.tv_his_lorrono, "field 'tvHisLorrono'");
    view = finder.findRequiredView(source, R.id.ll_medal, "field 'llMedal'");
    // llMedal is cast to ColorLinerLayout. fillBadges clears it and adds badge ImageViews sized
    // from its parent's height, and clearHeader empties it.
    target.llMedal = finder.castView(view, R.id.ll_medal, "field 'llMedal'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rlName'");
    target.rlName = finder.castView(view, R.id.rl_name, "field 'rlName'");
    view = finder.findRequiredView(source, R.id.cv_other_img, "field 'cvOtherImg'");
    target.cvOtherImg = finder.castView(view, R.id.cv_other_img, "field 'cvOtherImg'");
    view = finder.findRequiredView(source, R.id.cv_other_img_rl, "field 'cvOtherImgRl'");
    target.cvOtherImgRl = finder.castView(view, R.id.cv_other_img_rl, "field 'cvOtherImgRl'");
    view = finder.findRequiredView(source, R.id.painter_tag, "field 'painterTagImg'");
    // painterTagImg is shown or hidden by bindEntityToHeader according to the entity's isPainter
    // flag.
    target.painterTagImg = finder.castView(view, R.id.painter_tag, "field 'painterTagImg'");
    view = finder.findRequiredView(source, R.id.testHeader, "field 'testHeader'");
    // For logged-out users, bindHeader sets testHeader's layout height to the computed header
    // total once layout has run.
    target.testHeader = finder.castView(view, R.id.testHeader, "field 'testHeader'");
    view = finder.findRequiredView(source, R.id.rl_user_info_container, "field 'rlInfoContainer'");
    target.rlInfoContainer = finder.castView(view, R.id.rl_user_info_container, "field 'rlInfoContainer'");
    view = finder.findRequiredView(source, R.id.tv_my_act_login, "field 'tvMyActLogin'");
    // tvMyActLogin is the login button that bindHeader shows only when no user is set. Its click
    // handler disables it until the login request returns.
    target.tvMyActLogin = finder.castView(view, R.id.tv_my_act_login, "field 'tvMyActLogin'");
    view = finder.findRequiredView(source, R.id.me_tv_friend, "field 'meTvFriend'");
    target.meTvFriend = finder.castView(view, R.id.me_tv_friend, "field 'meTvFriend'");
    view = finder.findRequiredView(source, R.id.me_tv_fensi, "field 'meTvFensi'");
    // The two badge text views at the end are read and hidden through the tip keys 'me-8' and
    // 'me-2' in the activity.
    target.meTvFensi = finder.castView(view, R.id.me_tv_fensi, "field 'meTvFensi'");
  }

  /**
   * Clears the 30 fields assigned in bind. The views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.detailContail = null;
    target.can_yu_zhi_rl = null;
    target.chuang_yi_zhi_rl = null;
    target.ni_ma_bi_rl = null;
    target.nimabi_tv = null;
    target.nimabi_icon = null;
    target.chuangyizhi_tv = null;
    target.chuangyizhi_icon = null;
    target.canyuzhi_tv = null;
    target.canyuzhi_icon = null;
    target.rl_fensi_tv = null;
    target.tvFensi = null;
    target.verticalLineLeft = null;
    target.rl_friend_tv = null;
    target.tvFriend = null;
    target.verticalLineRight = null;
    target.tvZan = null;
    target.fensiId = null;
    target.tvHisSigns = null;
    target.tvHisLorrono = null;
    target.llMedal = null;
    target.rlName = null;
    target.cvOtherImg = null;
    target.cvOtherImgRl = null;
    target.painterTagImg = null;
    target.testHeader = null;
    target.rlInfoContainer = null;
    target.tvMyActLogin = null;
    target.meTvFriend = null;
    target.meTvFensi = null;
  }
}
