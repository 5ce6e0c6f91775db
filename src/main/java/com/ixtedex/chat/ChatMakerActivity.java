/*
 * Lets the user build a two-sided chat transcript. Text typed in paperChatEdit becomes a ChatItem
 * through the left or right send button. Each item inflates its own bubble into chatListContainer
 * and is kept in chatItems, the same list that onSaveInstanceState serializes and
 * onRestoreInstanceState rebuilds through ChatItem.resume. Tapping an avatar opens a popup whose
 * button leads through showPickDialog to the gallery (request 1) or camera (request 2), then to
 * the edit screen (request 3); the edited image overwrites that side's avatar file and is reloaded
 * into that side's bubbles. Preview hides the buttons, draws the screen with captureChat and hands
 * the saved image to SaveChatDialog.
 */
package com.ixtedex.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.ActivityAssist;
import com.ixtedex.lormeza.LormezaImageEditActivity;
import com.ixtedex.MakerState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.FileUtils;
import com.sky.manhua.view.mulview.ColorTypeFaceTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick serves the toolbar buttons, the input box and the
 * avatar popup's change button, choosing the action by view id.
 */
@SuppressWarnings("deprecation")
public class ChatMakerActivity extends BaseActivity implements OnClickListener {

    @Bind(R.id.back_btn)
    ColorTypeFaceTextView backBtn;
    @Bind(R.id.chat_maker_preview)
    Button chatMakerPreview;
    @Bind(R.id.left_send_btn)
    Button leftSendBtn;
    @Bind(R.id.right_send_btn)
    Button rightSendBtn;
    @Bind(R.id.paper_chat_edit)
    EditText paperChatEdit;
    @Bind(R.id.chat_list)
    LinearLayout chatListContainer;
    @Bind(R.id.chat_maker_container)
    ChatMakerContainer chatMakerContainer;
    @Bind(R.id.top_layout)
    RelativeLayout topLayout;
    @Bind(R.id.chat_edit_layout)
    RelativeLayout chatEditLayout;
    @Bind(R.id.top_shadow)
    ImageView topShadow;
    @Bind(R.id.chat_list_content)
    ScrollView chatListScrollContent;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.line)
    View line;

    /**
     * 左边发送者头像名字
     */
    private static final String LEFT_AVATAR_NAME = "left_chat_avatar.png";

    /**
     * 右边发送者头像名字
     */
    public static final String RIGHT_AVATAR = "right_chat_avatar.png";

    /**
     * 所有对话内容记录
     */
    List<ChatItem> chatItems = new LinkedList<ChatItem>();
    /**
     * Static, so it is shared by every instance of this activity and outlives recreation.
     * ChatItem.onClick sets it when an avatar is tapped, and onActivityResult reads it to choose
     * which file the edited image overwrites.
     */
    private static String currentAvatarName = LEFT_AVATAR_NAME;
    private PopupWindow popupWindow;
    /**
     * Set to 1 or 2 by the avatar menus, and used by onActivityResult to limit changeAvatar to
     * that side. Its starting value 0 matches no item's direction.
     */
    private int avatarSide; // side:1左边 2:右边
    /**
     * 左侧
     */
    public static final int LEFT = 1;


    /**
     * 右侧
     */
    public static final int RIGHT = 2;
    String recentTag = "";
    /**
     * Read from the intent's "group_id" extra and passed on unchanged to SaveChatDialog; it is
     * null when the extra is absent.
     */
    String groupId;
    /**
     * Set to true just before the camera starts and cleared by the gallery button and after each
     * decoded edit result. A 90-degree rotation therefore only applies to camera shots, and only
     * when AppUtils.shouldRotate also returns true.
     */
    boolean pendingRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSystemBarAppColor(this);
        setContentView(R.layout.chat_maker_activity_new);
        groupId = getIntent().getStringExtra("group_id");
        // Binding must happen before bindListeners, which dereferences the bound fields.
        ButterKnife.bind(this);
        bindListeners();
        // When AppUtils.canImm is true, the container is padded down by the status bar height so
        // content starts below it, and ActivityAssist is attached to the activity.
        if (AppUtils.canImm()) {
            findViewById(R.id.chat_maker_container).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
            ActivityAssist.assistActivity(this);
        }
    }

    /**
     * Sends five views' clicks to this activity's onClick and tells the container whether
     * isMeizuDevice matched, which changes how it applies insets. It also makes any touch on the
     * container close an open popup first; returning false lets the touch continue as normal.
     */
    private void bindListeners() {
        backBtn.setOnClickListener(this);
        leftSendBtn.setOnClickListener(this);
        rightSendBtn.setOnClickListener(this);
        paperChatEdit.setOnClickListener(this);
        chatMakerPreview.setOnClickListener(this);
        chatMakerContainer.setIsFuckingMeizu(isMeizuDevice());
        chatMakerContainer.setdispatchTouchEventLis(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MobclickAgent calls are paired, onResume here and onPause below, to mark when this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MakerState.recentlyTag is static shared state; it is reset to empty when this screen is
        // destroyed.
        MakerState.recentlyTag = "";
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // "data" holds the list stored by onSaveInstanceState. If the entry is missing, the null
        // list makes recoverData throw; the exception is printed and chatItems keeps whatever it
        // already held.
        try {
            recoverData((List) savedInstanceState.getSerializable("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restored items have lost every transient field. resume reattaches each item to this activity
     * and inflates its bubble before the item is appended, so chatItems stays in the same order as
     * the bubbles on screen.
     */
    public void recoverData(List list) {
        for (ChatItem chatItem : (List<ChatItem>) list) {
            chatItem.resume(this, chatListContainer);
            chatItems.add(chatItem);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // chatItems is a LinkedList, which is Serializable. Only each item's text and direction
        // are written, because every other ChatItem field is transient.
        outState.putSerializable("data", (Serializable) chatItems);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回按钮
                this.finish();
                break;
            case R.id.paper_chat_edit:
                /** 强制滚到最下 */
                chatListScrollContent.post(new Runnable() {
                    @Override
                    public void run() {
                        chatListScrollContent.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.chat_maker_preview:
                // The left send button and preview button are hidden and the title is replaced
                // first, so the captured image shows the new title without those buttons. Posting
                // on title delays the capture until these changes have been handled.
                hideKeyboard();
                leftSendBtn.setVisibility(View.GONE);
                chatMakerPreview.setVisibility(View.GONE);
                title.setText("暴走对话");
                title.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = captureChat();
                        Intent intent = new Intent(ChatMakerActivity.this, SaveChatDialog.class);
                        // The file name is the current Date's text plus "save". Whatever
                        // ChatMakerTools.saveBitmap returns is passed as the "chat" extra,
                        // together with groupId.
                        intent.putExtra("chat", ChatMakerTools.saveBitmap(bitmap, new Date().toString() + "save"));
                        intent.putExtra("group_id", groupId);
                        startActivity(intent);
                        // The title and the two buttons are put back after the capture.
                        title.setText("手机打字，狗屁排版...");
                        leftSendBtn.setVisibility(View.VISIBLE);
                        chatMakerPreview.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.left_send_btn://左侧发送
                leftSendAction();
                break;
            case R.id.right_send_btn://右侧发送
                rightSendAction();
                break;
            // This id belongs to the button inside the avatar popup, which the menus wire to this
            // activity.
            case R.id.chat_maker_change_avatar_btn://修改
                dismissPopup();
                showPickDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the screen into an RGB_565 bitmap as wide as the window's decor view. The height is
     * the larger of two values: the summed heights of the top shadow, top bar, list and edit bar,
     * or the container height minus the status bar offset, which is applied only when isImmersive
     * is set. For example, with a 1920 container and a 72 offset, containerHeight is 1848. Parts
     * summing to 1600 give 1848, and the whole container is drawn shifted up by 72. Parts summing
     * to 2500 give 2500, and the stacked branch is used.
     */
    final Bitmap captureChat() {
        boolean needCorrectMeizu = isImmersive;
        int statuBarHeight = !needCorrectMeizu ? 0 : AppUtils.getStatusBarHeight(this);
        int containerHeight = chatMakerContainer.getHeight() - statuBarHeight;
        float w = getWindow().getDecorView().getWidth();
        float h = topShadow.getHeight() + topLayout.getHeight() + chatListContainer.getHeight() + chatEditLayout.getHeight();
        int finalHeight = (int) Math.max(h, containerHeight);
        Bitmap bm = Bitmap.createBitmap((int) w, finalHeight, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bm);
        // Ties also take this branch, since Math.max then returns containerHeight.
        if (finalHeight == containerHeight) {
            c.translate(0, -statuBarHeight);
            chatMakerContainer.draw(c);
        } else {
            // Each part draws at the canvas origin, so after each one the canvas moves down by
            // that part's height: top bar, then shadow, then list, then edit bar, over a #e6e6e6
            // background.
            c.drawColor(Color.parseColor("#e6e6e6"));
            topLayout.draw(c);
            c.translate(0, topLayout.getHeight());
            topShadow.draw(c);
            c.translate(0, topShadow.getHeight());
            chatListContainer.draw(c);
            c.translate(0, chatListContainer.getHeight());
            chatEditLayout.draw(c);
        }
        return bm;
    }


    final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(paperChatEdit.getWindowToken(), 0);
    }


    /**
     * 生成对话项并清空输入框
     */
    public ChatItem produceItemAndCleanEditView() {
        // Empty input gives a toast and a null result. Otherwise the box is cleared and a new
        // ChatItem is returned with no direction and no view yet. The caller must call
        // setDirection, which builds the bubble, and must add the item to chatItems.
        String value = paperChatEdit.getText().toString();
        if (TextUtils.isEmpty(value)) {
            AppUtils.showToast("请输入内容~");
            return null;
        }
        paperChatEdit.setText("");
        return new ChatItem(this, chatListContainer, chatListScrollContent, chatItems, value);
    }

    public void rightSendAction() {
        ChatItem right = produceItemAndCleanEditView();
        if (right == null)
            return;
        // setDirection inflates and shows the bubble. The item is appended afterwards, so list
        // order matches the order on screen.
        right.setDirection(RIGHT);
        chatItems.add(right);
    }

    public void leftSendAction() {
        ChatItem right = produceItemAndCleanEditView();
        if (right == null)
            return;
        // Same steps as rightSendAction but with LEFT, which selects the receiver layout.
        right.setDirection(LEFT);
        chatItems.add(right);
    }

    /**
     * 刷新对话列表头像
     */
    public void changeAvatar(List<ChatItem> param, int side) {
        // Only items whose direction equals side reload their avatar file. A side of 0 matches no
        // item.
        for (ChatItem chatItem : param) {
            if (chatItem.getDirection() == side)
                chatItem.setAvatar();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the gallery pick. Only data is checked, not resultCode, and the returned
        // URI goes straight to the edit screen.
        if (requestCode == 1) {
            if (data != null) {
                startPhotoZoom(data.getData());
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The camera was given this temp file as its "output" extra, so the photo is read
                // from the file rather than from data.
                File temp = new File(getAvatarFilePath("temp"));
                startPhotoZoom(Uri.fromFile(temp));
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The edit screen's result URI is converted to a string and decoded as a
                        // file path. If decoding returns null, nothing is written and no avatar is
                        // refreshed.
                        Bitmap photo = BitmapFactory.decodeFile(data
                                .getData().toString());
                        if (photo == null)
                            return;
                        if (pendingRotation
                                && AppUtils.shouldRotate()) {
                            photo = AppUtils.rotateBitMap(photo, 90);
                        }
                        // Cleared after every decoded result, so a later gallery pick is not
                        // rotated.
                        pendingRotation = false;
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 95 does not change the output.
                        photo.compress(Bitmap.CompressFormat.PNG, 95, bos);
                        byte[] data2 = bos.toByteArray();
                        try {
                            // Overwrites the file for the side chosen when the avatar was tapped.
                            // A write failure is only printed, and the refresh below still runs.
                            FileUtils.write(getAvatarFilePath(currentAvatarName), data2);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reloads every bubble on avatarSide's side from its file. The options turn
                    // off memory and disk caching, so the rewritten file is read again.
                    changeAvatar(chatItems, avatarSide);
                }
            }
        }
    }

    public void showPickDialog() {
        // Closes the keyboard, then offers two sources. The negative button opens a gallery
        // chooser with request 1, and the positive button opens the camera with request 2.
        AppUtils.hideSoftInput(paperChatEdit, this);
        new AlertDialog.Builder(this)
                .setTitle("设置头像...")
                .setNegativeButton("相册",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                pendingRotation = false;
                                Intent intentFromGallery = new Intent();
                                intentFromGallery
                                        .setType("image/*");
                                intentFromGallery
                                        .setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intentFromGallery,
                                        1);
                            }
                        })
                .setPositiveButton("拍照",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction("android.media.action.IMAGE_CAPTURE");
                                // 判断存储卡是否可以用，可用进行存储
                                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    Uri imageUri = Uri.fromFile(new File(getAvatarFilePath("temp")));
                                    intent.putExtra("output", imageUri);
                                }
                                // Set before the camera starts, so the request-3 result rotates
                                // the photo when AppUtils.shouldRotate is true.
                                pendingRotation = true;
                                startActivityForResult(intent, 2);
                            }
                        }).show();
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Sends the image to LormezaImageEditActivity with request code 3. The "type" and
        // "cuttype" extras are read by that screen.
        Intent intent = new Intent(this, LormezaImageEditActivity.class);
        intent.setData(uri);

        intent.putExtra("type", 2);
        intent.putExtra("cuttype", 1);
        startActivityForResult(intent, 3);
    }

    /**
     * Replaces any open popup with the change-avatar menu, placed 40dp above the tapped avatar.
     * The x formula treats the avatar as 40dp wide and gives x minus 6dp, since (2x + 40 - 52) / 2
     * = x - 6. For example, at density 3 with x = 100 px: (200 + 120 - 156) / 2 = 82.
     */
    private void showLeftAvatarMenu(View view) {
        avatarSide = 1;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = View.inflate(this, R.layout.chat_maker_change_avatar_pop_menu, null);
        contentView.setBackgroundResource(R.drawable.chat_maker_left_change_pop);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 40));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.chat_maker_change_avatar_btn).setOnClickListener(this);
        int[] outerLocation = new int[2];
        view.getLocationInWindow(outerLocation); // 获取在当前窗口内的绝对坐标
        int wm = (outerLocation[0] + outerLocation[0] + AppUtils.dip2px(this, 40)
                - AppUtils.dip2px(this, 52)) / 2;
        int hm = outerLocation[1] - AppUtils.dip2px(this, 40);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, wm, hm);
    }


    /**
     * Same as the left menu, but the popup is a fixed 84dp wide and shifted a further 15dp left:
     * (2x + 40 - 84) / 2 - 15 = x - 37dp. For example, at density 2 with x = 600: (1200 + 80 -
     * 168) / 2 - 30 = 526.
     */
    private void showRightAvatarMenu(View view) {
        avatarSide = 2;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = View.inflate(this, R.layout.chat_maker_change_avatar_pop_menu, null);
        contentView.setBackgroundResource(R.drawable.chat_maker_right_change_pop);
        popupWindow = new PopupWindow(contentView,
                AppUtils.dip2px(this, 84), AppUtils.dip2px(this, 40));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.chat_maker_change_avatar_btn).setOnClickListener(this);
        int[] outerLocation = new int[2];
        view.getLocationInWindow(outerLocation); // 获取在当前窗口内的绝对坐标
        int wm = (outerLocation[0] + outerLocation[0] + AppUtils.dip2px(this, 40)
                - AppUtils.dip2px(this, 84)) / 2 - AppUtils.dip2px(this, 15);
        int hm = outerLocation[1] - AppUtils.dip2px(this, 40);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, wm, hm); // 设置layout在popupWindows中显示的位置
    }

    /**
     * Centers the 84dp-wide delete popup over the tapped bubble, 40dp above its top. For example,
     * at density 2 with x = 100 and width 300: 100 + 150 - 84 = 166. The button runs dl, which
     * removes the item, and then closes the popup.
     */
    private void showDeleteMenu(View view, final OnClickListener dl) {
        dismissPopup();
        View contentView = View.inflate(this, R.layout.chat_maker_delete_content_pop_menu, null);
        popupWindow = new PopupWindow(contentView, AppUtils.dip2px(this, 84), AppUtils.dip2px(this, 40));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.chat_maker_delete_content_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.onClick(v);
                popupWindow.dismiss();
            }
        });
        int[] outerLocation = new int[2];
        view.getLocationInWindow(outerLocation);
        // 获取在当前窗口内的绝对坐标
        int wm = outerLocation[0] + view.getWidth() / 2 - AppUtils.dip2px(this, 84) / 2;
        int hm = outerLocation[1] - AppUtils.dip2px(this, 40);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, wm, hm); // 设置layout在popupWindows中显示的位置
    }


    /**
     * Does nothing when no popup has been created or it is already closed.
     */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }


    /**
     * 对话项
     */
    static class ChatItem implements OnClickListener, Serializable {

        /**
         * Only text and direction are serialized. Every view and back-reference is transient and
         * must be restored by resume before the item is used again.
         */
        transient ChatMakerActivity activity;
        transient View itemView;
        transient ViewGroup container;
        String text;
        /**
         * -1 means no side yet. initView throws IllegalArgumentException in that state, so a
         * direction of LEFT or RIGHT must be set first.
         */
        int direction = -1;
        transient ImageView avatarView;
        /**
         * 显示文字内容
         */
        transient TextView contentView;
        transient List<ChatItem> siblings;
        transient ScrollView scrollView;

        /**
         * Stores references only; no view exists until setDirection runs.
         */
        public ChatItem(ChatMakerActivity activity, ViewGroup container, ScrollView scrollView,
                        List<ChatItem> siblings, String text) {
            super();
            this.text = text;
            this.activity = activity;
            this.container = container;
            this.siblings = siblings;
            this.scrollView = scrollView;
        }

        /**
         * Activity, container, scroll view and sibling list are set here.
         */
        public void resume(ChatMakerActivity activity, ViewGroup container) {
            // Links a deserialized item back to the activity and rebuilds its bubble. The scroll
            // view and sibling list come from the activity's fields rather than from arguments.
            this.activity = activity;
            this.container = container;
            this.scrollView = activity.chatListScrollContent;
            this.siblings = activity.chatItems;
            initView();
        }

        /**
         * 获取对话方向 1左 2右
         */
        public int getDirection() {
            return direction;
        }

        /**
         * 设置对话方向 1左 2右
         */
        public void setDirection(int direction) {
            this.direction = direction;
            initView();
        }

        /**
         * Inflates the receiver layout for LEFT or the teller layout for RIGHT and appends it to
         * the end of the container. A scroll to the bottom is scheduled 100 ms later, so it runs
         * after the new view is laid out. Then it fills in the text and avatar and wires the click
         * listeners.
         */
        public void initView() {
            if (direction == -1)
                throw new IllegalArgumentException();
            switch (direction) {
                case LEFT: {
                    itemView = View.inflate(activity, R.layout.chat_maker_receiver_item,
                            null);
                    avatarView = (ImageView) itemView.findViewById(R.id.chat_receiver_avatar);
                    contentView = (TextView) itemView.findViewById(R.id.chat_content);
                }
                break;
                case RIGHT:
                    itemView = View.inflate(activity, R.layout.chat_maker_teller_item, null);
                    avatarView = (ImageView) itemView.findViewById(R.id.chat_teller_avatar);
                    contentView = (TextView) itemView.findViewById(R.id.chat_content);
                    break;
            }
            container.addView(itemView);
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 100);
            showText();
            setAvatar();
            initClickLis();
        }

        private void showText() {
            contentView.setText(text);
        }

        public void setAvatar() {
            switch (direction) {
                case LEFT:
                    ImageLoader.getInstance()
                            .displayImage("file://" + getAvatarFilePath(LEFT_AVATAR_NAME), avatarView,
                                    displayOptions);
                    break;
                case RIGHT:
                    ImageLoader.getInstance()
                            .displayImage("file://" + getAvatarFilePath(RIGHT_AVATAR), avatarView,
                                    displayOptions);
                    break;
            }
        }

        public void initClickLis() {
            avatarView.setOnClickListener(this);
            contentView.setOnClickListener(this);
        }

        /**
         * Removes the bubble from the container and the item from chatItems, so it is no longer
         * captured or saved.
         */
        public void removeView() {
            container.removeView(itemView);
            siblings.remove(this);
        }

        /**
         * Caching is turned off so that a rewritten avatar file is decoded again rather than
         * served from a cache. RGB_565 stores two bytes per pixel, and IN_SAMPLE_INT downsamples
         * by whole-number factors.
         */
        private transient DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        @Override
        public void onClick(View v) {
            // An avatar tap records in the static currentAvatarName which side's file a later edit
            // should overwrite, then shows that side's menu. A text tap opens a delete popup tied
            // to this item.
            switch (v.getId()) {
                case R.id.chat_receiver_avatar:
                    currentAvatarName = LEFT_AVATAR_NAME;
                    activity.showLeftAvatarMenu(v);
                    break;
                case R.id.chat_teller_avatar:
                    currentAvatarName = RIGHT_AVATAR;
                    activity.showRightAvatarMenu(v);
                    break;
                case R.id.chat_content:
                    activity.showDeleteMenu(v, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeView();
                        }
                    });
                    break;
            }

        }

    }

    /**
     * 获取对话头像文件路径
     */
    static String getAvatarFilePath(String string) {
        // The layout is <external storage>/lormeza/<name>. "temp" holds the raw camera shot.
        return Environment.getExternalStorageDirectory()
                + File.separator + "lormeza" + File.separator + string;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        // Reports an immersive status bar when isMeizuDevice matches; otherwise BaseActivity
        // decides.
        return isMeizuDevice() ? true : super.isImmersiveStatusBar();
    }

    private boolean isMeizuDevice() {
        // Case-insensitive match on Build.BRAND. onCreate's bindListeners also passes this result
        // to ChatMakerContainer to control its inset handling.
        return Build.BRAND.equalsIgnoreCase("meizu");
    }


}
