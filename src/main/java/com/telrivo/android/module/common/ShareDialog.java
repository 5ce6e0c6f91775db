/*
 * A dialog shown at the bottom of the screen that acts on one article: it opens a report page,
 * toggles the article's favorite state through the API, or copies the article link. The
 * constructors only store the article data. Views exist only after onCreate, which lays out the
 * dialog, shows the current favorite label and wires three buttons to onClick. The favorite click
 * sends the request but leaves marked unchanged; FavoriteObserver flips it, refreshes the label
 * through setMarked and closes the dialog, while WatchObserver discards its reply.
 */
package com.telrivo.android.module.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;
import com.telrivo.android.widget.IconFontTextView;

public class ShareDialog extends Dialog implements View.OnClickListener {

    Activity activity;
    String title;
    String summary;
    String url;
    String content;

    /**
     * The report and favorite requests refer to this id, and FavoriteObserver posts it on RxBus.
     */
    long articleId;
    /**
     * The current favorite state. A click requests its opposite, and only a FavoriteObserver
     * success changes it.
     */
    boolean marked;
    /**
     * A value of zero means no watch request goes out with the favorite toggle.
     */
    long watchId;

    LinearLayout qqButton;
    LinearLayout qzoneButton;
    LinearLayout wechatButton;
    LinearLayout momentButton;
    LinearLayout weiboButton;

    LinearLayout reportButton;
    LinearLayout markButton;
    LinearLayout copyLinkButton;


    TextView markText;
    IconFontTextView markIcon;

    public ShareDialog(Activity activity) {
        // All constructors pass through here, so every dialog gets the black-background theme.
        super(activity, R.style.myDialogThemeBlackBg);
        this.activity = activity;
    }

    public ShareDialog(Activity activity, String title, String content, String url, String summary, long articleId, long watchId) {
        // The dialog starts unmarked.
        this(activity, title, content, url, summary, articleId, watchId, false);
    }

    public ShareDialog(Activity activity, String title, String content, String url, String summary, long articleId, long watchId, boolean marked) {
        this(activity);
        this.title = title;
        this.url = url;
        this.summary = summary;
        this.content = content;
        this.articleId = articleId;
        this.watchId = watchId;
        this.marked = marked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);


        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setWindowAnimations(R.style.DialogFragAnimation);

        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        qqButton = (LinearLayout) findViewById(R.id.btn_share_qq);
        qzoneButton = (LinearLayout) findViewById(R.id.btn_share_qzone);
        wechatButton = (LinearLayout) findViewById(R.id.btn_share_wechat);
        momentButton = (LinearLayout) findViewById(R.id.btn_share_moment);
        weiboButton = (LinearLayout) findViewById(R.id.btn_share_weibo);

        reportButton = (LinearLayout) findViewById(R.id.btn_report);
        markButton = (LinearLayout) findViewById(R.id.btn_mark);
        copyLinkButton = (LinearLayout) findViewById(R.id.btn_copy_link);

        markText = (TextView) findViewById(R.id.tv_mark);
        markIcon = (IconFontTextView) findViewById(R.id.icf_mark);

        // The label views exist only after setContentView, so the label chosen from marked is set
        // here; setMarked makes the same choice later.
        if (marked) {
            markText.setText("已收藏");
            markIcon.setText(R.string.icf_mark);
        } else {
            markText.setText("收藏");
            markIcon.setText(R.string.icf_unmark);
        }


        // onClick handles exactly these three ids; any other id falls to the default branch and
        // does nothing.
        reportButton.setOnClickListener(this);
        markButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                // A null or empty access token counts as logged out, so the user is sent to login
                // instead of the report page.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
                    Navigator.openLoginScreen(activity);
                    ToastUtils.showBottomToast("请先登录");
                } else {
                    StringBuilder sb = new StringBuilder();
                    // The report page gets the article id, a fixed type, the client id, the access
                    // token and the user id as query parameters.
                    sb.append("https://comics.example/app_reports")
                            .append("?").append("id=").append(articleId)
                            .append("&").append("type=").append("article")
                            .append("&").append("client_id=").append("YOUR_CLIENT_ID")
                            .append("&").append("access_token=").append(PreferenceUtils.getInstance().getAccessToken())
                            .append("&").append("user_id=").append(PreferenceUtils.getInstance().getUserId());

                    Navigator.openWebView(activity, "投诉", sb.toString());
                }

                // This runs in both branches, so the dialog closes whether login or the report
                // page opens.
                this.dismiss();
                break;
            case R.id.btn_mark:
                // The activity must be a BaseActivity, or this cast throws ClassCastException. The
                // dialog stays open, and marked changes only when FavoriteObserver gets a reply.
                ApiClient.getInstance().favorite(((BaseActivity) activity).className, articleId, !marked, new FavoriteObserver(this));
                if (watchId != 0) {
                    // This is sent with the same target state as the favorite request; e.g. marked
                    // false sends true to both.
                    ApiClient.getInstance().watch(((BaseActivity) activity).className, watchId, !marked, new WatchObserver(this));
                }
                break;
            case R.id.btn_copy_link:
                copyLink(activity);
                break;
            default:
                break;
        }
    }


    public void copyLink(Context context) {
        // Puts url on the clipboard as plain text, confirms with a toast and closes the dialog.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("链接地址", url);
        cmb.setPrimaryClip(clip);
        ToastUtils.showBottomToast("复制成功");
        this.dismiss();
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        // markText is null before onCreate, so on a dialog that was never shown this only stores
        // the state, and onCreate displays it later.
        if (markText != null) {
            if (marked) {
                markText.setText("已收藏");
                markIcon.setText(R.string.icf_mark);
            } else {
                markText.setText("收藏");
                markIcon.setText(R.string.icf_unmark);
            }
        }
    }
}
