/*
 * Shows the fully downloaded smiley packs from SmiliesDao in a vertical DragListView, where the
 * user can reorder and delete them. Each pack is wrapped in a Pair whose first value is its
 * original index, which the adapter returns as the stable item id. A delete shows an overlay and
 * runs DeleteSmiliesTask, which removes the database row and folders off the UI thread and then
 * drops the item from smiliesList and from the adapter. Leaving through the back button or
 * onBackPressed saves the order of smiliesList with updateSmiliesSort and sets result code 1111
 * when sortChanged is true.
 */
package com.telrivo.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.greendao.SmiliesDownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.log.Logger;
import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.maker.util.FolderUtils;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.tool.StorageDirs;
import com.umeng.analytics.MobclickAgent;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 表情列表排序活动
 */
public class SmiliesListSortActivity extends BaseActivity implements View.OnClickListener {

	private TextView backBtn;
	private TextView titleView;
	private DragListView dragListView;
	ArrayList<SmiliesDownloadInfo> smiliesList;
	private ArrayList<Pair<Long, SmiliesDownloadInfo>> indexedSmilies;
	private ImageView bgImage;
	private RelativeLayout deletingLayout;
	boolean sortChanged = false;//排序是否改变
	boolean refreshPending = false;
	int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smilies_list_sort_activity);
		initViews();
		loadSmiliesList();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		View bgView = findViewById(R.id.maker_bg);
		Bitmap bitmap = null;
		SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		// "NVLL" is the default when no splash file name is saved; with that value no bitmap is
		// decoded and the bundled splash drawable is used.
		String splashFileName = sp.getString("splashFileName", "NVLL");
		if (splashFileName != null && !splashFileName.equals("NVLL")) {
			// Builds the path as the storage directory, the saved name and ".bm", and decodes it
			// sampled down with 480 as the target size.
			bitmap = FileUtils.decodeSampledBitmapFromDescriptor(
					StorageDirs.getDire() + File.separator + splashFileName
							+ ".bm", 480);
		}
		Logger.v("pull", "bitmap = " + bitmap);
		if (bitmap != null) {
			bgView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			bgView.setBackgroundResource(R.drawable.splash);
		}
		deletingLayout = (RelativeLayout) findViewById(R.id.delete_ing_rl);
		
		
		backBtn = (TextView) findViewById(R.id.back_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.maker_tittle);
		titleView.setText("我的表情");
		titleView.setVisibility(View.VISIBLE);
		dragListView = (DragListView) findViewById(R.id.drag_list_view);
		dragListView.setDragListListener(new SortDragListener(this));
		dragListView.setLayoutManager(new LinearLayoutManager(this));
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
	 * 加载表情列表
	 */
	private void loadSmiliesList() {
		

		// Raw cast of the query result to ArrayList; it fails with ClassCastException if the DAO
		// returns a different List type.
		smiliesList = (ArrayList)SmiliesDao.querySmiliesLoadFinishedList(this);
		indexedSmilies = new ArrayList<>();

		for (int i = 0; i < smiliesList.size(); i++) {
			// The index becomes a permanent id: with three packs the ids are 0, 1 and 2, and they
			// stay with their packs after a reorder or delete.
			indexedSmilies.add(new Pair(Long.valueOf(i), smiliesList.get(i)));
		}

		SmiliesSortAdapter listAdapter = new SmiliesSortAdapter(indexedSmilies,
				R.layout.drag_smilies_list_item, R.id.drag_iv, false);
		dragListView.setAdapter(listAdapter, true);
		dragListView.setCanDragHorizontally(false);
	}

	public class SmiliesSortAdapter extends
			DragItemAdapter<Pair<Long, SmiliesDownloadInfo>, SmiliesSortAdapter.SmiliesViewHolder> {

		private int layoutRes;
		private int dragHandleId;

		public SmiliesSortAdapter(
				ArrayList<Pair<Long, SmiliesDownloadInfo>> list, int layoutRes,
				int dragHandleId, boolean hasStableIds) {
			super();
			this.layoutRes = layoutRes;
			this.dragHandleId = dragHandleId;
			// Stable ids are turned on here, so getUniqueItemId must return a different value for
			// each row.
			setHasStableIds(true);
			setItemList(list);
		}

		@Override
		public SmiliesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					layoutRes, parent, false);
			SmiliesViewHolder holder = new SmiliesViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(
				final SmiliesSortAdapter.SmiliesViewHolder holder, final int position) {
			super.onBindViewHolder(holder, position);
			try {
				// mItemList is the pair list given to setItemList, so position indexes its
				// current, possibly reordered, order.
				final SmiliesDownloadInfo smilies = mItemList.get(position).second;
				holder.smilies_name_tv.setText(smilies.getSmilies_name());
				// The click handler captures this row's pack object, so a later delete targets
				// that object even if rows have moved.
				holder.delete_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteFace(smilies);
					}
				});
				
				ImageLoader.getInstance().displayImage("file://"
						+ smilies.getIcon_url(), holder.smilies_icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public long getUniqueItemId(int position) {
			// Returns the original index stored in the pair, not the current position.
			return mItemList.get(position).first;
		}

		public class SmiliesViewHolder extends
				DragItemAdapter.ViewHolder {
			public TextView smilies_name_tv;
			public ImageView smilies_icon;
			public TextView delete_iv;
			public TextView drag_iv;

			public SmiliesViewHolder(View itemView) {
				super(itemView, dragHandleId, false);
				delete_iv = (TextView) itemView.findViewById(R.id.delete_iv);
				drag_iv = (TextView) itemView.findViewById(R.id.drag_iv);
				smilies_name_tv = (TextView) itemView
						.findViewById(R.id.smilies_name_tv);
				smilies_icon = (ImageView) itemView
						.findViewById(R.id.smilies_icon);
			}
		}
	}

	/**
	 * post刷新事件
	 */
	private void postRefreshEvent() {
		DownloadProgressEvent event = new DownloadProgressEvent();
		event.setIsRefreshSmiliesData(true);
		EventBus.getDefault().post(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Same save-and-result steps as onBackPressed, so both exits keep the new order.
			SmiliesDao.updateSmiliesSort(this, smiliesList);
			if (sortChanged) {
				setResult(1111);
			}
			SmiliesListSortActivity.this.finish();// 关闭当前Activity
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		SmiliesDao.updateSmiliesSort(this, smiliesList);
		if (sortChanged) {
			setResult(1111);
		}
		super.onBackPressed();
	}

	public void deleteFace(SmiliesDownloadInfo info) {
		// The overlay stays visible until onDeleteResult hides it, on success and on failure.
		deletingLayout.setVisibility(View.VISIBLE);
		new DeleteSmiliesTask(info).execute();
	}

	class DeleteSmiliesTask extends AsyncTask<String, String, Boolean> {
		SmiliesDownloadInfo smilies;

		public DeleteSmiliesTask(SmiliesDownloadInfo smiliesDownloadInfo) {
			this.smilies = smiliesDownloadInfo;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			return deleteSmilies(params);
		}

		protected Boolean deleteSmilies(String[] params) {

			try {
				// Deletes the database row first, then the unzip folder if a local url exists,
				// then the download path built from the smilies id.
				SmiliesDao.deleteSmiliesItem(SmiliesListSortActivity.this,
						smilies);
				if (smilies.getLocal_url() != null) {
					FolderUtils.DeleteFolder(smilies.getLocal_url());
				}
				if (smilies.getSmilies_id() != null) {
					FolderUtils.DeleteFolder(DownloadPathUtils
							.getSmiliesDownLoadFilePath(smilies
									.getSmilies_id()
									+ ""));
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only when one of the steps above throws; the toast in onDeleteResult then
			// reports the failure.
			return false;
		}

		protected void onDeleteResult(Boolean status) {
			super.onPostExecute(status);
			if (!status) {
				Toast.makeText(SmiliesListSortActivity.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// Removes from the plain list by equals, but the adapter row is found by
				// reference, which matches because each pair holds the same object taken from
				// smiliesList.
				smiliesList.remove(smilies);
				DragItemAdapter adapter = dragListView.getAdapter();
				for (int i = 0; i < indexedSmilies.size(); i++) {
					if (indexedSmilies.get(i).second == smilies) {
						adapter.removeItem(i);
						break;
					}
				}
			}
			// Runs after either branch, so the overlay hides even when the delete failed.
			deletingLayout.setVisibility(View.GONE);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDeleteResult(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
