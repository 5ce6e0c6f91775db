/*
 * Shows a paged list of discovery entries in one of three row layouts, chosen by the "type" intent
 * extra. loadData builds the request URL from type, page, pageSize and code and sends it through
 * HttpUtils to a DiscoveryBaoCallback. The inner adapter renders the shared entity field and
 * reports no rows until that field holds a list. A theme-change broadcast receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.DiscoveryBaoEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscoveryBaoOriginalActivity extends BaseActivity implements
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

  private TextView backButton;
  private TextView titleView;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefresh;
  private LinearLayoutManager layoutManager;
  DiscoveryBaoAdapter adapter;
  /**
   * Shared with the adapter. While it or its list is null, getItemCount returns 0 and nothing is
   * bound.
   */
  DiscoveryBaoEntity entity;
  private String type;
  private String title;
  Activity activity;
  /**
   * One-based page index. A first load or a pull-to-refresh resets it to 1 before the URL is
   * built.
   */
  int page = 1;
  /**
   * Number of entries asked for in each request.
   */
  private int pageSize = 50;
  /**
   * Read from the "code" extra, defaulting to 0, and passed into every request URL.
   */
  private int code;
  /**
   * Rank badges: indices 0 to 2 serve the top three rows, and index 3 serves every later row.
   */
  private List<Integer> rankDrawables;
  /**
   * Images are cached on disk only and decoded as RGB_565, two bytes per pixel instead of four for
   * ARGB_8888.
   */
  private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(false).cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
      .build();
  /**
   * Same settings as imageOptions but drawn with 6-pixel rounded corners. It is used for the
   * default row layout.
   */
  private DisplayImageOptions roundedImageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(false).cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
      .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(6))
      .build();


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setSystemBarAppColor(this);
    setContentView(R.layout.activity_bao_original);
    if (AppUtils.canImm()){
      findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
    }
    Intent intent = getIntent();
    type = intent.getStringExtra("type");
    code = intent.getIntExtra("code", 0);
    title = intent.getStringExtra("title");
    // Kept so ActivityViewHolder can read the screen width when it sizes its image.
    activity = this;
    // Drawables and views must exist before loadData, because loadData uses swipeRefresh and the
    // adapter uses rankDrawables.
    initRankDrawables();
    initViews();
    loadData(true);
    registerThemeReceiver();
  }

  private void initRankDrawables() {
    rankDrawables = new ArrayList<Integer>(Arrays.asList(
        R.drawable.hot_auther_1,
        R.drawable.hot_auther_2,
        R.drawable.hot_auther_3,
        R.drawable.hot_auther_4));
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  private void initViews() {
    backButton = (TextView) findViewById(R.id.my_back_btn);
    backButton.setVisibility(View.VISIBLE);
    backButton.setTypeface(ApplicationContext.mIconfont);
    backButton.setOnClickListener(new BackClickListener(this));
    titleView = (TextView)findViewById(R.id.my_title_tv);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(title);
    recyclerView = (RecyclerView)findViewById(R.id.bao_original);

    swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget);
    if (AppUtils.isNightMode()){
      swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.night_task_item_btn_color_normal));
    } else {
      swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.day_task_item_btn_color_normal));
    }
    swipeRefresh.setOnRefreshListener(this);
    // Places the refresh spinner's end position 24dp below the top, converted to pixels for the
    // current display.
    swipeRefresh.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    recyclerView.setHasFixedSize(true);

    layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new DiscoveryBaoAdapter(this);
    recyclerView.setAdapter(adapter);
    // Only the Activity layout gets the pressed-item color behind both the list and the refresh
    // container.
    if ("Activity".equals(type)){
      recyclerView.setBackgroundColor(getResources().getColor(R.color.item_pressed));
      swipeRefresh.setBackgroundColor(getResources().getColor(R.color.item_pressed));
    }

  }

  /**
   * Left empty; the back button uses its own BackClickListener.
   */
  @Override public void onClick(View v) {

  }


  @Override public void onRefresh() {
   // A pull-to-refresh always reloads from page 1.
   loadData(true);
  }

  /**
   * With no network, a toast is shown, the spinner is cleared and nothing is requested. Otherwise the spinner is
   * cleared as soon as the request is sent, not when the response arrives.
   */
  private void loadData(final boolean isFirst) {
    if (!AppUtils.isNetworkAvailable(this)) {
      AppUtils.showNoNetToast();
      swipeRefresh.setRefreshing(false);
    } else {
      if (isFirst) {
        page = 1;
      }
      String url;
      // Series and Activity map to their own categories. Any other type, including null or "User",
      // requests "common_users", while the adapter uses the User layout only for the exact value
      // "User".
      if ("Series".equals(type)){
        url = MUrl.getDiscoveryBaoUrl(page, pageSize, "common_series", code);
      } else if ("Activity".equals(type)) {
        url = MUrl.getDiscoveryBaoUrl(page, pageSize, "common_activities", code);
      } else {
        url = MUrl.getDiscoveryBaoUrl(page, pageSize, "common_users",code);
      }

      // The request is asynchronous, so the spinner is cleared on the next line before any
      // response arrives.
      HttpUtils.doGet(url, new DiscoveryBaoCallback(this));

      swipeRefresh.setRefreshing(false);
    }
  }


  public class  DiscoveryBaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    public DiscoveryBaoAdapter(Context context) {
      inflater = LayoutInflater.from(context);
    }


    /**
     * Each position gets its own view type, so the pool reuses a holder only for the same
     * position.
     */
    @Override public int getItemViewType(int position) {
      return position;
    }

    @Override public int getItemCount() {
      return entity != null && entity.discoveryBaoList != null ? entity.discoveryBaoList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The layout depends only on the type field, not on viewType. Every row of one screen
      // therefore uses the same holder class.
      RecyclerView.ViewHolder holder = null;
        if ("User".equals(type)) {
          View root =
              inflater.inflate(R.layout.item_hot_auther, parent, false);
          holder = new UserViewHolder(root);
        } else if("Activity".equals(type)){
          View root =
              inflater.inflate(R.layout.activity_discovery_recycler_item_zi_activities, parent, false);
          holder = new ActivityViewHolder(root);
        }else {
          View root =
              inflater.inflate(R.layout.item_bao_original, parent, false);
          holder = new OriginalViewHolder(root);
        }
      return holder;
    }


    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // entity is non-null here because getItemCount returns 0 otherwise.
      final DiscoveryBaoEntity.DiscoveryBaoItem item = entity.discoveryBaoList.get(position);
      if (holder instanceof UserViewHolder) {
        ((UserViewHolder) holder).nameText.setText(item.name);
        ((UserViewHolder) holder).rankText.setText(position+1+"");
        // Positions 0, 1 and 2 get their own badge drawable, and position 3 onward all share the
        // fourth.
        if (position < 3){
          ((UserViewHolder) holder).rankText.setBackgroundDrawable(getResources().getDrawable(rankDrawables.get(position)));
        } else {
          ((UserViewHolder) holder).rankText.setBackground(getResources().getDrawable(rankDrawables.get(3)));
        }
        ((UserViewHolder) holder).describeText.setText("神作"+item.article_count+" | 粉丝"+item.daily_update_article_count);
        ImageLoader.getInstance().displayImage(item.icon, ((UserViewHolder) holder).photo, imageOptions);
        ((UserViewHolder) holder).itemLayout.setOnClickListener(new HotAuthorClickListener(this, item));
      } else if (holder instanceof ActivityViewHolder) {
        ((ActivityViewHolder) holder).timeLayout.setVisibility(View.VISIBLE);
        // The placeholder is shown only when the tag differs from the icon URL, so rebinding the
        // same URL keeps the current image. After setTag, the next check passes whenever item.icon
        // is non-null.
        if (((ActivityViewHolder) holder).image.getTag() == null || !((ActivityViewHolder) holder).image.getTag().equals(item.icon)){
          ((ActivityViewHolder) holder).image.setImageResource(R.drawable.discovery_activity_default);
        }
        ((ActivityViewHolder) holder).image.setTag(item.icon);
        if (((ActivityViewHolder) holder).image.getTag() != null && ((ActivityViewHolder) holder).image.getTag().equals(item.icon)){
          ImageLoader.getInstance().displayImage(item.icon, ((ActivityViewHolder) holder).image, imageOptions);
        }
        ((ActivityViewHolder) holder).topDivider.setVisibility(View.VISIBLE);
        ((ActivityViewHolder) holder).instructionsText.setText(item.name);
        ((ActivityViewHolder) holder).joinCountText.setText(item.article_count+"");
        ((ActivityViewHolder) holder).timeText.setText(
            item.started_at.substring(5,7) + "."+ item.started_at.substring(8,10)
                + "-" + item.end_at.substring(5,7) + "."+ item.end_at.substring(8,10));
        // Only "DOING" and "DONE" set a state icon; any other value leaves whatever image the
        // holder already had.
        if ("DOING".equals(item.description)){
          ((ActivityViewHolder) holder).stateImage.setImageResource(R.drawable.discovery_activity_ongoing);
        } else if ("DONE".equals(item.description)){
          ((ActivityViewHolder) holder).stateImage.setImageResource(R.drawable.discovery_activity_end);
        }
        ((ActivityViewHolder) holder).image.setOnClickListener(new ActivityItemClickListener(this,item));
      } else if (holder instanceof OriginalViewHolder) {
        ((OriginalViewHolder) holder).nameText.setText(item.name);
        ((OriginalViewHolder) holder).describeText.setText(item.description);
        ImageLoader.getInstance().displayImage(item.icon, ((OriginalViewHolder) holder).photo, roundedImageOptions);
        // The subscribe label follows is_follower each time the row is bound.
        if (item.is_follower){
          ((OriginalViewHolder) holder).subscribeButton.setText("已订阅");
        } else {
          ((OriginalViewHolder) holder).subscribeButton.setText("订阅");
        }
        ((OriginalViewHolder) holder).subscribeButton.setOnClickListener(new SubscribeClickListener(this, item, position));
        ((OriginalViewHolder) holder).itemLayout.setOnClickListener(new OriginalItemClickListener(this,position));
      }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
      View bottomDivider;
      ImageView photo;
      TextView rankText;
      TextView nameText;
      TextView describeText;
      RelativeLayout itemLayout;
      public UserViewHolder(View itemView) {
        super(itemView);
        bottomDivider = itemView.findViewById(R.id.view_bottom);
        photo = (ImageView)itemView.findViewById(R.id.photo);
        rankText = (TextView)itemView.findViewById(R.id.channel_subscribe);
        nameText = (TextView) itemView.findViewById(R.id.name);
        describeText = (TextView) itemView.findViewById(R.id.describe);
        itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_linerlayout);
      }
    }
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
      RelativeLayout itemLayout;
      View bottomDivider;
      ImageView photo;
      TextView nameText;
      TextView describeText;
      TextView subscribeButton;
      public OriginalViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_linerlayout);
        bottomDivider = itemView.findViewById(R.id.view_bottom);
        photo = (ImageView)itemView.findViewById(R.id.photo);
        subscribeButton = (TextView) itemView.findViewById(R.id.channel_subscribe);
        nameText = (TextView) itemView.findViewById(R.id.name);
        describeText = (TextView) itemView.findViewById(R.id.describe);
      }
    }


    public class ActivityViewHolder extends RecyclerView.ViewHolder {
      RelativeLayout activityLayout;
      RelativeLayout timeLayout;
      View topDivider;
      TextView instructionsText;
      TextView timeText;
      TextView joinCountText;
      ImageView image;
      ImageView stateImage;
      public ActivityViewHolder(View itemView) {
        super(itemView);
        activityLayout = (RelativeLayout) itemView.findViewById(R.id.activity_rl);
        timeLayout =  (RelativeLayout) itemView.findViewById(R.id.activity_time_rl);
        topDivider = itemView.findViewById(R.id.view_top);
        instructionsText = (TextView)itemView.findViewById(R.id.activity_instructions);
        timeText = (TextView)itemView.findViewById(R.id.activity_time);
        joinCountText = (TextView)itemView.findViewById(R.id.activity_join_count);
        image = (ImageView)itemView.findViewById(R.id.activity_image);
        stateImage = (ImageView)itemView.findViewById(R.id.activity_image_state);
        // Four columns across the screen minus 50dp, at a 0.68 width-to-height ratio. With width
        // 1080 and dip2px(50) giving 100, this is 980 / 4 = 245, then 245 / 0.68 ≈ 360.3,
        // truncated to 360.
        double height = (AppUtils.getScreenWidth(activity) - AppUtils.dip2px(50.0F)) / 4 / 0.68;
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (height);
        image.setLayoutParams(layoutParams);
        // Gives the activity block 10dp margins on the left and right, with full width and wrapped
        // height.
        ViewGroup.MarginLayoutParams marginLp =new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLp.setMargins(AppUtils.dip2px(10.0F),0,AppUtils.dip2px(10.0F),0);
        RelativeLayout.LayoutParams layoutP=new RelativeLayout.LayoutParams(marginLp);
        activityLayout.setLayoutParams(layoutP);
      }
    }

  }

  private void registerThemeReceiver(){
    IntentFilter intentFilter = new IntentFilter();
    // Only broadcasts with this action reach ThemeChangeReceiver.
    intentFilter.addAction("action_theme_changed_next");
    registerReceiver(themeReceiver, intentFilter);
  }
  private void unregisterThemeReceiver(){
    unregisterReceiver(themeReceiver);
  }

  /**
   * Created at construction, so the receiver exists before onCreate registers it.
   */
  private BroadcastReceiver themeReceiver = new ThemeChangeReceiver(this);

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    unregisterThemeReceiver();
  }
}
