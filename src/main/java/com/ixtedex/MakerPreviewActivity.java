/*
 * Shows a preview of a finished maker work and publishes it. onCreate settles which bitmap to use,
 * decoding the "path" file for type 19, and fills the preview. upload() shows the progress dialog,
 * posts a timeout runnable on contentView and calls initView. initView scales the shared
 * MakerState.mPublishBitmap to 600 px wide and saves it. selectChannelByName uploads that saved
 * file, and on success isTagComplete posts the article with the returned media URL, a signed
 * parameter map and MakerState.makerInfo; every callback and cancelPublish removes
 * uploadTimeoutTask and writes the outcome into progressMsg and progressBar.
 */
package com.ixtedex;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.upaiyun.UpaiyunClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.maker.util.DownloadPathHelper;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.AsyncHttpRequest;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preview screen shown before publishing a maker work. Maker type 19 shows an image file named by
 * the "path" extra. Every other type shows MakerState.mPublishBitmap, so that bitmap must be set
 * before this screen starts.
 */
public class MakerPreviewActivity extends BasePreviewActivity implements View.OnClickListener {

    /**
     * Shown in progressMsg when isUploadSuccess accepts the publish response;
     * FIRST_UPLOAD_FAILED_DESC is shown when it rejects it or when the publish request itself
     * fails.
     */
    static final String FIRST_UPLOAD_SUCCESS_DESC = "神作发布成功\n可前往［我-我的神作］查看";
    static final String FIRST_UPLOAD_FAILED_DESC = "发布失败，请重试…";


    private TextView titleView2;
    ImageView previewImage;
    /**
     * Root view from getContentView; it is also the view on which uploadTimeoutTask is posted and
     * removed, so it must be inflated before upload runs.
     */
    View contentView;
    RelativeLayout layoutBg;

