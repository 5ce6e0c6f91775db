/*
 * Shows the maker menu: a self-drawn title and back button, plus seven entries that each open a
 * different maker activity. A tap on any entry while ApplicationContext.user is null goes to
 * ApplicationContext.getUser instead of a maker. A logged-in tap records a home-page analytics
 * event and starts the maker, passing a group_id extra to all but the web maker. The night or day
 * theme is chosen from AppUtils.isNightMode on each creation.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.bzt.RenroMexActivity;
import com.ixtedex.chat.ChatMakerActivity;
import com.ixtedex.face.ValreNexActivity;
import com.ixtedex.naocan.NaocanMubanActivity;
import com.ixtedex.tocao.TocaoMakerActivity;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class MakerListActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme must be applied before setContentView, so that the inflated layout picks up
		// the night or day styles.
		if (AppUtils.isNightMode()) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}
		setContentView(R.layout.activity_maker_list);
		AppUtils.setSystemBarAppColor(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Both hooks return false for this screen. initViews then makes its own title text and back
	 * button visible.
	 */
	protected boolean isBackEnabled() {
		return false;
	}

	protected boolean isTitleBarEnabled() {
		return false;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.my_title_tv);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("暴走制作器");
		backButton = (TextView) findViewById(R.id.my_back_btn);
		backButton.setVisibility(View.VISIBLE);
		// Applies the shared ApplicationContext.mIconfont typeface to the back button's text.
		backButton.setTypeface(ApplicationContext.mIconfont);
		backButton.setOnClickListener(this);

		findViewById(R.id.maker_manhua).setOnClickListener(this);
		findViewById(R.id.maker_naocan).setOnClickListener(this);
		findViewById(R.id.maker_shentucao).setOnClickListener(this);
		findViewById(R.id.maker_baozouti).setOnClickListener(this);
		findViewById(R.id.maker_duihua).setOnClickListener(this);
		findViewById(R.id.maker_biaoqing).setOnClickListener(this);
		findViewById(R.id.maker_html).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every maker entry follows one rule. When ApplicationContext.user is null, it calls
		// getUser(true, this) and opens nothing. Otherwise it logs its home-page event and starts
		// the maker.
		switch (view.getId()) {
			case R.id.my_back_btn:
				finish();
				break;
			case R.id.maker_manhua:
				if (ApplicationContext.user == null) {
					ApplicationContext.getUser(true, this);
				} else {
					Analytics.homePageEvent("首页-制作器-暴走漫画");
					Intent intent = new Intent(this, LormezaMakerActivity.class);
					// group_id is sent as a string. The manhua and baozouti entries both send
					// "19", so the two makers receive the same value.
					intent.putExtra("group_id", "19");
					startActivity(intent);
				}
				break;
			case R.id.maker_naocan:
				if (ApplicationContext.user == null) {
					ApplicationContext.getUser(true, this);
				} else {
					// 脑残漫画
					Analytics.homePageEvent("首页-制作器-脑残漫画");
					Intent intent = new Intent(this, NaocanMubanActivity.class);
					intent.putExtra("group_id", "295");
					startActivity(intent);
				}
				break;
			case R.id.maker_shentucao:
				if (ApplicationContext.user == null) {
					ApplicationContext.getUser(true, this);
				} else {
					// 神吐槽
					Analytics.homePageEvent("首页-制作器-神吐槽");
					Intent intent = new Intent(this, TocaoMakerActivity.class);
					intent.putExtra("group_id", "28");
					startActivity(intent);
				}
				break;
			case R.id.maker_baozouti:
				if (ApplicationContext.user == null) {
					ApplicationContext.getUser(true, this);
				} else {
					// 暴走体
					Analytics.homePageEvent("首页-制作器-暴走体");
					Intent intent = new Intent(this, RenroMexActivity.class);
					intent.putExtra("group_id", "19");
					startActivity(intent);
				}
				break;
			case R.id.maker_duihua:
				if (ApplicationContext.user == null) {
					ApplicationContext.getUser(true, this);
				} else {
					// 暴走对话
					Analytics.homePageEvent("首页-制作器-暴走对话");
					Intent intent = new Intent(this, ChatMakerActivity.class);
					intent.putExtra("group_id", "24");
					startActivity(intent);
				}
				break;
			case R.id.maker_biaoqing:
				if (ApplicationContext.user == null) {
					ApplicationContext.getUser(true, this);
				} else {
					// 表情制作
					Analytics.homePageEvent("首页-制作器-暴走表情");
					Intent intent = new Intent(this, ValreNexActivity.class);
					intent.putExtra("group_id", "1164");
					startActivity(intent);
				}
				break;
			case R.id.maker_html:
				if (ApplicationContext.user == null) {
					ApplicationContext.getUser(true, this);
				} else {
					// 网页制作器
					Analytics.homePageEvent("首页-制作器-网页制作器");
					// This is the only entry started without a group_id extra.
					startActivity(new Intent(this, WebMakerActivity.class));
				}
				break;
		}
	}
}
