/*
 * Shows a grid of local images with a live camera cell as the last cell, and lets the user pick
 * photos in order. The images are either the newest ones from the media store or the files of one
 * folder. The intent's code extra picks the source (100 for a folder, 200 or -1 for recent
 * images); onNewIntent and a camera capture reload it, and the saved bundle keeps it across
 * recreation. PhotoGridAdapter draws the cells and creates the SelectionState, which maps grid
 * positions to PhotoItems numbered by pick order and reports changes to the adapter and the
 * top-bar button. On confirm, buildLayout turns the picks into row and column beans from rowTable,
 * posts them on EventBus and finishes.
 */
package com.ixtedex.photos;

import android.app.Activity;
import android.content.ContentResolver;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.CameraPreviewView;
import com.telrivo.share.event.ShareEvent;
import com.telrivo.share.util.ClickGuard;
import com.ixtedex.photos.model.AlbumInfo;
import com.ixtedex.photos.ui.PhotoAlbumActivity;
import com.ixtedex.photos.util.PhotoUtils;
import com.ixtedex.photos.util.ScreenUtils;
import com.ixtedex.MakerState;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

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
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * PhotoWall照片墙并实现图片选择功能,本Activity负责接受参数从而实现不同入口的图片墙功能
 * 1. 启动本Activity照片墙具有双重功能(a.支持选择最近照片,b. 支持相册选择功能)
 */
