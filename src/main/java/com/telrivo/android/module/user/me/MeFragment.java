/*
 * Shows the user's page: a login prompt or a profile header, the created and subscribed series in
 * two horizontal lists, and the count of locally stored read articles. A stored access token marks
 * the user as signed in; when one exists, each onResume calls refreshProfile. refreshProfile shows
 * the cached name and avatar and requests the private profile, and UserProfileObserver then fills
 * the views and sets profile. clearProfile returns everything to the signed-out state.
 * onViewClicked routes taps and sends series or subscription taps to login while profile is null.
 */
package com.telrivo.android.module.user.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.base.BaseFragment;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.SerialBean;
import com.telrivo.android.data.bean.UserProfileResp;
import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.user.adapter.CreateAdapter;
import com.telrivo.android.module.user.adapter.SubscriptionAdapter;
import com.telrivo.android.widget.SpringScrollView;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {
	
	@BindView(R.id.sp_scroll) SpringScrollView springScrollView;
	@BindView(R.id.iv_avatar) ImageView ivAvatar;
	@BindView(R.id.tv_name) TextView tvName;
	@BindView(R.id.tv_sex) TextView tvSex;
	@BindView(R.id.tv_addr) TextView tvAddr;
	@BindView(R.id.tv_birth) TextView tvBirth;
	@BindView(R.id.ll_tags) LinearLayout llTags;
	@BindView(R.id.tv_summary) TextView tvSummary;
	@BindView(R.id.tv_fans) TextView tvFans;
	@BindView(R.id.tv_follow) TextView tvFollow;
	@BindView(R.id.tv_pos) TextView tvPos;
	@BindView(R.id.top_info) LinearLayout topInfo;
	@BindView(R.id.btn_login) TextView btnLogin;
	@BindView(R.id.top_login) RelativeLayout topLogin;
	@BindView(R.id.tv_creates) TextView tvCreates;
	@BindView(R.id.rl_series) RelativeLayout rlSeries;
	@BindView(R.id.rcv_creates) RecyclerView rcvCreates;
	@BindView(R.id.tv_subs) TextView tvSubs;
	@BindView(R.id.rcv_subscribes) RecyclerView rcvSubscribes;
	@BindView(R.id.tv_visits) TextView tvVisits;

	/**
	 * The adapters hold these lists, so showCreateSeries and showSubscribedSeries refill them in
	 * place rather than replacing them.
	 */
	List<SerialBean> createSeries = new ArrayList<>();
	CreateAdapter createAdapter;
	List<SerialBean> subscribedSeries = new ArrayList<>();
	SubscriptionAdapter subscriptionAdapter;
	/**
	 * Set by UserProfileObserver and cleared by clearProfile; null means no profile is loaded, and
	 * onViewClicked treats that as signed out.
	 */
	UserProfileResp profile;

	public static MeFragment newInstance() {
		MeFragment fragment = new MeFragment();
		return fragment;
	}

	@Override protected int getLayoutId() {
		return R.layout.fragment_me;
	}

	@Override protected void initData(Bundle savedInstanceState) {

		setupViews();
	}

	private void setupViews() {
		initViews();
		createAdapter = new CreateAdapter(getActivity(), createSeries);
		subscriptionAdapter = new SubscriptionAdapter(getActivity(), subscribedSeries, true);
		// Each list opens the series detail for the item id its adapter reports for the tapped
		// position.
		createAdapter.setOnItemClickListener((adapter, view, position) ->
				Navigator.openSeriesDetail(getActivity(), adapter.getItemId(position)));
		subscriptionAdapter.setOnItemClickListener((adapter, view, position) ->
				Navigator.openSeriesDetail(getActivity(), adapter.getItemId(position)));

		LinearLayoutManager createsManager = new LinearLayoutManager(getActivity());
		// Each list has its own horizontal layout manager, because a layout manager can serve only
		// one RecyclerView.
		createsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		LinearLayoutManager subscribesManager = new LinearLayoutManager(getActivity());
		subscribesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rcvCreates.setLayoutManager(createsManager);
		rcvSubscribes.setLayoutManager(subscribesManager);
		rcvCreates.setAdapter(createAdapter);
		rcvSubscribes.setAdapter(subscriptionAdapter);

		// With no access token, the login prompt replaces the info header; otherwise visibility
		// stays as the layout defines it until refreshProfile or clearProfile runs.
		if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
			topLogin.setVisibility(View.VISIBLE);
			topInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the other tabs, the page starts below the status bar.
	 */
	private void initViews() {
		applyStatusBarPadding();
	}

	@OnClick({R.id.btn_login, R.id.rl_series, R.id.rl_subs, R.id.rl_visits, R.id.btn_settings})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_login:
				Navigator.openLoginScreen(getActivity());
				break;
			case R.id.rl_series:
				// These screens need profile.id, so without a loaded profile the tap goes to login
				// instead.
				if (profile == null) {
					Navigator.openLoginScreen(getActivity());
				} else {
					Navigator.openAllCreates(getActivity(), profile.id);
				}
				break;
			case R.id.rl_subs:
				if (profile == null) {
					Navigator.openLoginScreen(getActivity());
				} else {
					Navigator.openAllSubscriptions(getActivity(), profile.id);
				}
				break;
			case R.id.rl_visits:
				Navigator.openHistory(getActivity());
				break;
			case R.id.btn_settings:
				Navigator.openSettings(getActivity());
				break;
		}
	}

	public void refreshProfile() {
		// Skips the work when the fragment is not added to an activity, since the calls below need
		// getActivity and the bound views.
		if (!isAdded()) {
			return;
		}
		topLogin.setVisibility(View.GONE);
		topInfo.setVisibility(View.VISIBLE);
		// The name and avatar come from preferences first, so the header fills before the network
		// reply; UserProfileObserver then overwrites them.
		tvName.setText(PreferenceUtils.getInstance().getUserName());
		ImageLoadUtils.loadAvatar(getActivity(), PreferenceUtils.getInstance().getUserAvatar(),
				ivAvatar);
		ApiClient.getInstance().getPrivateProfile(className, new UserProfileObserver(this));
	}

	void showCreateSeries(ArrayList<SerialBean> series) {
		// An empty list hides both the section header row and the list; clearProfile relies on
		// this to hide them.
		if (series.size() == 0) {
			rlSeries.setVisibility(View.GONE);
			rcvCreates.setVisibility(View.GONE);
		} else {
			rlSeries.setVisibility(View.VISIBLE);
			rcvCreates.setVisibility(View.VISIBLE);
		}
		// Clearing and copying into the same list keeps the adapter's reference valid.
		createSeries.clear();
		createSeries.addAll(series);
		createAdapter.notifyDataSetChanged();
	}

	final void showSubscribedSeries(ArrayList<SerialBean> series) {
		// Unlike showCreateSeries, this method leaves visibility unchanged.
		subscribedSeries.clear();
		subscribedSeries.addAll(series);
		subscriptionAdapter.notifyDataSetChanged();
	}

	public void clearProfile() {
		if (!isAdded()) {
			return;
		}
		profile = null;
		topLogin.setVisibility(View.VISIBLE);
		topInfo.setVisibility(View.GONE);
		tvName.setText("");
		tvSex.setText("");
		tvAddr.setText("");
		tvBirth.setText("");
		tvSummary.setText(R.string.profile_summary_null);
		tvFans.setText("0");
		tvFollow.setText("0");
		tvPos.setText("0");
		tvCreates.setText("0");
		tvSubs.setText("0");

		// One empty list serves both calls, since each call copies the elements into its own list.
		ArrayList<SerialBean> series = new ArrayList<>();
		showCreateSeries(series);
		showSubscribedSeries(series);
	}

	@Override public void onResume() {
		super.onResume();
		// The visits count is read again on each resume, so articles read in the meantime are
		// counted.
		tvVisits.setText(String.valueOf(ArticleDetailBeanDaoManager.size()));
		if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
			refreshProfile();
		}
	}

	public void reloadProfile() {
		// Shows a loading dialog with a fixed message, then runs the same refresh as onResume.
		LoadingDialogs.showLoading(getActivity(), "\u6570\u636e\u52a0\u8f7d\u4e2d...");
		refreshProfile();
	}

}
