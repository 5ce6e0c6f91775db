/*
 * Shows the device's videos from MediaStore in a three-column grid and lets the user either pick
 * one or record a new one. A CursorLoader queries the video table, and onLoadFinished appends a
 * one-row MatrixCursor whose negative _ID marks a camera tile; VideoCursorAdapter then chooses
 * between a live CameraPreviewView tile and a thumbnail tile per row. Recording goes openCamera,
 * then the capture app, then onActivityResult, then InsertVideoTask, which registers the file with
 * MediaStore and either returns it to the caller or opens VideoPreviewActivity. ThumbLoadListener
 * fills sizeCache, which onClick reads when it turns the adapter's selection into row-placed beans
 * for MakerImagePreviewActivity.
 */
package com.ixtedex.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseFragmentActivity;
import com.telrivo.android.customview.CameraPreviewView;
import com.telrivo.android.displayer.FixedSizeBitmapDisplayer;
import com.google.gson.Gson;
import com.ixtedex.MakerState;
import com.ixtedex.photos.MakerImagePreviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadPathUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseVideoActivity extends BaseFragmentActivity
		implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	/**
	 * 视频加载器编号
	 */
	private static final int LOADER_ID = 0x1234;

	/**
	 * Column order here is shared by the loader query and the InsertVideoTask lookup; both read
	 * columns by name, so reordering is harmless, but removing DATA, DISPLAY_NAME or SIZE breaks
	 * bindVideoItem and queryVideoInfo.
	 */
	private static final String[] VIDEO_PROJECTION = new String[] {
			MediaStore.Video.Media.DATA,                //视频的绝对路径
			MediaStore.Video.Media._ID,                 //视频的id
			MediaStore.Video.Media.TITLE,               //视频的标题
			MediaStore.Video.Media.DISPLAY_NAME,        //视频文件的名称
			MediaStore.Video.Media.MIME_TYPE,           //视频的类型
			MediaStore.Video.Media.SIZE                 //大小(字节)
	};

	/**
	 * Forwarded unchanged to VideoPreviewActivity when a recorded video is not returned as a
	 * result.
	 */
	String groupId;
	/**
	 * 1 makes a recorded video come back via setResult; any other value, including the -1 default,
	 * opens VideoPreviewActivity instead.
	 */
	int fromResource;

	private GridView gridView = null;
	private VideoCursorAdapter adapter = null;

	/**
	 * 视频异步加载类
	 */
	private CursorLoader cursorLoader;

	/**
	 * One static Options object, shared by every instance through displayOptions.
	 */
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	// 跳转录制视频界面
	private String cameraFilePath = null;
	private String cameraFileName = "";

	static {
		decodeOptions.inSampleSize = (int) (decodeOptions.outHeight > decodeOptions.outWidth ? decodeOptions.outWidth
				: (float) decodeOptions.outHeight / ApplicationContext.dWidth / 3);
		decodeOptions.inScaled = true;
	}

	/**
	 * Thumbnails are cached in memory only, and RGB_565 uses 2 bytes per pixel instead of 4; each
	 * is drawn into a dWidth/3 square, matching the column width set in initViews.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnLoading(R.drawable.photo_select_bg)
			.displayer(
					new FixedSizeBitmapDisplayer(ApplicationContext.dWidth / 3,
							ApplicationContext.dWidth / 3))
			.decodingOptions(decodeOptions).build();

	/**
	 * 已选择的图片地址
	 */
	Set<String> selectedPaths = new HashSet<String>();


	private AdapterView.OnItemClickListener itemClickListener = new VideoItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_video);
		AppUtils.setSystemBarAppColor(this);

		// Both extras are read before initLoader, so they are set when any loader callback or
		// capture result arrives.
		groupId = getIntent().getStringExtra("group_id");
		fromResource = getIntent().getIntExtra("from_resource", -1);
		// Restores the pending recording's path and name so a result that arrives after the
		// activity was recreated still finds the file.
		if (savedInstanceState != null) {
			cameraFilePath = savedInstanceState.getString("camera_file_path");
			String savedName = savedInstanceState.getString("camera_file_name");
			if (savedName != null) {
				cameraFileName = savedName;
			}
		}
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);

		initViews();

		// makerPreviewData is static state, cleared both here and in onDestroy so earlier
		// selections never leak into this screen.
		MakerState.makerPreviewData.clear();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_file_path", cameraFilePath);
		outState.putString("camera_file_name", cameraFileName);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initViews() {
		gridView = (GridView) findViewById(R.id.video_contain);
		// setOverScrollMode is only called on API 10 and above.
		if (Build.VERSION.SDK_INT > 9) {
			gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		}

		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		findViewById(R.id.my_title_tv).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.my_title_tv)).setText("选择视频");

		gridView.setColumnWidth(ApplicationContext.dWidth / 3);
	}

	// Items per row for 1 to 10 items, the rows the photo wall lays its pictures out in.
	int[][] rowLayouts = { { 1 }, { 2 }, { 2, 1 }, { 2, 1, 1 }, { 2, 1, 2 }, { 2, 1, 3 }, { 2, 1, 3, 1 },
			{ 2, 1, 3, 2 }, { 2, 1, 3, 2, 1 }, { 2, 1, 3, 2, 1, 1 } };

	/**
	 * Requires 1 to 10 items, because rowLayouts has no other entries. For 4 items it takes
	 * {2,1,1}: items 0 and 1 get row 0 with index 0 and 1, item 2 gets row 1 index 0, item 3 gets
	 * row 2 index 0. Each layout's counts sum to its item count, so every item gets exactly one
	 * slot.
	 */
	private List<LormezaPicCollectionBean> buildPicBeans(List<MediaItem> data) {
		String defaultSource = "";
		List<LormezaPicCollectionBean> picBeans = new ArrayList<LormezaPicCollectionBean>();
        /*
         * 按行布局构建图片元素，并标定每张图片所在的行和行内位置
         */
       	int imgCount = data.size();
        int[] mLayouts = rowLayouts[imgCount - 1];
        int iIndex = 0;
        for (int row = 0; row < mLayouts.length; row++) {
            int rowUnitCount = mLayouts[row];
            for (int j = 0; j < rowUnitCount; j++) {
            	LormezaPicCollectionBean bean = new LormezaPicCollectionBean();
            	MediaItem pic = data.get(iIndex++);
            	// A null item still uses up its slot, so its row simply ends up with one fewer
            	// bean.
            	if(pic!=null){
            		bean.setWidth(pic.width);
            		bean.setHeight(pic.height);
            		bean.setRow(row);
            		bean.setIndex(j);
            		defaultSource = "file://" + pic.path;
            		bean.setUrl(defaultSource);
            		picBeans.add(bean);
            	}
            }
        }
		return picBeans;
	}


    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_back_btn:
			finish();
			break;
		case R.id.my_manage_tv:
			// The adapter's live map is iterated directly; the MediaItem objects inside it are
			// changed in place below.
			HashMap<String, MediaItem> pics = adapter.getMediaDatas();
			Iterator<String> urls = pics.keySet().iterator();
			List<MediaItem> data = new ArrayList<MediaItem>();
			while (urls.hasNext()) {
				String url = urls.next();
				MediaItem pic = pics.get(url);
				String path = pic.path;
				// The lookup uses pic.path as it stands, before any prefix is stripped; when the
				// cache has no entry, the item keeps its existing width and height.
				int[] wh = sizeCache.get(path);
				if (wh != null) {
					pic.height = wh[1];
					pic.width = wh[0];
				}
				pic.path = path.replace("file://", "");
				data.add(pic);
			}
			
			// HashMap iteration order is arbitrary, so the final order comes from MediaItem's own
			// compareTo, and it decides which slot each item gets in buildPicBeans.
			Collections.sort(data);
			
			Logger.i(TAG, data.toString());
			
			// With no selection nothing is launched, which also keeps buildPicBeans from indexing
			// rowLayouts with -1.
			if(pics.size()>0){
    			List<LormezaPicCollectionBean> picBeans = buildPicBeans(data);
    			Intent intent = new Intent(this, MakerImagePreviewActivity.class);
    			// The cast holds because buildPicBeans always returns an ArrayList.
    			intent.putParcelableArrayListExtra("urlList", (ArrayList<? extends Parcelable>) picBeans);
    			startActivity(intent);
    			Logger.i("qiuqiuqiu",new Gson().toJson(picBeans));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every path is followed by a comma, so {"a","b"} gives "a,b," or "b,a,", depending on HashSet
	 * order.
	 */
	private String joinSelectedPaths() {
		StringBuilder selectedBuilder = new StringBuilder();
		for (String path : selectedPaths) {
			selectedBuilder.append(path);
			selectedBuilder.append(",");
		}
		return selectedBuilder.toString();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// 初始化指定编号加载器的方法
		cursorLoader = new CursorLoader(this,
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null,
				null);
		// No selection and no sort order, so every external video row comes back in the provider's
		// default order.
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader,
			Cursor cursor) {

		Logger.i(TAG, "onLoadFinished");

		// 添加拍摄入口的占位数据
		MatrixCursor extras = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID,
				"placeholder" });
		String brand = android.os.Build.BRAND;
		// The camera tile is omitted for one specific brand value (case-sensitive match); without
		// the placeholder row the grid has no camera entry at all.
		if (brand != null && !brand.equals("Honor")) {
			extras.addRow(new String[] { "-1", "-10000" }); // -10000代表拍照
		}

		// The placeholder comes after all videos, so the camera tile is always the last grid cell.
		MergeCursor mc = new MergeCursor(new Cursor[] { cursor, extras });
		if (adapter == null) {
			// If construction fails the activity finishes, but the lines below still run, with
			// adapter still null.
			try{
			// 获取已经加载完数据的CursorAdapter
			adapter = new VideoCursorAdapter(this, mc);
			} catch (Exception e) {
				AppUtils.showToast("该机型不支持该功能");
				finish();
				e.printStackTrace();
			}
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(itemClickListener);
		} else {
			((VideoCursorAdapter) gridView.getAdapter()).changeCursor(mc);
		}

		try{
		// Scrolls to the end so the trailing camera tile is visible. If no adapter was ever set,
		// getAdapter() is null and the resulting exception is absorbed here.
		gridView.setSelection(gridView.getAdapter().getCount());
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 重置加载器的方法
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter so the grid stops reading a cursor the loader is about to close.
		if (gridView != null) {
			gridView.setAdapter(null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the capture app or from the background lets the shared preview view try
		// to open the camera again.
		if (adapter != null) {
			adapter.shouldOpenCameraAgain();
		}

	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清空最近的标记
		MakerState.recentlyTag = "";

        try {
        	releaseCamera();
        	MakerState.makerPreviewData.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}

	@Override
	public void finish() {
		// Every exit path, including the default back handling that calls finish, gets the same
		// slide-out animation.
		super.finish();
		overridePendingTransition(0,R.anim.slide_out_bottom_maker);  
	}

	private class InsertVideoTask extends AsyncTask<Void, Void, Object> {

		/**
		 * @see android.os.AsyncTask#doInBackground(Object[])
		 */
		@Override
		protected Object doInBackground(Void... params) {
			// Runs off the main thread; insert may return null, which queryVideoInfo then passes
			// to query.
			return insertVideoUri(params);
		}

		/**
		 * @see android.os.AsyncTask#onPostExecute(Object)
		 */
		@Override
		protected void onPostExecute(Object result) {
			queryVideoInfo((Uri) result);
		}

		protected Uri insertVideoUri(Void... params) {
			ContentValues values = new ContentValues();
			// Audio.Media.DATA and Video.Media.DATA both resolve to MediaColumns.DATA, so this
			// sets the file path column of the new video row.
			values.put(MediaStore.Audio.Media.DATA, cameraFilePath);
			return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					values);

		}

		/**
		 * Runs on the main thread from onPostExecute. videoPath and displayName start as the
		 * values saved in openCamera, and any failure of the query or the column reads keeps
		 * whatever was read so far.
		 */
		protected void queryVideoInfo(Uri uri) {
			String videoPath = cameraFilePath;
			String displayName = cameraFileName;
			Cursor cur = null;
			try {
				cur = getContentResolver().query(uri, VIDEO_PROJECTION, null, null,
						null);
				cur.moveToFirst();
				videoPath = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
				displayName = cur.getString(cur
						.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
				int size = cur.getInt(cur.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
			} catch (Exception ex) {
				ex.printStackTrace();
				Logger.e(TAG, "InsertVideoTask.onPostExecute.Exception--------------");
			} finally {
				if (cur != null)
					cur.close();
			}


			
			// Result code 1 carries the path and display name back to the caller; otherwise the
			// preview screen is opened and this activity stays open.
			if (fromResource == 1) {
				Intent intent = new Intent();
				intent.putExtra("videoData", videoPath);
				intent.putExtra("display_name", displayName);
				ChooseVideoActivity.this.setResult(1, intent);
				ChooseVideoActivity.this.finish();
			} else {
				Intent intent = new Intent(ChooseVideoActivity.this,
						VideoPreviewActivity.class);
				intent.putExtra("videoData", videoPath);
				intent.putExtra("display_name", displayName);
				intent.putExtra("group_id", groupId);
				ChooseVideoActivity.this.startActivity(intent);
			}

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not read: only request 1 whose returned Intent holds a Uri starts the
		// insert, and the insert uses cameraFilePath, not that Uri.
		if (data != null && data.getData() != null) {
			switch (requestCode) {
			case 1:
				new InsertVideoTask().execute();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 打开照相机
	 */
	final void openCamera() {
		try {
			// The grid's live preview is stopped first, because that preview holds the camera the
			// capture app is about to use.
			releaseCamera();
			// The name follows VID_yyyyMMdd_HHmmss.mp4, so two recordings in the same second get
			// the same file name.
			cameraFileName = "VID_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
			final Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
			File file = new File(DownloadPathUtils.getLormezaPhotoDir(), cameraFileName);

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// Saved before launching so InsertVideoTask, or a restored instance, knows where the
			// capture app was told to write.
			cameraFilePath = file.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			AppUtils.showWhiteBgToast("没有找到相机应用");
		}
	}



    private void releaseCamera() {
        if (adapter != null) {
            adapter.stopCameraPreview();
        }
    }

	/**
	 * Rows with a negative _ID become the camera tile and all others become video thumbnails. A
	 * single CameraPreviewView, created lazily, is moved between camera tiles.
	 */
	class VideoCursorAdapter extends android.support.v4.widget.CursorAdapter {

		private final static int TYPE_CAMERA = 0;
		private final static int TYPE_VIDEO = 1;

		private HashMap<String, MediaItem> mediaDatas = new HashMap<String, MediaItem>();

		public VideoCursorAdapter(Context context, Cursor c) {
			super(context, c, 0);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public int getViewTypeCount() {
			// Two view types make the grid recycle camera and video cells separately, so bindView
			// never gets a cell of the wrong layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			Cursor cursor = getCursor();
			int type = TYPE_VIDEO;
			if (cursor != null) {
				// Moves the shared cursor; callers pass the cursor's current position, so the
				// adapter's position stays unchanged.
				cursor.moveToPosition(position);
				long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				if (id < 0) {
					type = TYPE_CAMERA;
				}
			}
			return type;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// cursor is already moved to current Position
			if (getItemViewType(cursor.getPosition()) == TYPE_CAMERA) {
				bindCameraSquare(view, cursor);
			} else {
				bindVideoItem(view, cursor, 0L);
			}
		}

		private void bindCameraSquare(View view, Cursor cursor) {
			Logger.i("bindCameraSquare", "bindCameraSquare");

			// 绑定拍摄入口时启动摄像头预览
			if (getItemViewType(cursor.getPosition()) == TYPE_CAMERA){
				// The preview is (re)started on every bind of the camera tile, not only when the
				// cell is created.
				startCameraPreview();
			}
		}

		public void startCameraPreview() {
			// The preview starts only when the view exists, isn't paused and the device reports a
			// camera. An already opened camera only resumes its preview; otherwise the camera is
			// opened again.
			if (cameraView != null && !cameraPaused && AppUtils.hasCamera()) {
				if (cameraView.hasCamera()) {
					cameraView.startPreview();
				} else {
					cameraView.initializeCamera();
				}
			}
		}

		private void bindVideoItem(View view, Cursor cursor, long columnId) {

			String data = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.DATA));
			String display_name = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
			int size = cursor.getInt(cursor
					.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
			Logger.i(TAG,
					"bindImagePreview. paramCursor.getColumnCount() == "
							+ cursor.getColumnCount());
			Logger.i(TAG,
					"bindImagePreview. paramCursor.getCount() == " + cursor.getCount());
			if (cursor.isLast()) {
				Logger.i(TAG, "bindImagePreview.isLast(). display_name == " + display_name
						+ "  size == " + size);
			}
			Logger.i(TAG, "bindImagePreview.display_name == " + display_name + "  size == "
					+ size);

			ImageView img = (ImageView) view.findViewById(R.id.video_image);


			// The image_url tag is set only when a load completes and is cleared when one starts,
			// so a cell reloads when nothing has finished in it yet or when a recycled cell last
			// showed another file.
			if (img.getTag(R.string.image_url) == null) {
				ImageLoader.getInstance().displayImage("file://" + data, img,
						displayOptions, new ThumbLoadListener());
			} else {
				if (!img.getTag(R.string.image_url).equals("file://" + data)) {
					ImageLoader.getInstance().displayImage("file://" + data, img,
							displayOptions, new ThumbLoadListener());
				}
			}


			img.setOnClickListener(new VideoThumbClickListener(this, data, display_name));

			final TextView timeView = (TextView) view.findViewById(R.id.tv_time);
			timeView.setTag(data);
			new VideoTimeTask(this, timeView).execute(data);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// 初始化每一个视频Item项中的子项值
			View view = null;
			if (getItemViewType(cursor.getPosition()) == TYPE_CAMERA) {
				view = View.inflate(ChooseVideoActivity.this, R.layout.camera_view, null);

				// 选项的默认大小设置
				view.setLayoutParams(new AbsListView.LayoutParams(ApplicationContext.dWidth / 3,
						ApplicationContext.dWidth / 3));
				ImageView photo = new ImageView(context);
				photo.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				photo.setImageDrawable(getResources().getDrawable(R.drawable.take_photo_selector));
				photo.setScaleType(ImageView.ScaleType.CENTER);
				
				((FrameLayout) view).addView(photo);

				// reuse the camera view
				if (cameraView == null) {
					cameraView = new CameraPreviewView(ChooseVideoActivity.this);
					cameraView.initializeCamera();
				}
				// A view can have only one parent, so the shared preview is detached from its
				// previous tile before being added. Index 0 keeps it beneath the take-photo icon,
				// and container tracks its current tile.
				ViewGroup oldParent = (ViewGroup) cameraView.getParent();

				if (oldParent == null) {
					((FrameLayout) view).addView(cameraView, 0);
					cameraView.container = (FrameLayout) view;
				} else if (oldParent != cameraView.container) {
					oldParent.removeView(cameraView);
					((FrameLayout) view).addView(cameraView, 0);
					cameraView.container = (FrameLayout) view;
				}
			} else {
				// 初始化每一个视频Item项的值
				view = View.inflate(ChooseVideoActivity.this, R.layout.item_video_image, null);

				AbsListView.LayoutParams originalLayout = (AbsListView.LayoutParams) view.getLayoutParams();
				// View.inflate with a null root usually leaves no layout params, so a dWidth/3
				// square is used unless the layout already supplied some.
				AbsListView.LayoutParams layoutParams = originalLayout == null ? new AbsListView.LayoutParams(
						ApplicationContext.dWidth / 3, ApplicationContext.dWidth / 3) : originalLayout;
				view.setLayoutParams(layoutParams);
			}
			return view;
		}

		public HashMap<String, MediaItem> getMediaDatas() {
			// Returns the live map, not a copy; onClick changes its items in place.
			return mediaDatas;
		}

		private CameraPreviewView cameraView;
		private boolean cameraPaused = false;

		public void stopCameraPreview() {
			if (cameraView != null) {
				cameraView.stopPreviewAndRelease();
			}
		}

		public void shouldOpenCameraAgain() {
			// shouldTryAgain is called before initializeCamera, so a camera that failed to open
			// before is tried once more.
			if (cameraView != null) {
				cameraView.shouldTryAgain();
				cameraView.initializeCamera();
			}
		}

	}

	private class ThumbLoadListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (view != null) {
				// Clearing image_url at the start makes bindVideoItem treat the cell as unloaded
				// until this load completes.
				view.setTag(R.string.load_complete, false);
				view.setTag(R.string.image_url, null);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (view != null) {
				view.setTag(R.string.load_complete, false);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			sizeCache.put(imageUri, new int[] { loadedImage.getWidth(), loadedImage.getHeight() });
			if (view != null) {
				view.setTag(R.string.load_complete, true);
				view.setTag(R.string.image_url, imageUri);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}

	/**
	 * Read by onClick to fill in MediaItem sizes before the photo-wall beans are built.
	 */
	private Map<String, int[]> sizeCache = new HashMap<String, int[]>();
}
