/*
 * Shows one comic book's chapter grid, with buttons to favorite the book, resume reading and queue
 * chapters for download. onCreate gets the book id from an intent extra or from the tail of the
 * opening URI, or else takes the parcelled book. loadComicList then fetches the chapters, and the
 * load callback replaces comicInfos, fills each chapter's download status from the database and
 * posts message 1 to the handler, which refreshes the read button and the adapter. Reading
 * progress passes through ReaderState: openReader stores the list and a start index, and onResume
 * records the chapter at the stored index as last read. The download screen receives the list
 * through AppState.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sky.manhua.adapter.ComicInfoAdapter;
import com.sky.manhua.db.DbService;
import com.sky.manhua.entity.ComicBook;
import com.sky.manhua.entity.ComicInfo;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.AppState;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.DataLoader;
import com.sky.manhua.util.ReaderState;
import com.sky.manhua.util.UmengEvents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 一本漫画书的信息列表
 */
public class ComicInfoListActivity extends Activity implements
		View.OnClickListener {

	private GridView gridView;
	ComicInfoAdapter adapter;
	ArrayList<ComicInfo> comicInfos;
	private Button collectButton;
	private Button readButton;
	int bookId;
	ComicBook comicBook;
	// 是否有历史记录
	private boolean hasHistory = false;
	/**
	 * Id and name of the last-read chapter, set only while hasHistory is true; openReader matches
	 * its id against comicInfos to pick where the reader starts.
	 */
	private ComicInfo historyInfo = null;
	public final static String COMIC_INFO_KEY = "comic.info.key";
	public static final String INTENT_REFRESH_READED = "intent.refresh.read";
	/**
	 * Lowercased data URI when the screen is opened from a link; it stays empty otherwise.
	 */
	private String dataUrl = "";


	@Override
	protected void onResume() {
		try {
			// A position of -1 means no reader position is stored, so only the read button is
			// refreshed; any other value saves that chapter as last read. Any exception, such as
			// an index outside comicInfos, is printed so that super.onResume still runs.
			if (ReaderState.getCurrentInfoPos() == -1) {
				updateReadButton();
			} else {
				refreshReaded(comicInfos.get(ReaderState.getCurrentInfoPos()));
			}
			// The flag is set when the download screen is opened, so chapter statuses are re-read
			// from the database on return.
			if (AppState.isRefreshInfos()) {
				loadInfoStatus();
				adapter.setInfoList(comicInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Updates each chapter object in place from the database, querying once for the log line and
	 * once for the value.
	 */
	final void loadInfoStatus() {
		for (ComicInfo info : comicInfos) {
			Logger.i(
					"load",
					"DbService.queryInfoLoad(info.getId()) = "
							+ DbService.queryInfoLoadNew(info.getId()));
			info.setLoadStatus(DbService.queryInfoLoadNew(info.getId()));
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a missing extra, which is why the link tail is tried next.
		bookId = this.getIntent().getIntExtra("bookId", -1);
		if (bookId == -1) { // 直接重原挂载网址点入本该应用
			this.dataUrl = this.getIntent().getDataString();
			if (dataUrl != null) {
				this.dataUrl = this.dataUrl.toLowerCase();
				Uri.parse(this.dataUrl);
				Logger.i("adb", "wdjUrl = " + dataUrl);
				// The id is everything after the first 16 characters of the lowercased URI. For
				// example, a 16-character prefix followed by 123 gives 123. A non-numeric tail
				// or a shorter URI closes the screen.
				try {
					bookId = Integer.parseInt(this.dataUrl.substring(16));
				} catch (RuntimeException e) {
					finish();
					return;
				}
				Logger.i("adb", "bookId = " + bookId);
			} else { // 正常点入本该应用
				comicBook = getIntent().getParcelableExtra("comic.book.key");
			}
		}
		// Clears the shared reader position before this screen's first onResume reads it.
		ReaderState.resetCurrentPos();
		setContentView(R.layout.comic_info_list_activity);
		comicInfos = new ArrayList<ComicInfo>();
		// The adapter must exist before initViews, which binds it to the grid.
		adapter = new ComicInfoAdapter(comicInfos, this);
		initViews();
		loadComicList();
	}


	final void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.to_load_tv).setOnClickListener(this);
		collectButton = (Button) findViewById(R.id.comic_info_collect_btn);
		collectButton.setOnClickListener(this);
		readButton = (Button) findViewById(R.id.comic_info_read_btn);
		readButton.setOnClickListener(this);
		updateCollectButton();
		ImageView titleIv = (ImageView) findViewById(R.id.comic_info_img);
		// The header is filled only from a parcelled book; with an id from an extra or a link it
		// stays as the layout defines it.
		if (comicBook != null) {
			ImageLoader.getInstance().displayImage(comicBook.getPicUrl(),
					titleIv, displayOptions, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			((TextView) findViewById(R.id.comic_info_title)).setText(comicBook
					.getName());
			((TextView) findViewById(R.id.comic_info_des)).setText(comicBook
					.getDescription());
			((TextView) findViewById(R.id.comic_info_author))
					.setText("作者: " + comicBook.getAuthor());
			((TextView) findViewById(R.id.comic_book_serie))
					.setText(comicBook.getStatus());
		}
		gridView = (GridView) findViewById(R.id.comic_info_lv);
		gridView.setAdapter(adapter);
	}


	private void updateCollectButton() {
		// A favorited value of -1 means not favorited; a missing book also shows the uncollected
		// style.
		if (comicBook == null || comicBook.getFavorited() == -1) {
			collectButton
					.setBackgroundResource(R.drawable.comic_info_collect_btn_selector);
		} else {
			collectButton
					.setBackgroundResource(R.drawable.comic_info_collected_btn_selector);
		}
	}


	/**
	 * A stored id of -1 or a null name both count as no history. Otherwise the matching chapter is
	 * flagged, all other chapters are unflagged, statuses are reloaded and the list is pushed to
	 * the adapter.
	 */
	final void updateReadButton() {
		if (comicBook != null) {
			int id = DbService.queryComicHistoryInfoId(comicBook.getId());
			String name = DbService.queryComicHistoryInfoName(comicBook.getId());
			if (id == -1 || name == null) {
				readButton
						.setBackgroundResource(R.drawable.comic_info_read_btn_selector);
				readButton.setText("");
				hasHistory = false;
				historyInfo = null;
				return;
			}
			readButton
					.setBackgroundResource(R.drawable.comic_info_readed_btn_selector);
			if (name != null) {
				readButton.setText("继续阅读 " + name);
			}
			hasHistory = true;
			historyInfo = new ComicInfo();
			historyInfo.setId(id);
			historyInfo.setName(name);
			for (ComicInfo info : comicInfos) {
				if (info.getId() == id) {
					info.setHistory(true);
				} else {
					info.setHistory(false);
				}
			}
			loadInfoStatus();
			adapter.setInfoList(comicInfos);
		} else {
			readButton
					.setBackgroundResource(R.drawable.comic_info_read_btn_selector);
			readButton.setText("");
			hasHistory = false;
			historyInfo = null;
		}
	}

	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 comes from ComicInfoListLoadListener once comicInfos has been replaced; it
			// makes the adapter show the new list.
			switch (msg.what) {
			case 1:
				updateReadButton();
				adapter.setInfoList(comicInfos);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Images are cached on disk but not in memory, and are decoded as RGB_565, which uses 2 bytes
	 * per pixel instead of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.comic_book_img_loading)
			.cacheInMemory(false).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();


	/**
	 * There are three URL forms. A bookId of -1 uses the parcelled book's id. Any other id adds
	 * user_id when a user is logged in. For example, id 123 with uid 7 gives
	 * lists/123.json?per_page=999999&user_id=7. The large per_page asks for every chapter in one
	 * response.
	 */
	private void loadComicList() {
		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			AppUtils.showCustomToast(this, R.drawable.no_net_toast,
					Toast.LENGTH_SHORT);
			return;
		}
		if (bookId == -1) {
			DataLoader dl = new DataLoader();
			dl.loadComicInfo("http://api.example/api/v1/lists/"
					+ comicBook.getId()
					+ ".json?per_page=999999", new ComicInfoListLoadListener());
		} else {
			if (ApplicationContext.user != null) {
				DataLoader dl = new DataLoader();
				dl.loadComicInfo("http://api.example/api/v1/lists/" + bookId
						+ ".json?per_page=999999&user_id="
						+ ApplicationContext.user.getUid(),
						new ComicInfoListLoadListener());
			} else {
				DataLoader dl = new DataLoader();
				dl.loadComicInfo("http://api.example/api/v1/lists/" + bookId
						+ ".json?per_page=999999", new ComicInfoListLoadListener());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_load_tv:
			// Nothing opens until chapters have loaded.
			if (comicInfos == null || comicInfos.size() == 0) {
				return;
			}
			// The list is handed over through AppState instead of the intent.
			AppState.setRefreshInfos(true);
			Intent intent = new Intent(this, ComicLoadActivity.class);
			AppState.setNeedShowInfoList(comicInfos);
			this.startActivity(intent);
			break;
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.comic_info_collect_btn:
			toggleFavorite();
			break;
		case R.id.comic_info_read_btn:
			openReader();
			break;
		default:
			break;
		}

	}


	/**
	 * Saves the book to reading history and stores this chapter as its last-read one, then
	 * refreshes the button. A null chapter or a missing book does nothing.
	 */
	public void refreshReaded(ComicInfo info) {
		if (info != null && comicBook != null) {
			saveHistory(comicBook);
			DbService.updateComicBookInfoId(comicBook.getId(), info.getId(),
					info.getName());
			updateReadButton();
		}
	}

	private void openReader() {
		if (comicInfos == null || comicInfos.size() == 0) {
			return;
		}
		// Logs the click for analytics before starting the reader.
		UmengEvents.sendInfoTotalClickUmengEvent(this);
		Intent intent = new Intent(ComicInfoListActivity.this,
				ComicReaderFragmentActivity.class);
		// Stays 0, the first chapter, when there is no history or no chapter with the history id.
		int startPos = 0;
		// 如果有历史记录，寻找历史记录对应的话
		if (hasHistory) {
			for (int i = 0; i < comicInfos.size(); i++) {
				if (comicInfos.get(i).getId() == historyInfo.getId()) {
					startPos = i;
					break;
				}
			}
		}

		// The reader takes its chapter list and position from ReaderState, and onResume reads the
		// same position back after the reader closes.
		ReaderState.setInfoList(comicInfos);
		ReaderState.setCurrentInfoPos(startPos);
		ComicInfoListActivity.this.startActivity(intent);
	}

	private void saveHistory(ComicBook comicBook) {
		// The current history is read first and passed to the insert along with the book.
		ArrayList<ComicBook> mComicHistorys = DbService.queryComicBookHistory();
		DbService.insertComicBookHistory(comicBook, mComicHistorys);
	}

	/**
	 * 切换收藏状态
	 */
	private void toggleFavorite() {
		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			AppUtils.showCustomToast(this, R.drawable.no_net_toast,
					Toast.LENGTH_SHORT);
			return;
		}
		// Nothing is sent without a book or when getUser returns null.
		if (comicBook != null && ApplicationContext.getUser(true, this) != null) {
			// -1 sends the favorite request; any other value sends the unfavorite request.
			if (comicBook.getFavorited() == -1) {
				// 收藏
				DataLoader dl = new DataLoader();
				dl.postComicBookFavorite(
						"http://api.example/api/v1/favorite/" + comicBook.getId()
								+ "?user_id=" + ApplicationContext.user.getUid(),
						new FavoriteResultListener());
			} else {
				DataLoader dl = new DataLoader();
				dl.postComicBookFavorite(
						"http://api.example/api/v1/unfavorite/" + comicBook.getId()
								+ "?user_id=" + ApplicationContext.user.getUid(),
						new FavoriteResultListener());
			}
		}
	}

	/**
	 * 漫画列表加载成功监听器
	 */
	private class ComicInfoListLoadListener implements DataLoader.DataCallback {

		@Override
		public void dataBack(String errMsg, List<?> resultList) {
			// A null or empty result leaves the previous list and screen as they were.
			ArrayList<ComicInfo> infoList = (ArrayList<ComicInfo>) resultList;
			if (infoList != null && infoList.size() != 0) {
				// The adapter keeps the old list until the handler passes it this one.
				comicInfos = infoList;
				loadInfoStatus();
				handler.sendEmptyMessage(1);
			}
		}

	}


	private class FavoriteResultListener implements DataLoader.FavoriteCallback {


		@Override
		public void dataBack(boolean favorited) {
			// True means the request succeeded: the local flag flips from -1 to 1 or back again,
			// and the button is redrawn. False shows a failure toast and changes nothing.
			if (favorited) {
				if (comicBook.getFavorited() == -1) {
					AppUtils.showToast("收藏成功");
					comicBook.setFavorited(1);
				} else {
					AppUtils.showToast("已取消收藏");
					comicBook.setFavorited(-1);
				}
				updateCollectButton();
			} else {
				AppUtils.showCustomToast(ComicInfoListActivity.this,
						R.drawable.http_fail, Toast.LENGTH_SHORT);
			}
		}

	}

}
