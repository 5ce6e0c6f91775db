/*
 * Lets the user compose a post of text alone, text with pictures, or text with one video, and
 * submit it. The picture list arrives through onEvent and the video through onActivityResult; each
 * sets publishType and refills picItems, which backs the grid adapter. publish() checks the text,
 * sets the publishing guard, builds the progress dialog and branches by type. Video either goes
 * through the m4m MediaComposer transcode chain (transcodeVideo, startComposer, setupComposer)
 * into dstPath, or uploads directly; text goes straight to the signed postArticle request.
 * createPublishDialog must run before either show method, since both use the views it looks up.
 */
package com.telrivo.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.ixtedex.photos.PhotosSelectActivity;
import com.ixtedex.video.ChooseVideoActivity;
import com.sky.manhua.entity.LormezaPicCollectionBean;
import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.view.TougaoGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.m4m.MediaComposer;
import org.m4m.android.AudioFormatAndroid;

/**
 * 投稿界面：发布纯文字、图片或视频稿子
 */
@SuppressWarnings("deprecation")
public class TouGaoActivity extends BaseActivity implements View.OnClickListener {

    private static final int DEFAULT_SIZE = 240;
    /**
     * publish() rejects content whose String length is below this, so 7 characters are refused and
     * 8 pass.
     */
    private final static int MIN_TEXT_LENGTH = 8;// 最小文字限制
    public static final int PUBLISH_TYPE_PIC = 3;// 用户选择发布图片
    public static final int PUBLISH_TYPE_VIDEO = 2;// 用户选择发布视频
    public static final int PUBLISH_TYPE_TEXT_ONLY = 4;// 用户选择纯文字发布
    /**
     * Doubles as the "from_resource" extra and the request code, so onActivityResult's
     * CHOOSE_VIDEO case catches the chooser's reply.
     */
    public final static int CHOOSE_VIDEO = 1;// 选择视频回调标志
    /**
     * A reply with request code 0 is ignored by onActivityResult.
     */
    private static final int REQUEST_NONE = 0;
    /**
     * Compared against the result code, not the request code: the channel chooser is started with
     * request 1001 and lands in onActivityResult's default branch.
     */
    private static final int CHANNEL_RESULT_CODE = 101;

    private TextView videoSelectTopIcon, videoSelectBottomText, titleTextView, chooseChannelView;
    EditText contentEditText;
    private LinearLayout videoSelectLayout, picSelectLayout;
    /**
     * Most recent list delivered to onEvent; its entries are also copied into picItems.
     */
    List<LormezaPicCollectionBean> selectedPics;
    private TougaoGridView picGridView;
    com.sky.manhua.adapter.TougaoPicAdapter picAdapter;
    Dialog publishDialog;
    TextView progressMsgText;
    private ProgressBar progressBar;
    private RelativeLayout dialogCancelLayout;
    private List<ChannelBean> channelList, channelListCopy;
    /**
     * Set from the video chooser's reply; it is the transcode source and, below API 18, the file
     * uploaded as is.
     */
    String videoPath, videoDisplayName;
    /**
     * Filled from the "channel_id" extra, from the channel chooser, or by defaults in postArticle.
     */
    private String seriesId;// 发布作品所属的分类id
    private int channelId;
    com.sky.manhua.tool.UserApi.UploadTask uploader;
    /**
     * Replaced by each startComposer call; stopped by stopTranscode and onDestroy.
     */
    protected MediaComposer composer;
    //output path
    protected String dstPath;
    protected org.m4m.Uri sourceUri;
    /**
     * Created in startComposer before setupComposer runs, because setupComposer takes its EGL
     * utility for the rotate effect.
     */
    protected org.m4m.android.AndroidMediaObjectFactory androidEngine;

