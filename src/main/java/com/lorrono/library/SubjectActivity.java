/*
 * Hosts one subject page. It reads a numeric subject id and a display type from either a deep-link
 * URI or intent extras, then shows a list or grid fragment. onCreate and onNewIntent follow the
 * same parse, validate and show path, and an invalid id closes the activity. The fragments read
 * the id back through getId and call back to close.
 */
package com.lorrono.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.StatisticsUtils;
import com.lorrono.library.util.UriParser;
import com.umeng.analytics.MobclickAgent;

/**
 * 专题主界面
 * 
 */
public class SubjectActivity extends FragmentActivity {

	/**
	 * "l" and "g" select list or grid; any other type, including null, falls back to the list.
	 */
	public static final String TYPE_LIST = "l";
	public static final String TYPE_GRID = "g";

	private static final String FRAGMENT_TAG_LIST = "subject_list";
	private static final String FRAGMENT_TAG_GRID = "subject_grid";
	private static final String URI_HOST = "tl.com";
	private String subjectId;
	private String subjectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeholder);
		parseIntent(getIntent(), URI_HOST);
		if (isInvalidId(subjectId)) {
			Log.d("", "无效地址");
			finish();
		} else {
			gotoFragment();
		}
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

	/** Fragment按返回键调用 */
	public void back() {
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, which parseIntent and gotoFragment then
		// read.
		setIntent(intent);
		ApiRequests.cancelAll();
		parseIntent(getIntent(), URI_HOST);
		if (isInvalidId(subjectId)) {
			Log.d("", "无效地址");
			finish();
		} else {
			gotoFragment();
		}
	}

	/**
	 * 根据类型加载主题列表或网格Fragment
	 */
	public void gotoFragment() {
		Fragment fragment = null;
		String tag = null;
		// The extras are passed whole, so the fragment sees the same id and type.
		if (TYPE_LIST.equals(subjectType)) {
			tag = FRAGMENT_TAG_LIST;
			fragment = new SubjectListFragment();
			fragment.setArguments(getIntent().getExtras());
		} else if (TYPE_GRID.equals(subjectType)) {
			tag = FRAGMENT_TAG_GRID;
			fragment = new SubjectGridFragment();
			fragment.setArguments(getIntent().getExtras());
		} else {
			tag = FRAGMENT_TAG_LIST;
			fragment = new SubjectListFragment();
			fragment.setArguments(getIntent().getExtras());
		}
		// 统计
		StatisticsUtils.suject(this, subjectId);
		// 加载Fragment
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Replace swaps out any fragment left from an earlier intent. Allowing state loss lets
			// the commit run from onNewIntent even after state may have been saved.
			transaction.replace(R.id.content, fragment, tag).commitAllowingStateLoss();
		}
	}

	/**
	 * 返回专题id
	 */
	public String getId() {
		return subjectId;
	}

	private boolean isInvalidId(String subjectId) {
		// Only non-empty numeric strings pass, so "123" is accepted while "12a" or "" closes the
		// activity.
		return TextUtils.isEmpty(subjectId) || !AppUtils.isNumeric(subjectId);
	}

	/**
	 * 解析专题Id和类型
	 * 
	 * @param intent
	 * @param host
	 */
	private void parseIntent(Intent intent, String host) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		// A deep link needs this exact action and a URI that parses into exactly two parts, id
		// then type. The type is lowercased only on this path, so "G" from a link shows the grid
		// while "G" in extras shows the list. When the action differs or the URI does not parse,
		// the fields keep their earlier values.
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("com.telrivo.baodianmanhua")) {
				Uri uri = intent.getData();
				if (uri != null) {
					String[] parts = UriParser.commonParseUri(uri, host);
					if (parts != null && parts.length == 2) {
						subjectId = parts[0];
						subjectType = parts[1].toLowerCase();
					}
				}
			}
		} else {
			subjectId = intent.getStringExtra("id");
			subjectType = intent.getStringExtra("type");
		}
	}
}
