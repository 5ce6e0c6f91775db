/*
 * Shows one series, picked by the series_id extra, with a grid of its chapters. onCreate reads the
 * extras, initViews wires the grid to a SeriesListAdapter over an initially empty seriesList, and
 * loadSeriesInfo starts a network load through UserApi with a SeriesInfoLoadCallback that receives
 * this activity. The loading, failure and no-network layouts are switched so the one matching the
 * current load state is shown. The refresh methods set read-state flags on the seriesList entries
 * from ApplicationContext.sharepre; they change the entries only and do not notify the adapter
 * themselves.
 */
package com.telrivo.android;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sky.manhua.adapter.SeriesListAdapter;
import com.sky.manhua.entity.LorronoSeriesDetail;
import com.sky.manhua.entity.SeriesList;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.tool.UserApi.LoadTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LorronoSeriesInfoActivity extends BaseActivity implements OnClickListener {

	private TextView backBtn;
	TextView titleTv;
	ImageView seriesPicIv;
	TextView seriesTitleTv;
	TextView seriesAuthorTv;
	private GridView seriesListGrid;
	ArrayList<SeriesList> seriesList;
	SeriesListAdapter seriesAdapter;
	RelativeLayout seriesListLayout;
	TextView showAllListTv;

	private RelativeLayout loadingLayout;
	RelativeLayout loadFailLayout;
	RelativeLayout noNetworkLayout;
	private TextView loadFailBtn;
	/**
	 * Defaults to -1 when the extra is missing, and that value is still used to build the request
	 * URL and the preference keys.
	 */
	int seriesId;
	private boolean fromLoadUsersSeries;

	LorronoSeriesDetail seriesDetail;
	/**
	 * Built once per activity instance with the series_default_bg drawable and 5.
	 */
	DisplayImageOptions displayOptions = AppUtils.getDisplayOptions(R.drawable.series_default_bg,5);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lorrono_series_info_activity);
		AppUtils.setSystemBarAppColor(this);

		seriesId = getIntent().getIntExtra("series_id", -1);
		fromLoadUsersSeries = getIntent().getBooleanExtra("fromLoadUsersSeriesActivity", false);
		
		initViews();
		loadSeriesInfo();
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

	private void initViews() {
		backBtn = (TextView) findViewById(R.id.my_back_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.my_title_tv);
		titleTv.setVisibility(View.VISIBLE);

		seriesPicIv = (ImageView) findViewById(R.id.series_pic_iv);
		seriesTitleTv = (TextView) findViewById(R.id.series_title_tv);
		seriesAuthorTv = (TextView) findViewById(R.id.series_author_tv);

		seriesListGrid = (GridView) findViewById(R.id.series_list_info_gv);
		seriesList = new ArrayList<SeriesList>();
		// seriesList starts empty here and is passed to the adapter along with seriesId and the
		// origin flag.
		seriesAdapter = new SeriesListAdapter(seriesList, this,seriesId,fromLoadUsersSeries);
		seriesListGrid.setAdapter(seriesAdapter);

		seriesListLayout = (RelativeLayout) findViewById(R.id.series_list_rl);
		showAllListTv = (TextView) findViewById(R.id.series_show_all_list_tv);
		showAllListTv.setOnClickListener(this);
		// The show-all control starts hidden; its click handler below hides it again after
		// expanding the grid.
		showAllListTv.setVisibility(View.GONE);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		loadingLayout.setVisibility(View.VISIBLE);

		loadFailLayout = (RelativeLayout) findViewById(R.id.load_fail);
		loadFailLayout.setVisibility(View.GONE);
		loadFailBtn = (TextView) findViewById(R.id.load_fail_btn);
		loadFailBtn.setOnClickListener(this);

		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_rl);
	}

	/**
	 * Without a network both the failure and loading layouts are hidden and only the transient tip
	 * appears. Otherwise any earlier task still held in loadTask is cancelled before the new one
	 * replaces it, so a retry does not leave two loads feeding callbacks.
	 */
	private void loadSeriesInfo() {
		if (!AppUtils.isNetworkAvailable(this)) {
			loadFailLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			showNoNetworkTip();
		} else {
			loadFailLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			SeriesInfoLoadCallback callback = new SeriesInfoLoadCallback(this);

			if (loadTask != null) {
				loadTask.cancel(true);
			}
			loadTask = new UserApi().loadLorronoSeriesInfo(
					MUrl.getLorronoSerialSeriesInfo(seriesId), callback);
		}
	}

	/**
	 * The loading layout is hidden in both branches, so any call ends the loading state whether or
	 * not the failure view is shown.
	 */
	final void showLoadFail(boolean isShow) {
		if (isShow) {
			loadFailLayout.setVisibility(View.VISIBLE);
		} else {
			loadFailLayout.setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * The isShown check keeps repeated calls from restarting the timer while the tip is up;
	 * removeCallbacks leaves at most one pending hide, so the tip disappears 3000 ms after it
	 * appeared.
	 */
	private void showNoNetworkTip() {
		if (!noNetworkLayout.isShown()) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			noNetworkLayout.removeCallbacks(hideNoNetworkTask);
			noNetworkLayout.postDelayed(hideNoNetworkTask, 3000);
		}
	}

	Runnable hideNoNetworkTask = new Runnable() {
		@Override
		public void run() {
			noNetworkLayout.setVisibility(View.GONE);
		}
	};
	
	// 已阅读到的最新一集
	public void refreshReaded(int seriesId) {
		// For seriesId 7 this reads "series_red_history_7"; if it holds 3, only entries whose no
		// is 3 get is_last_look true and all others false. A missing key (-1) leaves every flag
		// unchanged.
		int latestReaded = ApplicationContext.sharepre.getInt("series_red_history_" + seriesId, -1);
		if (latestReaded != -1) {
			for (SeriesList bs : seriesList) {
				if(bs.no == latestReaded) {
					bs.is_last_look = true;
				} else {
					bs.is_last_look = false;
				}
			}
		}
	}
	
	/**
	 * The key also carries chapterNo, e.g. "series_red_history_7_2", and this version sets
	 * is_histroy rather than is_last_look; a missing key again leaves every flag untouched.
	 */
	public void refreshReaded(int seriesId, int chapterNo) {
		int readed = ApplicationContext.sharepre.getInt(
				"series_red_history_" + seriesId + "_" + chapterNo, -1);
		if (readed != -1) {
			for (SeriesList bs : seriesList) {
				if (bs.no == readed) {
					bs.is_histroy = true;
				} else {
					bs.is_histroy = false;
				}
			}
		}
	}

	// 已阅读到的所有章
	public void refreshAllReaded(int seriesId) {
		// One preference read per entry: for seriesId 7 and an entry with no 4 the key is
		// "series_all_red_history_7_4". Unlike the methods above, a missing key actively sets the
		// flag to false.
		for (SeriesList bs : seriesList) {
			int readed = ApplicationContext.sharepre.getInt(
					"series_all_red_history_" + seriesId + "_" + bs.no, -1);
			if (readed != -1) {
				bs.is_histroy = true;
			} else {
				bs.is_histroy = false;
			}
		}
	}

	/**
	 * Kept as a field so loadSeriesInfo can cancel a load still in flight before starting another.
	 */
	private LoadTask loadTask;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn: {
			finish();
			break;
		}
		case R.id.series_show_all_list_tv: {
			// Sizes the grid for every entry with a 16 dp bottom margin.
			setGridViewHeight(seriesListLayout,seriesList.size(),16);
			showAllListTv.setVisibility(View.GONE);
			break;
		}
		case R.id.load_fail_btn: {
			// The retry path checks the network with ApplicationContext.mContext and reports the
			// absence with a toast rather than the transient tip.
			if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
				AppUtils.showToast("暂无可用的网络连接");
			} else {
				loadSeriesInfo();
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Rows are the item count divided by 4, rounded up: 10 items give 2 full rows plus 1 for the
	 * remainder, so 3 rows × 45 dp = 135 dp, converted by dip2px; 8 items give exactly 2 rows (90
	 * dp) and 0 items give 0. The new params replace the old ones entirely, so the BELOW rule and
	 * the bottom margin of n dp are set again here.
	 */
	public void setGridViewHeight(RelativeLayout layout, int gridSize, int n) {
		int gridHeight = 0;
		int gridViewLine = gridSize / 4;//行数
		if (gridSize % 4 > 0) {		//行数=item数/4 + 余数
			gridViewLine = gridViewLine + 1;
		}
		gridHeight = 45 * gridViewLine;//每行高度45dp
		LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
				AppUtils.dip2px(this, gridHeight));
		para.addRule(RelativeLayout.BELOW, R.id.series_update_info_rl);
		para.setMargins(0, 0, 0, AppUtils.dip2px(this, n));
		layout.setLayoutParams(para);
    }

}
