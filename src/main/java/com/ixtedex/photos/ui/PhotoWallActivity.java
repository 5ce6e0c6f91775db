/*
 * Lets the user pick up to ten images from a grid showing either one folder's files (mode 100) or
 * the newest MediaStore images (mode 200 or -1), with a live camera cell after the last photo.
 * PhotoSelection keys picks by grid position and numbers them 1..n in pick order, and the adapter
 * draws those numbers as badges. The adapter constructor creates the selection, so it must run
 * before loadState or loadImages touch it. On publish, the ordered picks are split into rows by
 * rowLayouts and sent as beans carrying size, row and index. The camera preview is stopped in
 * onPause and reinitialized in onResume.
 */
package com.ixtedex.photos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.customview.CameraPreviewView;
import com.telrivo.share.event.ShareEvent;
import com.google.gson.Gson;
import com.ixtedex.photos.MakerImagePreviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.AnalyticsUtil;
import com.sky.manhua.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoWallActivity extends Activity implements OnClickListener{

    public static final int DELET_PICS_LIST_CODE = 1992;
	private GridView gridView;
    /**当pickMode是100时的目录的路径*/
    private String lastFolderPath = null;
    /**是否正在显示最新图片*/
    private boolean initialLoad = true;

    private boolean cameraEnabled = true;
	PhotoWallAdapter photoAdapter;
    Button publishButton;//发布控件
    private TextView titleView;
	/**显示图片的list*/
	ArrayList<String> imagePaths;
    /**图片来源的模式*/
	int pickMode;
    /**预期图片路径*/
	String pendingPath;
    /**选中信息*/
	PhotoSelection selection;
    /**已选图片的路径*/
    Set<String> selectedNames = new HashSet<>();

    /**已选图片信息*/
    static class PhotoSelection implements Serializable{
		/**保存点击选中的当前选中的图片位置信息和图片信息的Map*/
		Map<Integer,PhotoInfo> selectedMap=new HashMap<Integer, PhotoWallActivity.PhotoInfo>();
		/**
		 * Transient, so a PhotoSelection read back from the saved Bundle has these null until
		 * loadState rebinds the adapter, activity and listener.
		 */
		transient BaseAdapter adapter;
		transient Activity activity;
		transient SelectionListener listener;

		private PhotoSelection(){
		}

		/**
		 * Must be called before addNewSelect or removeSelect, which use the adapter to redraw and
		 * the activity to post the add callback.
		 */
		public void bindAdapter(BaseAdapter adapter,Activity activity){
			this.adapter=adapter;
			this.activity=activity;
		}
		/**是否已选满*/
		public boolean isFulled(){
			// Ten is the cap because rowLayouts holds one layout for each count from 1 to 10.
			return selectedMap.size()>=10;
		}
		/**图片是否已经选中*/
		public boolean isContained(int position){//此图片选中时候传入的position与此icon显示前绑定的position已经是同一个参数，所以可以这样判断
			return selectedMap.get(position)!=null;
		}
		/**当有新的图片选中时，增加到已选中图片集合*/
		public void addNewSelect(PhotoInfo info,int position){
		    addNewSelect(info, position, true);
		}
        /**当有新的图片选中时，需要将图片信息加入选中图片集合，需要重写刷新所有icon来重新打标签
       * 传入向集合中添加的图片信息和position*/
        public void addNewSelect(PhotoInfo info,int position, boolean notify) {
            // When already full the call does nothing: no entry, no redraw and no listener
            // callback.
            if(!isFulled()){//没有超过10张时，可以增加进去
                selectedMap.put(position, info);//将图片相关信息保存到队列中。在要跳转到编辑页时，需要按照之前的顺序，在getResultList（）方法中将图片按顺序排列一下
                // The number is the map size after insertion, so tapping positions 7, 3 and 12
                // numbers them 1, 2 and 3. A position already in the map is replaced without
                // growing the map and takes the current size as its number.
                info.selectPosition=selectedMap.size();
                if (notify) {
                    adapter.notifyDataSetChanged();
                }
                if(listener!=null){
                    // runOnUiThread runs the callback at once when already on the UI thread and
                    // posts it otherwise.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdd(selectedMap);
                        }
                    });
                }
            }
        }
		/**
		 * 在某件选中图片被取消时，需要强制刷新相关的icon，把需要刷新的item的信息做标签很麻烦，就全部刷新一下吧。
		 * */
		public void removeSelect(int position){
			PhotoInfo pendingRemoveInfo=selectedMap.get(position);
			if(pendingRemoveInfo!=null){//防止莫名其妙的错误
				int loc=pendingRemoveInfo.selectPosition;//此位置为position的图片的选中编号，从1开始
				selectedMap.remove(position);//先移除掉去选了的

                // Closes the gap so numbers stay 1..n, which getResultList relies on; with picks
                // numbered 1, 2, 3, removing number 2 leaves numbers 1 and 2.
                for (Map.Entry<Integer, PhotoInfo> entrys : selectedMap.entrySet())
                {//遍历已选图片集合，如果编号比选中编号大的，编号统一减一
                    if (entrys.getValue().selectPosition > loc) {
                        entrys.getValue().selectPosition--;
                    }
                }
                selectedMap.remove(position);
                adapter.notifyDataSetChanged();// 刷新整个gridview的icon

                if (listener != null) {
                    listener.onRemove(selectedMap);
                }
			}
		}
		public int getSize(){
			return selectedMap.size();
		}
		/**
		 * Called on every bind, so a recycled label is reset to blank and unselected when its new
		 * position is not picked.
		 */
		public void optionView(TextView view,int position){//position是当前icon位置，这里省去了从view中getTag
			if(selectedMap.containsKey(position)){//如果集合中包含此图片，则做出选中标记
				view.setText(String.valueOf(selectedMap.get(position).selectPosition));
				view.setBackgroundResource(R.drawable.photo_selected);
			}else{
				view.setText("");
				view.setBackgroundResource(R.drawable.photo_unselected);
			}
		}
		public PhotoInfo[] getResultList(){//选择完成时，返回集合中的图片信息
			if(getSize()<=0 ){//没有选择图片
				return null;
			}
			// Each entry lands at index number minus one, so picks {7: #1, 3: #2, 12: #3} give
			// [info of 7, info of 3, info of 12]; a gap in the numbering leaves a null slot.
			PhotoInfo[] results=new PhotoInfo[selectedMap.size()];
			for(Map.Entry<Integer, PhotoInfo> mapEntity:selectedMap.entrySet()){//将编号与map中编号一致的图片映射到结果列表中
				results[mapEntity.getValue().selectPosition-1]=mapEntity.getValue();
			}
			return results;
		}
		/**
		 * Empties the map only; the adapter is not notified and the listener is not called.
		 */
		public void clear(){
	        selectedMap.clear();
	    }
		public void setOnAddRemoveLis(SelectionListener listener){
			this.listener=listener;
		}
	}
	interface SelectionListener{
		/**增加图片时的回调*/
		void onAdd(Map<Integer,PhotoInfo> selectedMaps);
		/**移除图片时的回调*/
		void onRemove(Map<Integer,PhotoInfo> selectedMaps);
	}
	/*
	 * 图片路径与选中编号
	 * */
	static class PhotoInfo implements Serializable{
		public String path;
        public int selectPosition;
		public PhotoInfo(String cameraPath) {
			this.path=cameraPath;
		}
		/**
		 * Decodes only the image header through inJustDecodeBounds, so no pixel memory is
		 * allocated; with an empty path nothing is decoded and the Options defaults are returned.
		 */
		public int[] getWH(){
			BitmapFactory.Options options=new BitmapFactory.Options();
			options.inJustDecodeBounds=true;
			if(!TextUtils.isEmpty(path)){
				BitmapFactory.decodeFile(path, options);
			}
			return new int[]{options.outWidth,options.outHeight};
		}
	}
	/**
	 * Row plans for 1 to 10 pictures: entry n-1 lists how many pictures go on each row, and its
	 * numbers sum to n, e.g. entry 4 is {2, 1, 2} for five pictures. initRowLayouts replaces the
	 * placeholder arrays made here.
	 */
	int[][] rowLayouts=new int[10][6];//数组大小为10的数组
	private void initRowLayouts(){
		rowLayouts[0]=new int[]{1};
		rowLayouts[1]=new int[]{2};
		rowLayouts[2]=new int[]{2,1};
		rowLayouts[3]=new int[]{2,1,1};
		rowLayouts[4]=new int[]{2,1,2};
		rowLayouts[5]=new int[]{2,1,3};
		rowLayouts[6]=new int[]{2,1,3,1};
		rowLayouts[7]=new int[]{2,1,3,2};
		rowLayouts[8]=new int[]{2,1,3,2,1};
		rowLayouts[9]=new int[]{2,1,3,2,1,1};
	}
	/**专辑id*/
	private String groupId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		imagePaths=new ArrayList<String>();
	    titleView=(TextView) findViewById(R.id.topbar_title_tv);
	    TextView backBtn = (TextView) findViewById(R.id.topbar_left_btn);
	    publishButton= (Button) findViewById(R.id.topbar_right_btn);
	    backBtn.setVisibility(View.VISIBLE);
	    publishButton.setText("发布");
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(this);
        findViewById(R.id.select_photo_btnbtn).setOnClickListener(this);//底端文件夹按钮
		gridView=(GridView) findViewById(R.id.photo_wall_grid);
		// Built before the saved state or the image list is touched, because its constructor
		// creates the selection that loadState replaces and loadImages clears.
		photoAdapter=new PhotoWallAdapter(this,imagePaths);
        gridView.setAdapter(photoAdapter);

		// On recreation the mode, folder and selection come from the saved state. Otherwise
		// publishing stays disabled until something is selected.
		if(savedInstanceState!=null){
			pickMode=savedInstanceState.getInt("code",-1);
            photoAdapter.loadState(savedInstanceState);
		}else{
		    pickMode=getIntent().getIntExtra("code", -1);
		    publishButton.setEnabled(false);
		}

		// Mode 200 and any other code both pass a null folder; loadImages shows the newest images
		// for 200 and -1 and leaves the grid empty for any other code.
		if(pickMode==100){
			String path=savedInstanceState!=null?savedInstanceState.getString("folderPath"):getIntent().getStringExtra("folderPath");
			loadImages(pickMode, path);
		}else if(pickMode==200){
			loadImages(pickMode, null);
		}else{
			loadImages(pickMode, null);
		}
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // Must run before a publish click, since toCollectionBeans reads rowLayouts.
        initRowLayouts();
    }

    @Override
    protected void onResume() {
        if (photoAdapter != null) {
            // Re-arms and reinitializes the camera cell, if it has been created, before the
            // activity resumes.
            photoAdapter.shouldOpenCameraAgain();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera preview through the adapter while the activity is not in front.
        pauseCamera();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; exit then finishes again and posts the ShareEvent.
        super.onBackPressed();
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
		outState.putInt("code", pickMode);
		// Saves the folder from the current intent, which onNewIntent replaces when it switches
		// folders.
		outState.putString("folderPath", getIntent().getStringExtra("folderPath"));
        photoAdapter.saveState(outState);
		super.onSaveInstanceState(outState);
	}
    /**
     * Finishes the activity, then posts ShareEvent(0) on the default EventBus for its subscribers.
     */
    final void exit() {
        this.finish();
        EventBus.getDefault().post(new ShareEvent(0));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is handled here and reported as consumed, so super.onKeyDown is not reached for it.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){//校验当前的图片文件是否存在
            // pendingPath is checked by PendingPhotoCheckFunc on an IO thread and the result goes
            // to PendingPhotoSubscriber on the main thread; this runs for any request code that
            // returns RESULT_OK.
            Observable.just(pendingPath)
                    .map(new PendingPhotoCheckFunc(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PendingPhotoSubscriber(this));
		}
	}

    /**  刷新图片list */
	private void loadImages(int pickMode,String path){
        // Resets the list and all selection state before reloading, so picks do not carry over
        // between folders; selection must already exist, which the adapter constructor ensures.
        imagePaths.clear();
        photoAdapter.clearSelectionMap();

        photoAdapter.notifyDataSetChanged();
        selection.clear();//存放已选择图片信息的selection中，可能会有之前的图片信息的缓存，直接清空

		if(pickMode==100){//显示某个文件夹的图片
			// path must not be null here; the title is its last segment, e.g. a/b/Camera shows
			// Camera.
			titleView.setText(path.substring(path.lastIndexOf(File.separator)+1) );
			// The folder listing and the MediaStore query below both run on the calling thread.
			ArrayList<String> folderImages = listImagesInFolder(path);
			if (folderImages != null) {
				imagePaths.addAll(folderImages);
			}
		}else if(pickMode==200 ||pickMode==-1){//显示最新的图片
			titleView.setText(R.string.latest_image);
			ArrayList<String> latestImages = getLatestImagePaths(100, PhotoWallActivity.this);
			if (latestImages != null) {
				imagePaths.addAll(latestImages);
			}
		}
        photoAdapter.notifyDataSetChanged();
        if (imagePaths.size() > 0) {
            gridView.smoothScrollToPosition(0);
        }
	}
	/**加载加载某个文件夹相关图片位置信息列表*/
	private ArrayList<String> listImagesInFolder(String localPath){
		ArrayList<String> paths = null;
		// File.list returns null when the path is not a readable directory; that case and an empty
		// folder both give null, which loadImages checks.
		String[] names = new File(localPath).list();//获取此目录下的所有文件名称列表
		if (names != null && names.length != 0) {
			paths = new ArrayList<String>();
			// File.list does not guarantee any order, so the grid shows the reverse of whatever
			// order it returns.
			for (int i = names.length - 1; i >= 0; i--) {//这里加载图片按照从后向前顺序加入list
				if (com.ixtedex.photos.util.PhotoUtils.isImage(names[i])) {//判断是否是图片文件
				    paths.add(localPath + File.separator + names[i]);//添加完整路径
				 }
			 }
		  }
        return paths;
	}

    /**加载最新图片位置信息列表*/
    public static ArrayList<String> getLatestImagePaths(int maxCnt, Activity activity) {
        // Asks MediaStore for jpg, jpeg and png rows sorted by modification date ascending, then
        // reads the cursor backwards so the newest come first.
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = activity.getContentResolver()
                .query(externalContentUri, new String[] {
                                MediaStore.Images.Media.DATA },
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {
                                "image/jpg", "image/jpeg", "image/png" }, MediaStore.Images.ImageColumns.DATE_MODIFIED

                );
        if (c == null) {
            return null;
        }
        ArrayList<String> res = null;
        // Returns null if the query fails or finds no rows; rows whose file is missing are skipped
        // without counting toward maxCnt, so the list can be empty. With maxCnt 100 and 150 rows,
        // reading stops once 100 existing files are collected.
        if (c.moveToLast()) {
            res = new ArrayList<String>();
            do {
                String path = c.getString(0);
                File f = new File(path);// 此类可判断路径对应的文件或者文件夹是否存在
                boolean ok = f.exists() && f.isFile();// 文件存在且是文件
                if (ok) {
                    res.add(path);
                }

            } while (res.size() < maxCnt && c.moveToPrevious());
        }
        c.close();
        return res;
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// initialLoad is true while the newest images are shown. A folder reloads when the newest
		// images are shown or a non-null path differs from the last folder; mode 200 reloads only
		// while a folder is shown. E.g. newest, folder A (reload), A again (skipped), B (reload),
		// 200 (reload), 200 again (skipped).
		int currentMode=intent.getIntExtra("code", -1);
		if(currentMode==100){//重新加载某个文件夹下的图片
			String path=intent.getStringExtra("folderPath");
            if (initialLoad || !(path == null || path.equals(lastFolderPath))) {
                lastFolderPath = path;
                pickMode = 100;
                // setIntent makes onSaveInstanceState save this new folder.
                setIntent(intent);
                loadImages(100, lastFolderPath);
                initialLoad = false;
            }
		}else if(currentMode==200 && !initialLoad){
            pickMode = 200;
            loadImages(200, null);
            initialLoad = true;
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_photo_btnbtn:
                Intent i = new Intent(this, PhotoAlbumActivity.class);
                // REORDER_TO_FRONT brings an existing album screen forward instead of stacking a
                // new one.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
            case R.id.topbar_right_btn:
                if (selection.getSize() > 0) {
                	// Picks are converted in pick order and sent with maker type 1152 and the
                	// album id under DELET_PICS_LIST_CODE.
                	List<LormezaPicCollectionBean> list = toCollectionBeans(selection.getResultList());
                	Intent itt = new Intent(this, MakerImagePreviewActivity.class);
                	itt.putExtra("mMakerType", 1152);
                	itt.putExtra("group_id", groupId);
                	itt.putParcelableArrayListExtra("urlList", (ArrayList) list);
                	startActivityForResult(itt,DELET_PICS_LIST_CODE);
                	LogUtil.i("photowall",new Gson().toJson(list));
                    // An analytics failure is caught so it cannot interrupt the publish that has
                    // already started.
                    try {
                    	AnalyticsUtil.onMakerMaked("上传图片",joinSelectedPaths(),"成功");
					} catch (Exception e) {
						e.printStackTrace();
					}
                } else {
                	publishButton.setOnClickListener(this);
                }

                break;
            default:
                break;
        }
    }

	/**
	 * Each name is followed by a comma, including the last; a HashSet has no fixed order, and an
	 * empty set yields an empty string.
	 */
	private String joinSelectedPaths() {
		StringBuilder sb = new StringBuilder();
		for (String n : selectedNames) {
			sb.append(n);
			sb.append(",");
		}
		return sb.toString();
	}
    /**
     * Inner adapter over the activity's path list plus one trailing camera cell; it reads and
     * replaces the activity's selection and sets publishButton on restore.
     */
    public class PhotoWallAdapter extends BaseAdapter {
        private static final int TYPE_PHOTO = 0;
        private static final int TYPE_CAMERA = 1;
        private ImageLoader imageLoader;
        /**保存图片列表*/
        private ArrayList<String> paths = null;
        /**android中image缓存使用参数的类*/
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.drawable.photo_select_bg)// 默认背景图片
                .build();
        private SparseBooleanArray selectionMap;
        private boolean previewPaused;
        private CameraPreviewView cameraView;
        private Context context;
        Handler handler = new Handler();

        public PhotoWallAdapter(Context context, ArrayList<String> paths) {
            super();
            this.context = context;
            this.paths = paths;
            imageLoader = ImageLoader.getInstance();
            selectionMap = new SparseBooleanArray();
            // The selection is created here, so it exists before onCreate calls loadState or
            // loadImages.
            selection = new PhotoSelection();
            selection.bindAdapter(this, PhotoWallActivity.this);
            selection.setOnAddRemoveLis(new SelectionListener() {//已选图片插值添加或删除时，重新打标号
                @Override
                public void onRemove(Map<Integer, PhotoInfo> imagePaths) {
                }

                @Override
                public void onAdd(Map<Integer, PhotoInfo> imagePaths) {
                        // Adds the path at list index size minus one of the updated map, e.g.
                        // after the third pick the path at index 2.
                        selectedNames.add(paths.get(imagePaths.size() - 1));
                }
            });
        }
        @Override
        public int getCount() {
            // One extra cell for the camera, which getItemViewType places at index paths.size().
            return paths == null ? 1 : paths.size() + 1;// 加一个cameraview
        }
        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }
        /**getViewTypeCount、 getItemViewType 这两个方法是用来适配不同类型view的构建*/
        @Override
        public int getItemViewType(int postion) {
            return (postion == paths.size()) ? TYPE_CAMERA : TYPE_PHOTO;
        }
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case TYPE_PHOTO: {
                    String path = (String) getItem(position);
                    ViewHolder holder;
                    if ((convertView == null)) {
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.photo_wall_item, null);
                        holder = new ViewHolder();
                        holder.image = (ImageView) convertView
                                .findViewById(R.id.photo_wall_item_photo);
                        holder.image.setMaxWidth(com.ixtedex.photos.util.ScreenUtils
                                .getScreenW() / 6);//占1/6
                        holder.image.setMaxHeight(com.ixtedex.photos.util.ScreenUtils
                                .getScreenW() / 6);
                        holder.label = (TextView) convertView
                                .findViewById(R.id.photo_wall_item_tv);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // 图片未变时不重新加载图片
                    if (!path.equals(holder.path)) {
                        // Skipped when the recycled cell already shows this path, so rebinding the
                        // same photo does not restart loading; holder.path is updated after the
                        // badge below.
                        imageLoader.displayImage(
                                com.ixtedex.photos.model.AlbumInfo.encapsalutionUriPath(path),
                                holder.image, displayOptions, new PhotoLoadingListener(this));
                    }

                    // Rebuilt on every bind so the listener carries this cell's current position
                    // and path.
                    holder.image
                            .setOnClickListener(new PhotoClickListener(this, position, path));
                        selection.optionView(holder.label, position);//实打标号
                    holder.path = path;//标记此view的图片信息
                }
                    break;
                case TYPE_CAMERA: {
                    // A single CameraPreviewView is created lazily and shared; if it sits under a
                    // parent other than its recorded container, it is moved into this new cell at
                    // index 0, beneath the cell's other children. A recycled camera cell only
                    // restarts the preview.
                    if (convertView == null) {
                        convertView = View.inflate(PhotoWallActivity.this,
                                R.layout.photo_camera_view, null);

                        if (cameraView == null) {
                            cameraView = new CameraPreviewView(PhotoWallActivity.this);
                            cameraView.initializeCamera();
                        }
                        ViewGroup cameraParent = (ViewGroup) cameraView.getParent();
                        if (cameraParent == null) {
                            ((ViewGroup) convertView).addView(cameraView, 0);
                            cameraView.container = (ViewGroup) convertView;
                        } else if (cameraParent != cameraView.container) {
                            cameraParent.removeView(cameraView);
                            ((ViewGroup) convertView).addView(cameraView, 0);
                            cameraView.container = (ViewGroup) convertView;
                        }
                        convertView.findViewById(R.id.icon_camera).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cameraView.takePicture(PhotoWallActivity.this);
                            }
                        });
                    } else {
                        startCameraPreview();
                    }
                    break;
                }
                default:
                    break;
            }

            return convertView;
        }
        public void saveState(Bundle outState){
            // Only selectedMap and its PhotoInfo entries are serialized; the transient adapter,
            // activity and listener are dropped.
            outState.putSerializable("selectState", selection);
        }
        public void loadState(Bundle outState){
            // Keeps the listener set by the constructor, since a deserialized selection has none.
            // A missing saved selection gives a fresh one and disables publishing, a non-empty one
            // enables it, and an empty one leaves the button as it was.
            SelectionListener listener = selection.listener;
            selection = (PhotoSelection) outState
                    .getSerializable("selectState");
            if (selection == null) {
                selection = new PhotoSelection();
                publishButton.setEnabled(false);
            }else  if (selection.getSize() > 0) {
                publishButton.setEnabled(true);
            }
            selection.bindAdapter(this, PhotoWallActivity.this);
            selection.setOnAddRemoveLis(listener);
        }
        public SparseBooleanArray getSelectionMap(){
            return selectionMap;
        }
        public void clearSelectionMap(){
            selectionMap.clear();
        }
        public void startCameraPreview() {
            // Does nothing before the camera cell is built or while previewPaused is set; if the
            // device has a camera but the view holds none, it reinitializes instead of previewing.
            if (cameraView != null && !previewPaused) {
                if (AppUtils.hasCamera()) {
                    if (cameraView.hasCamera()) {
                        cameraView.startPreview();
                    } else {
                        cameraView.initializeCamera();// 重新获取
                    }
                }
            }
        }
        public void stopCameraPreview() {
            if (cameraView != null)
                cameraView.stopPreviewAndRelease();
        }

        public void shouldOpenCameraAgain() {
            if (cameraView != null) {
                cameraView.shouldTryAgain();
                cameraView.initializeCamera();
            }
        }
        /**相机已打开时，先停止预览，500毫秒后重新打开*/
        final void restartCamera() {
            // Acts only when the camera view exists and reports itself open.
            if (photoAdapter == null || photoAdapter.cameraView == null || !photoAdapter.cameraView.open.get())
                return;
            // Cancels any pending reopen first, so several calls within 500 ms lead to one reopen
            // after the last call.
            handler.removeCallbacks(reopenCameraTask);
            stopCameraPreview();
            handler.postDelayed(reopenCameraTask, 500);
        }
        private class ViewHolder {
            ImageView image;
            TextView label;
            String path;
        }
        Runnable reopenCameraTask = new Runnable() {
            @Override
            public void run() {
                // Restarts only if the view still asks to reopen when the delay ends.
                if (cameraView != null && cameraView.shouldReopen.get()) {
                    startCameraPreview();
                }
            }
        };


    }

	private void pauseCamera() {
		if(photoAdapter!=null){
			photoAdapter.stopCameraPreview();
		}
	}
	private List<LormezaPicCollectionBean> toCollectionBeans(PhotoInfo[] result) {
		List<LormezaPicCollectionBean> beans = new ArrayList<LormezaPicCollectionBean>();
		// result holds 1 to 10 entries, since onClick publishes only a non-empty selection and the
		// selection caps at ten, so length minus one indexes rowLayouts.
		int type = result.length-1;
		int[] layout = rowLayouts[type];//根据图片数量，选择其用于布局的数组
		int k = 0;//已用图片数量
		// k walks result in pick order and ends at its length because each layout sums to the
		// count; five pictures with {2, 1, 2} give row 1 index 1-2, row 2 index 1, row 3 index
		// 1-2.
		for (int i = 0; i < layout.length; i++) {//循环布局数组中的每一行，编号从0开始
			int itemCounts = layout[i];//当前循环到的行中图片的数量
			for (int j = 0; j < itemCounts; j++) {//依次在当前行中放入对应数量的图片
				LormezaPicCollectionBean data = new LormezaPicCollectionBean();
				PhotoInfo image = result[k++];
				// A null slot still uses up its place in k but produces no bean.
				if (image != null) {
					// Reads each file's header on the calling thread to record its pixel size.
					int[] wh = image.getWH();
					data.setWidth(wh[0]);
					data.setHeight(wh[1]);
					data.setRow(i + 1);
					data.setIndex(j + 1);
					data.setUrl("file://"+image.path);
                    LogUtil.i(getClass().getSimpleName(),"file:// + data.url == file://"+image.path);
                    beans.add(data);
				}
			}
		}
		return beans;
	}
}
