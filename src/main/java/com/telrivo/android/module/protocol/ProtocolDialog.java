/*
 * Shows the user agreement prompt in two stages, and neither the back key nor a touch outside can
 * cancel it. The first stage shows intro text with two clickable links. Rejecting switches to a
 * second stage with a warning text and relabeled buttons; rejecting again dismisses the dialog and
 * posts an EXIT_APP event on RxBus. Confirming at either stage records the acceptance in
 * preferences, calls the caller's listener and dismisses.
 */
package com.telrivo.android.module.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.PreferenceUtils;

/**
 * 用户协议弹窗
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {

    private TextView contentView;
    private TextView secondContentView;
    private TextView rejectButton;
    private TextView confirmButton;
    private LinearLayout firstPage;
    /**
     * Set only by showSecondStage, so after the first reject the next reject exits the app.
     */
    boolean secondStage = false;

    private Activity activity;
    private View.OnClickListener confirmListener;

    public ProtocolDialog(Activity activity, View.OnClickListener confirmListener) {
        super(activity, R.style.myDialogThemeBlackBg);
        this.activity = activity;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_user_protocol);

            firstPage = (LinearLayout) findViewById(R.id.ll_first);
            contentView = (TextView) findViewById(R.id.tv_content);
            secondContentView = (TextView) findViewById(R.id.tv_content_twice);
            rejectButton = (TextView) findViewById(R.id.btn_reject);
            confirmButton = (TextView) findViewById(R.id.btn_confirm);

            getWindow().setGravity(Gravity.CENTER);
            getWindow().setWindowAnimations(R.style.DialogFragAnimation);
            // Makes the dialog window span the full screen width.
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

            rejectButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            contentView.setText(buildContent(false));
            // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            // Together these force the user to choose through one of the two buttons.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reject:
                if (secondStage) { //第二步，退出程序
                    exitApp();
                } else {
                    showSecondStage();
                }
                break;
            // Confirm has no break, so after saving the flag and calling the optional listener it
            // falls through to default and dismisses.
            case R.id.btn_confirm:
                PreferenceUtils.getInstance().setProtocolConfirmed();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // 继续执行 default，关闭弹窗
            default:
                dismiss();
                break;
        }
    }

    private void exitApp() {
        // The dialog is dismissed before the exit event is posted, so it is already closing when
        // subscribers handle the event.
        dismiss();
        RxBus.getInstance().post(new BusEvent("EXIT_APP"));
    }

    private void showSecondStage() {
        secondStage = true;
        firstPage.setVisibility(View.GONE);
        secondContentView.setVisibility(View.VISIBLE);

        rejectButton.setText("不同意并退出");
        confirmButton.setText("同意并继续");

        secondContentView.setText(buildContent(true));
        secondContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Span ranges are fixed character offsets into the two string resources; type 1 links the user
     * agreement and type 2 the privacy policy. Changing either text requires updating these
     * offsets, and an offset past the string's end makes setSpan throw.
     */
    private SpannableString buildContent(boolean twice) {
        SpannableString linkSpan;
        if (twice) {
            linkSpan = new SpannableString(getContext().getResources().getString(R.string.bz_user_protocol_warning));
            linkSpan.setSpan(new ProtocolLinkSpan(1), 5, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkSpan.setSpan(new ProtocolLinkSpan(2), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            linkSpan = new SpannableString(getContext().getResources().getString(R.string.bz_user_protocol_intro));
            linkSpan.setSpan(new ProtocolLinkSpan(1), 20, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkSpan.setSpan(new ProtocolLinkSpan(2), 33, 39, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return linkSpan;
    }
}
