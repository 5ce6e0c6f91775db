/*
 * Shows a comic's volumes as a selectable grid and queues the chosen ones for download. Two
 * loaders feed the screen: loader 0 fills the adapter with the comic's volume rows, and loader 1
 * fills the header with the last-update time. Taps flip entries in selectedItems, which is keyed
 * by adapter position, and updateHint reports the selected count together with the free space that
 * DownloadSizeTask measures. Download checks the network and free space, then isProgressViewsBound
 * bulk-inserts the selection into the download table and either starts DownloadService or only
 * queues the rows. A pull-to-refresh fetches the detail from the network, and SaveComicTask writes
 * it to a file and the databases, whose change notifications make the loaders reload.
 */
package com.lorrono.library;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.db.DownloadDatabase;
import com.lorrono.library.fragment.DownloadVolumeNetworkAlertFragment;
import com.lorrono.library.model.Comic;
import com.lorrono.library.model.ComicDetail;
import com.lorrono.library.model.ComicDetailBase;
import com.lorrono.library.model.Recent;
import com.lorrono.library.provider.ComicContracts;
import com.lorrono.library.provider.ComicContracts.ComicTable;
import com.lorrono.library.provider.DownloadProvider.DownloadTable;
import com.lorrono.library.provider.VolumeContracts;
import com.lorrono.library.provider.VolumeContracts.VolumeTable;
import com.lorrono.library.service.DownloadService;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.FileUtils;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.util.UserUtils;
import com.lorrono.library.view.HeaderGridView;
import com.lorrono.library.view.PullToRefreshHeaderGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadSelectActivity extends BaseFragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	PullToRefreshHeaderGridView refreshGridView;
	SimpleCursorAdapter cursorAdapter;
	private TextView titleView;
	private TextView selectedHintView;
	private TextView selectAllView;
	/**
	 * Selection state is keyed by cursor position, not by section id, and absent keys read as
	 * false. Because the keys are positions, a swapped cursor keeps the old flags on whatever rows
	 * now sit at those positions.
	 */
	SparseBooleanArray selectedItems = new SparseBooleanArray();
	/**
	 * Free bytes at the download path. It stays 0 until DownloadSizeTask returns a value other
	 * than -1, so the Wi-Fi space check fails until then.
	 */
	private long freeSize = 0;
	String comicName = "";
	/**
	 * Toggled by the select-all button; it decides whether the next tap sets or clears every
	 * checkable position.
	 */
	boolean selectingAll = false;
	private TextView updateView;
	private TextView updateInfoView;
	boolean loadSections = false;
	SaveComicTask saveTask;
	DownloadSizeTask sizeTask = null;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_select);
		EventBus.getDefault().register(this);
		setNightMode(findViewById(R.id.container));

		titleView = (TextView) findViewById(R.id.title);
		titleView.setOnClickListener(this);
		titleView.setText("下载");
		findViewById(R.id.back).setVisibility(View.INVISIBLE);
		findViewById(R.id.download).setOnClickListener(this);
		AppUtils.expandViewTouchDelegate(findViewById(R.id.download), 100,
				100, 50, 50);
		selectAllView = (TextView) findViewById(R.id.select_all);
		selectAllView.setOnClickListener(this);
		bindProgressViews();

		TextView rightButton = (TextView) findViewById(R.id.title_bar_right_button);
		rightButton.setText("取消");
		rightButton.setOnClickListener(this);

		selectedHintView = (TextView) findViewById(R.id.selected_hint);
		selectedHintView.setText("已选0项");

		// The "comic_id" column only serves to make the binder run for R.id.button; the binder
		// below writes the volume name, not the id.
		cursorAdapter = new SimpleCursorAdapter(this,
				R.layout.item_select_section, null, new String[] { "comic_id" },
				new int[] { R.id.button }, 0);
		cursorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

			@SuppressWarnings("deprecation")
			@SuppressLint("ResourceAsColor")
			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				if (view.getId() == R.id.button
						&& columnIndex == cursor.getColumnIndex("comic_id")) {

					TextView button = (TextView) view;
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					button.setText(name);

					// Selection is read by cursor position, the same key that updateCheckedInfo
					// and select-all write.
					int position = cursor.getPosition();
					Boolean selected = selectedItems.get(position);
					if (selected != null && selected) {
						button.setSelected(true);
					} else {
						button.setSelected(false);
					}

					// The section id rides on the tag so that updateCheckedInfo can find the
					// matching positions when the button is clicked.
					int id = cursor.getInt(cursor
							.getColumnIndex("section_id"));
					button.setTag(id);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							updateCheckedInfo(v, false);
							cursorAdapter.notifyDataSetChanged();
						}
					});

					int status = cursor.getInt(cursor
							.getColumnIndex("status"));
					// Only a status of -1 is selectable; any other status greys the button out and
					// disables it, so those volumes can't be picked by tapping.
					boolean enable = (status == -1);

					if (enable) {
						button.setEnabled(true);
						button.setTextColor(button.getContext()
								.getResources()
								.getColorStateList(R.color.selections));

					} else {
						button.setEnabled(false);
						button.setTextColor(button.getContext().getResources()
								.getColor(R.color.selection_button_default));
					}
					return true;
				}
				return false;
			}


		});

		refreshGridView = (PullToRefreshHeaderGridView) findViewById(R.id.refresh_gridview);
		refreshGridView.setShowIndicator(false);
		((HeaderGridView) refreshGridView.getRefreshableView()).setSelector(new ColorDrawable(0));
		((HeaderGridView) refreshGridView.getRefreshableView()).setType(1);
		View updateHeaderView = LayoutInflater.from(this).inflate(R.layout.item_comic_volume_update, null,
				false);
		updateInfoView = (TextView) updateHeaderView.findViewById(R.id.comic_update_info);
		updateView = (TextView) updateHeaderView.findViewById(R.id.comic_update);
		((HeaderGridView) refreshGridView.getRefreshableView()).addHeaderView(updateHeaderView);
		refreshGridView.setAdapter(cursorAdapter);
		// Pull-to-refresh is the only caller of fetchComicDetail here. It passes false, so no
		// progress view is shown over the refresh indicator.
		refreshGridView.setOnRefreshListener(new OnRefreshListener<HeaderGridView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<HeaderGridView> refreshView) {
				fetchComicDetail(Integer.valueOf(favoriteComicId), false);
			}
		});
		Intent intent = getIntent();

		if (intent != null) {
			loadSections = intent.getBooleanExtra("load_sections", false);
			favoriteComicId = intent.getStringExtra("id");
			comicName = intent.getStringExtra("comic_name");
		}

		// Without an id no loaders start, so the grid stays empty.
		if (TextUtils.isEmpty(favoriteComicId)) {
			Log.e("", "id无效");
		} else {
			// A result of 1 from checkSDCard shows the auto-changed-directory toast; any other
			// result passes silently.
			int result = StorageManager.getInstance().checkSDCard(this, null);
			switch (result) {
			case 1:
				showToast(R.string.auto_change_dir_toast);
			}

			Bundle arg = new Bundle();
			arg.putString("comic_id", favoriteComicId);
			// Loader 0 supplies the volume rows and loader 1 the comic's update time; both filter
			// on the same comic_id.
			getSupportLoaderManager().initLoader(0, arg, this);
			getSupportLoaderManager().initLoader(1, arg, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//友盟统计
		// An AsyncTask runs only once, so a fresh DownloadSizeTask is made when the previous one
		// has finished. A pending or running task is left alone, so two never overlap.
		if (sizeTask != null) {
			if(sizeTask.getStatus()!=AsyncTask.Status.PENDING && sizeTask.getStatus()!=AsyncTask.Status.RUNNING) {
				sizeTask = new DownloadSizeTask();
				sizeTask.execute(0);
			}
		} else {
			sizeTask = new DownloadSizeTask();
			sizeTask.execute(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟统计
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Releasing the adapter and cursor here means async callbacks that arrive later find these
		// fields null; onDetailLoaded and the network callbacks check for that.
		if (refreshGridView != null) {
			refreshGridView.setAdapter(null);
			refreshGridView = null;
		}

		if (cursorAdapter != null) {
			cursorAdapter.swapCursor(null);
			cursorAdapter.setViewBinder(null);
			cursorAdapter = null;
		}

		if (selectedItems != null) {
			selectedItems.clear();
			selectedItems = null;
		}
	}

	/**
	 * Persists a fetched ComicDetail off the main thread, then updates the progress views.
	 * insertedVolumes records whether the volume insert changed anything and is read later in
	 * onDetailLoaded.
	 */
	class SaveComicTask extends AsyncTask<ComicDetail, Void, ComicDetail> {
		private boolean insertedVolumes;
		private int comicId;

		public SaveComicTask(int comicId) {
			this.comicId = comicId;
		}

		@Override
		protected ComicDetail doInBackground(ComicDetail... params) {
			return saveComicDetail(params);
		}

		@Override
		protected void onPostExecute(ComicDetail result) {
			onDetailLoaded(result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected ComicDetail saveComicDetail(ComicDetail... params) {
			ComicDetail detail = null;
			try {
				Gson gson = new Gson();
				// A task cancelled before it starts returns null, which onDetailLoaded treats like
				// a failure.
				if(isCancelled()) {
					return null;
				}
				detail = params[0];
				StorageManager storageManager = StorageManager.getInstance();
				storageManager.createComicFolder(getApplicationContext(),
						String.valueOf(comicId));
				// The JSON copy goes to the comic folder path followed by "<comicId>.txt"; for
				// comic 42, that is the folder path plus "42.txt".
				String path = storageManager.getComicFolder(
						getApplicationContext(), String.valueOf(comicId))
						+ comicId + ".txt";
				String json = gson.toJson(detail);
				FileUtils.saveFile(getApplicationContext(), path, json);

				if (detail.getComic() != null) {
					boolean result = saveComicInfo(detail.getComic());
					if (result) {
						ContentResolver resolver = getContentResolver();
						resolver.notifyChange(
								ComicContracts.ComicTable.CONTENT_URI, null);
					}
				}

				if (detail.getSections() != null) {
					ComicDatabase db = null;
					try {
						db = new ComicDatabase(getApplicationContext());
						// The recent-reading record is read before the volumes are inserted, so it
						// can be checked against the new volume set afterwards.
						Recent recent = db.queryRecent(comicId);
						insertedVolumes = db.insertVolumes(
								detail.getSections(), comicId);
						if (insertedVolumes) {
							Bundle args = new Bundle();
							args.putString("comic_id", String.valueOf(comicId));
							ContentResolver resolver = getContentResolver();
							// These notifications make observers of the volume and download URIs,
							// including loader 0 here, reload with the new volumes.
							resolver.notifyChange(
									VolumeContracts.VolumeTable.CONTENT_URI,
									null);
							resolver.notifyChange(
									VolumeTable.VOLUMES_FOR_DETAIL_URI, null);
							resolver.notifyChange(
									DownloadTable.DOWNLOAD_VOLUMES_FOR_DOWNLOAD_LIST_URI,
									null);
							// A recent record that points at a section no longer present after the
							// insert is deleted for this comic.
							if (recent != null
									&& !db.hasVolume(recent.getSection_id())) {
								db.deleteRecent(comicId);
							}
						}
					} finally {
						if (db != null) {
							db.close();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				detail = null;
			}

			return detail;

		}

		protected void onDetailLoaded(ComicDetail works) {
			super.onPostExecute(works);
			// On failure the hint appears only when the grid is empty; if rows are already shown,
			// the progress is just hidden so the old list stays usable. Every successful path
			// hides the progress.
			if (works == null) {
				if (cursorAdapter != null && cursorAdapter.getCount() > 0) {
					hideProgress();
				} else {
					showHint(R.string.load_failed);
				}
			} else if (!insertedVolumes && cursorAdapter != null
					&& cursorAdapter.getCount() > 0) {
				hideProgress();
			} else {
				hideProgress();
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_right_button) {
			finish();
		} else if (id == R.id.select_all) {
			// No child views means nothing is laid out yet, so select-all does nothing instead of
			// flipping the flag.
			if(refreshGridView.getChildCount() == 0) {
				return;
			}
			selectingAll = !selectingAll;
			for (int i = 0; i < cursorAdapter.getCount(); i++) {
				Cursor item = (Cursor) cursorAdapter.getItem(i);
				if (item != null) {
					int index = item.getColumnIndex("status");
					// Here a null status counts as -1 and is selectable. Only checkable positions
					// are written, so disabled rows keep their old flag.
					int status = !item.isNull(index) ? item.getInt(index): -1;
					boolean checkable = status == -1;
					if (checkable) {
						selectedItems.put(i, selectingAll);
					}
				}
			}
			
			updateHint();
			selectAllView.setText(selectingAll ? "取消全选" : "全选");
			cursorAdapter.notifyDataSetChanged();
		} else if (id == R.id.download) {
			if (AppUtils.isNetInvalid(getApplicationContext())) {
				showToast(R.string.network_invalid_toast);
			} else if (AppUtils.isWifi(getApplicationContext())) {
				// 10 * 1024 * 1024 = 10,485,760 bytes, so with 10 MB or less free the download is
				// refused with an alert. This check runs only on Wi-Fi.
				if (freeSize <= 10 * 1024 * 1024) {
					showAlertDialog(R.string.free_size_not_enough);
					return;
				}
				// An already-favorited comic is queued at once via onFavoriteStateSynced;
				// otherwise toggleFavorite(true) is called first.
				if (isFavorited(favoriteComicId)) {
					onFavoriteStateSynced();
				} else {
					toggleFavorite(true);
				}
			} else {
				// On a mobile network a confirmation dialog is shown instead of queuing.
				// doPositiveClick queues the selection with no space check.
				registerPush();
			}
		} else if (id == R.id.title) {
			if (refreshGridView != null) {
				((HeaderGridView) refreshGridView.getRefreshableView()).smoothScrollToPosition(0);
			}
		}
	}

	public class DownloadSizeTask extends AsyncTask<Integer, Void, Long> {

		@Override
		protected Long doInBackground(Integer... params) {

			return loadFreeSize(params);
		}

		@Override
		protected void onPostExecute(Long result) {
			
			updateFreeSize(result);
		}

		protected Long loadFreeSize(Integer... params) {
			// -1 is the "unknown" sentinel, returned when the storage lookup throws;
			// updateFreeSize ignores it.
			Long freeSize = -1l;

			try {
				StorageManager storageManager = StorageManager.getInstance();
				freeSize = storageManager
						.getPathFreeSize(storageManager.getConfig(getApplicationContext()).getDownload_path());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return freeSize;
		}

		protected void updateFreeSize(Long result) {
			super.onPostExecute(result);
			if (result != -1) {
				freeSize = result;
				updateHint();
			}
		}
	}

	@Override
	protected void onFavoriteStateSynced() {
		super.onFavoriteStateSynced();
		try {
			// Any exception raised while queuing is printed here instead of being thrown out of
			// the sync callback.
			isProgressViewsBound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts true flags only at positions below the adapter count, so keys left over from a larger
	 * cursor are ignored. For example, flags {0:true, 2:false, 5:true} with 4 rows give 1. It
	 * returns 0 once onDestroy has nulled the fields.
	 */
	public int getSelectCount() {
		int selectedCount = 0;
		if (cursorAdapter != null && selectedItems != null) {
			for (int i = 0; i < cursorAdapter.getCount(); i++) {
				if (selectedItems.indexOfKey(i) >= 0&&selectedItems.get(i)) {
					selectedCount++;
				}
			}
		}
		return selectedCount;
	}

	/**
	 * Shows the selected count and freeSize as text produced by Formatter.formatFileSize.
	 */
	public void updateHint() {
		selectedHintView
				.setText("已选"
						+ getSelectCount()
						+ "项,剩余"
						+ Formatter.formatFileSize(
								getApplicationContext(), freeSize));
	}

	public void doPositiveClick() {
		isProgressViewsBound();
	}

	public void doNegativeClick() {
	}

	private void registerPush() {
		DownloadVolumeNetworkAlertFragment.newInstance(
				R.string.mobile_network_download_title,
				R.string.mobile_network_download_message).show(
				getSupportFragmentManager(), "dialog");
	}

	/**
	 * 请求当前漫画详情
	 * 
	 * @param id
	 */
	private void fetchComicDetail(final int id, boolean showProgress) {
		// The progress view is shown only when requested; the refresh caller passes false.
		if (showProgress)
			showProgress(R.string.loading);
		String id_string = String.valueOf(id);
		String user_id = UserUtils.getSignInUserId(getApplicationContext());
		// The request sends the signed-in user id, or, when no user is signed in, an empty user id
		// plus the device id.
		String device_id = "";
		if (TextUtils.isEmpty(user_id)) {
			device_id = UserUtils.getDeviceId(getApplicationContext());
		}

		com.lorrono.library.util.ApiRequests.fetchComicV2(getApplicationContext(), user_id, device_id,
				id_string, new Listener<ComicDetailBase>() {
					@Override
					public void onResponse(ComicDetailBase response) {
						// Both callbacks hide the progress and end the pull-to-refresh. They check
						// refreshGridView for null because onDestroy may have cleared it.
						hideProgress();
						if (refreshGridView != null) {
							refreshGridView.onRefreshComplete();
						}
						if (response.getData() != null) {
							ComicDetail detail = response.getData();
							if (detail != null) {
								// Saving runs on a SaveComicTask with the requested id; the task's
								// completion, not this callback, updates the progress views again.
								SaveComicTask task = new SaveComicTask(id);
								task.execute(detail);
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						if (refreshGridView != null) {
							refreshGridView.onRefreshComplete();
						}
						showToast(R.string.load_failed);
					}
				});
	}

	/**
	 * Upserts the comic row for favoriteComicId: an existing row is updated, otherwise a row is
	 * inserted with comic_id added. Returns true only when a row changed or a positive row id came
	 * back. A thrown exception, including one from a null cursor, gives false. Called from
	 * SaveComicTask's background thread.
	 */
	private boolean saveComicInfo(Comic mComic) {
		boolean saveResult = false;
		if (mComic != null) {
			Cursor cursor = null;
			try {
				cursor = getContentResolver()
						.query(ComicTable.CONTENT_URI,
								new String[] { "comic_id" },
								"comic_id=?",
								new String[] { String.valueOf(favoriteComicId) },
								null);
				ContentValues values = new ContentValues();
				values.put("comic_name", mComic.getName());
				values.put("author", mComic.getAuthor());
				values.put("category_name",
						mComic.getCategory_name());
				values.put("description",
						mComic.getIntroduction());
				values.put("cover", mComic.getCover_img());
				values.put("new_volume",
						mComic.getLast_volume());
				values.put("isfinished", mComic.getFinished());
				values.put("hand", mComic.getHand());
				values.put("topic_count",
						mComic.getTopic_count());
				values.put("volume_update",
						mComic.getLast_volume_updated_at());
				// sections is stored empty; the volumes go to their own table through
				// insertVolumes.
				values.put("sections", "");
				int rowsUpdate = -1;
				if (cursor.moveToFirst()) {
					rowsUpdate = getContentResolver()
							.update(ComicTable.CONTENT_URI,
									values,
									"comic_id=?",
									new String[] { String
											.valueOf(favoriteComicId) });
					saveResult = rowsUpdate > 0;
				} else {
					values.put("comic_id", favoriteComicId);
					long rowId = ContentUris
							.parseId(getContentResolver().insert(
									ComicTable.CONTENT_URI, values));
					saveResult = rowId > 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return saveResult;
	}

	/**
	 * Builds one download row per selected position, walking from the last position down, each
	 * with status 1 and zero progress, and bulk-inserts them. Only when rows were inserted does it
	 * clear the selection, choose between queuing and starting DownloadService, and close the
	 * screen. If nothing was inserted, the screen stays open.
	 */
	private void isProgressViewsBound() {
		int totalCount = cursorAdapter.getCount();
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (int i = totalCount - 1; i >= 0; i--) {
			if (selectedItems.indexOfKey(i) >= 0 && selectedItems.get(i)) {
				// getItem moves the adapter's cursor to position i, so the reads below come from
				// that row.
				Cursor cursor = (Cursor) cursorAdapter.getItem(i);
				if (cursor == null) {
					continue;
				}
				int section_id = cursor.getInt(cursor
						.getColumnIndex("section_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int sort_id = cursor.getInt(cursor.getColumnIndex("sort_id"));
				ContentValues value = new ContentValues();
				value.put("comic_id", favoriteComicId);
				value.put("comic_name", comicName);
				value.put("section_id", section_id);
				value.put("section_name", name);
				value.put("status", 1);
				value.put("total", 0);
				value.put("current", 0);
				value.put("urls", "");
				value.put("headers", "");
				value.put("sort_id", sort_id);
				values.add(value);
			}
		}
		int rows = getContentResolver().bulkInsert(
				DownloadTable.CONTENT_URI,
				values.toArray(new ContentValues[0]));

		if (rows > 0) {
			openAndCloseDownloadDatabase();
			selectedItems.clear();
			cursorAdapter.notifyDataSetChanged();
			DownloadDatabase db = null;
			// Read after the insert, from the download database; the database is closed in finally
			// even if the count throws.
			int downloadingCount;
			try {
				db = new DownloadDatabase(getApplicationContext());
				downloadingCount = db.getDownloadIngCount();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			// When other downloads are counted, the new rows are only queued; otherwise
			// DownloadService is started for this comic with DOWNLOAD_STATUS_GOON.
			if(downloadingCount > 0) { //正在下载
				showToast("已添加到下载");
			} else {
				Intent data = new Intent(this, DownloadService.class);
				data.putExtra("from_status", DownloadService.DOWNLOAD_STATUS_GOON);
				data.putExtra("new_comic_id", Integer.valueOf(favoriteComicId));
				data.putExtra("new_section_id", 0);
				startService(data);
				showToast("已开始下载");
			}
			finish();
		}
	}

	private void openAndCloseDownloadDatabase() {
		DownloadDatabase db = null;
		try {
			db = new DownloadDatabase(getApplicationContext());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Flips the flag at each position whose section_id equals the view's tag; with unique section
	 * ids that is one position. For example, tag 17 matching position 3 turns its false into true.
	 * isCheckbox is not read.
	 */
	public void updateCheckedInfo(View view, boolean isCheckbox) {
		int section_id = (Integer) view.getTag();
		for (int i = 0; i < cursorAdapter.getCount(); i++) {
			Cursor cursor = (Cursor) cursorAdapter.getItem(i);
			if (cursor != null
					&& section_id == cursor.getInt(cursor
							.getColumnIndex("section_id"))) {
				selectedItems.put(i, !selectedItems.get(i));
			}
		}
		cursorAdapter.notifyDataSetChanged();
		updateHint();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg) {
		String comic_id = arg.getString("comic_id");
		if (id == 0) {
			CursorLoader cLoader = new CursorLoader(this,
					VolumeTable.VOLUMES_FOR_DETAIL_URI, new String[] {
							"_id", "comic_id",
							"name", "section_id", "sort_id",
							"status" },
					"comic_id=?",
					new String[] { comic_id }, "sort_id ASC");

			return cLoader;

		}

		if (id == 1) {

			return new CursorLoader(this, ComicContracts.ComicTable.CONTENT_URI,
			                            new String[] { "volume_update" },
			                            "comic_id=?",
			                            new String[] { comic_id }, null);

		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		int loaderId = loader.getId();

		if (loaderId == 0) {
			cursorAdapter.swapCursor(cursor);
		} else if (loaderId == 1) {
			// Only the first row is used because the break stops after it; an empty cursor leaves
			// the header unchanged.
			while(cursor.moveToNext()) {
				String updateTime = cursor.getString(cursor.getColumnIndex("volume_update"));
				updateInfoView.setText(R.string.comic_type);
				updateView.setText("最后更新：" + AppUtils.formatDate(AppUtils.formatComicVolumUpdate(updateTime)));
				break;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Both loaders end up here, so a reset of either one empties the grid.
		cursorAdapter.swapCursor(null);
	}
}