    private TextView publishButton, backButton;
    TextView textCountView;
    private TextView picSelectTopIcon, picSelectBottomText;
    /**
     * Shared with the grid adapter. In picture mode an empty placeholder bean ends the list while
     * it holds fewer than 9 items. In video mode it holds one bean whose url is the video path.
     */
    private List<LormezaPicCollectionBean> picItems = new ArrayList<LormezaPicCollectionBean>();// 多个选择的图片
    boolean pendingFlag = false;
    /**
     * Switched by onActivityResult and onEvent; publish() can reset it to text-only.
     */
    public int publishType = PUBLISH_TYPE_TEXT_ONLY;// 表示当前是发布视频，还是发布图片，点击发布按钮默认为纯文字
    private boolean published = false;// 是否发布成功，用来标示退出Activity时是否需要提示
    /**
     * Set only after the text passes validation; cleared on failure, success, back press, or a
     * rejected video path.
     */
    boolean publishing = false;// 如果正在发布，不响应发布按钮的点击事件
    /**
     * The next three fields are read from the source file in transcodeVideo and used to build the
     * target formats.
     */
    protected org.m4m.MediaFileInfo mediaSource = null;
    protected org.m4m.AudioFormat audioFormat = null;
    protected org.m4m.VideoFormat videoFormat = null;
    /**
     * Default size of 800x480, kept when the source reports no video format.
     */
    protected int videoWidth = 800;
    protected int videoHeight = 480;
    /**
     * Output size after rotation is applied; setupComposer swaps width and height for 90 and 270
     * degrees.
     */
    private int targetWidth = 800;
    private int targetHeight = 480;

    protected final String videoMime = "video/avc";
    /**
     * Passed to setVideoBitRateInKBytes.
     */
    protected int videoBitRateKbps = 2000;
    protected final int videoFrameRate = 30;
    protected final int iFrameInterval = 1;

    /**
     * Set false when a transcode starts and true when stopTranscode or onDestroy stops the
     * composer.
     */
    boolean transcodeStopped = false;

    private int videoRotation = 0;

