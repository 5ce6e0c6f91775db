/*
 * Shows a tabbed pager of GIF categories fetched from the server. onCreate applies the theme and
 * layout, then asks for confirmation on a non-Wi-Fi connection before loadTabs fetches the
 * category list. loadTabs parses the list into GifTab entries, and setupViewPager turns each one
 * into a GifFragment carrying the tab id, then styles the tab strip. The tabs and fragments lists
 * are filled in the same order, so index i in one matches index i in the other inside the adapter.
 */
package com.telrivo.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.telrivo.android.fragment.GifFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sky.manhua.entity.GifTab;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GifHomeContentTabActivity extends FragmentActivity implements
		View.OnClickListener {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Parallel to fragments: getPageTitle reads a name at the same position that getItem uses.
	 */
	List<GifTab> tabs = new ArrayList<GifTab>();

	View loadLayout, tabLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks up its attributes.
		if (AppUtils.isNightMode())
			setTheme(R.style.NightTheme);
		else
			setTheme(R.style.DayTheme);
		setContentView(R.layout.activity_gif_home_content_tab);
		AppUtils.setSystemBarAppColor(this);
		// When canImm holds, the root is padded by the status bar height so the title bar sits
		// below it.
		if (AppUtils.canImm()) {
			findViewById(R.id.root_view).setPadding(0,
					AppUtils.getStatusBarHeight(this), 0, 0);
		}
		initViews();
		checkNetworkAndLoad();
	}

	private void checkNetworkAndLoad() {
        // The dialog appears only when a network is up but is not Wi-Fi; on Wi-Fi, or with no
        // network at all, loadTabs runs at once.
        if (AppUtils.isNetworkAvailable(this)&& !AppUtils.checkWiFi()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be cancelled, so the user must choose: OK loads the tabs and
            // Cancel closes the activity.
            builder.setCancelable(false);
            builder.setTitle("当前网络非wifi，是否继续加载?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    loadTabs();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.show();
        } else {
            loadTabs();
        }
    }

	private void initViews() {
		loadLayout = findViewById(R.id.load_layout);
		tabLayout = findViewById(R.id.tbl_layout);

		((TextView) findViewById(R.id.my_title_tv)).setText("分类");
		TextView backButton = (TextView) findViewById(R.id.my_back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_home);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tbl_home);

	}

	final void loadTabs() {
		// Both callbacks hide the loading view again before anything else.
		loadLayout.setVisibility(View.VISIBLE);
		HttpUtils.doGet(MUrl.getSoogifTabUrl(),new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loadLayout.setVisibility(View.GONE);
				Toast.makeText(GifHomeContentTabActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				loadLayout.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					JSONArray array = jsonObject.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject tabObj = array.getJSONObject(i);
						String tabName = tabObj.getString("name");
						// Entries with an empty name or the name GIF are skipped, so they get
						// neither a tab nor a fragment.
						if (TextUtils.isEmpty(tabName) || tabName.equals("GIF")) {
							continue;
						}
						GifTab tab = new GifTab();
						tab.setId(tabObj.getInt("id"));
						tab.setName(tabObj.getString("name"));
						tabs.add(tab);
					}
					// Pages are built only after the whole list has parsed without error.
					setupViewPager();
				} catch (JSONException e) {
					e.printStackTrace();
					// Clears any tabs added before the parse error, so the list stays empty and
					// the pager is not set up.
					tabs.clear();
					Toast.makeText(GifHomeContentTabActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 加载当前分类的栏目
	 *
	 * @param tabId
	 *            当前分类的id
	 */
	final void loadColumn(final int tabId) {
		HttpUtils.doGet(MUrl.getSoogifColumnUrl(tabId),new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray jsonArray) {

			}

		});
	}

	final void setupViewPager() {
		for (int i = 0; i < tabs.size(); i++) {
			Fragment fragment = new GifFragment();
			Bundle bundle = new Bundle();
			// Each fragment gets its category id under column_id.
			bundle.putInt("column_id",tabs.get(i).getId());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// With no tabs, the pager gets no adapter and the strip stays unstyled and unbound.
		if (fragments.size() != 0) {
			pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			if (AppUtils.isNightMode()) {
				tabStrip.setBackgroundColor(getResources().getColor(
						R.color.night_tab_bg));
				tabStrip.setTextColor(getResources().getColor(R.color.gray));
				tabStrip.setSelectedTextColor(getResources().getColor(
						R.color.night_toplayout_right_color));
				tabStrip.setIndicatorColorResource(R.color.night_toplayout_right_color);
			} else {
				tabStrip.setBackgroundColor(getResources().getColor(
						R.color.day_tab_bg));
				tabStrip.setTextColor(getResources().getColor(R.color.gray6));
				tabStrip.setSelectedTextColor(getResources().getColor(
						R.color.black));
				tabStrip.setIndicatorColorResource(R.color.day_task_item_btn_color_normal);
			}
			tabStrip.setTypeface(null, Typeface.NORMAL);
			tabStrip.setSelectedTypeface(null, Typeface.BOLD);
			tabStrip.setIndicatorHeight(AppUtils.dip2px(4.0F));
			tabStrip.setIndicatorRadius(AppUtils.dip2px(2.0F),AppUtils.dip2px(2.0F));
			tabStrip.setUnderlineHeight(0);
			tabStrip.setTabPaddingLeftRight(AppUtils.dip2px(10.0F));
			tabStrip.setIndicatorPadding(AppUtils.dip2px(16.0F));
			tabStrip.setShouldExpand(false);// 条目宽度与内容相同
			tabStrip.setDividerColor(0);
			// Binding comes last so the strip builds its tabs with the styles already set.
			tabStrip.setViewPager(viewPager);
		}
	}

	private class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page whenever the adapter
			// reports a change.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		/**
		 * 标题
		 *
		 * @param position
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			try {
				// An out-of-range position is caught and shown as an empty title.
				title = tabs.get(position).getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return title;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_back_btn:
				finish();
				break;

			default:
				break;
		}
	}
}
