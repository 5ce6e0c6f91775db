/*
 * Previews a finished maker image and uploads it. The image comes from the shared
 * PublishHolder.mPublishBitmap, or, for makerType 19, from the file path passed in the intent.
 * upload() shows the loading dialog, stores the chosen Comic and posts uploadDelayRunnable one
 * second later. saveAndUploadWork() writes a 600px-wide JPEG of the shared bitmap and hands its
 * name to startUpload(), which arms a size-based timeout and runs an UploadTask carrying the
 * stored Comic's category. shutDown() undoes all of this: it drops both posted runnables, aborts
 * the HTTP request, cancels the task and closes the dialog.
 */
package com.ixtedex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.library.model.Comic;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.R;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.lormeza.upload.LormezaMakerZhugeCollectBean;
import com.ixtedex.bzt.RenroMexActivity;
import com.ixtedex.chat.ChatMakerActivity;
import com.ixtedex.face.ValreNexActivity;
import com.ixtedex.naocan.NaocanMubanActivity;
import com.ixtedex.tocao.TocaoMakerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.maker.storage.WorkStorage;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class MakerPreviewActivity_bak extends BasePreviewActivity implements
        View.OnClickListener {
    RelativeLayout bgLayout;
    /**
     * Loader options that skip memory and disk caching, decode as RGB_565 and apply no scaling, so
     * the preview file is decoded fresh at its own size each time it is shown.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.NONE).build();
    /**
     * Root view inflated in getContentView(); upload() and startUpload() post their runnables on
     * it, so it must be set before either of them runs.
     */
    View contentView;
    /**
     * Comic chosen in upload(); startUpload() reads its id and name as the upload category and
     * then clears it, so each choice feeds only one upload.
     */
    Comic pendingComic;
    /**
     * The current upload; startUpload() cancels an unfinished one before replacing it, and
     * shutDown() aborts its HTTP request.
     */
    UploadTask uploadTask;
    String draftTag;
    /**
     * Read from the "zhugeBean" intent extra in onCreate; it is null when that extra is absent.
     */
    LormezaMakerZhugeCollectBean zhugeBean;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        // Only makerType 19 loads its image from a file, so every other type needs the shared
        // bitmap and finishes the screen when it is missing.
        if (makerType != 19 && PublishHolder.mPublishBitmap == null) {
            finish();
        }
        initViews();
        com.sky.manhua.util.AnalyticsUtil.inLormezaMaker("打开预览页面", "预览");

        zhugeBean = (LormezaMakerZhugeCollectBean)getIntent().getSerializableExtra("zhugeBean");
    }
    ImageView previewImage;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.my_title_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("预览");

        findViewById(R.id.my_back_btn).setOnClickListener(this);
        findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);

        previewImage = (ImageView) findViewById(R.id.preview_image);
        if (makerType != 19) {
            previewImage.setImageBitmap(PublishHolder.mPublishBitmap);
        } else {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().displayImage("file://" + getIntent().getStringExtra("path"),
                    previewImage, displayOptions, new PreviewLoadListener(this));
        }
        initBgLayout();
        dialog.setOnCancelListener(new DialogCancelListener(this));
    }

    String articleId;

    private void initBgLayout() {
        bgLayout = (RelativeLayout) findViewById(R.id.layout_bg);
        // The background overlay starts hidden and hides itself again when tapped, as handled in
        // onClick.
        bgLayout.setVisibility(View.GONE);
        bgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the overlay tap is handled here.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.layout_bg:
            bgLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Reopens the editor that matches makerType, for example 28 opens TocaoMakerActivity and 19
     * opens LormezaMakerActivity, while any unlisted type goes to MainTabHostActivity. setFlags
     * replaces all intent flags with FLAG_ACTIVITY_CLEAR_TOP, so if the target already runs in the
     * task, the activities above it are closed.
     */
    private void startMakerActivity() {
        bgLayout.setVisibility(View.GONE);
        Intent i = null;
        switch (makerType) {
            case 1151:
                i = new Intent(this, ChatMakerActivity.class);
                break;
            case 1132:
                i = new Intent(this, RenroMexActivity.class);
                break;
            case 28:
                i = new Intent(this, TocaoMakerActivity.class);
                break;
            case 295:
                i = new Intent(this, NaocanMubanActivity.class);
                break;
            case 1141:
                i = new Intent(this, ValreNexActivity.class);
                break;
            case 19:
                i = new Intent(this, LormezaMakerActivity.class);
                break;
            default:
                i = new Intent(this, MainTabHostActivity.class);
                break;
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    private void placeholder(){
    }

    final void saveAndUploadWork() {
        LogUtil.v("pull", "保存并开始上传制作器作品！");
        try {
            // Builds a unique name from the current time and the user's text, then turns every
            // character in the set below into '_', so the text "a/b?" gives "<millis>-a_b_".
            String work_name = "" + System.currentTimeMillis() + "-" + getInputText();
            for (char charString : "|\\?*<\":>+[]/\'".toCharArray()) {
                work_name = work_name.replace(charString, '_');
            }


            String fName = WorkStorage.getWorkSaveDire() + File.separator + work_name + ".png";
            FileOutputStream fos = null;
            File workDire = getFilesDir();
            // Prefers the WorkStorage directory when external storage is available and creates it
            // with a single mkdir. If it still does not exist or cannot be written, the app's
            // private files directory is used instead. Exceptions here are swallowed.
            if (AppUtils.externalStorageAvailable()) {
                try {
                    workDire = new File(WorkStorage.getWorkSaveDire());
                    if (!workDire.exists()) {
                        workDire.mkdir();
                    }
                    if (!workDire.exists() || !workDire.canWrite())
                        workDire = getFilesDir();
                } catch (Exception e) {
                }
            }

            // Private storage is written through openFileOutput with just the file name; otherwise
            // the full path fName is opened.
            if (workDire == this.getFilesDir()) {
                fos = openFileOutput(work_name + ".png", MODE_PRIVATE);
            } else {
                File f = new File(fName);
                fos = new FileOutputStream(f);
            }

            // 将Bitmap宽度缩放为600px
            int bitmapWidth = PublishHolder.mPublishBitmap.getWidth();
            int bitmapHeight = PublishHolder.mPublishBitmap.getHeight();
            // Both axes are scaled by the same factor, so the width becomes 600 px and the aspect
            // ratio holds. A 1200x1800 bitmap gives factor 0.5 and a 600x900 copy, while a
            // 300-wide one is enlarged by 2.
            float size = 600f;
            /* 计算缩放比例 */
            float scaleWidth = size / bitmapWidth;
            /* 取得想要缩放的matrix参数 */
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);

            Bitmap thumbBitmap = Bitmap.createBitmap(PublishHolder.mPublishBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

            // Written as JPEG at quality 98 even though the name ends in .png; only the scaled
            // copy is handed on, and the shared bitmap itself is not changed.
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 98, fos);
            AppUtils.recyclyBm(thumbBitmap);

            fos.close();

            // The upload starts only after the file is closed. Any Exception or Error above, such
            // as running out of memory while scaling, is printed and no upload starts.
            startUpload(work_name + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private Runnable uploadDelayRunnable = new UploadDelayRunnable(this);
    Runnable uploadTimeoutRunnable = new UploadTimeoutRunnable(this);

    /**
     * Starts the upload of a saved work file, first cancelling any unfinished earlier task.
     * uploadTimeoutRunnable is then posted with a deadline of 10 s plus the file size at 15 KB per
     * second, in whole milliseconds. A 300 KB file (307200 bytes) gives 10000 +
     * 307200*1000/15/1024 = 30000 ms, and a file missing from the WorkStorage directory counts as
     * 0 bytes, giving 10000 ms.
     */
    final void startUpload(String fileName) {
        if (uploadTask != null && !uploadTask.isCancelled()) {
            uploadTask.cancel(true);
        }
        long delayedNum = 10 * 1000
                + new File(WorkStorage.getWorkSaveDire(), fileName)
                .length() * 1000 / 15 / 1024;

        LogUtil.i(TAG, delayedNum
                + "  计划用时fileName" + WorkStorage.getWorkSavePath(fileName) + "   fileName = "
                + fileName);
        contentView.postDelayed(uploadTimeoutRunnable, delayedNum);

        uploadTask = new UploadTask(new UploadResultCallback(this, fileName),
                makerType, uploadType);

        String category_id = "";
        String category_name = "";
        if (pendingComic != null) {
            category_id = "" + pendingComic.getId();
            category_name = pendingComic.getName();
        }
        // Arguments go in this order: file name, full save path, all tags, an empty string, the
        // user's text, category id and category name. Both category values stay empty when no
        // Comic is pending.
        uploadTask.execute(fileName, WorkStorage.getWorkSavePath(fileName),
                getAllTag(), "", getInputText(), category_id, category_name);
        pendingComic = null;
    }



    /**
     * Hides the soft keyboard for the given window; a null token does nothing, and HIDE_NOT_ALWAYS
     * leaves it up if it was shown with SHOW_FORCED.
     */
    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public View getContentView() {
        // Inflated without a parent; the result is also kept in contentView, where the upload
        // runnables are posted.
        contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_maker_preview, null);
        return contentView;
    }


    @Override
    public FrameLayout.LayoutParams getContentViewAttribute() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public String getArticleId() {
        return articleId;
    }

    @Override
    public void upload(Comic comic) {
        // The dialog steps run only when a dialog exists, and it is shown only while the activity
        // is not finishing; the delayed runnable and pendingComic are set in every case.
        if (dialog != null) {
            super.upload(comic);
            loadingText.setText("正在上传神作...   ");
            loadingText.setTextColor(Color.parseColor("#404040"));
            loadingView.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
            if (!isFinishing())
                dialog.show();
        }
        // pendingComic is assigned right after this post, and the runnable only runs a second
        // later, so it sees the new value.
        contentView.postDelayed(uploadDelayRunnable, 1000);
        pendingComic = comic;
    }

    @Override
    protected void shutDown() {
        LogUtil.i(TAG, "shutDown");
        // Both pending runnables are removed first so neither fires after shutdown.
        contentView.removeCallbacks(uploadDelayRunnable);
        contentView.removeCallbacks(uploadTimeoutRunnable);
        if (uploadTask != null) {
            // Aborting the POST and shutting down the client's connection manager stop a transfer
            // in progress. This happens only when the task exposes both objects, and the task is
            // cancelled either way.
            HttpClient client = uploadTask.getHttpclient();
            HttpPost post = uploadTask.getHttppost();
            if (client != null && post != null) {
                post.abort();
                client.getConnectionManager().shutdown();
            }
        }
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
