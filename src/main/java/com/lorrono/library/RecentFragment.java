/*
 * Lists recently read comics from a cursor that RecentLoader produces and a SimpleCursorAdapter
 * binds through a RecentViewBinder. onResume restarts loader 0 on every return, and onLoadFinished
 * swaps the new cursor in, toggles an empty-state image and asks the parent MyComicPagerFragment
 * to show its edit button when not editing. A row tap opens the comic, while openSection takes a
 * clicked cover view tagged with a Section and decides among reading a download, reading online on
 * Wi-Fi, or confirming mobile-data use in a dialog. Edit mode blocks row taps, and doClear deletes
 * all recents and reloads.
 */
package com.lorrono.library;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.fragment.RecentNetworkAlertFragment;
import com.lorrono.library.loader.RecentLoader;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.Section;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.LoginNavigator;
import com.lorrono.library.util.PreferenceUtil;
import com.lorrono.library.util.SearchTracker;
import com.umeng.analytics.MobclickAgent;

/**
 * "我的连载" 界面的 "最近" tab
 * 
 */
public class RecentFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	
	public static final int RECENT_LIMIT = 50;

	SimpleCursorAdapter cursorAdapter;

	private ImageView zeroRecentImage;
	/**
	 * The empty-state drawable is set only while the list is empty and released otherwise, and
	 * again in onDestroyView.
	 */
	private final int zeroRecentBgRes = R.drawable.zero_recent_bg;
	// 展示的 ListView
	private ListView listView;
	// ListView 第一个可见项的位置及其顶部偏移
	private int firstVisiblePosition;
	/**
	 * Pixel top of the first visible child, recorded together with its position by
	 * hasProgressViews; 0 when the list has no child.
	 */
	private int firstVisibleOffset;
	// 图片的宽度和高度
	private int itemWidth;
	private int itemHeight;
	
	LinearLayout.LayoutParams itemLayoutParams;
	
	// 是否处于编辑状态
	boolean editMode = false;
    // 是否使用从右至左的翻页控制
	boolean rightToLeftControl = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cover size is a sixth of the screen width at a 3:4 ratio, e.g. a 1080 px wide screen
		// gives 180 × 240 px.
		itemWidth = metrics.widthPixels / 6;
		itemHeight = itemWidth * 4 / 3;

		itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		// Columns pair with view ids by position (cover→image, comic_name→name,
		// isfinished→finished, new_volume→where, comic_id→direct_read); the cursor starts null
		// until the loader delivers one.
		cursorAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.list_item_recent, null, new String[] { "cover",
						"comic_name", "isfinished", "new_volume", "comic_id",
						"comic_id" }, new int[] { R.id.image, R.id.name,
						R.id.finished, R.id.where, R.id.direct_read }, 0);
		cursorAdapter.setViewBinder(new RecentViewBinder(
				this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recent, container,
				false);
		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// 没有最近记录时展示的图片
		zeroRecentImage = (ImageView) rootView.findViewById(R.id.zero_recent_bg);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each new view starts out of edit mode.
		editMode = false;
		// 设置展示列表的 Adapter
		listView.setAdapter(cursorAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();

		SearchTracker.RecentTabBegin(getActivity());
		// Re-read on every start, so a change made on the read settings screen is picked up on
		// return.
		rightToLeftControl = PreferenceUtil.getBoolean(getActivity(),
				"use_right_to_left_control_key");
	}

	@Override
	public void onStop() {
		super.onStop();
		SearchTracker.RecentTabEnd(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// restartLoader rather than initLoader forces a fresh query on each resume, so reading
		// progress made elsewhere shows up.
		getLoaderManager().restartLoader(0, null, this);
		
		MobclickAgent.onPageStart("RecentFragment");
	}
	
	@Override  
	public void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPageEnd("RecentFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 解除列表的 Adapter
		if (listView != null) {
			listView.setAdapter(null);
		}

		if (zeroRecentImage != null) {
			zeroRecentImage.setImageDrawable(null);
		}
	}

	/**
	 * Records the first visible position and its top offset, guarding against a missing list or an
	 * empty one.
	 */
	private void hasProgressViews() {
		if (listView != null) {
			firstVisiblePosition = listView.getFirstVisiblePosition();
			View itemView = listView.getChildAt(0);// 获取第一个view
			if (itemView != null) {
				firstVisibleOffset = itemView.getTop();
			} else {
				firstVisibleOffset = 0;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		itemLayoutParams = null;
		// changeCursor, unlike swapCursor, closes the old cursor before the adapter is dropped.
		if (cursorAdapter != null) {
			cursorAdapter.changeCursor(null);
			cursorAdapter.setViewBinder(null);
			cursorAdapter = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// While editing, taps on rows do nothing.
		if (editMode) {
			return;
		}
		Cursor cursor = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
		// No cursor or a position the cursor cannot reach, e.g. after a reload, ends the click
		// quietly.
		if (cursor == null || !cursor.moveToPosition(position)) {
			return;
		}
		int comicIdIndex = cursor.getColumnIndex("comic_id");
		int handIndex = cursor.getColumnIndex("hand");
		int nameIndex = cursor.getColumnIndex("comic_name");
		Comic comic = new Comic();
		comic.setId(cursor.getInt(comicIdIndex));
		comic.setName(cursor.getString(nameIndex));
		// The hand value is stored as text, e.g. 3 becomes "3".
		comic.setHand(cursor.getInt(handIndex) + "");
		openComic(comic);
	}

	void openSection(View coverClickedView) {
		if (coverClickedView == null) {
			return;
		}
		Object tag = coverClickedView.getTag();
		if (tag == null || !(tag instanceof Section)) {
			return;
		}
		Section section = (Section) tag;
		// 是否已下载
		boolean hasFinish = false;
		// The database is closed in finally even if the lookup throws.
		DownloadDatabase downloadDb = null;
		try {
			downloadDb = new DownloadDatabase(getActivity());
			hasFinish = downloadDb.hasFinishDownloadBySectionId(String
					.valueOf(section.getId()));
		} finally {
			if (downloadDb != null) {
				downloadDb.close();
			}
		}
		// A finished download opens straight away, before any network check.
		if (hasFinish) {
			LoginNavigator.gotoRead(getActivity(),
					String.valueOf(section.getComic_id()),
					String.valueOf(section.getId()), section.getName(),
					section.getPage());
			return;
		}

		// Offline, a toast is shown and nothing opens.
		boolean isNetInvalid = AppUtils.isNetInvalid(getActivity());
		if (isNetInvalid) {
			showToast(R.string.network_invalid_toast);
			return;
		}
		// On Wi-Fi reading starts directly; otherwise the alert carries section id, comic id, name
		// and page. Note that gotoRead takes the comic id first while the alert takes the section
		// id first.
		boolean isWifi = AppUtils.isWifi(getActivity());
		if (isWifi) {
			LoginNavigator.gotoRead(getActivity(),
					String.valueOf(section.getComic_id()),
					String.valueOf(section.getId()), section.getName(),
					section.getPage());
		} else {
			showMobileNetworkAlert(String.valueOf(section.getId()),
					String.valueOf(section.getComic_id()), section.getName(),
					section.getPage());
		}
	}

	// 非Wifi环境下是否继续阅读对话框的确认点击事件
	public void doPositiveClick(int page, final String section_id,
			final String comic_id, final String section_name) {
		// Restores gotoRead's argument order, comic id before section id.
		LoginNavigator.gotoRead(getActivity(), comic_id, section_id,
				section_name, page);
	}

	// 非Wifi环境下是否继续阅读对话框的取消点击事件
	public void doNegativeClick() {
	}

	// 显示非Wifi环境下是否继续阅读对话框
	private void showMobileNetworkAlert(String section_id, String comic_id,
			String section_name, int page) {
		RecentNetworkAlertFragment fragment = RecentNetworkAlertFragment
				.newInstance(R.string.mobile_network_title,
						R.string.mobile_network_message, section_id, comic_id,
						section_name, page);
		fragment.show(getChildFragmentManager(), "dialog");
	}

	public int doClear() {
		// The loader restarts only when at least one row was deleted; the count is returned as
		// deleteAllRecents gives it, and an exception propagates after the database is closed.
		int rows = -1;
		ComicDatabase comicDb = null;
		try {
			comicDb = new ComicDatabase(getActivity());
			rows = comicDb.deleteAllRecents();
			if (rows > 0) {
				getLoaderManager().restartLoader(0, null, this);
			}
		} finally {
			if (comicDb != null) {
				comicDb.close();
			}
		}
		return rows;
	}

	public void changeEditMode(boolean edit) {
		// Rebinds the visible rows so the view binder can redraw them for the new mode.
		editMode = edit;
		cursorAdapter.notifyDataSetChanged();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new RecentLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Count 0 shows the empty image; any rows make it INVISIBLE and release its drawable.
		int count = cursor.getCount();
		// 如果最近浏览为空时展示整个背景图片，否则不展示
		zeroRecentImage.setVisibility(count > 0 ? View.INVISIBLE : View.VISIBLE);
		if (zeroRecentImage.getVisibility() == View.VISIBLE)
			zeroRecentImage.setImageResource(zeroRecentBgRes);
		else
			zeroRecentImage.setImageDrawable(null);

		// The cast requires the parent fragment to be a MyComicPagerFragment.
		if (!editMode) {
			// 显示我的连载界面上的编辑按钮
			((MyComicPagerFragment) getParentFragment()).showEditButton(true);
		}

		// swapCursor does not close the previous cursor, which stays owned by the loader.
		cursorAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter lets go of the loader's cursor before the loader closes it.
		cursorAdapter.swapCursor(null);
	}

}
