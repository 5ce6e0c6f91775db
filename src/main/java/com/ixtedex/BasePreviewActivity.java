/*
 * Abstract preview-and-publish screen: subclasses supply the content view, its layout params, an
 * article id and cancel handling, while this activity runs the title field, a hashtag editor,
 * channel and serial pickers and the publish dialog. onCreate wires the views, inserts the
 * subclass view, reads makerType and group_id from the intent, then restores title and tags from
 * MakerState.makerPreviewData, which onDestroy writes back unless saveDraftOnDestroy is false. Tag
 * text flows from tagsInput through TagTextWatcher or dispatchTouchEvent into addTag, which fills
 * tagsStrs, tagsViews and the FlowLayout; onKeyDown deletes chips on DEL. Channel and serial lists
 * are requested with signed GET calls, and the wheel pickers start at the entry matching channelId
 * or serialId. The publish button leads to upload, and onPublishSuccess or onPublishFailed then
 * rewrite the dialog's progress text.
 */
package com.ixtedex;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.customview.FlowLayout;
import com.telrivo.share.util.ClickGuard;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.analytics.Analytics;
import com.sky.manhua.log.Logger;
import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.view.ChannelWheelView;
import com.sky.manhua.view.SerialWheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class BasePreviewActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private TextView titleView;

    private TextView publishButton;
    TextView typeView;
    TextView serialNameView;
    TextView editNumCount;

    protected EditText titleEdit;
    EditText tagsInput;


    private RelativeLayout serialiseLayout;
    private RelativeLayout articleTypeLayout;
    public Dialog publishDialog;

    /**
     * tagsStrs holds the raw tag texts without the leading "#", and tagsViews holds the chip
     * views; addTag appends to both in the same order.
     */
    public List<String> tagsStrs = new ArrayList<String>();
    public List<TextView> tagsViews = new ArrayList<TextView>();
    private FlowLayout tagsContainer;
    private FrameLayout imageContainer;

    protected ProgressDialog progressDialog;
    protected TextView progressMsg;
    protected ProgressBar progressBar;

    protected String channelId;
    public String groupId;
    protected String serialId;

    protected int makerType;

    /**
     * saveDraft copies these two flags into makerPreviewData.flags[0] and flags[1].
     */
    protected boolean flagOne = false;
    protected boolean flagTwo = false;
    ObjectAnimator tagAnimator;

    EditText hiddenInput;
    /**
     * Static, so it is shared by every instance; onCreate resets it to true, and
     * dispatchTouchEvent sets it false on a touch outside the inputs and chips.
     */
    public static boolean picsClickAble = true;

    /**
     * Images are cached on disk but not in memory, and are decoded as RGB_565 with power-of-two
     * downsampling, which keeps bitmap memory low.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    /**
     * When false, publishing and outside touches hide the keyboard; when true, an outside touch
     * not on a chip is passed straight to the superclass.
     */
    boolean softInputEnabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.activity_photo_preview);
        if (AppUtils.canImm()) {
            // When AppUtils.canImm() is true, the content is padded down by the status bar height
            // so it does not sit beneath the bar.
            findViewById(R.id.content).setPadding(
                    0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        // The flag is static and may still be false from a previous screen, so it is reset before
        // any touch arrives.
        picsClickAble = true;
        // initView must run first, since the later steps use typeView, serialiseLayout,
        // tagsContainer and titleEdit.
        initView();
        selectChannelByType(this.makerType);
        // Calls the abstract getContentView and getContentViewAttribute, so subclasses must be
        // able to build their view at this point.
        initContentView();
        initPublishDialog();
        groupId = getIntent().getStringExtra("group_id");
        // A missing extra gives -1; two values also set the type label and channelId, and a third
        // shows the serial row.
        makerType = getIntent().getIntExtra("mMakerType", -1);
        if (makerType == 295) {
            typeView.setText("脑残对话");
            channelId = "6943";
        } else if (makerType == 28) {
            typeView.setText("神吐槽");
            channelId = "5608";
        }
        if (makerType == 19) {
            serialiseLayout.setVisibility(View.VISIBLE);
        }
        Logger.i("maker", " preview group hand before = " + groupId);
        // A missing or empty group_id falls back to "19".
        if (TextUtils.isEmpty(groupId)) {
            groupId = "19";
        }
        // The recent tag is added first so it becomes the first chip; addTag skips duplicates, so
        // the same text in the draft is not repeated.
        if (!TextUtils.isEmpty(MakerState.recentlyTag)) {
            addTag(MakerState.recentlyTag);
        }
        initPostType();
        restoreDraft();
        Logger.i("maker", " preview group hand after = " + groupId);
    }

    private void selectChannelByType(int makerType) {
        switch (makerType) {
            case 28:
                selectChannelByName("神吐槽");
                break;
            case 295:
                selectChannelByName("脑残对话");
                break;
            default:
                break;
        }
    }

    /**
     * Names are compared after trimming the channel's name, and every match overwrites channelId,
     * so the last match wins; while publicChannels is null nothing changes.
     */
    private void selectChannelByName(String name) {
        if (publicChannels != null) {
            for (ChannelBean channelBean : publicChannels) {
                if (name.equals(channelBean.getName().trim())) {
                    channelId = channelBean.getId() + "";
                    typeView.setText(name);
                }
            }
        }
    }

    private void restoreDraft() {
        // The cursor is put at the end of the restored title; empty draft tags are skipped below.
        titleEdit.setText(MakerState.makerPreviewData.title);
        titleEdit.setSelection(titleEdit.getText().length());
        for (int i = 0; i < MakerState.makerPreviewData.tags.size(); i++) {
            String tag = MakerState.makerPreviewData.tags.get(i);
            if (!TextUtils.isEmpty(tag)) {
                addTag(tag);
            }
        }
    }

    protected abstract void cancelPublish();

    public abstract View getContentView();

    public abstract String getArticleId();

    public abstract FrameLayout.LayoutParams getContentViewAttribute();

    /**
     * The dialog is built once and can be cancelled with back; progressMsg and progressBar live
     * inside it, and its cancel view routes through onClick to cancelPublish.
     */
    private void initPublishDialog() {
        publishDialog = new Dialog(this, R.style.dialog);
        publishDialog.setCancelable(true);
        publishDialog.setContentView(R.layout.maker_preview_public_dialog);
        progressMsg = (TextView) publishDialog.findViewById(R.id.tv_progress_msg);
        progressBar = (ProgressBar) publishDialog.findViewById(R.id.load_progress_bar);
        publishDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * One overall failure event is logged, then a per-type event for the known makerType values;
     * other values log only the overall one.
     */
    public void onPublishFailed() {
        Analytics.homePageEvent("首页-制作器-点击发布失败总数");
        switch (this.makerType) {
            case 19:
                Analytics.homePageEvent("首页-制作器-暴走漫画-发布失败");
                break;
            case 28:
                Analytics.homePageEvent("首页-制作器-神吐槽-发布失败");
                break;
            case 295:
                Analytics.homePageEvent("首页-制作器-脑残漫画-发布失败");
                break;
            case 1132:
                Analytics.homePageEvent("首页-制作器-暴走体-发布失败");
                break;
            case 1141:
                Analytics.homePageEvent("首页-制作器-暴走表情-发布失败");
                break;
            case 1151:
                Analytics.homePageEvent("首页-制作器-暴走对话-发布失败");
                break;
            default:
                break;
        }
        // The dialog text changes only while it is showing, so a failure reported after dismissal
        // has no visible effect.
        if (publishDialog != null) {
            if (publishDialog.isShowing()) {
                publishDialog.setCanceledOnTouchOutside(true);
                progressBar.setVisibility(View.GONE);
                progressMsg.setTextColor(Color.parseColor("#ffda44"));
                progressMsg.setText("发布失败，请重试…");
            }
        }
    }

    public void onPublishSuccess() {
        Analytics.homePageEvent("首页-制作器-点击发布成功总数");
        switch (this.makerType) {
            case 19:
                Analytics.homePageEvent("首页-制作器-暴走漫画-发布成功");
                break;
            case 28:
                Analytics.homePageEvent("首页-制作器-神吐槽-发布成功");
                break;
            case 295:
                Analytics.homePageEvent("首页-制作器-脑残漫画-发布成功");
                break;
            case 1132:
                Analytics.homePageEvent("首页-制作器-暴走体-发布成功");
                break;
            case 1141:
                Analytics.homePageEvent("首页-制作器-暴走表情-发布成功");
                break;
            case 1151:
                Analytics.homePageEvent("首页-制作器-暴走对话-发布成功");
                break;
            default:
                break;
        }
        // Hides the spinner, shows the success text and lets an outside tap cancel the dialog.
        progressBar.setVisibility(View.GONE);
        progressMsg.setTextColor(Color.parseColor("#404040"));
        progressMsg.setText("神作发布成功\n可前往［我-我的神作］查看");

        publishDialog.setCanceledOnTouchOutside(true);
        // DismissDelayTask is posted on a new main-thread Handler to run 3000 ms later, and the
        // dismiss listener is set after it.
        new Handler().postDelayed(new DismissDelayTask(this), 3000);
        publishDialog.setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * Empty or duplicate texts are ignored, with duplicates compared exactly, so "a" and "a " are
     * distinct here; callers trim first.
     */
    protected void addTag(String tagText) {
        try {
            if (!TextUtils.isEmpty(tagText) && !tagsStrs.contains(tagText)) {
                tagsStrs.add(tagText);

                TextView tagTV = (TextView) View.inflate(this, R.layout.tv_tags_item, null);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = AppUtils.dip2px(this, 2);
                layoutParams.gravity = Gravity.CENTER_VERTICAL; //设置垂直居中  
                // Chips get a 2 dp left and bottom margin; initView gives tagsInput the same 2 dp
                // bottom margin so they line up.
                layoutParams.setMargins(margin, 0, 0, margin);
                tagTV.setLayoutParams(layoutParams);

                // The background fades from half-transparent to fully transparent over 800 ms.
                ObjectAnimator tagAnimator = ObjectAnimator.ofInt(tagTV,
                        "backgroundColor",
                        new int[]{Color.parseColor("#7Fffda44"),
                                Color.parseColor("#00ffda44")}
                );
                // ArgbEvaluator blends each colour channel separately; without it ofInt would
                // interpolate the packed int as one number and produce wrong colours.
                tagAnimator.setEvaluator(new ArgbEvaluator());
                tagAnimator.setDuration(800);

                tagTV.setText("#" + tagText);
                tagAnimator.addListener(new TagAnimListener(this,tagTV));
                // The raw text is stored as the view's tag so onKeyDown can find and remove the
                // matching entry in tagsStrs.
                tagTV.setTag(tagText);
                tagsViews.add(tagTV);


                // The chip goes before the container's current last child, keeping that last view
                // at the end; on an empty container the index is -1, which appends.
                tagsContainer.addView(tagTV, tagsContainer.getChildCount() - 1);
                // Clearing the input fires TagTextWatcher again with empty text, which
                // isTagComplete rejects, so no loop occurs.
                tagsInput.setText("");

                // The animation start is posted through uiHandler 10 ms later.
                uiHandler.postDelayed(new TagAnimStarter(this,tagAnimator), 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first occurrence of each text in order and drops empty strings; for example ["a",
     * "", "a", "b"] gives ["a", "b"], and null gives null.
     */
    public List<String> resetTags(List<String> tagsStrings) {
        if (tagsStrings == null) {
            return null;
        }
        List<String> newTags = new ArrayList<String>();
        for (int i = 0; i < tagsStrings.size(); i++) {
            if (!newTags.contains(tagsStrings.get(i)) && !"".equals(tagsStrings.get(i))) {
                newTags.add(tagsStrings.get(i));
            }
        }
        return newTags;
    }

    /**
     * A tag counts as finished when the last non-space character is Chinese and the text ends in
     * one space, or otherwise ends in two spaces; for example "cat " gives false and "cat  " gives
     * true, while all-space input gives false.
     */
    private boolean isTagComplete(String input) {
        boolean isChinese = false;
        String trimmed = input.trim();
        if (!TextUtils.isEmpty(trimmed)) {
            // AppUtils.isChineseChar is given only the last character of the trimmed text.
            isChinese = AppUtils.isChineseChar(trimmed.substring(trimmed.length() - 1, trimmed.length()));
            if (isChinese) {
                if (input.endsWith(" ") && !input.matches("^\\s+$")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (input.endsWith("  ") && !input.matches("^\\s+$")) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void initView() {
        Logger.i(TAG, "initView");
        hiddenInput = (EditText) findViewById(R.id.invisible_et);
        imageContainer = (FrameLayout) findViewById(R.id.rl_image_container);
        tagsInput = (EditText) findViewById(R.id.et_tags_input);
        tagsInput.setHintTextColor(Color.parseColor("#55404040"));
        titleEdit = (EditText) findViewById(R.id.et_title);

        titleEdit.setOnClickListener(this);
        // Clicks and touches on the title both go through this activity's handlers, and the title
        // gets its own TitleTextWatcher below.
        titleEdit.setOnTouchListener(new TitleTouchListener(this));
        tagsInput.setOnClickListener(this);

        backButton = findViewById(R.id.my_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.my_title_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("预览");

        publishButton = (TextView) findViewById(R.id.my_publish_btn);
        serialNameView = (TextView) findViewById(R.id.tvSerialName);
        editNumCount = (TextView) findViewById(R.id.tvEditNumCount);
        serialiseLayout = (RelativeLayout) findViewById(R.id.rlSerialise);
        serialiseLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams publishParentParams = (RelativeLayout.LayoutParams) publishButton.getLayoutParams();
        publishParentParams.setMargins(0, 0, AppUtils.dip2px(this, 12), 0);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setText("发布");
        publishButton.setEnabled(true);
        publishButton.setOnClickListener(this);
        tagsContainer = (FlowLayout) findViewById(R.id.fl_tags_container);

        // The watcher is built in tag mode, so only its tag branch runs for this field.
        tagsInput.addTextChangedListener(new TagTextWatcher(tagWatchMode));
        tagsInput.setOnEditorActionListener(editorActionListener);
        // Both inputs start with a Boolean true tag, which onClick sets again when either field is
        // clicked.
        tagsInput.setTag(true);
        titleEdit.setTag(true);
        // A global layout listener is attached to the activity's content root through
        // ContentLayoutListener.
        addLayoutListener(this.getWindow().getDecorView().findViewById(android.R.id.content));
        FlowLayout.LayoutParams tagsInputLayoutParams = (FlowLayout.LayoutParams) tagsInput.getLayoutParams();
        tagsInputLayoutParams.bottomMargin = AppUtils.dip2px(this, 2);
        tagsInput.setLayoutParams(tagsInputLayoutParams);

        tipView = (TextView)this.findViewById(R.id.tip_view);
        typeView = (TextView)this.findViewById(R.id.type_tv);
        articleTypeLayout = (RelativeLayout)this.findViewById(R.id.article_type);

        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
    }

    public EditText getEditView() {
        return titleEdit;
    }

    List<ChannelBean> publicChannels;
    List<ChannelBean> serialChannels;
    List<ChannelBean> historyChannels;


    /**
     * Builds four request fields, signs them with AppUtils.getMD5Sign over the keys in the listed
     * order, then adds "sign", so the signature never covers itself.
     */
    final void requestPublishChannels() {
        HashMap<String, String> params = new HashMap<String, String>();

        String token = ApplicationContext.user.getToken();
        int uid = ApplicationContext.user.getUid();
        // The timestamp is in whole seconds.
        String timestamp = System.currentTimeMillis() / 1000 + "";

        params.put("access_token", token);
        params.put("user_id", uid + "");
        params.put("timestamp", timestamp);
        params.put("client_id", Constant.CLIENT_ID + "");

        List<String> postKeys = new ArrayList<String>();
        postKeys.add("access_token");
        postKeys.add("user_id");
        postKeys.add("timestamp");
        postKeys.add("client_id");

        String sign = AppUtils.getMD5Sign(params, postKeys);
        params.put("sign", sign);
        // ApiCallback receives the activity and the signed params.
        HttpUtils.doGet(MUrl.getTougaoPublishChannel("pub_list"), params, new ApiCallback(this, params));
    }

    /**
     * Group 0 is always the public list, which may be null; the history group is added only when
     * non-empty, matching the group indices initWheelViewSelected uses.
     */
    final void showChannelWheel() {
        AppUtils.hideSoftInput(titleEdit,this);
        ArrayList<String> items = new ArrayList<String>();
        items.add("公共频道");
        HashMap<String, List<ChannelBean>> datas = new HashMap<String, List<ChannelBean>>();
        datas.put("公共频道", publicChannels);
        if (historyChannels != null && historyChannels.size() > 0) {
            items.add("历史频道");
            datas.put("历史频道", historyChannels);
        }
        ChannelWheelView wheelView = new ChannelWheelView(this, items, datas);
        // -1 means no preset channel, so the selection depends only on channelId.
        initWheelViewSelected(-1, wheelView);
        wheelView.setOnWheelViewSelectedListener(new ChannelSelectListener(this));
        wheelView.showAtLocation(imageContainer, Gravity.BOTTOM, 0, 0);
    }

    public void initPostType() {
        articleTypeLayout.setOnClickListener(new PostTypeClickListener(this));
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

    boolean saveDraftOnDestroy = true;

    @Override
    protected void onDestroy() {
        // The draft is saved before super.onDestroy while the views still hold their text.
        if (saveDraftOnDestroy) {
            saveDraft();
        }
        super.onDestroy();
        // cleanupHandler is static and outlives the activity; its pending what-0 messages are
        // removed here.
        cleanupHandler.removeMessages(0);
    }

    /**
     * Tags go through resetTags, so the stored list has no duplicates or empty strings; the title
     * is stored trimmed.
     */
    private void saveDraft() {
        MakerState.makerPreviewData.tags.clear();
        List<String> newTags = resetTags(tagsStrs);
        MakerState.makerPreviewData.tags.addAll(newTags);
        MakerState.makerPreviewData.flags[0] = flagOne;
        MakerState.makerPreviewData.flags[1] = flagTwo;

        String title = titleEdit.getText().toString().trim();
        MakerState.makerPreviewData.title = title;
    }


    ClickGuard clickGuard = new ClickGuard();
    @Override
    public void onClick(View v) {
        // When clickGuard.preventKuangdian(v) returns false the click is dropped before any branch
        // runs.
        if(!clickGuard.preventKuangdian(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.et_title:
                titleEdit.setTag(true);
                break;
            case R.id.et_tags_input:
                tagsInput.setTag(true);
                break;
            case R.id.rlSerialise:
                // The serial list is fetched only while it is missing or empty; otherwise the
                // cached list is shown at once.
                if (serialChannels == null || serialChannels.size() == 0) {
                    requestSerialList();
                } else {
                    showSerialWheel();
                }
                break;
            case R.id.my_back_btn:
                finish();
                break;
            case R.id.my_publish_btn:
                Logger.i(TAG, "作品标题 == " + titleEdit.getEditableText().toString().trim());
                // Publishing stops with a toast when there is no network or the trimmed title is
                // empty; upload runs only when ApplicationContext.getUser(true, this) returns a
                // user.
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast("请检查网络连接后重试!");
                    return;
                }
                if (TextUtils.isEmpty(titleEdit.getEditableText().toString().trim())) {
                    AppUtils.showToast("作品标题不能为空！");
                    return;
                }
                if (!softInputEnabled) {
                    AppUtils.hideSoftInput(hiddenInput, this);
                }
                if (ApplicationContext.getUser(true, this) != null) {
                    upload();
                }
                break;

            case R.id.tv_cancel:
                cancelPublish();
                break;
            default:
                break;
        }
    }

    /**
     * The starting row is chosen before the popup is shown, and the listener is given the wheel
     * itself.
     */
    protected void showSerialWheel() {
        final SerialWheelView wheelView = new SerialWheelView(this, serialChannels);
        initSingleWheelView(wheelView);
        wheelView.showAtLocation(imageContainer, Gravity.BOTTOM, 0, 0);
        wheelView.setListener(new SerialSelectListener(this,wheelView));
    }

    /**
     * Here upload logs the overall and per-type click events and then stops outside taps from
     * cancelling the dialog; it neither shows the dialog nor sends data itself.
     */
    public void upload() {
        Analytics.homePageEvent("首页-制作器-点击发布总数");
        switch (this.makerType) {
            case 19:
                Analytics.homePageEvent("首页-制作器-暴走漫画-点击发布");
                break;
            case 28:
                Analytics.homePageEvent("首页-制作器-神吐槽-点击发布");
                break;
            case 295:
                Analytics.homePageEvent("首页-制作器-脑残漫画-点击发布");
                break;
            case 1132:
                Analytics.homePageEvent("首页-制作器-暴走体-点击发布");
                break;
            case 1141:
                Analytics.homePageEvent("首页-制作器-暴走表情-点击发布");
                break;
            case 1151:
                Analytics.homePageEvent("首页-制作器-暴走对话-点击发布");
                break;
            default:
                break;
        }
        publishDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * One watcher class serves two modes chosen at construction: tag mode turns finished input
     * into chips, title mode strips newlines.
     */
    class TagTextWatcher implements TextWatcher {

        private int mode;

        TagTextWatcher(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mode == tagWatchMode) {
                boolean tagComplete = isTagComplete(tagsInput.getText().toString());
                if (tagComplete) {
                    String tagItem = tagsInput.getText().toString().trim();
                    // Tags are cut to at most 16 characters; a 20-character entry keeps its first
                    // 16.
                    tagItem = tagItem.substring(0, Math.min(tagItem.length(), 16));
                    addTag(tagItem);
                }
            }
            if (mode == titleWatchMode) {
                if (s.toString().contains("\n")) {
                    Logger.e(TAG, "replace前 s.toString() == " + s.toString() + "###");
                    String str = s.toString().replace("\n", "");
                    Logger.e(TAG, "replace后 s.toString() == " + s.toString() + "###");
                    // Setting the text fires the watcher again, but the new text has no newline,
                    // so the branch does not repeat; the cursor goes to the end.
                    titleEdit.setText(str);
                    titleEdit.setSelection(str.length());
                }
            }
        }

    }

    private int tagWatchMode = 0;
    private int titleWatchMode = 1;

    /**
     * uiHandler belongs to this instance and delays the start of the tag animations.
     */
    private Handler uiHandler = new ActivityHandler(this);

    private static Handler cleanupHandler = new CleanupHandler();

    /**
     * Editor actions on tagsInput are handled by EditorActionHandler.
     */
    EditText.OnEditorActionListener editorActionListener = new EditorActionHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // DEL always returns true, so the superclass never sees it, whatever branch runs.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // A highlighted chip is removed from tagsStrs, tagsViews and the container, and
            // recentlyTag is cleared when it matches.
            if (selectedTag != null && selectedTag.isSelected()) {
                String tag = (String) selectedTag.getTag();
                if (tag.equals(MakerState.recentlyTag)) {
                    MakerState.recentlyTag = "";
                }
                tagsStrs.remove(tag);
                tagsViews.remove(selectedTag);
                tagsContainer.removeView(selectedTag);
                selectedTag = null;
            } else if (tagsInput.hasFocus() && tagsInput.getText().toString().length() == 0) {
                if (selectedTag != null && selectedTag.isSelected()) {
                    tagsContainer.removeView(selectedTag);
                    String tag = (String) selectedTag.getTag();
                    tagsStrs.remove(tag);
                    if (tagsViews.size() > 0) {
                        selectedTag = tagsViews.get(tagsViews.size() - 1);
                        selectedTag.setSelected(true);
                    } else {
                        selectedTag = null;
                        AppUtils.hideSoftInput(tagsInput, this);
                    }
                } else {
                    int tagSize = tagsViews.size();
                    if (tagSize > 0) {
                        selectedTag = tagsViews.get(tagSize - 1);
                        selectedTag.setSelected(true);
                    }
                }

            }
            // Below 12 tags the tag input is made visible again.
            if (tagsStrs.size() < 12) {
                tagsInput.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private TextView tipView;

    public void initContentView() {
        imageContainer.addView(getContentView(), getContentViewAttribute());
        imageContainer.requestLayout();
    }

    public String getInputText() {
        return titleEdit.getText().toString().trim();
    }

    /**
     * Joins tags with commas and no spaces; ["a", "b"] gives "a,b" and no tags give "".
     */
    public String getAllTag() {
        StringBuffer tagStr = new StringBuffer();
        try {
            for (int i = 0; i < tagsStrs.size(); i++) {
                tagStr.append(tagsStrs.get(i));
                if (i < tagsStrs.size() - 1) {
                    tagStr.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("tags", tagStr.toString());

        return tagStr.toString();
    }

    /**
     * The chip currently highlighted for deletion, or null when none is.
     */
    private TextView selectedTag;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch hides the tip view.
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            tipView.setVisibility(View.GONE);
        }
        if (tagsInput != null && ev.getAction() == MotionEvent.ACTION_DOWN) {

            Rect tagRect = new Rect();
            Rect titleRect = new Rect();
            Rect publishRect = new Rect();
            tagsInput.getGlobalVisibleRect(tagRect);
            titleEdit.getGlobalVisibleRect(titleRect);
            publishButton.getGlobalVisibleRect(publishRect);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            boolean insideTag = tagRect.contains(x, y);

            // A press outside the tag input, title and publish button first commits any typed tag
            // text, trimmed and cut to 16 characters.
            if (!insideTag && !titleRect.contains(x, y) && !publishRect.contains(x, y)) {
                String tagItem = tagsInput.getText().toString().trim();
                if (!TextUtils.isEmpty(tagItem)) {
                    tagItem = tagItem.substring(0, Math.min(tagItem.length(), 16));
                    addTag(tagItem);
                }
                // Remembers the chip that was highlighted so that pressing it again toggles it off
                // instead of reselecting it.
                TextView previousTag = (selectedTag != null && selectedTag.isSelected()) ? selectedTag : null;
                if (selectedTag != null) {
                    selectedTag.setSelected(false);
                }
                boolean isInTag = false;
                for (int i = 0; i < tagsViews.size(); i++) {
                    TextView tag = tagsViews.get(i);
                    Rect tagRect1 = new Rect();
                    tag.getGlobalVisibleRect(tagRect1);
                    // Only the first chip whose visible rect holds the touch is handled; another
                    // chip becomes selectedTag.
                    if (tagRect1.contains((int) ev.getX(), (int) ev.getY())) {
                        if (tag == previousTag) {
                            tag.setSelected(false);
                            isInTag = true;
                            break;
                        } else {
                            tag.setSelected(true);
                            selectedTag = tag;
                            isInTag = true;
                            break;
                        }
                    }
                }
                // A press on no chip is consumed when the soft input is off: picsClickAble is
                // cleared, ReenableClickTask is posted for 700 ms later, and the keyboard is
                // hidden, so views underneath do not get this press.
                if (!isInTag) {
                    if (softInputEnabled) {
                        return super.dispatchTouchEvent(ev);
                    }
                    picsClickAble = false;
                    if (!picsClickAble) {
                        new Handler().postDelayed(new ReenableClickTask(this), 700);
                    }
                    AppUtils.hideSoftInput(hiddenInput, this);
                    return true;
                } else {
                    // On a chip, focus moves to the hidden input, and the keyboard is shown only
                    // when softInputEnabled is true.
                    hiddenInput.requestFocus();
                    if (softInputEnabled) {
                        AppUtils.showSoftInput(hiddenInput, this);
                    }

                }
            } else {
                // A press on the title also commits pending tag text; any press inside the three
                // areas clears the chip highlight.
                if (titleRect.contains(x, y)) {
                    String tagItem = tagsInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(tagItem)) {
                        tagItem = tagItem.substring(0, Math.min(tagItem.length(), 16));
                        addTag(tagItem);
                    }
                }
                if (selectedTag != null) {
                    selectedTag.setSelected(false);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Registers a global layout listener on the given view.
     */
    private void addLayoutListener(View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this, content));
    }

    /**
     * Signs the same four fields as requestPublishChannels, but calls the serial endpoint with
     * SerialCallback.
     */
    protected void requestSerialList() {
        HashMap<String, String> params = new HashMap<String, String>();
        String token = ApplicationContext.user.getToken();
        int uid = ApplicationContext.user.getUid();
        String timestamp = System.currentTimeMillis() / 1000 + "";

        params.put("access_token", token);
        params.put("user_id", uid + "");
        params.put("timestamp", timestamp);
        params.put("client_id", Constant.CLIENT_ID + "");

        List<String> postKeys = new ArrayList<String>();
        postKeys.add("access_token");
        postKeys.add("user_id");
        postKeys.add("timestamp");
        postKeys.add("client_id");

        String sign = AppUtils.getMD5Sign(params, postKeys);
        params.put("sign", sign);
        HttpUtils.doGet(MUrl.getMakerSerial(), params, new SerialCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a slide-out toward the bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom_maker);
    }

    /**
     * With no serialId the first row is chosen; otherwise the row whose id string equals serialId,
     * and with no match or no list the selection is left as it is.
     */
    public void initSingleWheelView(SerialWheelView wheelView) {
        if (StringUtils.isEmpty(serialId)) {
            wheelView.setSelection(0);
        } else {
            if (serialChannels == null || serialChannels.size() <= 0) {
                return;
            }
            for (int idx = 0; idx < serialChannels.size(); idx++) {
                if ((serialChannels.get(idx).getId() + "").equals(serialId)) {
                    wheelView.setSelection(idx);
                    break;
                }
            }
        }

    }

    /**
     * A non-empty channelId replaces the serialId argument, and Integer.parseInt throws on
     * non-numeric text. History (group 1) is searched first and public (group 0) only if history
     * has no match; for example id 7 in both lists selects the history row.
     */
    public void initWheelViewSelected(int serialId, ChannelWheelView wheelView) {
        boolean historyCanceled = true;
        if (!StringUtils.isEmpty(this.channelId)) {
            serialId = Integer.parseInt(this.channelId);
        }
        // A negative id picks the first public row.
        if (serialId < 0) {
            wheelView.setSelection(0, 0);
        } else {
            if (historyChannels != null && historyChannels.size() > 0) {
                for (int idx = 0; idx < historyChannels.size(); idx++) {
                    if (historyChannels.get(idx).getId() == serialId) {
                        wheelView.setSelection(1, idx);
                        historyCanceled = false;
                        break;
                    }
                }
            }
            if (historyCanceled && publicChannels != null && publicChannels.size() > 0) {
                for (int idx = 0; idx < publicChannels.size(); idx++) {
                    if (publicChannels.get(idx).getId() == serialId) {
                        wheelView.setSelection(0, idx);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Text longer than 6 characters is trimmed and becomes its first 5 plus "...", e.g. "abcdefgh" gives
     * "abcde...". Six or fewer are unchanged. Null or empty gives "".
     */
    public String substring(String txt) {
        if (StringUtils.isEmpty(txt)) {
            txt = "";
        } else {
            if (txt.length() > 6) {
                // The length is tested before trimming, so "  abcde " (8 characters) becomes
                // "abcde..." although its trimmed text has only 5.
                txt = txt.trim();
                txt = txt.substring(0, Math.min(txt.length(), 5)) + "...";
            }
        }
        return txt;
    }

    private static final int DEFAULT_ITEM_WIDTH = 2 * 120;
    ClickGuard shareHelper = new ClickGuard();


}
