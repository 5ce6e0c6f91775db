/*
 * Lists the PNG images kept in the smiley collection directory in a grid and lets the user add,
 * select and delete them, or, when launched with the "enjoy_avatar" extra, pick one as a cover
 * image. Each onResume rescans the directory on a background task and refills the shared
 * smiliesPaths list that the adapter reads, keeping the adapter's position-keyed selection map
 * unless it is empty. Adding goes through two activity results: a picked image URI is sent to
 * LormezaImageEditActivity with its EXIF rotation, and the edited file it returns is saved as a
 * PNG under a fresh name in the collection directory. In cover mode the lowest-index selected path
 * is returned with result code 1.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.share.util.ClickGuard;
import com.ixtedex.lormeza.LormezaImageEditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.analytics.FileTypeFilter;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.tool.PhotoSaver;
import com.sky.manhua.tool.StorageDirs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class AddSmiliesActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView backView;
	private TextView manageView;
	private TextView finishView;
	TextView selectAllView;
	TextView deleteView;
	private LinearLayout bottomLayout;
	private GridView gridView;

	ArrayList<String> smiliesPaths;
	SmiliesAdapter adapter;

	public static final int REQUEST_CODE_IMAGE_PICK = 1006;
	public static final int REQUEST_CODE_IMAGE_ZOOM = 1007;

	String source;
	private String avatarUrl;
	/**
	 * True while grid cells show their selection overlay: set in cover mode and in edit mode,
	 * cleared by the finish view.
	 */
	private boolean avatarMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_smilies_activity);

		// Only the exact value "enjoy_avatar" switches on cover mode; avatarUrl is the path
		// pre-selected on the first load.
		source = getIntent().getStringExtra("enjoy_avatar");
		avatarUrl = getIntent().getStringExtra("enjoy_avatar_url");
		initViews();
	}

	ClickGuard helper = new ClickGuard();
	LoadSmiliesTask loadTask;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		loadSmilies();
	}
	
	/**
	 * Cancels any earlier scan so its late result cannot overwrite the list; a new task instance
	 * is needed each time because an AsyncTask can be executed only once.
	 */
	private void loadSmilies() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new LoadSmiliesTask();
		loadTask.execute();
	}
	
	private class LoadSmiliesTask extends AsyncTask<Void, Void, ArrayList<String>>{

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			return loadPaths(params);
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			onPathsLoaded(result);
		}
		
		protected ArrayList<String> loadPaths(Void... params) {
			// Checked only before the directory scan; a cancel that arrives during the scan is
			// caught by onPathsLoaded instead.
			if (isCancelled()) {
				return null;
			}
			return getCollectSmiliesPaths();
		}
		
		/**
		 * A null result leaves the old list in place but still refreshes the grid. The selection
		 * map is seeded only when it is empty, so on reloads the flags stay tied to positions, not
		 * to paths.
		 */
		protected void onPathsLoaded(ArrayList<String> paths) {
			if (!isCancelled()){
				if (paths != null){
					smiliesPaths.clear();
					smiliesPaths.addAll(paths);
					if (adapter.getIsSelected().isEmpty()) {
						adapter.initSelection();
					}
				} 
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts an event with only the refresh flag set to true on the default EventBus; both the back
	 * view and the system back key send it.
	 */
	private void notifyRefresh(){
		DownloadProgressEvent event = new DownloadProgressEvent();
        event.setIsRefreshMySmiliesData(true);
        EventBus.getDefault().post(event);
	}

	private void initViews() {

		View bgView = findViewById(R.id.maker_bg);
		Bitmap decimate = null;
		// "NVLL" is the default that means no splash name is stored; in that case, or when
		// decoding returns null, the bundled splash drawable becomes the background.
		String fileName = getSharedPreferences("data",
				Context.MODE_PRIVATE).getString("splashFileName", "NVLL");
		if (fileName != null && !(fileName.equals("NVLL"))) {
			decimate = FileUtils
					.decodeSampledBitmapFromDescriptor(StorageDirs.getDire()
							+ File.separator + fileName + ".bm", 480);
		}
		Logger.v( "pull", "bitmap = " + decimate);
		if (decimate != null) {
			bgView.setBackgroundDrawable(new BitmapDrawable(decimate));
		} else {
			bgView.setBackgroundResource(R.drawable.splash);
		}

		backView = (TextView) findViewById(R.id.back_btn);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		manageView = (TextView) findViewById(R.id.my_manage_tv);

		// Cover mode retitles the screen and turns the title button into a confirm action;
		// otherwise the button enters edit mode.
		if (source != null && "enjoy_avatar".equals(source)) {
			avatarMode = true;
			TextView titleTextView = (TextView) findViewById(R.id.maker_tittle);
			titleTextView.setText("表情封面图");
			manageView.setText("选择");
		} else {
			TextView titleTextView = (TextView) findViewById(R.id.maker_tittle);
			titleTextView.setText("我的收藏");
			manageView.setText("编辑");
		}
		manageView.setVisibility(View.VISIBLE);
		manageView.setOnClickListener(this);
		finishView = (TextView) findViewById(R.id.my_finish_tv);
		finishView.setVisibility(View.GONE);
		finishView.setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.add_smilies_bottom_layout);
		bottomLayout.setVisibility(View.GONE);
		selectAllView = (TextView) findViewById(R.id.select_all_tv);
		selectAllView.setOnClickListener(this);
		deleteView = (TextView) findViewById(R.id.delete_tv);
		deleteView.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.add_smilies_grid_view);
		// The adapter keeps this same list object, so the later clear and addAll calls reach the
		// grid without a new adapter.
		smiliesPaths = new ArrayList<String>();
		adapter = new SmiliesAdapter(this, smiliesPaths);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Static so it can run on the background task without touching views. It creates the directory
	 * if it is missing and returns the absolute paths of the files the ".png" filter accepts,
	 * sorted as strings; a null listing yields an empty list.
	 */
	public static ArrayList<String> getCollectSmiliesPaths(){
		ArrayList<String> list = new ArrayList<String>();
		File dir = new File(DownloadPathUtils.getSmiliesCollectDire());
		if (!dir.exists())
			dir.mkdirs();
		FileTypeFilter fileTypeFilter = new FileTypeFilter();
		fileTypeFilter.addType(".png");
		File[] files = dir.listFiles(fileTypeFilter);

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				list.add(files[i].getAbsolutePath());
			}
		}
		Collections.sort(list);
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled results do nothing; a pick result goes on to the
		// editor, and the editor's result is saved into the collection.
		switch (resultCode) {
		case -1:
			if (requestCode == REQUEST_CODE_IMAGE_PICK) {
				if (data != null)
					startPhotoZoom(data.getData(), REQUEST_CODE_IMAGE_PICK);
			} else if (requestCode == REQUEST_CODE_IMAGE_ZOOM) {
				if (data != null)
					saveCollectedSmiley(data);
			}
			break;
		}
	}

	/**
	 * Accepts the image if the last three characters of the URI path are jpg, png, bmp or peg,
	 * which covers jpeg; otherwise it resolves the file path through MediaStore and checks that
	 * instead. For example, a content URI ending in "/42" fails the first check, and a resolved
	 * path ending in "a.jpg" passes the second. Any exception, including a path shorter than three
	 * characters, ends in the second toast.
	 */
	public void startPhotoZoom(Uri uri, int requestCode) {
		try {
			Intent intent = new Intent(AddSmiliesActivity.this,
					LormezaImageEditActivity.class);
			intent.setData(uri);
			intent.putExtra("type", 2);
			int degree = 0;
			// Only pick requests get an EXIF rotation; a failed lookup keeps 0 and does not stop
			// the launch.
			if (requestCode == REQUEST_CODE_IMAGE_PICK) {
				// 如果是从图库选的图片，角度需要调整
				try {
					degree = readPictureDegree(getImagePath(uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String substring = uri.getPath().substring(
					uri.getPath().length() - 3, uri.getPath().length());
			if (!(substring.equalsIgnoreCase("jpg")
					|| substring.equalsIgnoreCase("png")
					|| substring.equalsIgnoreCase("bmp") || substring
						.equalsIgnoreCase("peg"))) {
				String imagePath = getImagePath(uri);
				String imagePathSuffix = imagePath.substring(
						imagePath.length() - 3, imagePath.length());
				if (!(imagePathSuffix.equalsIgnoreCase("jpg")
						|| imagePathSuffix.equalsIgnoreCase("png")
						|| imagePathSuffix.equalsIgnoreCase("bmp") || imagePathSuffix
							.equalsIgnoreCase("peg"))) {
					AppUtils.showToast("请选择正确格式的图片.");
				} else {
					intent.putExtra("degress", degree);
					startActivityForResult(intent, REQUEST_CODE_IMAGE_ZOOM);
				}
			} else {
				intent.putExtra("degress", degree);
				startActivityForResult(intent, REQUEST_CODE_IMAGE_ZOOM);
			}
		} catch (Exception e) {
			AppUtils.showToast("无法读取该图片.");
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
	 * and 270, and every other value, a missing tag or a read failure gives 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 获取图片路径
	 */
	private String getImagePath(Uri uri) {
		// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here; the
		// first row's DATA column is returned, and both callers run this inside try blocks.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Reads the edited file path from the "path" extra, decodes it and writes it out as a PNG
	 * under a new name; an empty path or any failure while decoding or saving returns without a
	 * message.
	 */
	private void saveCollectedSmiley(Intent data){
		String smileyPath;
		try {
			smileyPath = data.getStringExtra("path");
			if (TextUtils.isEmpty(smileyPath))
				return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(smileyPath);
			PhotoSaver.savePhotoToSDCard(DownloadPathUtils.getSmiliesCollectDire(), randomString() + ".png", bitmap);
			AppUtils.showToast("收藏成功");
		} catch (Exception e) {
		}
	}

	/**
	 * A millisecond timestamp followed by AppUtils.get16MD5 of a random UUID; because the grid
	 * sorts paths as strings, names built here sort by creation time as long as the timestamp
	 * keeps the same number of digits.
	 */
	public static String randomString() {
		String fileName = System.currentTimeMillis()
				+ AppUtils.get16MD5(UUID.randomUUID().toString());
		Logger.i("xjp", "name:" + fileName);
		return fileName;
	}

	/**
	 * Random.nextInt requires end > 0. With start 1 and end 6, nextInt gives 0 to 5, the modulus
	 * by 6 leaves it unchanged, and adding 1 gives 1 to 6.
	 */
	public static int randomInt(int start, int end) {
		Random random = new Random();
		return random.nextInt(end) % (end - start + 1) + start;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			notifyRefresh();
			finish();
			break;
		case R.id.select_all_tv:
			// The select-all view's selected state means that the next tap selects everything.
			// Entering edit mode sets it, so the first tap selects all and marks delete active,
			// and the next tap clears all.
			if (selectAllView.isSelected()) {
				for (int i = 0; i < smiliesPaths.size(); i++) {
					adapter.getIsSelected().put(i, true);
				}
				selectAllView.setSelected(false);
				deleteView.setSelected(true);
				adapter.notifyDataSetChanged();
			} else {
				for (int i = 0; i < smiliesPaths.size(); i++) {
					adapter.getIsSelected().put(i, false);
				}
				selectAllView.setSelected(true);
				deleteView.setSelected(false);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_tv:
			int count = 0;
			// The confirm dialog appears only if at least one position is flagged; the deletion
			// itself is left to the dialog's listeners.
			for (int i = smiliesPaths.size() - 1; i >= 0; i--) {
				count = adapter.getIsSelected().get(i) != null
						&& adapter.getIsSelected().get(i) ? count + 1 : count;
			}
			if (count != 0) {
				deleteInfoload();
			}
			break;
		case R.id.my_finish_tv:
			// Leaves edit mode: clears every flag, hides the overlays and brings back the add tile
			// after the last image.
			finishView.setVisibility(View.GONE);
			manageView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			avatarMode = false;
			for (int i = 0; i < smiliesPaths.size(); i++) {
				adapter.getIsSelected().put(i, false);
			}
			selectAllView.setSelected(false);
			deleteView.setSelected(true);
			adapter.setAddSmiliesShowHide(false);
			adapter.notifyDataSetChanged();
			break;
		case R.id.my_manage_tv:
			// The loop runs from last to first and keeps overwriting, so the lowest selected index
			// wins. With positions 1 and 4 selected, i=4 sets path 4 and i=1 replaces it with path
			// 1; with none selected the caller gets an empty string. The local avatarUrl hides the
			// field.
			if (source != null && "enjoy_avatar".equals(source)) {
				String avatarUrl = "";
				for (int i = smiliesPaths.size() - 1; i >= 0; i--) {
					avatarUrl = adapter.getIsSelected().get(i) != null
							&& adapter.getIsSelected().get(i) ? smiliesPaths
							.get(i) : avatarUrl;
				}
				Intent intent = new Intent();
				intent.putExtra("avatar_url", avatarUrl);
				setResult(1, intent);
				finish();
			} else {
				manageView.setVisibility(View.GONE);
				finishView.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				avatarMode = true;
				for (int i = 0; i < smiliesPaths.size(); i++) {
					adapter.getIsSelected().put(i, false);
				}
				selectAllView.setSelected(true);
				deleteView.setSelected(false);
				adapter.setAddSmiliesShowHide(true);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	public void deleteInfoload() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除收藏图片");
		builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
		builder.setNegativeButton("取消", new CancelDeleteListener(this));
		AlertDialog alertDialog = builder.create();
		if (!isFinishing())
			alertDialog.show();
	}

	class SmiliesViewHolder {
		ImageView picture;
		CheckBox checkBox;
		RelativeLayout selectBg;

		public SmiliesViewHolder(View view) {
			picture = (ImageView) view.findViewById(R.id.picture_iv);
			selectBg = (RelativeLayout) view.findViewById(R.id.select_bg);
			checkBox = (CheckBox) view.findViewById(R.id.select_smilies);
		}
	}

	/**
	 * Selection flags live in selectedMap keyed by grid position; a missing key counts as
	 * unselected.
	 */
	class SmiliesAdapter extends BaseAdapter {
		private final int TYPE_ADD = 0;
		private final int TYPE_ITEM = 1;
		ArrayList<String> paths;
		private Activity context;
		private boolean showCheckBoxes = false;
		private HashMap<Integer, Boolean> selectedMap;

		public void setAddSmiliesShowHide(boolean bool) {
			this.showCheckBoxes = bool;
		}

		/**
		 * In edit or cover mode the grid has one cell per path; otherwise an add cell follows the
		 * images. With 3 paths that is 3 or 4 cells, and position 3 is the add cell.
		 */
		private int getDataCount() {
			if (this.showCheckBoxes) {
				return paths.size();
			} else {
				return paths.size() + 1;
			}
		}

		/**
		 * Flags the position whose path equals the avatarUrl field. Called from the constructor
		 * while the list is still empty, it adds nothing, so the real seeding happens on the first
		 * load.
		 */
		private void initSelection(){
			for (int i = 0; i < paths.size(); i++) {
				if (avatarUrl != null && avatarUrl.equals(paths.get(i))) {
					getIsSelected().put(i, true);
				} else {
					getIsSelected().put(i, false);
				}
			}
		}
		public SmiliesAdapter(Activity context, ArrayList<String> paths) {
			this.context = context;
			this.paths = paths;
			selectedMap = new HashMap<Integer, Boolean>();
			initSelection();
			if (source != null && "enjoy_avatar".equals(source)) {
				this.setAddSmiliesShowHide(true);
			}
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return selectedMap;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * The position equal to the list size is the add tile; when showCheckBoxes is true,
		 * getCount stops before that position, so it is never requested.
		 */
		@Override
		public int getItemViewType(int position) {
			return position == paths.size() ? TYPE_ADD : TYPE_ITEM;
		}

		@Override
		public int getCount() {
			return getDataCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ADD:
				SmiliesViewHolder holder = null;
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_add_smilies_grid_view, null);
					holder = new SmiliesViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (SmiliesViewHolder) convertView.getTag();
				}

				holder.picture.setImageResource(R.drawable.add_pic_smilies);
				holder.picture
						.setOnClickListener(new AddPictureClickListener(this));
				break;
			case TYPE_ITEM:
				holder = null;
				if (convertView == null) {
					convertView = View.inflate(context,
							R.layout.item_add_smilies_grid_view, null);
					holder = new SmiliesViewHolder(convertView);
					convertView.setTag(holder);
					// The 30dp size cap is applied only on fresh inflation; recycled item views
					// already carry it, since the two view types are recycled separately.
					int dpInPixelsWidth = AppUtils.dip2px(context, 30);
					holder.picture.setMaxHeight(dpInPixelsWidth);
					holder.picture.setMaxWidth(dpInPixelsWidth);
				} else {
					holder = (SmiliesViewHolder) convertView.getTag();
				}

				Object tag = holder.picture.getTag();
				String url = "file://" + paths.get(position);
				if (tag == null || !tag.equals(url)) {
					ImageLoader.getInstance().displayImage(
							url, holder.picture);
					holder.picture.setTag(url);
				}
				if (avatarMode) {
					holder.selectBg.setVisibility(View.VISIBLE);
				} else {
					holder.selectBg.setVisibility(View.GONE);
				}

				holder.checkBox.setOnCheckedChangeListener(null);//因为是item复用机制，所以先去掉复用前一个监听器，否则会出现页面自动选取的默认值
				// Positions without a flag show as unchecked.
				holder.checkBox.setChecked(getIsSelected().get(position) == null ? false : getIsSelected().get(position));
				holder.checkBox.setOnCheckedChangeListener(new SmileyCheckListener(this, position));
				holder.selectBg.setOnClickListener(new SmileyItemClickListener(this, holder));
				
				break;
			}

			return convertView;
		}
	}

	@Override
	public void onBackPressed() {
		notifyRefresh();
		// Returns the cover choice by the same lowest-index rule as the title button, then lets
		// the default back handling finish the activity.
		if (source != null && "enjoy_avatar".equals(source)) {
			String avatarUrl = "";
			for (int i = smiliesPaths.size() - 1; i >= 0; i--) {
				avatarUrl = adapter.getIsSelected().get(i) != null
						&& adapter.getIsSelected().get(i) ? smiliesPaths
						.get(i) : avatarUrl;
			}
			Intent intent = new Intent();
			intent.putExtra("avatar_url", avatarUrl);
			setResult(1, intent);
		}
		super.onBackPressed();
	}
	
}
