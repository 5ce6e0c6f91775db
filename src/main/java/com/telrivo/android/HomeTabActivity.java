/*
 * Builds a home screen with three content tabs. Each tab hosts HomeContentTablayoutActivity and
 * passes it a different "order" extra. Custom label TextViews handle the clicks: a click switches
 * the TabHost by index, records the chosen intent in currentIntent, and updates each label's
 * selected state and the underline below it. Label and underline colours follow night or day mode.
 * A receiver for theme and push-tip broadcasts is registered in onCreate and unregistered in
 * onDestroy. onUpdate passes refresh requests on to whichever tab activity is current.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.telrivo.android.data.PrefsUtil;
import com.telrivo.android.helper.PreferenceUtil;
import com.telrivo.share.UserHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.PersonalCenterEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.JsonUtils;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.util.LogUtil;
import com.sky.manhua.view.mulview.ColorTextView;
import com.sky.manhua.view.mulview.ColorView;

public class HomeTabActivity extends TabActivity implements OnClickListener {

	/**
	 * The three content intents are created once in onCreate and never reassigned, so ==
	 * comparison with currentIntent identifies the selected tab; currentIntent starts as
	 * choiceIntent.
	 */
	private Intent choiceIntent,newestIntent,followIntent,currentIntent;
	private TextView choiceTv,newestTv,followTv; //tabbar
	private TextView pushTaskTv;
	/**
	 * Underlines below the three tab labels; a tab switch hides all three and then shows only the
	 * chosen one, and applyThemeColors sets their colour.
	 */
	private ColorView choiceLine, newestLine, followLine;
	private ColorTextView publishTv;
	private TextView checkArticleTv;
    /**
     * Tags for newTabSpec, also used as indicator labels; they differ from the "order" extra
     * values the content activities receive.
     */
    private final String choiceOrder = "choice";	   //精选
    private final String newestOrder = "newest";	   //最新
    private final String followOrder = "follow";		   //关注
	private TabHost tabHost;
	/**
	 * Image loading options: no memory cache, disk cache on, RGB_565 bitmaps and no scaling.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder() // 加载图片的参数
			.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE)
			.build();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_home_tab);
		// Registered once here and unregistered in onDestroy, so the receiver lives exactly as
		// long as the activity; themeReceiver is already non-null because field initializers run
		// at construction, before onCreate.
		registerThemeReceiver();

		choiceTv=(TextView)findViewById(R.id.home_tab_choice_tv);
		newestTv=(TextView)findViewById(R.id.home_tab_newest_tv);
		followTv=(TextView)findViewById(R.id.home_tab_follow_tv);

		choiceLine = (ColorView) findViewById(R.id.home_tab_choice_tv_line);
		newestLine = (ColorView) findViewById(R.id.home_tab_newest_tv_line);
		followLine = (ColorView) findViewById(R.id.home_tab_follow_tv_line);

		choiceTv.setOnClickListener(this);
		newestTv.setOnClickListener(this);
		followTv.setOnClickListener(this);
	    pushTaskTv = (TextView) findViewById(R.id.tv_push_task);
        checkArticleTv = (TextView) findViewById(R.id.check_article);
        publishTv = (ColorTextView) findViewById(R.id.tougao_tv);
        publishTv.setTypeface(ApplicationContext.mIconfont);
        publishTv.setOnClickListener(this);
        checkArticleTv.setTypeface(ApplicationContext.mIconfont);
        checkArticleTv.setOnClickListener(this);

		// All three tabs host the same activity class; only the "order" extra ("selected", "news"
		// or "follow") tells each instance which content to load.
		choiceIntent = new Intent(this, HomeContentTablayoutActivity.class);
		choiceIntent.putExtra("order", "selected");
		newestIntent = new Intent(this, HomeContentTablayoutActivity.class);
		newestIntent.putExtra("order", "news");
		followIntent = new Intent(this, HomeContentTablayoutActivity.class);
		followIntent.putExtra("order", "follow");

		tabHost = getTabHost();
		TabSpec choiceSpec = tabHost.newTabSpec(choiceOrder).setIndicator(choiceOrder,getResources().getDrawable(R.drawable.default_face)).setContent(choiceIntent);
		TabSpec newestSpec = tabHost.newTabSpec(newestOrder).setIndicator(newestOrder,getResources().getDrawable(R.drawable.default_face)).setContent(newestIntent);
		TabSpec followSpec = tabHost.newTabSpec(followOrder).setIndicator(followOrder,getResources().getDrawable(R.drawable.default_face)).setContent(followIntent);

		// The add order fixes the tab indices that onClick passes to setCurrentTab: choice 0,
		// newest 1, follow 2; reordering these lines requires changing those indices too.
		tabHost.addTab(choiceSpec);
		tabHost.addTab(newestSpec);
		tabHost.addTab(followSpec);

		currentIntent = choiceIntent;		//默认 选择第1个tab

		// Both calls must come after the findViewById lookups above, because they dereference the
		// label and underline fields.
		updateTabSelection();
		applyThemeColors();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Styles pushTaskTv from the "me-0" preference. "-1" (also the default when the key is unset)
	 * hides it. "0" shows an empty 10dp dot. Any other value is shown as text in a 14dp-high badge
	 * whose width wraps its content. Margins come from stepwise integer division of screen width:
	 * with dWidth 1080, 1080/5/5 = 43 is the dot's right margin and 43/4 = 10 the top margin,
	 * while the number badge's right margin is 43/5 = 8.
	 */
	private void updatePushTips() {
		SharedPreferences prefs = PreferenceUtil.getSp(this);
		String pushCount = prefs.getString("me-0", "-1");
		RelativeLayout.LayoutParams paramsTvPush = (RelativeLayout.LayoutParams) pushTaskTv.getLayoutParams();
		if ("-1".equals(pushCount)) {
			pushTaskTv.setText("");
			pushTaskTv.setVisibility(View.GONE);
		} else {
			if ("0".equals(pushCount)) {
				pushTaskTv.setText("");
				pushTaskTv.setVisibility(View.VISIBLE);
				paramsTvPush.rightMargin = ApplicationContext.dWidth / 5 / 5;
				paramsTvPush.topMargin = ApplicationContext.dWidth / 5 / 5 / 4;
				paramsTvPush.height = AppUtils.dip2px(this, 10);
				paramsTvPush.width = AppUtils.dip2px(this,10);
				if (AppUtils.isNightMode()) {
					pushTaskTv.setBackgroundResource(R.drawable.tips_num_night);
				} else {
					pushTaskTv.setBackgroundResource(R.drawable.self_center_top_tips_num_day);
				}
			} else {
				pushTaskTv.setText(pushCount + "");
				pushTaskTv.setVisibility(View.VISIBLE);
				paramsTvPush.rightMargin = ApplicationContext.dWidth / 5 / 5 / 5;
				paramsTvPush.topMargin = ApplicationContext.dWidth / 5 / 5 / 4;
				paramsTvPush.height = AppUtils.dip2px(this, 14);
				paramsTvPush.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
		}
		// Setting the modified params back is what applies the new margins and size to the layout.
		pushTaskTv.setLayoutParams(paramsTvPush);
	}

    /**
     * Parses the cached "personal_entity" JSON when it is non-empty; otherwise, if
     * UserHolder.baodianUser is null, decodes the home_user drawable.
     */
    private void loadPersonalEntity() {
        String content = PrefsUtil.getSp(this).getString("personal_entity", "");
        if (!"".equals(content)) {
            PersonalCenterEntity personalEntity = JsonUtils.json2Bean(content, PersonalCenterEntity.class);
        } else {
            if (UserHolder.baodianUser == null) {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(ApplicationContext.mContext.getResources(), R.drawable.home_user);
            }
        }
    }


	//通知当前tab页面更新
    public void onUpdate(boolean isUpdate) {
    	// getCurrentActivity gives the activity of the selected tab; the null and instanceof
    	// checks restrict forwarding to a HomeContentTablayoutActivity.
    	Activity currentActivity = getCurrentActivity();
    	LogUtil.msg(""+currentActivity);
    	if ((currentActivity != null) && (currentActivity instanceof HomeContentTablayoutActivity)) {
        	HomeContentTablayoutActivity activity = (HomeContentTablayoutActivity) currentActivity;
        	activity.onUpdate(isUpdate);
    	}
    }

	/**
	 * 更新颜色
	 */
	final void applyThemeColors() {
		if (AppUtils.isNightMode()) {
			choiceLine.setBackgroundColor(Color.parseColor("#e6d91c"));
			newestLine.setBackgroundColor(Color.parseColor("#e6d91c"));
			followLine.setBackgroundColor(Color.parseColor("#e6d91c"));
			choiceTv.setTextColor(getResources().getColorStateList(R.color.home_tab_text_night_selector));
			newestTv.setTextColor(getResources().getColorStateList(R.color.home_tab_text_night_selector));
			followTv.setTextColor(getResources().getColorStateList(R.color.home_tab_text_night_selector));
		} else {
			choiceLine.setBackgroundColor(Color.parseColor("#4d4d4d"));
			newestLine.setBackgroundColor(Color.parseColor("#4d4d4d"));
			followLine.setBackgroundColor(Color.parseColor("#4d4d4d"));
			choiceTv.setTextColor(getResources().getColorStateList(R.color.home_tab_text_day_selector));
			newestTv.setTextColor(getResources().getColorStateList(R.color.home_tab_text_day_selector));
			followTv.setTextColor(getResources().getColorStateList(R.color.home_tab_text_day_selector));
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the underlines keep their space and the tab bar layout
	 * does not shift when one is shown again.
	 */
	private void hideTabIndicators() {
		choiceLine.setVisibility(View.INVISIBLE);
		newestLine.setVisibility(View.INVISIBLE);
		followLine.setVisibility(View.INVISIBLE);
	}

    /**
     * 应用主题 广播
     */
	private BroadcastReceiver themeReceiver = new ThemeTipsReceiver(this);

	/**
	 * One receiver handles both the theme-change action and the push-tips update action;
	 * ThemeTipsReceiver is given this activity.
	 */
	private void registerThemeReceiver() {
		IntentFilter filter = new IntentFilter();
        filter.addAction("action_theme_changed_next");
        filter.addAction("com.telrivo.push.update.child.view.tips");
		registerReceiver(themeReceiver, filter);
	}

	private void unregisterThemeReceiver() {
		unregisterReceiver(themeReceiver);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterThemeReceiver();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.tougao_tv:
            Intent intent;
            // Publishing requires ApplicationContext.user; without it the login screen opens
            // instead, and the analytics event is recorded in both cases.
            if(ApplicationContext.user == null) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                intent=new Intent(this,TouGaoActivity.class);
            }
            startActivity(intent);
            AnalyticsUtil.onEnterTougao("首页");
            break;
        case R.id.check_article:
            Intent checkArticleIntent = new Intent(this, ArticleCheckActivity.class);
            startActivity(checkArticleIntent);
            AnalyticsUtil.onNewMyClick("个人头像");
            break;
		case R.id.home_tab_choice_tv:
			// A click on the tab that is already selected does nothing, so there is no repeated
			// switch or analytics event. Otherwise the tab index, currentIntent, label selection
			// and underline change together.
			if (currentIntent != choiceIntent) {
				tabHost.setCurrentTab(0);
				currentIntent = choiceIntent;
				updateTabSelection();
				hideTabIndicators();
				choiceLine.setVisibility(View.VISIBLE);
				AnalyticsUtil.onClickHomeTab("精选", true);
			}
			break;
		case R.id.home_tab_newest_tv:
			if (currentIntent != newestIntent) {
				tabHost.setCurrentTab(1);
				currentIntent = newestIntent;
				updateTabSelection();
				hideTabIndicators();
				newestLine.setVisibility(View.VISIBLE);
				AnalyticsUtil.onClickHomeTab("最新", true);
			}
			break;
		case R.id.home_tab_follow_tv:
			if (currentIntent != followIntent) {
				tabHost.setCurrentTab(2);
				currentIntent = followIntent;
				updateTabSelection();
				hideTabIndicators();
				followLine.setVisibility(View.VISIBLE);
				AnalyticsUtil.onClickHomeTab("关注", true);
			}
			break;
		}
	}

	/**
	 * Exactly one label is selected, chosen by reference comparison of currentIntent; the colour
	 * selectors from applyThemeColors then render it in its selected colour.
	 */
	private void updateTabSelection() {
		choiceTv.setSelected(currentIntent == choiceIntent);
		newestTv.setSelected(currentIntent == newestIntent);
		followTv.setSelected(currentIntent == followIntent);
	}
}
