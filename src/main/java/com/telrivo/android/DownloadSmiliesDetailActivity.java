/*
 * Shows one smilies pack, passed in as the "smilies_detail" parcelable, and lets the user queue
 * its download. initViews reads the pack's row from SmiliesDao and picks one of three states: a
 * downloaded label, a progress bar, or a clickable free-download button. startDownload writes a
 * new row, records it in DownloadQueueManager's shared static state and queues an intent for
 * SmiliesIntentService. Progress comes back as DownloadProgressEvent posts on EventBus, and
 * onEventMainThread maps them onto the same view states while the activity is registered, from the
 * end of onCreate until onDestroy.
 */
package com.telrivo.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.greendao.SmiliesDownloadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.SmiliesListEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.DownloadQueueManager;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.tool.StorageDirs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class DownloadSmiliesDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView typeView;
    private TextView updateView;
    private TextView contentView;
    private ImageView picView;
    private TextView backBtn;
    private TextView makerTitleView;
    TextView downloadBtn;

    private DisplayImageOptions displayOptions;
    SmiliesListEntity.Smilies smilies;
    ProgressBar progressBar;
    /**
     * Static and shared with DownloadSmiliesActivity, whose onDestroy resets it to 0.
     */
    public static int smiliesDetailDownloadCount = 0;

    /**
     * Built once per instance. Images are cached on disk but not in memory, decoded as RGB_565
     * with integer subsampling, and drawn with 10-pixel rounded corners.
     */
    public DownloadSmiliesDetailActivity() {
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_smilies_detail_activity);
        // Must be read before initViews and bindData, since both dereference smilies.
        smilies = getIntent().getParcelableExtra("smilies_detail");
        initViews();
        bindData();
        // Registered last, so an event delivered on the main thread finds the views already bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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

    private void initViews() {
        View mianView = findViewById(R.id.maker_bg);
        Bitmap bitmap = null;
        SharedPreferences shed = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Use the cached splash image as background when one has been saved
        String filename = shed.getString("splashFileName", "NVLL");
        // "NVLL" marks an unset preference. Otherwise <dir>/<name>.bm is decoded, sampled against
        // 480, and a failed decode falls back to the splash drawable.
        if (filename != null && !filename.equals("NVLL")) {
            String path = StorageDirs.getDire() + File.separator + filename + ".bm";
            bitmap = FileUtils.decodeSampledBitmapFromDescriptor(path, 480);
        }
        Logger.v("pull", "bitmap = " + bitmap);
        if (bitmap != null) {
            mianView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            mianView.setBackgroundResource(R.drawable.splash);
        }

        iconView = (ImageView) findViewById(R.id.smilies_icon_iv);
        titleView = (TextView) findViewById(R.id.title_smilies_tv);
        typeView = (TextView) findViewById(R.id.type_smilies_tv);
        updateView = (TextView) findViewById(R.id.update_smilies_tv);
        contentView = (TextView) findViewById(R.id.smilies_content);
        picView = (ImageView) findViewById(R.id.all_smilies_pic);
        backBtn = (TextView) findViewById(R.id.back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        makerTitleView = (TextView) findViewById(R.id.maker_tittle);
        makerTitleView.setVisibility(View.VISIBLE);
        downloadBtn = (TextView) findViewById(R.id.down_load_btn);
        progressBar = (ProgressBar) findViewById(R.id.download_progressbar);
        // The row's id must equal the pack's id. A matching row with a percent of 100 or more
        // means the pack is finished, any other matching row means a download is under way, and no
        // row means it has never been queued.
        SmiliesDownloadInfo info = SmiliesDao.querySmilies(this, smilies.id);
        Drawable downloadBg = null;
        if (info != null && info.getSmilies_id() != null && info.getSmilies_id() == smilies.id) {
            if (info.getSmilies_percent() != null && info.getSmilies_percent() >= 100) {
                // Already downloaded
                progressBar.setVisibility(View.GONE);
                downloadBtn.setVisibility(View.VISIBLE);
                downloadBg = AppUtils.isNightMode() ? getResources().getDrawable(R.drawable.pwd_find_no_night_test) : getResources().getDrawable(
                        R.drawable.pwd_find_no_text);
                downloadBtn.setClickable(false);
                downloadBtn.setText("已下载");
            } else {
                // Download in progress
                progressBar.setVisibility(View.VISIBLE);
                // downloadBg stays null in this branch, so the final setBackgroundDrawable clears
                // the hidden button's background.
                downloadBtn.setVisibility(View.GONE);
            }
        } else {
            // "免费下载" means free download. Only this state attaches the click listener; in the
            // other two states the button is hidden or non-clickable.
            downloadBg = AppUtils.isNightMode() ? getResources().getDrawable(R.drawable.pwd_find_test_night_selector) : getResources().getDrawable(
                    R.drawable.pwd_find_text_selector);
            downloadBtn.setClickable(true);
            downloadBtn.setText("免费下载");
            downloadBtn.setOnClickListener(new DownloadClickListener(this));
        }
        downloadBtn.setBackgroundDrawable(downloadBg);
    }

    /**
     * Inserts the database row first, because progress events look the row up by id. It then makes
     * the row the current download if none is set, and adds it to the shared queue map keyed by
     * id, where a second entry with the same id replaces the first.
     */
    final void startDownload() {
        SmiliesDownloadInfo info = new SmiliesDownloadInfo();
        info.setPackage_url(smilies.package_url);
        info.setSmilies_id(smilies.id);
        info.setSmilies_name(smilies.name);
        info.setSort(0);
        SmiliesDao.insertSmilies(this, info);
        if (DownloadQueueManager.getCurrLoadingInfo() == null) {
            DownloadQueueManager.setCurrLoadingInfo(info);
        }
        if (DownloadQueueManager.getCurrQueueMap() == null) {
            // The shared map can still be null here, so the first download creates it.
            DownloadQueueManager.setCurrQueueMap(new HashMap<>());
        }
        DownloadQueueManager.getCurrQueueMap().put(info.getSmilies_id(), info);
        startDownloadService(info);
    }

    /**
     * Packs the URL, target directory, id and a save name of name + "_" + id into an intent for
     * SmiliesIntentService; for example, a pack named Cats with id 12 is saved as Cats_12. The
     * intent is handed to DownloadQueueManager's queue rather than starting the service directly,
     * and the shared stop-all flag is cleared first.
     */
    private void startDownloadService(SmiliesDownloadInfo info) {
        DownloadQueueManager.setStopAll(false);
        Intent dIntent = new Intent(this, SmiliesIntentService.class);
        dIntent.putExtra("downloadUrl", info.getPackage_url());
        dIntent.putExtra("fileSaveDir", DownloadPathUtils.getSmiliesDownLoadFileDire());
        dIntent.putExtra("infoId", info.getSmilies_id());
        dIntent.putExtra("saveName", info.getSmilies_name() + "_" + info.getSmilies_id());
        dIntent.putExtra("date", "");
        DownloadQueueManager.addIntentToQueue(dIntent);
    }

    private void bindData() {
        // Both images use displayOptions; only the preview gets a listener, which rescales it to
        // the screen width once it has loaded.
        ImageLoader.getInstance().displayImage(smilies.icon, iconView, displayOptions);
        titleView.setText(smilies.name);
        typeView.setText("分类：" + smilies.tag);
        updateView.setText("更新：" + smilies.updated_at);
        contentView.setText(smilies.content);
        ImageLoader.getInstance().displayImage(smilies.show_url, picView, displayOptions, new SmiliesImageLoadingListener());
        makerTitleView.setText("" + smilies.name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }

    }

    /**
     * EventBus calls this on the main thread for each posted DownloadProgressEvent while the
     * activity is registered. For download-progress events it re-reads the row by the event's id
     * and acts only when that row's package URL equals this page's, so updates for other packs are
     * ignored.
     */
    public void onEventMainThread(DownloadProgressEvent event) {
        if (event.isDownloadProgress()) {
            SmiliesDownloadInfo info = SmiliesDao.querySmilies(this, event.getSmiliesId());
            if (info != null && info.getPackage_url() != null && info.getPackage_url().equals(smilies.package_url)
                    && progressBar != null && downloadBtn != null) {
                // Below 100, the bar's progress is set to the stored percent. At 100 or more, the
                // button switches to the same non-clickable "已下载" (downloaded) state that
                // initViews uses.
                if (info.getSmilies_percent() < 100) {
                    downloadBtn.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(info.getSmilies_percent());
                } else {
                    progressBar.setVisibility(View.GONE);
                    downloadBtn.setVisibility(View.VISIBLE);
                    Drawable downloadBg = AppUtils.isNightMode() ? getResources().getDrawable(R.drawable.pwd_find_no_night_test) : getResources()
                            .getDrawable(
                                    R.drawable.pwd_find_no_text);
                    downloadBtn.setClickable(false);
                    downloadBtn.setText("已下载");
                    downloadBtn.setBackgroundDrawable(downloadBg);
                }
            }
        }
        // This check is independent of the branch above, so one event can trigger both; this one
        // only swaps the button for the bar.
        if (event.isProgress() && progressBar != null && downloadBtn != null) {
            downloadBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private class SmiliesImageLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Recycles the view's drawing cache before its image is replaced. Any exception from
            // that is printed and ignored, so the scaling below still runs.
            if (loadedImage != null) {
                ImageView sc = (ImageView) view;
                try {
                    AppUtils.recyclyBm(sc.getDrawingCache());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scale the preview to the screen width
                int bmWidth = loadedImage.getWidth();
                Matrix matrix = new Matrix();
                // The scale factor is screen width over bitmap width, applied to both axes to keep
                // the aspect ratio. For example, a 540x300 image on a 1080-pixel-wide screen gives
                // 2.0 and a 1080x600 copy.
                float scal = (ApplicationContext.dWidth * 1.0f) / bmWidth;
                matrix.postScale(scal, scal);
                Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                sc.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

    }

}
