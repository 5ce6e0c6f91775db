/*
 * A downloads screen for one calendar month, with buttons and a date picker to move between
 * months. Static fields hold the activity, database, list and month so the static DownLoadFragment
 * and the loaders can reach them, and onDestroy resets them. Each month change updates the label
 * and calls switchFragment, which replaces the container with a fresh DownLoadFragment. On its
 * first view creation, that fragment binds a ShelfAdapter to the shared list and starts
 * DownloadListTask for the chosen month. A receiver registered in onCreate and removed in
 * onDestroy listens for download state, size and error broadcasts.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseFragmentActivity;
import com.sky.manhua.adapter.ShelfAdapter;
import com.sky.manhua.download.DownloadConfig;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.FileUtils.NetClient;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.BookDownloadInfo;
import com.sky.manhua.tool.DownloadPathUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description:已下载界面. <br/>
 */
public class DownloadFragmentActivity extends BaseFragmentActivity implements View.OnClickListener{
	private static final String TAG = "DownloadFragmentActivity";
	private DatePickerDialog datePickerDialog;
	private ImageButton previousMonthBtn;
	private ImageButton nextMonthBtn;
	private int sdkVersion;
	private SharedPreferences prefs; 
	/**
	 * These fields are static so the static nested fragment and loader classes can read them
	 * without an activity instance.
	 */
	static com.sky.manhua.tool.DownloadDatabase downloadDb;
	TextView dateText;
	private int currentDay;
	/**
	 * currentMonth is zero-based as in Calendar.MONTH, so the label and the request URL add 1.
	 */
	static int currentYear;
	static int currentMonth;
    static ArrayList<BookDownloadInfo> downloadList;
    static Activity activity;
	static com.sky.manhua.adapter.ShelfAdapter shelfAdapter;
	static ListView shelfList;
	BroadcastReceiver downloadReceiver = new DownloadStateReceiver(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.down_load_activity);
		// The static activity must be set before initTopImage, which uses it for dip2px, and
		// before switchFragment, which reads its window.
		activity=this;
		initTopImage();
		downloadDb = new com.sky.manhua.tool.DownloadDatabase(this);
		prefs = getSharedPreferences("data", MODE_PRIVATE);
		sdkVersion=getSDKVersionNumber();
		downloadList =new ArrayList<BookDownloadInfo>();
		findViewById(R.id.back_btn).setOnClickListener(this);
		nextMonthBtn=(ImageButton) findViewById(R.id.next_month_btn);
		previousMonthBtn=(ImageButton) findViewById(R.id.previous_month_btn);
		ImageButton dataSelect=(ImageButton) findViewById(R.id.data_select);
		dateText=(TextView) findViewById(R.id.date_text);
		nextMonthBtn.setOnClickListener(this);
		previousMonthBtn.setOnClickListener(this);
		dataSelect.setOnClickListener(this);
		currentYear=Calendar.getInstance().get(Calendar.YEAR);
		currentMonth=Calendar.getInstance().get(Calendar.MONTH);
		currentDay=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		dateText.setText(currentYear+"年"+(currentMonth+1)+"月");
		// The one-time clear runs before the first fragment is shown, so the list does not start
		// from files that are about to be deleted.
		clearOldDownloadsOnFirstRun();
		switchFragment("");
		IntentFilter filter = new IntentFilter("com.telrivo.mydownload.changedownloadstate");
		filter.addAction("com.telrivo.mydownload.changedownloadsize");
		filter.addAction("com.telrivo.mydownload.downloaderror");
		registerReceiver(downloadReceiver, filter);
	}

	private void initTopImage(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds only the image size is read and no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.bookshop_top_bg, options);
		int width = options.outWidth;
		int height = options.outHeight;
		Logger.d(TAG, "图片宽高 width : " + width + "height :" + height);
		// The height is scaled by screen width over image width; an image 540 wide and 200 high on
		// a 1080-wide screen gives a factor of 2 and a height of 400.
		float x = ApplicationContext.dWidth/width;
		height = (int) (height*x);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.topMargin = AppUtils.dip2px(activity, 45);
		this.findViewById(R.id.bookshop_top_layout).setLayoutParams(layoutParams);
	}

	protected void onDestroy() {
		unregisterReceiver(downloadReceiver);
		Logger.i(TAG,"Activity_destroy()");
		// Static references are cleared so they do not keep the destroyed activity and its views
		// alive.
		activity = null;
		downloadDb = null;
		shelfList = null;
		shelfAdapter = null;
		downloadList = null;
		currentYear = 0;
		currentMonth = 0;
		currentDay = 0;
		super.onDestroy();
	}

	void switchFragment(String action){
		try {
			// The next-month button is hidden while the current calendar month is shown, so
			// navigation cannot go past today's month.
			if (currentMonth == Calendar.getInstance().get(Calendar.MONTH)
					&& currentYear == Calendar.getInstance().get(Calendar.YEAR))
				nextMonthBtn.setVisibility(View.GONE);
			else
				nextMonthBtn.setVisibility(View.VISIBLE);
			Fragment fragment=DownLoadFragment.getInstance(activity.getWindow(), activity);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// The action string picks the slide direction; any other value, such as the "" used on
			// creation, keeps the default animation.
			if ("previousMonthBtn".equals(action)) {
				transaction.setCustomAnimations(R.anim.enter_left_to_right,
						R.anim.exit_left_to_right);
			} else if ("nextMonthBtn".equals(action)) {
				transaction.setCustomAnimations(R.anim.enter_right_to_left,
						R.anim.exit_right_to_left);
			}
			transaction.replace(R.id.down_load_fragment_container, fragment);
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// Each month switch is pushed on the back stack, but onKeyDown finishes the activity
			// on back, so the key does not pop these entries.
			transaction.addToBackStack(null);
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	public static class DownLoadFragment extends Fragment{
		private View contentView;
		private Window window;
		LinearLayout loadingLayout;
		public static DownLoadFragment getInstance(Window window,Activity activity){
			DownLoadFragment mFragment=new DownLoadFragment();
			mFragment.window=window;
			return mFragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Logger.i(TAG,"Fragment_oncreate");
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Logger.i(TAG,"Fragment_oncreateView");
			// contentView is reused when the same fragment instance builds its view again; it is
			// first removed from its old parent, because a view can have only one parent.
			if(contentView==null){
				contentView=inflater.inflate(R.layout.down_load_fragment, null);
				initListView();
				loadDownloadList();
				//清空下载列表
				DownloadConfig.downingFile = new ArrayList<>();
			}else{
				ViewGroup parent=(ViewGroup) contentView.getParent();
				parent.removeView(contentView);
			}
			return contentView;
		}

		private void initListView(){
			shelfList =(ListView) contentView.findViewById(R.id.shelf_list);
			if(activity==null||shelfList==null)
				getActivity().finish();
			shelfAdapter=new ShelfAdapter(activity, downloadList,shelfList);
			shelfList.setAdapter( shelfAdapter);
			loadingLayout = (LinearLayout) contentView.findViewById(R.id.load_layout);
		}

		private void loadDownloadList(){
			// Adds 1 to turn the zero-based Calendar month into the month number passed to
			// MUrl.getDownUrl.
			new DownloadListTask(DownLoadFragment.this).execute(MUrl.getDownUrl(currentYear,currentMonth+1));
		}

		@Override
		public void onDestroy() {
			DownloadConfig.downingFile = null;
			Logger.i(TAG,"Fragment_destroy()");
			super.onDestroy();
		}
	}


	/**
	 * Builds entries from files in the download folder, looking each one up in the database by its
	 * file name. It clears the URL and size, sets state to 1 and progress to 0. It returns null
	 * when the folder is missing or empty.
	 */
	private static ArrayList<BookDownloadInfo> loadLocalFiles(
			com.sky.manhua.tool.DownloadDatabase downloadDb) {
		File dir = new File(DownloadPathUtils.getDownLoadFileDire());
		File[] imageFiles = dir.listFiles();
		if (imageFiles == null || imageFiles.length <= 0) {
			return null;
		}
		ArrayList<BookDownloadInfo> localFileList = new ArrayList<BookDownloadInfo>();
		for (int i = 0; i < imageFiles.length; i++) {
			BookDownloadInfo entity=downloadDb.queryFile(fileNameOf(imageFiles[i].getPath()));
			entity.setUrl("");
			entity.setSize("");
			entity.setState(1);
			entity.setDownProgress(0);
			localFileList.add(entity);
		}
		return localFileList;
	}

	/**
	 * 获取文件路径最后的文件名
	 */
	private static String fileNameOf(String path) {
		// Takes the part after the last "/": "a/b/c.zip" gives "c.zip", and a path without "/" is
		// returned whole.
		String[] split = path.split("/");
		return split.length > 0 ? split[split.length - 1] : "";
	}

	/**
	 * 首次运行时删除下载目录
	 */
	private void clearOldDownloadsOnFirstRun() {
		// The "first" flag defaults to true, so the download folder is deleted only on the first
		// run; the flag is written as false on every call.
		boolean isFirst = prefs.getBoolean("first", true);
		if (isFirst)
			deleteFile(new File(DownloadPathUtils.getDownLoadFileDire()));
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("first", false);
		editor.commit();
	}

	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Children are deleted first because a directory can only be removed once it is
				// empty.
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:
				finish();
				break;
			case R.id.previous_month_btn:
				// Stepping back from January wraps to December of the previous year, so year 2020
				// and month 0 become year 2019 and month 11.
				if(currentMonth==0){
					currentYear=currentYear-1;
					currentMonth=11;
				}else{
					currentMonth=currentMonth-1;
				}
				dateText.setText(currentYear+"年"+(currentMonth+1)+"月");
				switchFragment("previousMonthBtn");
				break;
			case R.id.data_select:
				// The dialog opens on the shown year and month with today's day, and its subclass
				// keeps the title blank.
				datePickerDialog = new TitleHidingDatePickerDialog(this,new DateSetListener(this),currentYear,currentMonth,currentDay);
				if(!DownloadFragmentActivity.this.isFinishing())
					datePickerDialog.show();
				// The DatePicker is found by searching the dialog's view tree after show().
				DatePicker dp = findDatePicker((ViewGroup) (datePickerDialog.getWindow().getDecorView()));
				if (dp != null) {
					// The day field is hidden by its child index in the picker layout; the index
					// path differs by SDK version, and versions 11 through 14 are left unchanged.
					if(sdkVersion< 11 ){
						((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					}
					else if(sdkVersion> 14 ){
						if((((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)) instanceof ViewGroup){
							// 设置不显示日期
							(((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
						}
					}
				}
				break;
			case R.id.next_month_btn:
				// Moving forward stops at the current month; otherwise December wraps to January
				// of the next year.
				if (currentMonth == Calendar.getInstance().get(Calendar.MONTH)
						&& currentYear == Calendar.getInstance()
								.get(Calendar.YEAR))
					break;
				if (currentMonth == 11) {
					currentYear = currentYear + 1;
					currentMonth = 0;
				} else {
					currentMonth = currentMonth + 1;
				}
				dateText.setText(currentYear + "年" + (currentMonth + 1) + "月");
				switchFragment("nextMonthBtn");
				break;
			default:
				break;
		}
	}

	/**
	 * Depth-first search that returns the first DatePicker found, or null when there is none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Build.VERSION.SDK is a string; if it cannot be parsed the result is 0, which onClick
			// treats as below 11.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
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


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the whole screen at once instead of popping the month fragments from the
		// back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {// 其他事件照常执行
			return super.onKeyDown(keyCode, event);
		}
	}

	public class TitleHidingDatePickerDialog extends DatePickerDialog {
		public TitleHidingDatePickerDialog(Context context,OnDateSetListener callBack, int year, int monthOfYear,int dayOfMonth) {
			super(context,callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void setTitle(CharSequence title) {
			super.setTitle("");
		}
	}

	 /**
	 * 获取下载列表的工具类
	 */
	abstract static class AsyncDataLoader extends AsyncTask<String, Void, ArrayList<BookDownloadInfo>>{
		@Override
		protected ArrayList<BookDownloadInfo> doInBackground(String... args) {
			return fetchOfflineEntities(args);
		}
		@Override
		protected void onPostExecute(ArrayList<BookDownloadInfo> result) {
			deliverResult(result);
		}

		protected ArrayList<BookDownloadInfo> fetchOfflineEntities(String... args) {
			Logger.i("AsyncDataLoad", "节操书店 url = " + args[0]);
			String jsonStr = NetClient.doGet(args[0]);
			Logger.i("AsyncDataLoad", "节操书店 json = " + jsonStr);
			// An empty or null response gives null, which is then passed unchanged to
			// onDataLoaded.
			if(TextUtils.isEmpty(jsonStr))
				return null;
			return DataParser.parseOfflineEntity(jsonStr);
		}

		protected void deliverResult(ArrayList<BookDownloadInfo> result) {
			super.onPostExecute(result);
			onDataLoaded(result);
		}

		protected abstract void onDataLoaded(ArrayList<BookDownloadInfo> entities);
	}
}