public class PhotosSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Top-bar preview/confirm button. It is enabled only while at least one photo is picked,
     * through the selection listener, loadState and the fresh-start branch of onCreate.
     */
    Button rightButton;
    private TextView titleView;

    /**
     * Which image set the grid shows: 100 means the folder in folderPath, 200 or -1 means the
     * newest media-store images. It is saved and restored with the instance state.
     */
    int sourceCode;
    /**
     * Folder shown when sourceCode is 100. When it is null, onActivityResult reloads the recent
     * images instead of a folder.
     */
    String folderPath;
    private String groupId;
    public static final String FROM_ROSOURCE = "start_resource";
    public static final String NUM_PIC_SELECT = "num_pic_select";
    public static final Integer FROM_FAGAO = 1;
    /**
     * Static, so the value written by the most recent onCreate is shared by every instance. It is
     * read from the FROM_ROSOURCE extra with -1 as the default.
     */
    public static int from_resource = -1;
    /**
     * Static count read from the NUM_PIC_SELECT extra. SelectionState.isFulled subtracts it from
     * nine, and it is forwarded to the album screen.
     */
    public static int picNumNeed = 0;
    /**
     * Adapter view types: the camera cell is the extra last position, and every other position is
     * a photo.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;
    /**
     * Together with firstIntent, this lets onNewIntent skip a reload when the same folder is
     * requested again.
     */
    private String lastFolderPath = null;
    /**
     * True while onNewIntent treats the grid as showing recent images. It becomes false after a
     * folder load and true again after a switch back to recent images.
     */
    private boolean firstIntent = true;
    private boolean active = true;
    boolean enabled = true;


    public static final String DELETE_URLS_KEY = "delete_urls_key";
    /**
     * Compared against resultCode, not requestCode, in onActivityResult to receive a list of
     * removed image URLs.
     */
    public static final int DELET_PICS_LIST_CODE = 1992;

    private GridView gridView;
    /**
     * The adapter holds this same list, so loadImages refills it in place rather than replacing
     * it.
     */
    ArrayList<String> imagePaths;
    PhotoGridAdapter photoAdapter;
    /**
     * Created by the PhotoGridAdapter constructor and replaced by loadState, so it stays null
     * until the adapter is built.
     */
    SelectionState selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        groupId = getIntent().getStringExtra("group_id");
        imagePaths = new ArrayList<String>();
        titleView = (TextView) findViewById(R.id.topbar_title_tv);
        TextView leftButton = (TextView) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setText("预览");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        findViewById(R.id.select_photo_btnbtn).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.photo_wall_grid);
        // Building the adapter also creates selection, which loadImages clears. This line must
        // therefore run before any loadImages call.
        photoAdapter = new PhotoGridAdapter(this, imagePaths);
        gridView.setAdapter(photoAdapter);
        ScreenUtils.initScreen(this);

        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        // Both values go into static fields, so the last started instance sets the pick limit seen
        // by every SelectionState.
        from_resource = getIntent().getIntExtra(FROM_ROSOURCE, -1);
        picNumNeed = getIntent().getIntExtra(NUM_PIC_SELECT, 0);
        sourceCode = getIntent().getIntExtra("code", 200);

        if (sourceCode == 100) {
            folderPath = getIntent().getStringExtra("folderPath");
        }


        // After recreation, the saved code and folder replace the intent's values and the saved
        // selection is restored. On a fresh start the button begins disabled because nothing is
        // picked yet.
        if(savedInstanceState != null){
            sourceCode = savedInstanceState.getInt("code", -1);
            if (sourceCode == 100) {
                folderPath = savedInstanceState.getString("path");
            }
            photoAdapter.loadState(savedInstanceState);
        } else {
            sourceCode = getIntent().getIntExtra("code", -1);
            rightButton.setEnabled(false);
        }

        // Every branch ends in loadImages. A code other than 100, 200 or -1 leaves only the camera
        // cell in the grid.
        if (sourceCode == 100) {
            loadImages(sourceCode, folderPath);
        } else if (sourceCode == 200) {
            loadImages(sourceCode, null);
        } else {
            loadImages(sourceCode, null);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndNotify();
            }
        });
        // Fills rowTable, which buildLayout reads on the first confirm.
        initRowTable();

        // Empties the preview data shared through MakerState each time the screen is created.
        MakerState.makerPreviewData.clear();
    }

    @Override
    protected void onResume() {
        // Lets the camera view retry and reopen the camera that onPause released. The adapter
        // skips this when no camera cell has been drawn yet.
        if (photoAdapter != null){
            photoAdapter.shouldOpenCameraAgain();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops the preview and releases the camera through the adapter whenever the screen leaves
        // the foreground; onResume reopens it.
        pauseCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeAndNotify();
    }


    @Override
    public void finish() {
        // Every finish, whatever triggers it, posts ShareEvent(0) on the default EventBus after
        // the base finish.
        super.finish();
        EventBus.getDefault().post(new ShareEvent(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared recentlyTag to an empty string when the screen is destroyed.
        MakerState.recentlyTag = "";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Mirrors the restore in onCreate: the code is always saved, the folder only for code 100,
        // then the selection under the key that loadState reads.
        outState.putInt("code", sourceCode);
        if (sourceCode == 100) {
            outState.putString("path", folderPath);
        }
        photoAdapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    final void closeAndNotify() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is consumed here and closes the screen directly through closeAndNotify.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closeAndNotify();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Value carried through the reload pipeline in onActivityResult. The reload itself does not
     * read it.
     */
    String pendingPath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture from the camera cell reloads whichever set is showing, so the new
        // photo can appear. The pipeline delivers on the main thread because loadImages updates
        // views.
        if (resultCode == RESULT_OK) {
            Observable.just(pendingPath)
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return s;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (folderPath != null) {
                                loadImages(100, folderPath);
                            } else {
                                loadImages(200, null);
                            }
                        }
                    });
        } else if (resultCode == DELET_PICS_LIST_CODE){
            // Result 1992 carries a group id and the URLs removed on another screen. Each URL is
            // matched against the selection in its file-URI form and unselected, and the grid is
            // redrawn once at the end.
            groupId = data.getStringExtra("photo_select_group_id");
            ArrayList<String> list;
            if(data != null){
                list = data.getStringArrayListExtra(DELETE_URLS_KEY);
            } else {
                list = null;
            }

            if(list != null && list.size() > 0){
                for(String path : list) {
                    selection.removeSelectByPath(path);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImages(int sourceCode, String folderPath) {
        // The shared list is emptied and the adapter notified before new paths are read, so the
        // grid never shows stale paths. The selection is cleared because it is keyed by grid
        // position, and the new list reuses those positions for other images.
        if(imagePaths == null)
            imagePaths = new ArrayList<String>();
        else
            imagePaths.clear();
        photoAdapter.notifyDataSetChanged();
        selection.clear();

        if (sourceCode == 100) {
            // The title is the last path segment; for example, /sdcard/DCIM/Camera gives Camera.
            String title = folderPath.substring(folderPath.lastIndexOf(File.separator) + 1);
            titleView.setText(title);
            ArrayList<String> folderImages = listImagesInFolder(folderPath);
            if (folderImages != null)
                imagePaths.addAll(folderImages);
        } else if (sourceCode == 200 || sourceCode == -1) {
            titleView.setText(R.string.latest_image);
            // At most the 100 newest images from the media store; a null result leaves the grid
            // with only the camera cell.
            ArrayList<String> list = getLatestImagePaths(100, this);
            if (list != null)
                imagePaths.addAll(list);
        }
        photoAdapter.notifyDataSetChanged();
        // Scrolls back to the top only when there is at least one photo.
        if(imagePaths.size() > 0) {
            gridView.smoothScrollToPosition(0);
        }
    }

    // Lists the folder's images in reverse listing order; null when the folder is empty or unreadable.
    private ArrayList<String> listImagesInFolder(String folderPath) {
        ArrayList<String> imagePaths = null;
        File folder = new File(folderPath);
        String[] names = folder.list();
        if (names != null && names.length != 0) {
            imagePaths = new ArrayList<String>();
            for (int index = names.length - 1; index >= 0; index--) {
                if (PhotoUtils.isImage(names[index])) {
                    imagePaths.add(folderPath + File.separator + names[index]);
                }
            }
        }
        return imagePaths;
    }


    /**
     * Queries external images of the four MIME types, sorted ascending by modification date, and
     * walks the cursor backwards so the newest come first. Rows whose file no longer exists are
     * skipped, and the walk stops once limit paths are collected. The result is null when the
     * cursor is missing or empty or the query throws, and the cursor is closed in every case.
     */
    public static ArrayList<String> getLatestImagePaths(int limit, Activity activity) {
        ArrayList<String> data = null;
        Cursor cs = null;
        try {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = activity.getContentResolver();

            String mSelectionClause = MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=?";
            String[] mSelectionArgs = {
                    "image/jpg",
                    "image/jpeg",
                    "image/png",
                    "image/gif"
            };
            //     要搜索的字段
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

            cs = mContentResolver.query(mImageUri, projection,
                    mSelectionClause,
                    mSelectionArgs,
                    sortOrder);


            if (cs != null && !cs.isClosed() && cs.getColumnCount() > 0 && cs.moveToLast()) {
                data = new ArrayList<String>();
                do {
                    // Column 0 is DATA, the only column in the projection.
                    int dataColumn = 0;
                    String filePath = cs.getString(dataColumn);
                    File file = new File(filePath);
                    if(file.exists() && file.isFile()) {
                        data.add(filePath);
                    }
                    // Checked right after each add, so the list never grows past limit.
                    if (data.size() >= limit)
                        break;
                } while(cs.moveToPrevious());
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }

        return data;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Example: an intent for folder A loads A and clears firstIntent. A second intent for A is
        // ignored, while folder B reloads. Code 200 then reloads recent images and sets
        // firstIntent again, and a second 200 is ignored.
        int opCode = intent.getIntExtra("code", -1);
        if (opCode == 100) {
            final String path = intent.getStringExtra("folderPath");
            if (firstIntent || (path != null && !path.equals(lastFolderPath))) {
                lastFolderPath = path;
                folderPath = path;
                sourceCode = 100;
                loadImages(100, lastFolderPath);
                firstIntent = false;
            }
        } else if (opCode == 200) {
            if (!firstIntent) {
                folderPath = null;
                sourceCode = 200;
                loadImages(200, null);
                firstIntent = true;
            }
        }
    }

    /**
     * Returns true only for a non-empty list where every URL, parsed as a URI, points to an
     * existing file. A null or empty list gives false. The loop keeps checking after a missing
     * file, but the result stays false.
     */
    private boolean allFilesExist(List<LormezaPicCollectionBean> listSetBundel) {
        boolean allExist = true;
        if (listSetBundel == null || listSetBundel.size() == 0) {
            allExist = false;
        } else {
            for (LormezaPicCollectionBean data : listSetBundel) {
                Uri uri = Uri.parse(data.getUrl());
                File imageFile = new File(uri.getPath());
                if (!imageFile.exists())
                    allExist = false;
            }
        }
        return allExist;
    }

    @Override
    public void onClick(View view) {
        // When the click guard's preventKuangdian returns false, the click is dropped.
        if(!clickGuard.preventKuangdian(view)) return;

        switch (view.getId()) {

        case R.id.topbar_right_btn:
            // With picks, the ordered items are turned into layout beans, posted on EventBus for a
            // subscriber, and the screen closes. With no picks, nothing is sent.
            if(selection.getSize() > 0){
                List<LormezaPicCollectionBean> listSetBundel = buildLayout(selection.getResultList());
                EventBus.getDefault().post(listSetBundel);
                finish();
            } else {
                rightButton.setOnClickListener(this);
            }
            break;

        case R.id.select_photo_btnbtn:
            // Opens the album screen with the same pick count and closes this one.
            Intent i = new Intent(PhotosSelectActivity.this,
                    PhotoAlbumActivity.class);
            i.putExtra(NUM_PIC_SELECT, picNumNeed);
            startActivity(i);
            finish();
            break;
        }
    }

    private void pauseCamera(){
        if (photoAdapter != null){
            photoAdapter.stopCameraPreview();
        }
    }


    /**
     * Shows one cell per path plus a trailing camera cell. Its constructor also creates the
     * activity's SelectionState and registers the listener that drives the top-bar button and the
     * camera overlay.
     */
    public class PhotoGridAdapter extends BaseAdapter {

        private boolean cameraUnavailable;
        private Context context;
        private ArrayList<String> paths = null;
        private ImageLoader imageLoader;
        /**
         * Thumbnails decode as RGB_565 with power-of-two subsampling and 2 dp rounded corners,
         * with a placeholder shown while loading.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(false)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dip2px(ApplicationContext.mContext, 2.0F)))
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.photo_select_bg) // 默认显示的图片
                .build();

        /**
         * A single camera preview shared by all camera cells. getView moves it into the current
         * cell view and records that view in its container field.
         */
        private CameraPreviewView cameraView;

        public PhotoGridAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
            imageLoader = ImageLoader.getInstance();
            selection = new SelectionState();
            selection.bindAdapter(this, PhotosSelectActivity.this);
            // An add enables the button. A remove disables it when nothing is left; otherwise, if
            // the selection is below the limit, it restarts the camera handling so the overlay can
            // be refreshed.
            selection.setOnAddRemoveLis(new OnSelectChangeListener() {
                @Override
                public void onAdd(Map<Integer, PhotoItem> selected) {
                    rightButton.setEnabled(true);
                }

                @Override
                public void onRemove(Map<Integer, PhotoItem> selected) {
                    if(PhotosSelectActivity.this.selection.getSize() <= 0){
                        rightButton.setEnabled(false);
                    } else if(!PhotosSelectActivity.this.selection.isFulled()) {
                        retryCameraPreview();
                    }
                }
            });
        }

        @Override
        public int getCount() {
            // Example: three paths give four cells, with position 3 as the camera. A null list
            // gives only the camera cell.
            return paths == null ? 1: paths.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // Called only for photo positions, which are below paths.size().
            return paths.get(i);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last path is the camera cell.
            return position == paths.size() ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            View ret;
            switch (getItemViewType(position)){
                case TYPE_CAMERA:
                    // A recycled camera cell already holds the preview, so only its overlay and
                    // the preview are refreshed.
                    if(convertView != null){
                        ret = convertView;
                        updateCameraLayer(convertView);
                        startCameraPreview();
                    } else {
                        ret = View.inflate(PhotosSelectActivity.this, R.layout.photo_camera_view, null);
                        // The camera view is built and opened only once per adapter.
                        if (cameraView == null) {
                            cameraView = new CameraPreviewView(PhotosSelectActivity.this);
                            cameraView.initializeCamera();
                        }
                        // A view can have only one parent. If the preview still sits in another
                        // container, it is moved into this new cell at index 0, so the cell's own
                        // icons draw above it.
                        ViewParent parent = cameraView.getParent();
                        if(parent == null){
                            ((ViewGroup)ret).addView(cameraView, 0);
                            cameraView.container = (ViewGroup) ret;
                        } else {
                            if(parent != cameraView.container){
                                ((ViewGroup) parent).removeView(cameraView);
                                ((ViewGroup)ret).addView(cameraView, 0);
                                cameraView.container = (ViewGroup) ret;
                            }
                        }
                        ret.findViewById(R.id.icon_camera).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview is stopped before the system capture activity is
                                // launched with request code 0. A RESULT_OK answer reloads the
                                // grid in onActivityResult.
                                stopCameraPreview();
                                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                            }
                        });

                        updateCameraLayer(ret);
                    }
                    break;

                default:
                    final String path = (String) getItem(position);
                    ViewHolder holder;
                    if(convertView == null){
                        convertView = LayoutInflater.from(context).inflate(R.layout.photo_wall_item, null);
                        holder = new ViewHolder();
                        holder.photoView = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
                        holder.titleView = (TextView) convertView.findViewById(R.id.photo_wall_item_tv);
                        holder.gifTag = (TextView) convertView.findViewById(R.id.tv_is_gif);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    // Caps each thumbnail at one fifth of the screen width.
                    holder.photoView.setMaxWidth(ScreenUtils
                            .getScreenW() / 5);

                    if(PhotoUtils.isGif(path)){
                        holder.gifTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.gifTag.setVisibility(View.GONE);
                    }

                    // The path stored as the image view's tag lets a recycled view that already
                    // shows this path skip a new load.
                    if(holder.photoView.getTag() == null || !holder.photoView.getTag().equals(path))
                        imageLoader.displayImage(AlbumInfo.encapsalutionUriPath(path),
                                holder.photoView, displayOptions, new SimpleImageLoadingListener());
                    // Toggling goes by grid position: a picked cell is unpicked, otherwise it is
                    // picked. addNewSelect ignores the pick once the limit is reached.
                    holder.photoView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if (selection.isContained(position)) {
                                selection.removeSelect(position);
                            } else {
                                selection.addNewSelect(new PhotoItem(path), position);
                            }
                        }
                    });
                    // Sets the badge for this cell from the selection: its pick number, an empty
                    // marker, or hidden when the limit is reached.
                    selection.optionView(holder.titleView, position);
                    holder.photoView.setTag(path);
                    ret = convertView;
                    break;
            }


            return ret;
        }

        /**
         * Shows the covering layer over the camera cell while the selection is full and hides it
         * otherwise. It does nothing while selection is null.
         */
        private void updateCameraLayer(View ret) {
            if(selection != null)
            if(selection.isFulled()){
                ret.findViewById(R.id.icon_camera_layer).setVisibility(View.VISIBLE);
            } else {
                ret.findViewById(R.id.icon_camera_layer).setVisibility(View.GONE);
            }
        }

        public void saveState(Bundle savedInstanceState) {
            // Only the selected map is written; the adapter, activity and listener are transient
            // and must be rebound by loadState.
            savedInstanceState.putSerializable("selectState", selection);
        }

        public void loadState(Bundle savedInstanceState) {
            // Keeps the listener registered by the constructor, because the deserialized state
            // carries none, then rebinds it and the adapter to the restored state. A missing entry
            // starts an empty selection.
            OnSelectChangeListener changeListener = selection.listener;
            selection = (SelectionState) savedInstanceState.getSerializable("selectState");
            if (selection == null) {
                selection = new SelectionState();
                rightButton.setEnabled(false);
            } else {
                if(selection.getSize() > 0) {
                    rightButton.setEnabled(true);
                }
            }
            selection.bindAdapter(this, PhotosSelectActivity.this);
            selection.setOnAddRemoveLis(changeListener);
        }

        public void startCameraPreview(){
            // The preview runs only with an existing camera view, the unavailable flag clear, and
            // a camera on the device. If the view holds no camera yet, it is initialized instead
            // of started.
            if (cameraView != null && !cameraUnavailable && AppUtils.hasCamera()) {
                if(cameraView.hasCamera()){
                    cameraView.startPreview();
                } else {
                    cameraView.initializeCamera();
                }
            }
        }

        public void stopCameraPreview(){
            if(cameraView != null) cameraView.stopPreviewAndRelease();
        }

        /**
         * Called from onResume to reopen the camera released in onPause.
         */
        public void shouldOpenCameraAgain(){
            if (cameraView != null) {
                cameraView.shouldTryAgain();
                cameraView.initializeCamera();
            }
        }

        private class ViewHolder {
            ImageView photoView;
            TextView titleView;
            TextView gifTag;
        }

        /**
         * Created with the adapter on the UI thread, so the delayed overlay update runs there.
         */
        Handler handler = new Handler();
        Runnable hideCameraTask  = new Runnable() {
            @Override
            public void run() {
                updateCameraLayer(photoAdapter.cameraView.container);
            }
        };

        /**
         * Runs only while the camera view's open flag is set and the selection is below the limit.
         * It cancels any pending overlay update, stops the preview, and refreshes the overlay 500
         * ms later.
         */
        final void retryCameraPreview() {
            if (PhotosSelectActivity.this.photoAdapter != null
                && PhotosSelectActivity.this.photoAdapter.cameraView != null
                    && PhotosSelectActivity.this.photoAdapter.cameraView.open.get()
                    && !PhotosSelectActivity.this.selection.isFulled()) {
                handler.removeCallbacks(hideCameraTask);
                stopCameraPreview();
                handler.postDelayed(hideCameraTask, 500);
            }
        }
    }

    /**
     * Maps each grid position to its picked item, where the item's selectPosition is its 1-based
     * pick order. Additions and removals keep those numbers at 1..size without gaps.
     */
    static class SelectionState implements Serializable {
        Map<Integer, PhotoItem> selectedMap = new HashMap<Integer, PhotoItem>();
        transient BaseAdapter adapter;
        transient Activity activity;
        transient OnSelectChangeListener listener;

        private SelectionState(){
        }

        public void bindAdapter(BaseAdapter adapter, Activity activity) {
            this.adapter = adapter;
            this.activity = activity;
        }

        public boolean isFulled(){
            // Example: picNumNeed 3 makes the selection full at 6 picks; with 0 it is full at 9.
            return selectedMap.size() >= 9 - picNumNeed;
        }

        public boolean isContained(int position){
            return selectedMap.get(position) != null;
        }

        public void addNewSelect(PhotoItem item, int position){
            // Any exception from the notifying variant is printed and swallowed, leaving the state
            // as it was when the exception was thrown.
            try {
                addNewSelect(item, position, true);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        public void addNewSelect(PhotoItem item, int position, boolean doNotify) {
            if(!isFulled()) {
                selectedMap.put(position, item);
                // The new item's order is the map size after insertion; for example, the third
                // pick gets 3.
                item.selectPosition = selectedMap.size();
                if(doNotify) adapter.notifyDataSetChanged();
                if(listener != null){
                    // The add callback is posted to the UI thread because it updates the button.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdd(selectedMap);
                        }
                    });
                }
            }
        }

        public void removeSelect(int position){
            PhotoItem item = selectedMap.get(position);
            if(item != null){
                // Example: with picks numbered 1, 2 and 3, removing number 2 turns 3 into 2, so
                // getResultList still fills every slot.
                int removePosition = item.selectPosition;
                selectedMap.remove(position);
                for (Map.Entry<Integer, PhotoItem> entry : selectedMap.entrySet()) {
                    if (entry.getValue().selectPosition > removePosition) {
                        entry.getValue().selectPosition--;
                    }
                }
                selectedMap.remove(position);
                adapter.notifyDataSetChanged();
                if(listener != null){
                    // Unlike onAdd, the remove callback runs directly on the calling thread.
                    listener.onRemove(selectedMap);
                }
            }
        }

        public void removeSelectByPath(String path){
            // Compares each stored path, in its file-URI form, with the given URL. The loop stops
            // after the first match because removeSelect changes the map being iterated.
            for (Map.Entry<Integer, PhotoItem> entry : selectedMap.entrySet()) {
                PhotoItem candinate = entry.getValue();
                String encapsPath = AlbumInfo.encapsalutionUriPath(candinate.path);
                if(encapsPath.equals(path)){
                    removeSelect(entry.getKey());
                    break;
                }
            }
        }

        public int getSize() {
            return selectedMap.size();
        }

        public void optionView(TextView view, int position) {
            // A picked cell shows its order number on the selected background. An unpicked cell
            // shows an empty marker while picks remain, and hides it once the limit is reached.
            if(selectedMap.containsKey(position)){
                view.setVisibility(View.VISIBLE);
                view.setText(String.valueOf(selectedMap.get(position).selectPosition));
                view.setBackgroundResource(R.drawable.photo_selected);
            } else if(!isFulled()) {
                view.setVisibility(View.VISIBLE);
                view.setText("");
                view.setBackgroundResource(R.drawable.photo_unselected);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Builds an array in pick order by placing each item at selectPosition - 1; the result is
         * null when nothing is picked. Example: cells 4, 7 and 2 picked in that order, then 7
         * removed, give [cell 4, cell 2].
         */
        public PhotoItem[] getResultList(){
            PhotoItem[] ret = null;
            if(getSize() > 0) {
                ret = new PhotoItem[selectedMap.size()];
                for (Map.Entry<Integer, PhotoItem> entry : selectedMap.entrySet()) {
                    ret[entry.getValue().selectPosition - 1] = entry.getValue();
                }
            }
            return ret;
        }

        public void clear() {
            // Neither the adapter nor the listener is notified; loadImages notifies the adapter
            // itself.
            selectedMap.clear();
        }

        public void setOnAddRemoveLis(OnSelectChangeListener listener) {
            this.listener = listener;
        }
    }

    /**
     * A picked image's file path and its 1-based pick order; serializable so it can be saved with
     * SelectionState.
     */
    static class PhotoItem implements Serializable {
        public String path;
        public int selectPosition;

        public PhotoItem(String path){
            this.path = path;
        }

        /**
         * Reads only the file header for its width and height, without loading pixels. With an
         * empty path the decode is skipped.
         */
        public int[] getWH(){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if(!TextUtils.isEmpty(path)) {
                BitmapFactory.decodeFile(path, options);
            }

            return new int[]{options.outWidth, options.outHeight};
        }
    }

    /**
     * Receives the live selection map after each add or remove.
     */
    interface OnSelectChangeListener {
        public void onAdd(Map<Integer, PhotoItem> selectedMap);
        public void onRemove(Map<Integer, PhotoItem> selectedMap);
    }

    /**
     * Filters clicks before onClick acts on them.
     */
    ClickGuard clickGuard = new ClickGuard();

    Set<String> selectedKeys = new HashSet<String>();

    // Row layouts indexed by picture count - 1; each entry holds the number of pictures per row
    int[][] rowTable = new int[10][6];

    private void initRowTable(){
        // Each row array sums to its picture count; for example, rowTable[4] = {2, 1, 2} lays out
        // five pictures.
        rowTable[0] = new int[]{1};
        rowTable[1] = new int[]{2};
        rowTable[2] = new int[]{2, 1};
        rowTable[3] = new int[]{2, 1, 1};
        rowTable[4] = new int[]{2, 1, 2};
        rowTable[5] = new int[]{2, 1, 3};
        rowTable[6] = new int[]{2, 1, 3, 1};
        rowTable[7] = new int[]{2, 1, 3, 2};
        rowTable[8] = new int[]{2, 1, 3, 2, 1};
        rowTable[9] = new int[]{2, 1, 3, 2, 1, 1};
    }

    private List<LormezaPicCollectionBean> buildLayout(PhotoItem[] pics) {
        List<LormezaPicCollectionBean> layouts = new ArrayList<LormezaPicCollectionBean>();
        int count = pics.length;
        // count must be between 1 and 10 to index the table; the selection limit keeps it at most
        // nine when picNumNeed is not negative.
        int[] row = rowTable[count -1];
        int rowIndex;
        int colIndex = 0;
        int cols;
        int cur = 0;
        for(rowIndex = 0; rowIndex < row.length; rowIndex++){
            cols = row[rowIndex];
            for(colIndex = 0; colIndex < cols; colIndex++) {
                LormezaPicCollectionBean layout = new LormezaPicCollectionBean();
                PhotoItem data = pics[cur];
                if (data != null) {
                    int[] ints = data.getWH();
                    layout.setWidth(ints[0]);
                    layout.setHeight(ints[1]);
                    layout.setRow(rowIndex + 1);
                    layout.setIndex(colIndex + 1);
                    layout.setUrl("file://" + data.path);
                    Logger.i(getClass().getSimpleName(), "file:// + data.url == file://" + data.path);
                    layouts.add(layout);
                }
                cur++;
            }
        }
        return layouts;
    }
}
