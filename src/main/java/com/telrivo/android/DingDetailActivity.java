/*
 * Shows the users who liked an article inside a card that grows out of a screen point passed in
 * the launching intent and shrinks back to that point on close. onCreate reads the article and the
 * "x"/"y" origin, builds an author row, wires the views and adapter, then starts the open
 * animation; page 1 is fetched only when that animation ends. loadDings shares the loading flag,
 * pageNumber and dingUsers with the scroll listener, which asks for the next page once the last
 * row is visible. The back key and the close area both run the close animation, whose end finishes
 * the activity.
 */
package com.telrivo.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.systembar.AppActivityStack;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sky.manhua.adapter.DingAdapter;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.DingUser;
import com.sky.manhua.tool.ApiHandler;
import com.sky.manhua.tool.AppApi;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DingApi;

import java.util.ArrayList;
import java.util.List;

public class DingDetailActivity extends Activity implements OnClickListener {

  /**
   * Backing list handed to DingAdapter; each successful page-1 load resets it to authorDing
   * followed by the fetched users.
   */
  ArrayList<DingUser> dingUsers;
  Article article;
  DingAdapter dingAdapter;
  ListView dingListView;
  TextView dingCountText;
  ProgressBar loadProgressBar;
  /**
   * autoLoad gates scroll paging, and loading makes loadDings return early while a request is
   * pending.
   */
  boolean autoLoad = true, loading;
  /**
   * 1-based number of the page last requested; a failed request on a later page steps it back.
   */
  int pageNumber;
  int ownerPosition;
  private RelativeLayout containerLayout;
  private RelativeLayout closeContainer,commentBgOne,commentBgTwo;
  /**
   * Screen point the card grows from and shrinks to, read from the intent extras "x" and "y",
   * defaulting to 0.
   */
  private int originX,originY;
  private LinearLayout tipsLayout;
  /**
   * Vertical centre of the card on screen, measured each time the close animation starts.
   */
  private int locationY;
  DingUser authorDing;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The theme is set before setContentView so the inflated views pick up the night or day
    // attributes.
    if (AppUtils.isNightMode()) {
      setTheme(R.style.NightTheme);
    }else{
      setTheme(R.style.DayTheme);
    }
    // With a transparent window, only the backgrounds that the animations fade darken the screen
    // behind the card.
    getWindow().setBackgroundDrawableResource(R.color.transparent);
    setContentView(R.layout.activity_ding_detail);
    article = getIntent().getParcelableExtra("article");

    originX = getIntent().getIntExtra("x", 0);
    originY = getIntent().getIntExtra("y", 0);