    /**
     * No memory cache, no disk cache and no scaling, so each load reads the image file as it is
     * now; RGB_565 uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.NONE)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The comic maker (type 19) hands over its picture as a file; it is published from that file.
        if (makerType == 19) {
            // Filling the shared bitmap here lets initView later scale and save type 19 work the
            // same way as every other type.
            MakerState.mPublishBitmap = convertToBitmap(getIntent().getStringExtra("path"));
        }
        // 判断关闭
        if (makerType != 19 && MakerState.mPublishBitmap == null) {
            // finish() only schedules the close and does not return, so restoreDraft below still
            // runs.
            finish();
        }

        restoreDraft();
    }

    private void restoreDraft() {
        titleView2 = (TextView) findViewById(R.id.my_title_tv);
        titleView2.setVisibility(View.VISIBLE);
        titleView2.setText("预览");
        findViewById(R.id.my_back_btn).setOnClickListener(this);
        findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);




        previewImage = (ImageView) findViewById(R.id.preview_image);
        if (makerType != 19) {
            previewImage.setImageBitmap(MakerState.mPublishBitmap);
        } else {
            // 从本地文件路径加载
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().displayImage("file://" + getIntent().getStringExtra("path"), previewImage,
                    displayOptions,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A missing or unreadable file leaves the error drawable where the
                            // preview would be.
                            previewImage.setImageResource(R.drawable.load_error_drawable);
                        }
                    });
        }

        initPublishDialog();

        // Cancelling the dialog removes uploadTimeoutTask (cancelPublish), so it cannot rewrite the
        // message of a later publish.
        publishDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                progressBar.setVisibility(View.GONE);
                progressMsg.setText("正在取消上传");
                progressMsg.setTextColor(Color.parseColor("#404040"));
                cancelPublish();

            }
        });

    }

    /**
     * Hides the layout_bg overlay at start and routes its taps to onClick, which hides it again.
     */
    private void initPublishDialog() {

        layoutBg = (RelativeLayout) findViewById(R.id.layout_bg);
        layoutBg.setVisibility(View.GONE);
        layoutBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button registered in restoreDraft has no case in the switch below, so any
        // action for it comes from super.onClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_bg:
                layoutBg.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void hideKeyboard(IBinder windowToken) {
        // A null token leaves the keyboard unchanged.
        if (windowToken != null) {
            InputMethodManager im =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(windowToken,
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
        // Inflated without a parent; the instance is kept in contentView for the timeout handling.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_maker_preview, null);
        return contentView;
    }

    @Override
    public FrameLayout.LayoutParams getContentViewAttribute() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void upload() {

        // Without a dialog nothing is started: no progress text, no timeout and no save.
        if (publishDialog == null) {
            return;
        }
        super.upload();

        progressMsg.setText("正在上传神作...   ");
        progressMsg.setTextColor(Color.parseColor("#404040"));
        progressBar.setVisibility(View.VISIBLE);
        publishDialog.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);

        // A finishing activity skips show(), but the timeout and the save below still run.
        if (!isFinishing()) {
            publishDialog.show();
        }
        // After 70 s, past both requests' connect (15 s) and read (20 s) timeouts, this shows the
        // failure text, unless a request callback has removed it first.
        this.contentView.postDelayed(uploadTimeoutTask, 70 * 1000);
        // The timeout is posted before saving starts, so if initView fails and catches its own
        // exception, the failure text still appears after 70 s.
        initView();
    }

    /**
     * Writes MakerState.mPublishBitmap to a timestamped file and passes its name to
     * selectChannelByName. The file goes to the work directory when external storage is available
     * and that directory exists (it is created if needed) and is writable; otherwise it goes to
     * the app's private files directory. Any exception or Error is only printed, so no upload
     * starts and only the timeout reports the failure.
     */
    final void initView() {

        Logger.v("pull", "保存并开始上传制作器作品！");
        try {
            String tmpImage = "";
            // tmpImage receives the millisecond timestamp that forms the base of the file name,
            // e.g. 1234567890123 gives "1234567890123.png".
            String saveImageDire = DownloadPathHelper.getWorkSaveDire() + File.separator + (tmpImage = System.currentTimeMillis() + "") + ".png";
            FileOutputStream fo = null;
            File file = getFilesDir();
            // SD卡是否存在
            if (AppUtils.externalStorageAvailable()) {

                try {
                    file = new File(DownloadPathHelper.getWorkSaveDire());

                    if (!file.exists()) {
                        file.mkdir();
                    }

                    if (file.exists() && file.canWrite()) {
                    } else {
                        file = getFilesDir();
                    }
                } catch (Exception e) {
                }
            }

            // The private files directory is used unless the work directory was chosen above.
            if (file == getFilesDir()) {
                fo = openFileOutput(tmpImage + ".png", MODE_PRIVATE);
            } else {
                File tmpFile = new File(saveImageDire);
                fo = new FileOutputStream(tmpFile);
            }

            try {
            int width = MakerState.mPublishBitmap.getWidth();
            int height = MakerState.mPublishBitmap.getHeight();
            // Scale factor for a 600 px output width; the same factor on both axes keeps the
            // aspect ratio, e.g. 1200 x 1800 becomes 600 x 900 with sx = 0.5.
            float sx = ((float) 600 / width);

            Matrix tm = new Matrix();
            tm.postScale(sx, sx);
            Bitmap dstbmp = Bitmap.createBitmap(MakerState.mPublishBitmap, 0, 0, width, height,
                    tm, true);

            // Compressed as JPEG at quality 98 into the stream opened above; the finally block
            // closes the stream even if scaling or compression throws.
            dstbmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 98, fo);

            AppUtils.recyclyBm(dstbmp);
            } finally {
                fo.close();
            }
            // Only the bare name is passed; selectChannelByName finds the file again by checking
            // the work directory first and the private directory second.
            selectChannelByName(tmpImage + ".png");

        } catch (Exception e1) {
            e1.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads the saved image under a new name made of the user id and the current milliseconds,
     * e.g. uid 42 at 1234567890123 gives "421234567890123.png". A successful response yields a
     * media URL for isTagComplete; a failed request or an unparsable response shows the retry text
     * and stops the timeout.
     */
    final void selectChannelByName(final String fileName) {

        String workPath = DownloadPathHelper.getWorkSaveDire() + File.separator + fileName;
        final String originName = new File(workPath).exists() ? workPath : new File(getFilesDir(), fileName).getPath();

        final String fileName_100 = "" + System.currentTimeMillis() + ".png";
        String uploadFileName = ApplicationContext.user.getUid() + fileName_100;

        UserApi userApi = new UserApi();
        userApi.uploadMedia(originName, uploadFileName, "wanzao2", Constant.APISECRET_PIC, new AsyncHttpRequest.RequestStringCallback() {

            @Override
            public void onRequestSuccess(String url, String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String pathName = "";
                    // A response without "path" still continues, with the bare base URL as the
                    // media URL.
                    if (resultJson.has("path")) {
                        pathName = resultJson.getString("path");
                    }
                    isTagComplete(Constant.UPYUN_WANZAO2_URL + pathName);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    progressMsg.setText("上传失败，点击重试");
                    progressMsg.setTextColor(Color.parseColor("#404040"));
                    contentView.removeCallbacks(uploadTimeoutTask);
                }
            }

            @Override
            public void onRequestFailed(String url, String errorMessage, int statusCode) {
                progressBar.setVisibility(View.GONE);
                progressMsg.setText("上传失败，点击重试");
                progressMsg.setTextColor(Color.parseColor("#404040"));
                contentView.removeCallbacks(uploadTimeoutTask);
            }
        });

    }

    /**
     * Publishes the article. It builds the parameter map from the title, tags, media URL, group,
     * serialized maker info and the optional series and serial ids, signs the map and posts it.
     * The response decides which text is shown, and both outcomes remove the timeout.
     */
    final void isTagComplete(String mediaUrl) {

        String title = titleEdit.getText().toString();

        Map<String, String> params = new HashMap();
        //通用参数
        String token = ApplicationContext.user.getToken();
        int userID = ApplicationContext.user.getUid();
        // Seconds since the epoch, e.g. 1234567890123 ms gives "1234567890".
        String timeStamp = (System.currentTimeMillis() / 1000) + "";
        params.put("access_token", token);
        params.put("user_id", userID + "");
        params.put("timestamp", timeStamp);
        params.put("client_id", Constant.CLIENT_ID + "");
        //特殊参数
        params.put("article[title]", title);
        params.put("tags", getAllTag());
        params.put("pics", mediaUrl);
        params.put("group_id", groupId);
        params.put("maker_info", MakerState.makerInfo.toJsonString());

        // Optional ids are sent only when non-empty, so a missing series or serial leaves the key
        // out rather than sending an empty value.
        if (!StringUtils.isEmpty(channelId)) {
            params.put("series_id", channelId);
        }
        if (!StringUtils.isEmpty(serialId)) {
            params.put("serial_article_id", serialId);
        }

        //md5签名
        List<String> excludeList = new ArrayList<>();
        excludeList.add("access_token");
        excludeList.add("user_id");
        excludeList.add("timestamp");
        excludeList.add("client_id");
        String md5Sign = AppUtils.getMD5Sign(params, excludeList);
        params.put("sign", md5Sign);

        HttpUtils.doPost(MUrl.getTougaoPublishUrl(), params, new AsyncHttpRequest.RequestStringCallback() {
            @Override
            public void onRequestSuccess(String url, String result) {
                progressBar.setVisibility(View.GONE);
                if (isUploadSuccess(result)) {
                    progressMsg.setText(FIRST_UPLOAD_SUCCESS_DESC);
                    progressMsg.setTextColor(Color.parseColor("#ff8800"));
                    contentView.removeCallbacks(uploadTimeoutTask);

                } else {
                    contentView.removeCallbacks(uploadTimeoutTask);
                    progressMsg.setText(FIRST_UPLOAD_FAILED_DESC);
                }
            }

            @Override
            public void onRequestFailed(String url, String errorMessage, int statusCode) {
                contentView.removeCallbacks(uploadTimeoutTask);
                progressBar.setVisibility(View.GONE);
                progressMsg.setText(FIRST_UPLOAD_FAILED_DESC);
                progressMsg.setTextColor(Color.parseColor("#404040"));
            }
        });

    }

    @Override
    public String getArticleId() {
        return "";
    }

    /**
     * Accepts only a JSON object whose "success" value is the string "yes"; any other value or
     * type, a missing key or unparsable text gives false.
     */
    final boolean isUploadSuccess(String result) {
        JSONObject json = null;
        boolean isSuccess = false;
        try {
            json = new JSONObject(result);

            if (json.has("success") && "yes".equals(json.get("success"))) {
                isSuccess = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the size; the second
     * decodes the pixels as ARGB_8888. Returns null when the file can't be decoded; otherwise it
     * returns a bitmap scaled to the size read in the first pass.
     */
    public Bitmap convertToBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        options.inJustDecodeBounds = false;

        WeakReference<Bitmap> tmp = new WeakReference<>(BitmapFactory.decodeFile(path, options));
        if (tmp.get() == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(tmp.get(), outWidth, outHeight, true);
    }

    @Override
    protected void cancelPublish() {

        // Calls cancelAllRequests on the shared UpaiyunClient client, removes the timeout, and
        // hides rather than dismisses the dialog, so upload() can show it again.
        UpaiyunClient.client.cancelAllRequests(true);
        contentView.removeCallbacks(uploadTimeoutTask);
        if (publishDialog != null) {
            publishDialog.hide();
        }
    }

    /**
     * upload() posts it on contentView, and each request callback and cancelPublish remove it. If
     * it runs, it shows the same retry text as a failed upload but does not stop any request still
     * in progress.
     */
    private Runnable uploadTimeoutTask = new Runnable() {

        @Override
        public void run() {

            progressBar.setVisibility(View.GONE);
            progressMsg.setText("上传失败，点击重试");
            progressMsg.setTextColor(Color.parseColor("#404040"));
        }
    };
}
