/*
 * Shows a bottom-anchored option sheet for a single comment, with the commenter's login and text
 * as its subtitle and two actions, reply and report. Reply hands the comment to other screens
 * through an RxBus event. Report sends the user to the login screen when no access token is
 * stored, or otherwise opens a web view whose query string carries the comment id, token and user
 * id. Every click dismisses the dialog, and the dismiss listener installed in onCreate then posts
 * a hide-reply event, so on the reply path listeners see the show event first and then the hide
 * event.
 */
package com.telrivo.android.module.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;

public class CommentOptionDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private TextView subtitleView, replyView, reportView;
    /**
     * Comment the dialog acts on; only the two-argument constructor sets it, and onCreate and
     * onClick read it, so the dialog must be built with a comment before it is shown.
     */
    private CommentBean comment;

    public CommentOptionDialog(Activity activity) {
        super(activity, R.style.myDialogThemeBlackBg);
        this.activity = activity;
    }

    public CommentOptionDialog(Activity activity, CommentBean comment) {
        this(activity);
        this.comment = comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_option);
        subtitleView = findViewById(R.id.tv_subtitle);
        replyView = findViewById(R.id.tv_reply);
        reportView = findViewById(R.id.tv_report);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.DialogFragAnimation);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        replyView.setOnClickListener(this);
        reportView.setOnClickListener(this);

        // Fills the detail_words resource with the commenter's login first and the comment text
        // second, in that argument order.
        subtitleView.setText(String.format(activity.getResources().getString(R.string.detail_words),
                comment.user.login, comment.content));

        // Installed on every creation, so any dismissal path, not only the buttons below, ends by
        // posting the hide-reply event.
        setOnDismissListener(new CommentOptionDismissListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reply :
                Bundle bundle = new Bundle();
                // The Parcelable key is the same string as the event name, so a receiver reads the
                // comment back under that name.
                bundle.putParcelable("ARTICLE_SHOW_REPLY", comment);
                RxBus.getInstance().post(new BusEvent("ARTICLE_SHOW_REPLY", bundle));
                dismiss();
                break;

            case R.id.tv_report :
                // TextUtils.isEmpty treats a null token and an empty token alike as logged out.
                if (TextUtils.isEmpty(PreferenceUtils.getInstance().getAccessToken())) {
                    Navigator.openLoginScreen(activity);
                    ToastUtils.showBottomToast("请先登录");
                } else {
                    // Query parameters go in this order: id, type=comment, client_id,
                    // access_token, user_id.
                    StringBuilder url = new StringBuilder();
                    url.append("http://comics.example/app_reports").append("?").append("id=")
                            .append(comment.id).append("&").append("type=").append("comment")
                            .append("&").append("client_id=").append("YOUR_CLIENT_ID").append("&")
                            .append("access_token=").append(PreferenceUtils.getInstance().getAccessToken()).append("&")
                            .append("user_id=").append(PreferenceUtils.getInstance().getUserId());
                    Navigator.openWebView(activity, "投诉", url.toString());
                }
                // Reached in both branches, after the login screen or the web view has been
                // started.
                dismiss();
                break;
            default :
                this.dismiss();
                break;
        }
    }
}
