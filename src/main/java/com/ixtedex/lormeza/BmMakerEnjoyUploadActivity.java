/*
 * Lets the user pick collected smilies, give them a title, an optional description and a cover
 * image, and upload them as a zip. onCreate binds the views, fills a five-column grid from the
 * collected-smilies paths with every item checked, and builds a progress dialog; tapping the cover
 * opens AddSmiliesActivity, whose result replaces avatarUrl. The publish button checks the input,
 * the login and the network, stops any earlier upload, empties the upload cache folder, and then
 * runs a ZipUploadTask wrapped in a ZipUploadAsyncTask. cancelUpload stops both, closes the dialog
 * and re-enables publishing. cacheDir comes from the folder of the first collected file, so the
 * output paths depend on loadCollectedSmilies having found at least one path.
 */
package com.ixtedex.lormeza;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrivo.android.AddSmiliesActivity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.display.SizedImageDisplayer;
import com.telrivo.android.base.BaseActivity;
import com.ixtedex.lormeza.upload.ZipUploadAsyncTask;
import com.ixtedex.lormeza.upload.ZipUploadTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmMakerEnjoyUploadActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_bm_enjoy_upload)
    ImageView ivBmEnjoyAvatar;
    @Bind(R.id.et_bm_enjoy_title)
    EditText etBmEnjoyTitle;
    @Bind(R.id.et_bm_enjoy_description)
    EditText etBmEnjoyDescription;
    @Bind(R.id.rv_bm_maker_enjoy)
    RecyclerView rvBmMakerEnjoy;
    @Bind(R.id.my_back_btn)
    TextView tvBack;
    @Bind(R.id.my_publish_btn)
    TextView tvPublish;
    @Bind(R.id.my_title_tv)
    TextView tvTitle;
    @Bind(R.id.ll_lormeza_maker_enjoy_root)
    LinearLayout llLormezaMakerEnjoyRoot;

    /**
     * Cover image options: disk cache only, RGB_565 bitmaps, subsampled decoding, and corners
     * rounded by 4dp converted to pixels.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.lable_view_default_image)
            .showImageOnFail(R.drawable.lable_view_default_image)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(AppUtils.dip2px(ApplicationContext.mContext, 4.0F)))
            .build();
    /**
     * Paths of the collected smilies. The list is passed by reference to FileAdapter, so the grid
     * shows exactly this list.
     */
    private List<String> imagePaths;
    /**
     * Local file path of the chosen cover. It defaults to the first collected smiley and is passed
     * both to AddSmiliesActivity and to the upload task.
     */
    private String avatarUrl;
    private FileAdapter adapter;
    /**
     * The current upload job and its async wrapper are kept so that a new publish or a cancel can
     * stop the running one.
     */
    private ZipUploadTask uploadTask;
    private String cacheDir;
    /**
     * Margin in pixels around each grid cell (4dp). itemSize, the side of each square cell, is
     * derived from it in initViews.
     */
    private int itemMargin;
    private int itemSize = 0;
    private ZipUploadAsyncTask uploadAsyncTask;
    /**
     * Created when the activity object is constructed and passed to every ZipUploadTask.
     */
    private Handler handler = new Handler();

    protected TextView progressMsgView;
    protected Dialog uploadDialog;
    protected ProgressBar progressBar;

    /**
     * Builds the upload dialog once, in onCreate. It can be cancelled with the back key but not by
     * tapping outside it; its cancel button goes through onClick to cancelUpload, and its cancel
     * listener is an UploadCancelListener holding this activity. It also makes the root layout
     * clickable, so taps outside the fields hide the keyboard.
     */
    private void initProgressDialog() {
        uploadDialog = new Dialog(this, R.style.dialog);
        uploadDialog.setCancelable(true);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setContentView(R.layout.maker_preview_public_dialog);
        progressMsgView = (TextView) uploadDialog.findViewById(R.id.tv_progress_msg);
        progressMsgView.setText("正在上传表情");
        progressMsgView.setTextColor(Color.parseColor("#404040"));
        progressBar = (ProgressBar) uploadDialog.findViewById(R.id.load_progress_bar);
        uploadDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        uploadDialog.setOnCancelListener(new UploadCancelListener(this));
        llLormezaMakerEnjoyRoot.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lormeza_enjoy_upload_zip_layout);
        ButterKnife.bind(this);
        initViews();
        initProgressDialog();
        Logger.i("ZipAndUploadTask", "Activity Thread " + Thread.currentThread());
    }

    /**
     * Order matters here: imagePaths must exist before loadCollectedSmilies fills it, and the
     * adapter is created afterwards so its checked list copies the loaded paths.
     */
    private void initViews() {
        tvTitle.setText("分享我收藏的表情");
        itemMargin = AppUtils.dip2px(this, 4.0F);
        itemSize = calcItemSize(itemMargin, this);
        tvBack.setVisibility(View.VISIBLE);
        tvPublish.setVisibility(View.VISIBLE);
        imagePaths = new ArrayList<>();
        bindClickListeners();
        loadCollectedSmilies();
        rvBmMakerEnjoy.setPadding(itemMargin, itemMargin, itemMargin, itemMargin);
        rvBmMakerEnjoy.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new FileAdapter(this, imagePaths);
        rvBmMakerEnjoy.setAdapter(adapter);

        rvBmMakerEnjoy.setOnClickListener(this);
    }

    /**
     * Five columns each carry a margin on both sides (10 margins), plus the RecyclerView padding
     * on the left and right (2), which makes 12 margins. For example, a 1080px screen with 12px
     * margins gives (1080 - 144) / 5 = 187px per cell.
     */
    private int calcItemSize(int itemMargin, Context context) {
        int itemSize;
        int maxWidth = AppUtils.getScreenWidth(context) - itemMargin * 12;
        itemSize = maxWidth / 5;
        return itemSize;
    }

    private void bindClickListeners() {
        tvBack.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        ivBmEnjoyAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bm_enjoy_upload:
                Intent intent = new Intent(this, AddSmiliesActivity.class);
                intent.putExtra("enjoy_avatar", "enjoy_avatar");
                intent.putExtra("enjoy_avatar_url", avatarUrl);
                startActivityForResult(intent, 0);
                break;
            case R.id.my_back_btn:
                finish();
                break;
            case R.id.ll_lormeza_maker_enjoy_root:
            case R.id.rv_bm_maker_enjoy: {
                // Hides the keyboard through whichever edit field is attached to a window, falling
                // back to the title field.
                View view = etBmEnjoyDescription.getWindowToken() != null ? etBmEnjoyDescription : etBmEnjoyTitle;
                AppUtils.hideSoftInput(view, BmMakerEnjoyUploadActivity.this);
            }
            break;
            case R.id.my_publish_btn:
                // Rejects a title that is empty or only whitespace; for example, "   " trims to
                // empty.
                if (TextUtils.isEmpty(etBmEnjoyTitle.getText()) || TextUtils.isEmpty(etBmEnjoyTitle.getText().toString().trim())) {
                    AppUtils.showToast("请添加标题");
                    return;
                }

                if (adapter.getCheckedUrlData().size() <= 0) {
                    AppUtils.showToast("请选择表情");
                    return;
                }
                // Without a logged-in user, this hands off to ApplicationContext.getUser and
                // stops, so publish must be tapped again afterwards.
                if (ApplicationContext.user == null) {
                    ApplicationContext.getUser(true, BmMakerEnjoyUploadActivity.this);
                    return;
                }

                // Copies the checked paths without nulls, so the second emptiness check catches a
                // selection made only of null entries.
                List<String> photoList = new ArrayList<String>();
                for (String item : adapter.getCheckedUrlData()) {
                    if (item != null) {
                        photoList.add(item);
                    }
                }
                if (photoList.size() <= 0) {
                    AppUtils.showToast("请选择图片");
                    return;
                }
                Logger.i("ZipAndUploadTask", "" + photoList);
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showNoNetToast();
                    return;
                }
                // Signals any earlier upload job and its wrapper to stop before this one is
                // created.
                if (uploadAsyncTask != null) {
                    uploadAsyncTask.cancel(true);
                }
                if (uploadTask != null) {
                    uploadTask.setCancel(true);
                }

                if (!isFinishing()) {
                    uploadDialog.show();
                }
                // Disables the tapped publish button until cancelUpload makes it clickable again;
                // the same button is handed to UploadResultCallback.
                v.setClickable(false);
                int uid = ApplicationContext.user.getUid();
                UploadResultCallback callback = new UploadResultCallback(this, v);
                UploadProgressCallback progressCallback = new UploadProgressCallback(this);
                String title = etBmEnjoyTitle.getText().toString().trim();
                String description = etBmEnjoyDescription.getText().toString();
                String imgUrl = avatarUrl;
                // The zip and preview files get random UUID names inside cacheDir/upload.
                String outPath = cacheDir + File.separator + "upload" + File.separator + UUID.randomUUID().toString() + ".zip";
                String previewPath = cacheDir + File.separator + "upload" + File.separator + UUID.randomUUID().toString() + ".png";
                // Deletes the files that earlier uploads left in the upload folder, or creates the
                // folder on first use, before the new task writes its zip and preview there.
                File cacheDirFile = new File(cacheDir + File.separator + "upload");
                if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
                    File[] files = cacheDirFile.listFiles();
                    for (File f : files) {
                        Logger.i("ZipAndUploadTask", f + "");
                        f.delete();
                    }
                } else {
                    cacheDirFile.mkdirs();
                }

                // The task receives the filtered paths, the trimmed title, the untrimmed
                // description, the cover path, the constant 1, both output paths and the handler.
                uploadTask = new ZipUploadTask(uid, photoList, callback,
                        progressCallback, title, description,
                        imgUrl, 1, outPath, previewPath, handler);
                uploadAsyncTask = new ZipUploadAsyncTask(uploadTask);
                uploadAsyncTask.execute(new Void[0]);
                break;
            case R.id.tv_cancel:
                cancelUpload();
                break;
            default:
                break;
        }
    }

    /**
     * Each step checks for null or for visibility first, so this can run even when no upload has
     * started; publishing is always re-enabled at the end.
     */
    final void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.setCancel(true);
        }
        if (uploadAsyncTask != null) {
            uploadAsyncTask.cancel(true);
        }
        if (uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        tvPublish.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                // Request 0 is the cover picker started in onClick. Only result code 1 with a
                // non-empty avatar_url is accepted; otherwise the current cover stays.
                if (data != null && resultCode == 1) {
                    String url = data.getStringExtra("avatar_url");
                    if (!TextUtils.isEmpty(url)) {
                        avatarUrl = url;
                        // Caps the view at its current size, so the new image cannot enlarge it.
                        ivBmEnjoyAvatar.setMaxWidth(ivBmEnjoyAvatar.getWidth());
                        ivBmEnjoyAvatar.setMaxHeight(ivBmEnjoyAvatar.getHeight());
                        ImageLoader.getInstance().displayImage("file:///" + avatarUrl, ivBmEnjoyAvatar, avatarOptions);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reads the collected smiley paths from AddSmiliesActivity. On a null or empty list nothing is
     * set, and cacheDir and avatarUrl stay null.
     */
    private void loadCollectedSmilies() {
        ArrayList<String> paths = AddSmiliesActivity.getCollectSmiliesPaths();
        if (paths != null && paths.size() > 0) {
            imagePaths.addAll(paths);
            String path = paths.get(0);
            File file = new File(path);
            cacheDir = file.getParent();
            ImageLoader.getInstance().displayImage("file:///" + imagePaths.get(0), ivBmEnjoyAvatar, avatarOptions);
            avatarUrl = imagePaths.get(0);
        }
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
     * Grid adapter over the activity's imagePaths. checkedPaths starts as a copy of every path, so
     * all smilies begin selected, and publish uploads whatever getCheckedUrlData returns at that
     * moment.
     */
    class FileAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private Context context;
        List<String> paths;
        List<String> checkedPaths;

        public FileAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
            checkedPaths = new ArrayList<>();
            checkedPaths.addAll(this.paths);
        }

        public List<String> getCheckedUrlData() {
            return checkedPaths;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(context, R.layout.item_layout_bm_maker_enjoy_file, null);
            ItemViewHolder holder = new ItemViewHolder(item);
            // Caps each thumbnail at a fifth of the screen width, to match the five columns.
            holder.ivPic.setMaxHeight(AppUtils.getScreenWidth(context)/5);
            holder.ivPic.setMaxWidth(AppUtils.getScreenWidth(context)/5);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            String path = paths.get(position);
            // Every bind resizes the cell to an itemSize square with itemMargin on each side.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
            params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            holder.rlContainer.setLayoutParams(params);
            // Removes the previous listener before setChecked, so restoring the state of a
            // recycled holder does not fire the old position's listener.
            holder.cbItem.setOnCheckedChangeListener(null);
            // An item shows as checked only when checkedPaths holds the same path at the same
            // index.
            holder.cbItem.setChecked(path.equals(checkedPaths.get(position)));

            // The tag records which file the image view already shows, so rebinding the same path
            // skips reloading the image.
            if (!path.equals(holder.ivPic.getTag())) {
                ImageLoader.getInstance().displayImage("file:///" + path, holder.ivPic, thumbOptions);
                holder.ivPic.setTag(path);
            }

            // The tag and both listeners are set again on every bind, because holders are reused
            // for other positions.
            holder.cbItem.setTag(position);
            holder.ivPic.setOnClickListener(new PreviewClickListener(this, holder));
            holder.cbItem.setOnCheckedChangeListener(new CheckChangeListener(this, position));
        }

        @Override
        public int getItemCount() {
            return paths == null ? 0 : paths.size();
        }
    }

    /**
     * Thumbnail options: no memory or disk cache, RGB_565, subsampled decoding, and sized to a
     * fifth of the display width. Because this is a field initializer, it is built when the
     * activity object is constructed, before onCreate creates the adapter.
     */
    private DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .displayer(new SizedImageDisplayer(ApplicationContext.dWidth / 5, ApplicationContext.dWidth / 5))
            .build();

    /**
     * Holds the picture, checkbox and container views of one grid cell, looked up once when the
     * holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public CheckBox cbItem;
        public View rlContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_bm_maker_enjoy_upload_item);
            cbItem = (CheckBox) itemView.findViewById(R.id.cb_bm_maker_enjoy_upload_item);
            rlContainer = itemView.findViewById(R.id.rl_bm_maker_enjoy_upload_item);
        }
    }
}
