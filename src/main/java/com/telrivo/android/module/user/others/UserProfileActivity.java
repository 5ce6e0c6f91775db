/*
 * Shows another user's public profile, or the signed-in user's own profile, from the id passed in
 * the intent extras. onCreate binds the views, starts the profile request and wires two horizontal
 * series lists. UserProfileObserver later fills the views, refills both lists, sets the follow
 * state and creates the option dialog. Button taps pass through the bound listeners to
 * onViewClicked, and a follow request's FollowObserver flips the shown state through
 * updateFollowState.
 */
package com.telrivo.android.module.user.others;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.SerialBean;
import com.telrivo.android.module.common.DialogHelper;
import com.telrivo.android.module.user.adapter.CreateAdapter;
import com.telrivo.android.module.user.adapter.SubscriptionAdapter;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.widget.IconFontTextView;

import java.util.ArrayList;
import java.util.List;

public class UserProfileActivity extends BaseActivity {

  @BindView(R.id.toolbar) LinearLayout mToolbar;
  @BindView(R.id.btn_back) IconFontTextView btnBack;
  @BindView(R.id.btn_more) IconFontTextView btnMore;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_subs) TextView tvSubs;
  @BindView(R.id.iv_avatar) ImageView ivAvatar;
  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.btn_follow) TextView btnFollow;
  @BindView(R.id.btn_unfollow) IconFontTextView btnUnfollow;
  @BindView(R.id.tv_sex) TextView tvSex;
  @BindView(R.id.tv_addr) TextView tvAddr;
  @BindView(R.id.tv_birth) TextView tvBirth;
  @BindView(R.id.tv_fans) TextView tvFans;
  @BindView(R.id.tv_follow) TextView tvFollow;
  @BindView(R.id.tv_pos) TextView tvPos;
  @BindView(R.id.ll_tags) LinearLayout llTags;
  @BindView(R.id.rcv_subscribe) RecyclerView rcvSubscribe;
  @BindView(R.id.tv_summary) TextView tvSummary;
  @BindView(R.id.rl_series) RelativeLayout rlSeries;
  @BindView(R.id.rcv_creates) RecyclerView rcvCreates;
  @BindView(R.id.tv_creates) TextView tvCreates;
  @BindView(R.id.tv_title_creates) TextView tvTitleCreates;
  @BindView(R.id.tv_title_subs) TextView tvTitleSubs;
  @BindView(R.id.ll_follow) LinearLayout mFollowArea;
  CreateAdapter createAdapter;
  SubscriptionAdapter subscriptionAdapter;
  /**
   * This id comes from the launching intent, and it is compared with the stored user id to choose
   * between own-profile and other-profile mode.
   */
  long userId;
  /**
   * Stays null until the profile response arrives, so a tap on more before then does nothing.
   */
  UserOptionDialog optionDialog;

  /**
   * The adapters get these exact list objects, and the setters refill them in place rather than
   * replacing them, so notifyDataSetChanged shows the new rows.
   */
  List<SerialBean> createSeries = new ArrayList<>();
  List<SerialBean> subscribedSeries = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The intent must carry extras, or getExtras returns null and the next line throws; a missing
    // "extra_user_id" key reads as 0.
    Bundle bundle = getIntent().getExtras();
    userId = bundle.getLong("extra_user_id");
    setContentView(R.layout.activity_user_profile);
    // Binding has to come after setContentView, because the binding looks views up in the window's
    // decor view and throws if a required id is missing.
    ButterKnife.bind(this);
    showStatusBar(mToolbar);
    // This starts the request for the profile whose id was read above.
    setTransparentStatusBar();


    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);

    // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to two
    // lists at once.
    LinearLayoutManager createsManager = new LinearLayoutManager(this);
    createsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rcvCreates.setLayoutManager(createsManager);
    rcvSubscribe.setLayoutManager(manager);

    // Viewing one's own profile: no follow buttons, "my" titles
    if (userId == PreferenceUtils.getInstance().getUserId()) {
      // Hiding the follow area keeps the follow and unfollow buttons away from your own profile.
      mFollowArea.setVisibility(View.GONE);
      tvTitleSubs.setText(R.string.subscription_all_me);
      tvTitleCreates.setText(R.string.creates_all_me);
      subscriptionAdapter = new SubscriptionAdapter(this, subscribedSeries, true);
    } else {
      mFollowArea.setVisibility(View.VISIBLE);
      tvTitleSubs.setText(R.string.subscription_all);
      tvTitleCreates.setText(R.string.creates_all);
      subscriptionAdapter = new SubscriptionAdapter(this, subscribedSeries);
    }


    createAdapter = new CreateAdapter(this, createSeries);
    // A tap opens the series detail, using the adapter's item id for the tapped position.
    createAdapter.setOnItemClickListener((baseQuickAdapter, view, i) ->
            Navigator.openSeriesDetail(UserProfileActivity.this, baseQuickAdapter.getItemId(i)));

    subscriptionAdapter.setOnItemClickListener((baseQuickAdapter, view, i) ->
            Navigator.openSeriesDetail(UserProfileActivity.this, baseQuickAdapter.getItemId(i)));


    rcvSubscribe.setAdapter(subscriptionAdapter);
    rcvCreates.setAdapter(createAdapter);
  }

  // Loads the user's public profile
  private void setTransparentStatusBar() {
    ApiClient.getInstance().getPublicProfile(className, userId, new UserProfileObserver(this));
  }

  /**
   * The list must not be null. The rows are cleared and refilled, then the adapter is told to
   * redraw them.
   */
  void setSubscriptions(ArrayList<SerialBean> as) {
    subscribedSeries.clear();
    subscribedSeries.addAll(as);

    subscriptionAdapter.notifyDataSetChanged();
  }

  void setCreates(ArrayList<SerialBean> as) {
    // Hide the created-series section when there is nothing to show
    if (as.size() == 0) {
      rlSeries.setVisibility(View.GONE);
      rcvCreates.setVisibility(View.GONE);
    } else {
      rlSeries.setVisibility(View.VISIBLE);
      rcvCreates.setVisibility(View.VISIBLE);
    }
    createSeries.clear();
    createSeries.addAll(as);
    createAdapter.notifyDataSetChanged();

  }


  /**
   * Each listed id reaches here through its own debounced listener, and the switch sends each id
   * to its action.
   */
  @OnClick({R.id.btn_back, R.id.btn_more, R.id.btn_unfollow, R.id.rl_series, R.id.btn_follow, R.id.btn_all_subs})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_more:
        if (optionDialog != null) {
          DialogHelper.showDialog(optionDialog);
        }
        break;
      case R.id.btn_follow:
        // The follow and unfollow buttons both ask for the opposite of following, so the button
        // that is visible decides the request. For example, when following is false the follow
        // button shows and sends true.
        follow(!following);
        break;
      case R.id.btn_unfollow:
        follow(!following);
        break;
      case R.id.rl_series:
        // This opens every series created by this profile's user.
        Navigator.openAllCreates(this, userId);
        break;
      case R.id.btn_all_subs:
        Navigator.openAllSubscriptions(this, userId);
        break;
      default:
        break;
    }
  }


  /**
   * Starts as false until the profile response sets it from resp.watched, and FollowObserver flips
   * it after each successful follow request.
   */
  boolean following;

  /**
   * The follow flag goes to the server as given, and the visible state changes only when
   * FollowObserver reports success.
   */
  private void follow(final boolean follow) {
    ApiClient.getInstance().follow(className, userId, follow, new FollowObserver(this));
  }


  /**
   * The flag and the buttons change together, so exactly one of follow and unfollow stays visible.
   * For example, true hides follow and shows unfollow.
   */
  void updateFollowState(boolean follow) {
    following = follow;
    if (follow) {
      btnFollow.setVisibility(View.GONE);
      btnUnfollow.setVisibility(View.VISIBLE);
    } else {
      btnFollow.setVisibility(View.VISIBLE);
      btnUnfollow.setVisibility(View.GONE);

    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

}