    //audio output information
    protected final String audioMime = "audio/mp4a-latm";
    /**
     * 96 * 1024 = 98304, passed to setAudioBitrateInBytes.
     */
    protected final int audioBitRate = 96 * 1024;
    /**
     * Created with the activity so it exists before startComposer hands it to the MediaComposer
     * constructor.
     */
    public org.m4m.IProgressListener progressListener = new TranscodeProgressListener(this);
    /**
     * Receives the delayed message with what 0 that publishPicsWithDelay sends.
     */
    Handler handler = new PublishHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_gao);
        // Registration lets onEvent receive picture lists; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        AppUtils.setSystemBarAppColor(this);
        // Must follow setContentView, because initViews looks every view up by id.
        initViews();
        readChannelFromIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a composer that may still be writing, and only if one was ever created.
        if (composer != null) {
            composer.stop();
            transcodeStopped = true;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 从Intent中读取频道信息
     */
    private void readChannelFromIntent() {
        // Only a positive id becomes seriesId, so 12 gives "12". A missing extra (-1) or 0 leaves
        // seriesId null, and postArticle later picks a default.
        channelId = getIntent().getIntExtra("channel_id",
                -1);
        if (channelId > 0) {
            seriesId = channelId + "";
        }
    }

    /**
     * 初始化各个View
     */
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.my_title_tv);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("投稿");
        chooseChannelView = (TextView) findViewById(R.id.choose_channel);
        chooseChannelView.setOnClickListener(this);
        picGridView = (TougaoGridView) findViewById(R.id.picList);
        publishButton = (TextView) findViewById(R.id.my_publish_btn);
        publishButton.setVisibility(View.VISIBLE);
        textCountView = (TextView) findViewById(R.id.tv_text_count);
        backButton = (TextView) findViewById(R.id.my_back_btn);
        backButton.setVisibility(View.VISIBLE);

        picSelectTopIcon = (TextView) findViewById(R.id.tvPicSelectTop);
        picSelectBottomText = (TextView) findViewById(R.id.tvPicSelectBottom);
        videoSelectTopIcon = (TextView) findViewById(R.id.tvVideoSelectTop);
        videoSelectBottomText = (TextView) findViewById(R.id.tvVideoSelectBottom);

        backButton.setTypeface(ApplicationContext.mIconfont);
        picSelectTopIcon.setTypeface(ApplicationContext.mIconfont);
        videoSelectTopIcon.setTypeface(ApplicationContext.mIconfont);

        contentEditText = (EditText) findViewById(R.id.content);
        picSelectLayout = (LinearLayout) findViewById(R.id.llPicSelect);
        videoSelectLayout = (LinearLayout) findViewById(R.id.llVideoSelect);


        publishButton.setOnClickListener(this);
        contentEditText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        videoSelectLayout.setOnClickListener(this);
        picSelectLayout.setOnClickListener(this);

        // The watcher gets this activity, presumably to update textCountView as the text changes.
        contentEditText.addTextChangedListener(new ContentTextWatcher(this));
    }

    /**
     * 跳转至视频选择界面
     */
    private void openVideoChooser() {
        Intent intent = new Intent(this, ChooseVideoActivity.class);
        intent.putExtra("from_resource",
                CHOOSE_VIDEO);
        // The result returns to onActivityResult with request code CHOOSE_VIDEO.
        startActivityForResult(intent, CHOOSE_VIDEO);
    }

    private void openPhotoSelector() {
        Intent intent = new Intent(this,
                PhotosSelectActivity.class);
        // Started with no request code, so onActivityResult plays no part; picture lists reach
        // this activity through onEvent.
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired, as here.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_channel:
                Intent intent = new Intent(this, ChooseChannelActivity.class);
                // The reply is matched by its result code CHANNEL_RESULT_CODE in
                // onActivityResult's default branch, not by 1001.
                startActivityForResult(intent, 1001);
                break;
            case R.id.llPicSelect:
                openPhotoSelector();
                break;
            case R.id.llVideoSelect:
                openVideoChooser();
                break;
            case R.id.my_back_btn:
                confirmExit();
                break;
            // 点击按钮发布稿子，点击后的动作应该取决于当前那个提交按钮被选中
            case R.id.my_publish_btn:
                publish();
                break;
        }
    }

    /**
     * 点击顶部的发布按钮需要调用此方法
     */
    private void publish() {
        // 如果没网络，需要提示用户检查网络或稍后再试
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast("没有网络连接");
            return;
        }
        Analytics.homePageEvent("首页-投稿-点击发布");
        String content = contentEditText.getText().toString();
        // 如果稿子内容为空那么提示用户
        if (StringUtils.isEmpty(content)) {
            AppUtils.showToast("内容不能为空");
            return;
        }

        // 限制稿子标题字数
        if (content.length() < MIN_TEXT_LENGTH) {
            AppUtils.showToast("内容不少于" + MIN_TEXT_LENGTH + "个字");
            return;
        }
        // 如果是发布中就不允许再发布
        if (publishing) {
            Logger.v("pull", "isPublish so return");
            return;
        }

        publishing = true;
        // 设置为纯文字发布
        if (picItems != null && picItems.size() == 1 && StringUtils.isEmpty(picItems.get(0).getUrl())) {
            publishType = PUBLISH_TYPE_TEXT_ONLY;
        }
        // Builds a new dialog on every publish. The show methods and the result callbacks depend
        // on the views it binds.
        createPublishDialog();
        switch (publishType) {
            case PUBLISH_TYPE_VIDEO:
                // On rejection publishing is cleared, and the dialog has been created but is never
                // shown.
                if (AppUtils.isChineseChar(videoPath)) {
                    publishing = false;
                    AppUtils.showToast("文件名或文件路径非法，请检查文件名或文件路径是否包含中文，并修改成英文后重试~");
                } else {
                    // Below API 18 there is no choice: dstPath points at the source file, because
                    // uploadVideo reads dstPath.
                    if (Build.VERSION.SDK_INT >= 18) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setCancelable(true);
                        dialog.setTitle("提示");
                        dialog.setMessage("请选择上传方式");
                        dialog.setPositiveButton("压缩上传",
                                new CompressUploadClickListener(this));
                        dialog.setNegativeButton("直接上传",
                                new DirectUploadClickListener(this));
                        dialog.setOnCancelListener(new UploadCancelListener(this));
                        dialog.setOnKeyListener(new UploadKeyListener(this));
                        dialog.show();
                    } else {
                        dstPath = videoPath;
                        uploadVideo();
                    }

                }

                break;
            case PUBLISH_TYPE_PIC:
                publishPicsWithDelay();
                break;
            case PUBLISH_TYPE_TEXT_ONLY:
                publishTextOnly();
                break;
            default:
                break;
        }
    }

    /**
     * 上传视频
     */
    final void uploadVideo() {
        showPublishDialog();
        String thumbnailFilePath = picAdapter
                .getThumbnailFilePath();
        if (StringUtils.isEmpty(thumbnailFilePath)) {
            if (publishDialog != null && publishDialog.isShowing()) {
                publishDialog.dismiss();
            }
            AppUtils.showToast("视频地址有问题");
            publishing = false;
        } else {
            File file = new File(dstPath);
            if (!file.exists()) {
                if (publishDialog != null && publishDialog.isShowing()) {
                    publishDialog.dismiss();
                }
                AppUtils.showToast("压缩视频不存在，请重新上传");
                publishing = false;
            } else {
                String fileName = System.currentTimeMillis() + ".png";
                new UserApi().uploadMedia(
                        thumbnailFilePath, ApplicationContext.user.getUid() + fileName,
                        "wanzao2", Constant.APISECRET_PIC, new ThumbnailUploadCallback(this, fileName));
            }
        }
    }

    /**
     * 发布纯文字稿子
     */
    private void publishTextOnly() {
        showPublishDialog();
        // A null params map means only the base fields are sent.
        postArticle(null);
    }

    /**
     * 提交多个图片
     */
    private void publishPicsWithDelay() {
        // Shows the dialog first; the submission itself continues in the handler 2000 ms later.
        showPublishDialog();
        // 发送一个延时发布消息
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 2000);
    }

    /**
     * 提交文章
     *
     * @param params
     */
    void postArticle(Map<String, String> params) {
        String title = contentEditText.getText().toString();
        Map<String, String> paramWithSign = new HashMap<String, String>();
        // 添加token和userId
        String token = ApplicationContext.user.getToken();
        int userId = ApplicationContext.user.getUid();
        // 时间戳
        String timestamp = System.currentTimeMillis() / 1000 + "";
        paramWithSign.put("access_token", token);
        paramWithSign.put("user_id", userId + "");
        paramWithSign.put("timestamp", timestamp);
        paramWithSign.put("client_id", Constant.CLIENT_ID + "");
        paramWithSign.put("article[title]", title);
        if (StringUtils.isEmpty(seriesId)) {
            if (publishType == PUBLISH_TYPE_VIDEO) {
                seriesId = "6940";
            } else if (publishType == PUBLISH_TYPE_TEXT_ONLY) {
                seriesId = "6939";
            }
        }
        paramWithSign.put("series_id", seriesId);
        if (params != null) {
            paramWithSign.putAll(params);
        }
        List<String> keys = new ArrayList<String>();
        keys.add("access_token");
        keys.add("user_id");
        keys.add("timestamp");
        keys.add("client_id");
        paramWithSign.put("sign", AppUtils.getMD5Sign(paramWithSign, keys));
        HttpUtils.doPost(MUrl.getTougaoPublishUrl(), paramWithSign,
                new PostArticleCallback(this));

    }

    /**
     * 解析上传成功的数据
     *
     * @param result
     * @return
     */
    boolean parseSuccessResponse(String result) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("success")) {
                Object ret = jsonObject.get("success");
                if ("yes".equals(ret)) {
                    success = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    @Override
    public void onBackPressed() {
        // Cleared before the exit prompt, so a publish cancelled this way can be started again.
        publishing = false;
        confirmExit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    // 如果文章内容不为空或者存在上传的图片则提示用户确认退出操作，否则直接退出
    private void confirmExit() {
        // Leaves without asking once a post succeeded, or in text-only mode with empty text.
        // Picture and video modes always ask.
        if (published) {
            finish();
        } else if (publishType == PUBLISH_TYPE_TEXT_ONLY && StringUtils.isEmpty(contentEditText.getText().toString())) {
            finish();
        } else {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("退出后编辑的内容将被丢弃，确认退出吗？")
                    .setPositiveButton("确认", new ExitConfirmListener(this))
                    .setNegativeButton("取消", new ExitCancelListener(this))
                    .show();
        }


    }


    /**
     * 0 (pictures chosen) makes the picture tab unclickable and grey and re-enables the video tab;
     * 1 (video chosen) does the reverse. Other values change nothing.
     */
    private void updateTabState(int tabId) {

        switch (tabId) {
            case 0:
                picSelectLayout.setClickable(false);
                videoSelectLayout.setClickable(true);

                picSelectBottomText.setTextColor(getResources().getColor(
                        R.color.gray3));
                picSelectTopIcon.setTextColor(getResources().getColor(
                        R.color.gray3));

                videoSelectBottomText.setTextColor(getResources().getColor(
                        R.color.text_tougao_bottom_color));
                videoSelectTopIcon.setTextColor(getResources().getColor(
                        R.color.text_tougao_bottom_color));

                break;
            case 1:
                videoSelectLayout.setClickable(false);
                picSelectLayout.setClickable(true);

                videoSelectBottomText.setTextColor(getResources().getColor(
                        R.color.gray3));
                videoSelectTopIcon.setTextColor(getResources().getColor(
                        R.color.gray3));

                picSelectBottomText.setTextColor(getResources().getColor(
                        R.color.text_tougao_bottom_color));
                picSelectTopIcon.setTextColor(getResources().getColor(
                        R.color.text_tougao_bottom_color));
                break;

            default:
                break;
        }
    }

    public void setPublishType(int type) {
        publishType = type;
    }

    private void createPublishDialog() {
        // Only the theme constructor is used. The next lines rebind progressMsgText, progressBar
        // and dialogCancelLayout to this new dialog's layout.
        publishDialog = new TranscodeDialog(this,
                R.style.dialog);
        // Back can cancel it, but an outside touch cannot until a failure or success allows it.
        publishDialog.setCancelable(true);
        publishDialog.setCanceledOnTouchOutside(false);
        publishDialog.setContentView(R.layout.maker_preview_public_dialog);
        progressMsgText = (TextView) publishDialog
                .findViewById(R.id.tv_progress_msg);
        progressBar = (ProgressBar) publishDialog.findViewById(R.id.load_progress_bar);
        dialogCancelLayout = (RelativeLayout) publishDialog.findViewById(R.id.tv_cancel);
    }

    /**
     * 上传失败回调，在对话框中显示失败提示
     */
    protected void onPublishFailed() {

        Analytics.homePageEvent("首页-投稿-发布失败");
        publishing = false;
        if (publishDialog != null && publishDialog.isShowing()) {

            publishDialog.setCanceledOnTouchOutside(true);
            progressBar.setVisibility(View.GONE);
            progressMsgText.setTextColor(Color.parseColor("#ffda44"));
            progressMsgText.setText("发布失败，请重试…");

        }

    }

    /**
     * Expects createPublishDialog to have run. It sets published, so confirmExit later finishes
     * without a prompt, and schedules a dismiss 1000 ms later.
     */
    protected void onPublishSuccess() {
        Analytics.homePageEvent("首页-投稿-发布成功");
        published = true;
        publishing = false;
        progressBar.setVisibility(View.GONE);
        progressMsgText.setTextColor(Color.parseColor("#404040"));
        progressMsgText.setText("神作发布成功");
        publishDialog.setCanceledOnTouchOutside(true);
        new Handler().postDelayed(new DismissDelayRunnable(this), 1000);
        publishDialog.setOnDismissListener(new DismissListener(this));
    }

    /**
     * 显示发布对话框
     */
    public void showPublishDialog() {
        // Does nothing unless createPublishDialog has run. Skipping show while finishing avoids
        // attaching a window to a closing activity.
        if (publishDialog != null) {

            dialogCancelLayout.setVisibility(View.VISIBLE);
            dialogCancelLayout.setOnClickListener(new PublishCancelClickListener(this));
            progressMsgText.setTextColor(Color.parseColor("#404040"));
            progressMsgText.setText("正在上传神作...   ");
            if (!isFinishing()) {
                publishDialog.show();
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示压缩视频对话框
     */
    public void showComposerTranscodeDialog() {
        if (publishDialog != null) {

            dialogCancelLayout.setVisibility(View.VISIBLE);
            dialogCancelLayout.setOnClickListener(new TranscodeCancelClickListener(this));
            progressMsgText.setTextColor(Color.parseColor("#404040"));
            progressMsgText.setText("正在压缩视频...   ");
            if (!isFinishing()) {
                publishDialog.show();
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NONE:
                break;
            case CHOOSE_VIDEO:
                // A null intent, such as after backing out of the chooser, leaves the current
                // selection untouched.
                if (data != null) {
                    updateTabState(1);
                    videoPath = data
                            .getStringExtra("videoData");
                    videoDisplayName = data
                            .getStringExtra("display_name");
                    LormezaPicCollectionBean item = new LormezaPicCollectionBean();
                    item.setUrl(videoPath);
                    // A video replaces any chosen pictures with a single bean.
                    picItems.clear();
                    picItems.add(item);
                    setPublishType(PUBLISH_TYPE_VIDEO);
                    // The adapter is created on first use and refreshed after that, in both this
                    // branch and onEvent.
                    if (picGridView.getAdapter() == null) {
                        picAdapter = new com.sky.manhua.adapter.TougaoPicAdapter(
                                picItems, this);
                        picGridView.setAdapter(picAdapter);
                    } else {
                        picAdapter.update(picItems);
                    }
                }
                break;
            default:
                // Any request other than 0 or CHOOSE_VIDEO arrives here, including the channel
                // chooser's 1001.
                if (resultCode == CHANNEL_RESULT_CODE) {
                    String keyId = data.getStringExtra("id");
                    seriesId = keyId;
                    String keyName = data.getStringExtra("name");
                    chooseChannelView.setText(keyName);
                }
                break;
        }
    }

    /**
     * Null or empty gives "". Longer than 6 is trimmed and gives the first 5 characters plus "...",
     * so "abcdefgh" becomes "abcde...". Six or fewer characters are returned unchanged.
     */
    public String substring(String name) {
        // Trimming happens after the length test, so "  abc   " (8 characters) trims to "abc" and
        // returns "abc...".
        if (StringUtils.isEmpty(name)) {
            name = "";
        } else if (name.length() > 6) {
            name = name.trim();
            name = name.substring(0, Math.min(name.length(), 5)) + "...";
        }
        return name;
    }

    // 接受多图选择回调
    public void onEvent(List<LormezaPicCollectionBean> items) {
        if (items != null) {
            setPublishType(PUBLISH_TYPE_PIC);
            updateTabState(0);
            if (selectedPics != null) {
                // Empties the previous list object before selectedPics points at the new one.
                selectedPics.clear();
            }
            selectedPics = items;
            if (picItems.size() > 0) {
                picItems.remove(picItems.size() - 1);
            }
            picItems.addAll(selectedPics);
            if (picItems.size() < 9) {
                LormezaPicCollectionBean item = new LormezaPicCollectionBean();
                picItems.add(item);
            }
            if (picGridView.getAdapter() == null) {
                picAdapter = new com.sky.manhua.adapter.TougaoPicAdapter(picItems, this);
                picGridView.setAdapter(picAdapter);
            } else {
                picAdapter.update(picItems);
            }

        }

    }


    /**
     * Steps run in order: show the dialog, fix dstPath, probe the source, read its size, start the
     * composer. Any exception, including one from setupComposer, ends in onPublishFailed.
     */
    protected void transcodeVideo() {
        try {
            showComposerTranscodeDialog();
            this.dstPath = genDstPath("transcoded");

            sourceUri = new org.m4m.Uri(videoPath);
            mediaSource = new org.m4m.MediaFileInfo(new org.m4m.android.AndroidMediaObjectFactory(getApplicationContext()));
            mediaSource.setUri(sourceUri);

            audioFormat = (org.m4m.AudioFormat) mediaSource.getAudioFormat();
            videoFormat = (org.m4m.VideoFormat) mediaSource.getVideoFormat();

            // Without a video format the current size, at first 800x480, is kept.
            if (videoFormat != null) {
                videoWidth = videoFormat.getVideoFrameSize().width();
                videoHeight = videoFormat.getVideoFrameSize().height();
            }

            startTranscode();
        } catch (Exception e) {
            publishing = false;
            e.printStackTrace();
            onPublishFailed();
        }

    }

    //Start transcoding process.
    public void startTranscode() throws Exception {
        transcodeStopped = false;

        startComposer();
    }

    /**
     * Stops currently working transcode.
     */
    public void stopTranscode() {
        transcodeStopped = true;
        if (composer != null) {
            composer.stop();
        }
    }

    /**
     * Needs sourceUri, mediaSource and androidEngine already set. A 1920x1080 source at 90 degrees
     * gives a 1080x1920 target. Any rotation other than 0, 90, 180 or 270 keeps the previous
     * target size. The rotate effect is added for every rotation, 0 included.
     */
    protected void setupComposer(MediaComposer composer) throws IOException {
        composer.addSourceFile(sourceUri);
        videoRotation = mediaSource.getRotation();

        switch (videoRotation) {
            case 0:
            case 180:
                targetWidth = videoWidth;
                targetHeight = videoHeight;
                break;
            case 90:
            case 270:
                targetWidth = videoHeight;
                targetHeight = videoWidth;
                break;
        }
        org.m4m.effects.RotateEffect effect = new org.m4m.effects.RotateEffect(videoRotation, androidEngine.getEglUtil());
        composer.addVideoEffect(effect);

        composer.setTargetFile(dstPath);
        setVideoFormat(composer, targetWidth, targetHeight);
        setAudioFormat(composer);
    }


    //This is Composer start point.
    //You can use Composer with different parameters according yours goals.
    protected void startComposer() throws Exception {
        // Each run builds a new factory and composer, replacing the earlier ones.
        androidEngine = new org.m4m.android.AndroidMediaObjectFactory(getApplicationContext());
        composer = new MediaComposer(androidEngine, progressListener);
        setupComposer(composer);
        composer.start();
    }

    //Sets video format to Composer. You can use your parameters here.
    protected void setVideoFormat(MediaComposer composer, int width, int height) {
        // The encoder is H.264 ("video/avc") at 2000, 30 fps and an I-frame interval of 1.
        org.m4m.android.VideoFormatAndroid videoFormat = new org.m4m.android.VideoFormatAndroid(videoMime, width, height);
        videoFormat.setVideoBitRateInKBytes(videoBitRateKbps);//bitrate
        videoFormat.setVideoFrameRate(videoFrameRate);
        videoFormat.setVideoIFrameInterval(iFrameInterval);
        composer.setTargetVideoFormat(videoFormat);
    }

    //Sets audio format to Composer. You can use your parameters here.
    protected void setAudioFormat(MediaComposer composer) {
        // Copies the source sample rate and channel count. A source without audio leaves
        // this.audioFormat null, and the resulting exception reaches transcodeVideo's catch.
        AudioFormatAndroid audioFormat = new AudioFormatAndroid(audioMime, this.audioFormat.getAudioSampleRateInHz(),
                this.audioFormat.getAudioChannelCount());
        audioFormat.setAudioBitrateInBytes(audioBitRate);
        // Profile 2 is AAC LC in Android's codec profile values.
        audioFormat.setAudioProfile(2);
        composer.setTargetAudioFormat(audioFormat);
    }

    public String genDstPath(String prefix) {
        // Output lives in the public Movies directory; the subfolder is created when absent.
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File dir = new File(sdCard.getPath(), "MediaForMobile_output");

        if(!dir.exists())
            dir.mkdirs();

        // The name depends only on prefix, so every transcode overwrites
        // Movies/MediaForMobile_output/lormeza_transcoded.mp4.
        return dir.getPath() + "/" + "lormeza_" + prefix + ".mp4";
    }

    /**
     * Back press first clears publishing and stops any running transcode, then dismisses as usual.
     */
    private class TranscodeDialog extends Dialog {

         public TranscodeDialog(Context context) {
            super(context);
        }

         public TranscodeDialog(Context context, int theme) {
            super(context, theme);
        }

         protected TranscodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }


        @Override
        public void onBackPressed() {
            TouGaoActivity.this.publishing = false;
            TouGaoActivity.this.stopTranscode();
            super.onBackPressed();
        }
    }
}
