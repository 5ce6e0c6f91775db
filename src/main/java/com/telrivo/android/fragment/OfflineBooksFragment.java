/*
 * Shows the downloaded books found on storage in a three-column grid, with a header row that leads
 * to more downloads, and lets the user open or delete them. Each resume rebuilds the list by
 * matching folders in the download directory against the download database. It then builds a fresh
 * adapter whose position-keyed maps hold, for each item, checkbox visibility and selection. The
 * host OfflineDownloadActivity supplies the manage, finish, select-all, delete and tab views, and
 * calls manage, finish, selectAll and delete, which flip isManaging and those maps. Opening unzips
 * a book on a background task before showing it, and deleting removes its files on another task
 * and then reloads the list.
 */
package com.telrivo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.MainActivity;
import com.telrivo.android.R;
import com.telrivo.android.my.OfflineDownloadActivity;
import com.sky.manhua.maker.util.FolderUtils;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadDatabase;
import com.sky.manhua.tool.BookDownloadInfo;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.util.ImageLoader;
import common.util.ZipUtils;
import com.sky.manhua.view.GridViewWithHeaderAndFooter;
import com.sky.manhua.view.LoadingDialog;
import com.sky.manhua.view.TouchImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OfflineBooksFragment extends Fragment {

	private GridViewWithHeaderAndFooter booksGrid;
	/**
	 * Rebuilt on every initData call; the click handlers and the select and delete paths all read
	 * its maps, so they rely on initData having run first.
	 */
	BookAdapter adapter;
	private Activity activity;
	DownloadDatabase downloadDatabase;
	/**
	 * This is the same list object the adapter holds, until a finished delete swaps in a freshly
	 * read list through setInfoList.
	 */
	ArrayList<BookDownloadInfo> offlineList;
	private LoadingDialog loadingDialog;
	/**
	 * Counts select-all presses, and its parity picks the next action: an even count selects every
	 * book, an odd count clears them all.
	 */
	private int selectedCount = 0;
	/**
	 * True between manage and finish; it decides whether a tap toggles selection or opens a book,
	 * and whether getView shows the selection overlay.
	 */
	private boolean isManaging = false;
	private TextView myManageTv, myFinishTv, videoTv, booksTv;
	private LinearLayout bottomLayout;
	TextView selectAllTv, deleteTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = View.inflate(activity, R.layout.offline_download_books,
				null);
		booksGrid = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.offline_download_books_gv);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// initData runs on every resume, so a list that changed while this screen was hidden is
		// read again from disk and database.
		initData();
		resetSelectAll();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initData() {
		downloadDatabase = new DownloadDatabase(activity);
		offlineList = getOffFiles(downloadDatabase);
		if (offlineList == null) {
			offlineList = new ArrayList<BookDownloadInfo>();
		}
		adapter = new BookAdapter(offlineList);
		// The grid keeps its header views across resumes, so the header is added only on the first
		// pass; adding it again would stack a second header row.
		if (booksGrid.getHeaderViewCount() == 0) {
			View headerView = View.inflate(getActivity(),
					R.layout.listview_header_goto_download_more, null);
			TextView title = (TextView) headerView
					.findViewById(R.id.tittle_text);
			title.setText("下载更多图书");
			booksGrid.addHeaderView(headerView);
			headerView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							MainActivity.class);
					intent.putExtra("goto", "recommend_books");
					startActivity(intent);
				}
			});
		}
		booksGrid.setNumColumns(3);
		booksGrid.setAdapter(adapter);
		booksGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In manage mode only items whose visibility entry is true toggle. The refresh
				// then reruns getView, whose checkbox listener sets the select-all and delete
				// highlights from the whole selection.
				if (isManaging) {
					if (adapter.getIsVisible().get(position)) {
						selectAllTv.setSelected(true);
						if (adapter.getIsSelected().get(position)) {
							adapter.getIsSelected().put(position, false);
						} else {
							adapter.getIsSelected().put(position, true);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// The grid reports the book's position in the books' adapter, past the header row.
					BookDownloadInfo info = adapter.getItem(position);
					if (info != null && info.getName() != null) {
						openBook(info.getName(), info);
					}
				}
			}
		});
		booksGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the header, so a long press there is not consumed. On a book it
				// enters manage mode once and returns true, which stops an ordinary click from
				// following the long press.
				if ((position - 1) >= 0) {
					if (!isManaging)
						manage();
					return true;
				} else
					return false;
			}
		});
		// These casts require the host to be OfflineDownloadActivity; any other host throws
		// ClassCastException here.
		myManageTv = ((OfflineDownloadActivity) activity).getMymanagetv();
		myFinishTv = ((OfflineDownloadActivity) activity).getMyfinishtv();
		bottomLayout = ((OfflineDownloadActivity) activity)
				.getOfflinebottomlayout();
		selectAllTv = ((OfflineDownloadActivity) activity).getSelectalltv();
		deleteTv = ((OfflineDownloadActivity) activity).getDeletetv();
		videoTv = ((OfflineDownloadActivity) activity).getVideotv();
		booksTv = ((OfflineDownloadActivity) activity).getBookstv();
	}

	/**
	 * Binds books to grid cells and tracks, for each book index, whether its checkbox overlay is
	 * visible and whether it is selected.
	 */
	class BookAdapter extends BaseAdapter {

		ArrayList<BookDownloadInfo> books;
		private HashMap<Integer, Boolean> visible;
		private HashMap<Integer, Boolean> select;

		public BookAdapter(ArrayList<BookDownloadInfo> infos) {
			books = infos;
			visible = new HashMap<Integer, Boolean>();
			select = new HashMap<Integer, Boolean>();
			if (books != null) {
				initMaps();
			}
		}

		public void setInfoList(ArrayList<BookDownloadInfo> books) {
			this.books = books;
			notifyDataSetChanged();
		}

		/**
		 * Seeds both maps with false for each index, so getView and the click handler can unbox an
		 * entry for every current position.
		 */
		private void initMaps() {
			for (int i = 0; i < books.size(); i++) {
				getIsVisible().put(i, false);
			}
			for (int i = 0; i < books.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		public HashMap<Integer, Boolean> getIsVisible() {
			return visible;
		}

		public void setIsVisible(HashMap<Integer, Boolean> isVisible) {
			this.visible = isVisible;
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return select;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.select = isSelected;
		}

		@Override
		public int getCount() {
			return books != null ? books.size() : 0;
		}

		@Override
		public BookDownloadInfo getItem(int position) {
			return books.get(position);
		}

		@Override
		public long getItemId(int position) {
			return books.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(activity,
						R.layout.item_offline_download_books, null);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.select_books);
				viewHolder.pictureView = (ImageView) convertView
						.findViewById(R.id.picture_iv);
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.books_time_tv);
				viewHolder.selectBg = (RelativeLayout) convertView
						.findViewById(R.id.select_bg);
				viewHolder.contentLayout = (RelativeLayout) convertView
						.findViewById(R.id.content_layout);
				viewHolder.padding = convertView
						.findViewById(R.id.padding);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Gives 12dp of right padding to every third cell (positions 2, 5, 8 and so on), which
			// is the rightmost column of the three-column grid.
			if ((position + 1) % 3 == 0) {
				convertView.setPadding(
						0,
						0,
						AppUtils.dip2px(
								OfflineBooksFragment.this.getContext(), 12), 0);
			} else {
				convertView.setPadding(0, 0, 0, 0);
			}

			// Only the last book shows the spacer view below its cell.
			if (position == books.size() - 1) {
				viewHolder.padding.setVisibility(View.VISIBLE);
			} else {
				viewHolder.padding.setVisibility(View.GONE);
			}

			// Splits the screen width, less 48dp, into three and keeps an 87:124 aspect. For
			// example, on a 1080-pixel screen where 48dp converts to 144 px, width is (1080 - 144)
			// / 3 = 312 and height is 312 * 124 / 87 = 444 after integer division.
			int width = (ApplicationContext.dWidth - AppUtils
					.dip2px(OfflineBooksFragment.this.getActivity(), 48)) / 3;
			int height = width * 124 / 87;


			// The content box is 12dp wider than the computed width, while its height stays at the
			// ratio above.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width + AppUtils.dip2px(
							OfflineBooksFragment.this.getActivity(), 12),
					height);

			viewHolder.contentLayout.setLayoutParams(params);

			BookDownloadInfo info = books.get(position);
			// Characters matching the bracketed pattern become underscores, and both the raw icon
			// URL and this replaced form are handed to the image loader.
			String icon_url = AppUtils
					.stringReplace(
							info.getIconUrl(),
							"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%;*（）——+|{}【】‘；：”“’，、？]",
							"_");
			// The recycled image is reset to the placeholder first, so a reused cell does not keep
			// the previous book's cover while the new one loads.
			viewHolder.pictureView.setImageResource(R.drawable.loading_bg);
			ImageLoader.getInstance().loadBitmap(viewHolder.pictureView,
						info.getIconUrl(),icon_url,0);
			viewHolder.timeText.setText(info.getDate());
			// The listener is attached before setChecked below, so the checked state set on a
			// recycled checkbox reports to this position rather than to the one the view held
			// before.
			viewHolder.checkBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean checked) {
							getIsSelected().put(position, checked);
							// Scans the selection in order. The first unselected book highlights
							// select-all, unhighlights delete and stops the loop, while each
							// selected book before it sets the reverse, so delete stays
							// highlighted only when every book is selected.
							boolean allSelected = true;
							if (getIsSelected().containsKey(position)) {
								for (int i = 0; i < books.size(); i++) {
									if (!getIsSelected().get(i)) {
										selectAllTv.setSelected(true);
										deleteTv.setSelected(false);
										allSelected = false;
										break;
									}
									if (allSelected) {
										selectAllTv.setSelected(false);
										deleteTv.setSelected(true);
									}
								}
							}
						}
					});

			// The visibility map decides whether the checkbox takes the stored selection; the
			// overlay itself is then shown or hidden by isManaging alone.
			if (getIsVisible().get(position)) {
				viewHolder.selectBg.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(getIsSelected().get(
						position));
			} else {
				viewHolder.selectBg.setVisibility(View.GONE);
			}

			if (isManaging) {
				viewHolder.selectBg.setVisibility(View.VISIBLE);
			} else {
				viewHolder.selectBg.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Caches a cell's child views in the row's tag, so recycled cells skip the lookups.
	 */
	public class ViewHolder {
		ImageView pictureView;
		CheckBox checkBox;
		TextView timeText;
		RelativeLayout selectBg;
		RelativeLayout contentLayout;
		View padding;
	}

	/**
	 * Enters manage mode: it shows every checkbox, locks the pager, swaps the manage and finish
	 * buttons, shows the bottom bar and makes the tab buttons unclickable until finish.
	 */
	public void manage() {
		for (int i = 0; i < offlineList.size(); i++) {
			adapter.getIsVisible().put(i, true);
		}
		isManaging = true;
		((OfflineDownloadActivity) activity).offline_download_viewpager
				.setPagingEnabled(false);
		myManageTv.setVisibility(View.GONE);
		myFinishTv.setVisibility(View.VISIBLE);
		selectAllTv.setSelected(true);
		bottomLayout.setVisibility(View.VISIBLE);
		videoTv.setClickable(false);
		booksTv.setClickable(false);
		deleteTv.setSelected(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reverses manage and clears every selection and the select-all counter, so the next manage
	 * starts with nothing chosen.
	 */
	public void finish() {
		for (int i = 0; i < offlineList.size(); i++) {
			adapter.getIsVisible().put(i, false);
			adapter.getIsSelected().put(i, false);
		}
		isManaging = false;
		selectedCount = 0;
		((OfflineDownloadActivity) activity).offline_download_viewpager
				.setPagingEnabled(true);
		myManageTv.setVisibility(View.VISIBLE);
		myFinishTv.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		videoTv.setClickable(true);
		booksTv.setClickable(true);
		adapter.notifyDataSetChanged();
	}

	/** With nothing selected, the next select-all press selects all again. */
	private void resetSelectAll() {
		selectedCount = 0;
		if (isManaging) {
			selectAllTv.setSelected(true);
			deleteTv.setSelected(false);
		}
	}

	public void selectAll() {
		// For example, presses with a count of 0, 1 and 2 select all, clear all, then select all
		// again, and each press bumps the count.
		if (selectedCount % 2 == 0) {
			for (int i = 0; i < offlineList.size(); i++) {
				adapter.getIsSelected().put(i, true);
			}
			selectedCount++;
			selectAllTv.setSelected(false);
			deleteTv.setSelected(true);
			adapter.notifyDataSetChanged();
		} else {
			for (int i = 0; i < offlineList.size(); i++) {
				adapter.getIsSelected().put(i, false);
			}
			selectedCount++;
			selectAllTv.setSelected(true);
			deleteTv.setSelected(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts the selected books, skipping positions with no map entry so that null is never
	 * unboxed, and asks for confirmation only when at least one is selected.
	 */
	public void delete() {
		int count = 0;
		for (int i = offlineList.size() - 1; i >= 0; i--) {
			if (adapter.getIsSelected().get(Integer.valueOf(i)) != null
					&& adapter.getIsSelected().get(Integer.valueOf(i))) {
				count++;
			}
		}
		if (count != 0) {
			deleteInfoload();
		}
	}

	public void deleteInfoload() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("删除下载任务");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Walks the selected positions from last to first. Each one starts its own
				// DeleteTask through deleteFace and removes its database record, and every task
				// that finishes reloads the list and resets the selection.
				for (int i = offlineList.size() - 1; i >= 0; i--) {
					if (adapter.getIsSelected().get(Integer.valueOf(i)) != null
							&& adapter.getIsSelected().get(Integer.valueOf(i))) {
						BookDownloadInfo info = offlineList.get(i);
						if (info != null) {
							info.setDownProgress(0);
							deleteFace(info);
						}
						try {
							downloadDatabase.deleteFileName(info.getName());
						} catch (Exception e) {
							Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		// The dialog is shown only while the fragment has an activity that is not finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Passes three values to OpenTask: the downloaded archive path, the book's unzip folder, and
	 * the book name that is later used to rebuild that folder path.
	 */
	final void openBook(String path, BookDownloadInfo info) {
		showLoadingDialog();
		OpenTask dtask = new OpenTask(info);
		dtask.execute(DownloadPathUtils.getDownLoadFilePath(path),
				DownloadPathUtils.getFaceUnZipDire(path), path);
	}

	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		if (!activity.isFinishing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Unzips a book off the main thread, then opens the image viewer on success or discards the
	 * book on failure.
	 */
	class OpenTask extends AsyncTask<String, Integer, Boolean> {

		String faceName = "";
		String zipPath = "";
		BookDownloadInfo book;

		@Override
		protected Boolean doInBackground(String... params) {
			return unzipFile(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onUnzipResult(result);
		}

		public OpenTask(BookDownloadInfo info) {
			book = info;
		}

		protected Boolean unzipFile(String... params) {
			boolean success = false;
			try {
				zipPath = params[0];
				String dirs_unzip = DownloadPathUtils.getUnZipDire();
				// Deletes the whole folder from getUnZipDire before extracting into this book's
				// folder; any exception leaves success false.
				FolderUtils.DeleteFolder(dirs_unzip);
				success = ZipUtils.unZipFile(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			faceName = params[2];
			return success;
		}

		protected void onUnzipResult(Boolean success) {
			super.onPostExecute(success);
			if (!activity.isFinishing()) {
				loadingDialog.dismiss();
			}
			// On failure the book is treated as unreadable: its progress is reset, its files are
			// deleted through DeleteTask and its database record is removed.
			if (success) {
				Intent intent = new Intent(activity, TouchImageActivity.class);
				String path = DownloadPathUtils.getFaceUnZipDire(faceName);
				intent.putExtra("filePath", path);
				activity.startActivity(intent);

			} else {
				Toast.makeText(activity, "文件错误，请重新下载后阅读！",
						Toast.LENGTH_SHORT).show();
				try {
					book.setDownProgress(0);
					deleteFace(book);
					downloadDatabase.deleteFileName(book.getName());
				} catch (Exception e) {
					Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the shared loading dialog, which the task's result handler dismisses.
	 */
	public void deleteFace(BookDownloadInfo book) {
		showLoadingDialog();
		new DeleteTask(book).execute();
	}

	class DeleteTask extends AsyncTask<String, Integer, Boolean> {

		BookDownloadInfo book;

		@Override
		protected Boolean doInBackground(String... params) {
			return deleteFiles(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDeleteResult(result);
		}

		public DeleteTask(BookDownloadInfo book) {
			this.book = book;
		}

		/**
		 * Deletes the folder at the book's download path and marks the book with state 4; success
		 * is false only if that deletion throws.
		 */
		protected Boolean deleteFiles(String... params) {
			boolean success = false;
			try {
				String filePath = DownloadPathUtils.getDownLoadFilePath(book
						.getName());
				FolderUtils.DeleteFolder(filePath);
				book.setState(4);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}

		protected void onDeleteResult(Boolean success) {
			super.onPostExecute(success);
			if (!activity.isFinishing()) {
				loadingDialog.dismiss();
			}
			if (success) {
				// Rereads disk and database, then refills both maps for the new size, keeping the
				// overlays visible while managing and clearing every selection, before the list
				// goes to the adapter.
				offlineList = getOffFiles(downloadDatabase);
				for (int i = 0; i < offlineList.size(); i++) {
					adapter.getIsVisible().put(i, isManaging);
					adapter.getIsSelected().put(i, false);
				}
				resetSelectAll();
				adapter.setInfoList(offlineList);
				// Announces the deletion with a broadcast carrying the book name and state 4, the
				// same state set on the book in deleteFiles.
				Intent intent = new Intent(
						"com.telrivo.mydownload.changedownloadstate");
				intent.putExtra("facename", book.getName());
				intent.putExtra("state", 4);
				activity.sendBroadcast(intent);
			} else {
				Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Lists the entries in the download directory and keeps each one whose last path segment has a
	 * database record. Each kept record gets its name filled from the folder if missing, its URL
	 * and size blanked, state 1 and zero progress. The result is an empty list when the directory
	 * is missing or empty.
	 */
	public static ArrayList<BookDownloadInfo> getOffFiles(
			DownloadDatabase downloadDatabase) {
		ArrayList<BookDownloadInfo> infolist = new ArrayList<BookDownloadInfo>();
		File f = new File(DownloadPathUtils.getDownLoadFileDire());
		File[] dirs = f.listFiles();
		if (dirs != null && dirs.length > 0) {
			for (int i = 0; i < dirs.length; i++) {
				File file = dirs[i];
				// 从数据库查询文件
				String fileName = getFileName(file.getPath());
				boolean exist = downloadDatabase.isExistFile(fileName);
				if (exist) {
					BookDownloadInfo info = downloadDatabase.queryFile(fileName);
					if (info.getName() == null) {
						info.setName(getFileName(file.getPath()));
					}
					info.setUrl("");
					info.setSize("");
					info.setState(1);
					info.setDownProgress(0);
					infolist.add(info);
				}
			}
		}
		return infolist;
	}

	/**
	 * Returns the last path segment; for example, "/sd/books/abc" gives "abc".
	 */
	private static String getFileName(String pathandname) {
		String[] split = pathandname.split("/");
		return split.length > 0 ? split[split.length - 1] : "";
	}
}