    dingUsers = new ArrayList<>();
    // Needs article, so it must follow reading the extra; initViews must also run before the
    // adapter is built, since the adapter takes dingListView.
    initAuthorDing();
    initViews();
    dingAdapter = new DingAdapter(this, dingListView, dingUsers, article);
    dingListView.setAdapter(dingAdapter);
    // Runs after initViews because it animates containerLayout, closeContainer and both comment
    // backgrounds.
    playOpenAnimation(containerLayout,closeContainer);
    AppActivityStack.getInstance().putActivity(this);
  }

  /**
   * Builds a row for the article's author, flagged isEmptyDing; every successful page-1 load puts
   * it first in dingUsers.
   */
  private void initAuthorDing() {
    authorDing=new DingUser();
    authorDing.id=article.getUid();
    authorDing.login=article.getAuthor();
    authorDing.avatar=article.getFaceImg();
    authorDing.created_at=article.getTime()+"";
    authorDing.isEmptyDing=true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      playCloseAnimation(containerLayout, closeContainer);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Grows the card from 0 to scaleW while moving it from the origin point to its centre, then
   * settles it to scale 1. For w = 1080 px and 20 dp = 60 px, scaleW = 1080 / 1020 ≈ 1.06, so the
   * card overshoots by about 6 percent.
   */
  private void playOpenAnimation(final View yourView, final View bgView) {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int w = dm.widthPixels;
    final float scaleW = w / (float) (w - AppUtils.dip2px(this,20));
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(yourView, "scaleX", 0f, scaleW);
    scaleXAnim.setDuration(220);

    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(yourView, "scaleY", 0f, scaleW);
    scaleYAnim.setDuration(220);

    // ArgbEvaluator blends each colour channel; without it the packed int would be interpolated as
    // one number. Each layer fades from transparent to about half-opaque black.
    ObjectAnimator rgba = ObjectAnimator.ofInt(bgView, "backgroundColor", Color.parseColor("#00000000"), Color.parseColor("#7f000000"));
    rgba.setDuration(220);
    rgba.setEvaluator(new ArgbEvaluator());

    ObjectAnimator rgbaOne = ObjectAnimator.ofInt(commentBgOne, "backgroundColor", Color.parseColor("#00000000"), Color.parseColor("#7f000000"));
    rgbaOne.setDuration(220);
    rgbaOne.setEvaluator(new ArgbEvaluator());
    ObjectAnimator rgbaTwo = ObjectAnimator.ofInt(commentBgTwo, "backgroundColor", Color.parseColor("#00000000"), Color.parseColor("#7f000000"));
    rgbaTwo.setDuration(220);
    rgbaTwo.setEvaluator(new ArgbEvaluator());

    // Offset of the origin from the screen centre, in integer pixels: originX = 200 on a 1080 px
    // screen gives 200 - 540 = -340, so the card starts 340 px left of centre.
    float originRealX = originX - dm.widthPixels / 2;
    float originRealY = originY - dm.heightPixels / 2;
    ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(yourView, "translationX", originRealX, 0);
    translationXAnim.setDuration(220);
    ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(yourView, "translationY", originRealY, 0);
    translationYAnim.setDuration(220);
    // after growing past full size, settle back to the normal scale
    ObjectAnimator scaleXNormal = ObjectAnimator.ofFloat(yourView, "scaleX", scaleW, 1f);
    scaleXNormal.setDuration(120);
    ObjectAnimator scaleYNormal = ObjectAnimator.ofFloat(yourView, "scaleY", scaleW, 1f);
    scaleYNormal.setDuration(120);
    animatorSet.playTogether(scaleXAnim, scaleYAnim, rgba,rgbaOne,rgbaTwo,translationXAnim, translationYAnim);
    // The settle animators start when scaleXAnim ends, at 220 ms, so the open sequence lasts 340
    // ms.
    animatorSet.play(scaleXNormal).with(scaleYNormal).after(scaleXAnim);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.start();
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Fires after the whole set, so the first page is requested only once the card is in
        // place.
        loadDings(true);
      }

    });
  }

  /**
   * Reverses the open animation from the card's current position. With a card top of 300 px and a
   * height of 1200 px, locationY = 900; originY = 400 then gives a translationY target of -500.
   * The X target assumes the card is centred horizontally.
   */
  private void playCloseAnimation(final View yourView, View closeView) {
    int[] coordiat = new int[2];
    containerLayout.getLocationOnScreen(coordiat);
    locationY = coordiat[1] +containerLayout.getHeight()/2;
    Log.i("xjp",coordiat[1]+"y");
    Log.i("xjp",locationY+"位置");
    Log.i("xjp",closeView.getHeight()+"高");
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int w = dm.widthPixels;
    ObjectAnimator scaleXanim = ObjectAnimator.ofFloat(yourView, "scaleX", 1f, 0f);
    ObjectAnimator scaleYanim = ObjectAnimator.ofFloat(yourView, "scaleY", 1f, 0f);
    ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(yourView, "translationX", 0f,   originX-w / 2);
    ObjectAnimator translationYAnim;
    translationYAnim = ObjectAnimator.ofFloat(yourView, "translationY", 0f, originY - locationY);
    ObjectAnimator rgba = ObjectAnimator.ofInt(closeView, "backgroundColor", Color.parseColor("#7f000000"), Color.parseColor("#00000000"));
    rgba.setEvaluator(new ArgbEvaluator());

    ObjectAnimator rgbaOne = ObjectAnimator.ofInt(commentBgOne, "backgroundColor", Color.parseColor("#7f000000"), Color.parseColor("#00000000"));
    rgbaOne.setEvaluator(new ArgbEvaluator());
    ObjectAnimator rgbaTwo = ObjectAnimator.ofInt(commentBgTwo, "backgroundColor", Color.parseColor("#7f000000"), Color.parseColor("#00000000"));
    rgbaTwo.setEvaluator(new ArgbEvaluator());

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(scaleXanim)
        .with(scaleYanim)
        .with(translationXAnim)
        .with(translationYAnim)
        .with(rgba)
        .with(rgbaOne)
        .with(rgbaTwo);
    // The duration set here replaces that of each child, so every part of the close animation runs
    // 240 ms.
    animatorSet.setDuration(240)
        .setInterpolator(new DecelerateInterpolator());
    animatorSet.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        DingDetailActivity.this.finish();
      }
    });
    animatorSet.start();
  }
  /**
   * reset starts again at page 1 and fades the rows in; otherwise the next page is requested.
   * Every path ends with loading false and the progress bar hidden.
   */
  final void loadDings(boolean reset) {
    // Stops scroll events from raising pageNumber while a request is pending.
    if (loading) {
      return;
    }
    if (reset) {
      AlphaAnimation anim = new AlphaAnimation(0f, 1f);
      anim.setDuration(200);
      // Each row fades in over 200 ms, and each next row starts 0.2 × 200 = 40 ms later.
      LayoutAnimationController controller = new LayoutAnimationController(anim, 0.2f);
      controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
      dingListView.setLayoutAnimation(controller);
      pageNumber = 1;
    } else {
      pageNumber++;
    }
    loading = true;
    // When offline, the flag is cleared at once so a later scroll can try again.
    if (AppUtils.isNetworkAvailable(this)) {
      new DingApi().loadDingsData(article.getId(), pageNumber, -1, new ApiHandler() {
        @Override
        public void onFailure(AppApi api, String error) {
          AppUtils.showToast("加载点赞暴友失败 请稍后重试");
          // Stepping back lets the next scroll request the same page again; page 1 is never
          // lowered.
          if (pageNumber > 1) {
            pageNumber--;
          }
          loading = false;
          loadProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(AppApi api, final Object result) {
          List<DingUser> datas = ((DingApi) api).getData();
          loading = false;
          loadProgressBar.setVisibility(View.GONE);
          // A null result leaves the list as it was, but the adapter is still notified. A page 1
          // of 20 users gives 21 rows, the author row included.
          if (datas != null) {
            if (pageNumber == 1) {
              dingUsers.clear();
              dingUsers.add(authorDing);
            }
            dingUsers.addAll(datas);
          }
          dingAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable error) {
          // Exceptions are sent to the string handler with a null api, so both failure kinds share
          // one path.
          onFailure(null, String.valueOf(error));
        }
      });
    } else {
      loading = false;
      loadProgressBar.setVisibility(View.GONE);
      AppUtils.showToast("你的网络正在开小差儿");
    }
  }

  private void initViews() {
    loadProgressBar = (ProgressBar) findViewById(R.id.load_progress_bar);
    loadProgressBar.setVisibility(View.VISIBLE);
    dingCountText = (TextView) findViewById(R.id.ding_count);
    // The count shown comes from the article's like count, not from the rows loaded.
    dingCountText.setText(article.getLikeCount() + "位暴友赞过");
    dingListView = (ListView) findViewById(R.id.ding_lv);
    dingListView.setOnScrollListener(scrollListener);
    dingListView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
               long id) {
      }
    });
    closeContainer= (RelativeLayout) findViewById(R.id.rl_close_container);
    closeContainer.setOnClickListener(this);
    commentBgOne= (RelativeLayout) findViewById(R.id.comment_bg_one);
    commentBgTwo= (RelativeLayout) findViewById(R.id.comment_bg_two);
    containerLayout= (RelativeLayout) findViewById(R.id.rl_container);
  }

  @Override
  public void onClick(View v) {
    // A tap on the close area plays the same close animation as the back key.
    switch (v.getId()) {
      case R.id.tip_net_error:
        AppUtils.showToast("加载失败重新加载");
        break;
      case R.id.rl_close_container :
        playCloseAnimation(containerLayout,closeContainer);

    }

  }

  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

      // The count includes the author row; together with the loading guard, repeated scroll-state
      // changes at the bottom request only one page at a time.
      if (view.getLastVisiblePosition() == view.getCount() - 1 && autoLoad) {
        loadDings(false);
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
               int totalItemCount) {

    }
  };

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Sets the transition used for both entering and exiting when the activity finishes through
    // this path.
    overridePendingTransition(R.anim.comment_deatil_close_animation,R.anim.comment_deatil_close_animation);
  }

  @Override
  protected void onDestroy() {
    // Takes the activity out of the shared stack it joined in onCreate.
    AppActivityStack.getInstance().removeActivity(this);
    super.onDestroy();
  }
}
