/*
 * Connects MeFragment to its layout. The constructor looks up twenty views inside source, stores
 * them in the fragment's fields, and attaches click listeners to the five clickable views; each
 * listener gets this binding and the fragment. unbind clears those fields and detaches the
 * listeners, and it can run only once per binding.
 */
package com.telrivo.android.module.user.me;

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
import com.telrivo.android.widget.SpringScrollView;

public class MeFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses null to detect a repeated call.
	 */
	private MeFragment target;

	/**
	 * The clicked views are kept here so unbind can remove their listeners, even for views the
	 * fragment holds no field for.
	 */
	private View btnLoginView;
	private View rlSeriesView;
	private View rlSubsView;
	private View rlVisitsView;
	private View btnSettingsView;

	@UiThread
	public MeFragment_ViewBinding(MeFragment target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws if the id is missing from source or the view has a different
		// type; the quoted string names the field in that error.
		target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
		target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
		target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
		target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
		target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
		target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
		target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
		target.tvPos = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'tvPos'", TextView.class);
		target.topInfo = Utils.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
		// When a view is both a field and a click target, it is looked up once, cast for the
		// field, and reused for the listener.
		view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
		target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
		btnLoginView = view;
		view.setOnClickListener(new LoginClickListener(this, target));
		target.topLogin = Utils.findRequiredViewAsType(source, R.id.top_login, "field 'topLogin'", RelativeLayout.class);
		target.tvCreates = Utils.findRequiredViewAsType(source, R.id.tv_creates, "field 'tvCreates'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_series, "field 'rlSeries' and method 'onViewClicked'");
		target.rlSeries = Utils.castView(view, R.id.rl_series, "field 'rlSeries'", RelativeLayout.class);
		rlSeriesView = view;
		view.setOnClickListener(new SeriesClickListener(this, target));
		target.rcvCreates = Utils.findRequiredViewAsType(source, R.id.rcv_creates, "field 'rcvCreates'", RecyclerView.class);
		target.tvSubs = Utils.findRequiredViewAsType(source, R.id.tv_subs, "field 'tvSubs'", TextView.class);
		target.rcvSubscribes = Utils.findRequiredViewAsType(source, R.id.rcv_subscribes, "field 'rcvSubscribes'", RecyclerView.class);
		target.tvVisits = Utils.findRequiredViewAsType(source, R.id.tv_visits, "field 'tvVisits'", TextView.class);
		target.springScrollView = Utils.findRequiredViewAsType(source, R.id.sp_scroll, "field 'springScrollView'", SpringScrollView.class);
		// rl_subs, rl_visits and btn_settings are click targets only, so no fragment field is set
		// for them.
		view = Utils.findRequiredView(source, R.id.rl_subs, "method 'onViewClicked'");
		rlSubsView = view;
		view.setOnClickListener(new SubsClickListener(this, target));
		view = Utils.findRequiredView(source, R.id.rl_visits, "method 'onViewClicked'");
		rlVisitsView = view;
		view.setOnClickListener(new VisitsClickListener(this, target));
		view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onViewClicked'");
		btnSettingsView = view;
		view.setOnClickListener(new SettingsClickListener(this, target));
	}

	@Override
	@CallSuper
	public void unbind() {
		MeFragment target = this.target;
		// A second call fails here, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The fields are cleared in the fragment so it does not keep views after unbinding; the
		// fragment must not touch them afterwards.
		target.ivAvatar = null;
		target.tvName = null;
		target.tvSex = null;
		target.tvAddr = null;
		target.tvBirth = null;
		target.llTags = null;
		target.tvSummary = null;
		target.tvFans = null;
		target.tvFollow = null;
		target.tvPos = null;
		target.topInfo = null;
		target.btnLogin = null;
		target.topLogin = null;
		target.tvCreates = null;
		target.rlSeries = null;
		target.rcvCreates = null;
		target.tvSubs = null;
		target.rcvSubscribes = null;
		target.tvVisits = null;
		target.springScrollView = null;

		// The listeners are removed because each one holds references to this binding and to the
		// fragment.
		btnLoginView.setOnClickListener(null);
		btnLoginView = null;
		rlSeriesView.setOnClickListener(null);
		rlSeriesView = null;
		rlSubsView.setOnClickListener(null);
		rlSubsView = null;
		rlVisitsView.setOnClickListener(null);
		rlVisitsView = null;
		btnSettingsView.setOnClickListener(null);
		btnSettingsView = null;
	}
}
