/*
 * Shows an account-removal warning with styled, clickable parts and lets the user cancel or
 * confirm. Confirming opens DialogHelper.showSettingsDialog. Back and cancel just close the
 * screen, and a LOGOUT BusEvent closes it as well.
 */
package com.telrivo.android.module.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.module.common.DialogHelper;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.protocol.ProtocolLinkSpan;
import com.telrivo.android.util.Logger;

public class UnregisterAccountActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister_account);
        ButterKnife.bind(this);
        showStatusBar(mToolbar);
        setTransparentStatusBar();
    }

    /**
     * Styles the warning text by fixed character offsets, so the string resource must be at least
     * 179 characters long or setSpan throws IndexOutOfBoundsException. Changing its wording shifts
     * which words get each span.
     */
    private void setTransparentStatusBar() {
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.bz_account_unregister_warning));
        // Characters 16 to 27 and 29 to 34 become ProtocolLinkSpan links with arguments 1 and 2.
        // End offsets are exclusive, so character 28 between them stays plain.
        spannableString.setSpan(new ProtocolLinkSpan(1), 16, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ProtocolLinkSpan(2), 29, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 44 to 178 are drawn black and bold.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_00)), 44, 179, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 44, 179, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps to the link spans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Cancel behaves exactly like back and only closes the screen.
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                DialogHelper.showSettingsDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onExitEvent(BusEvent event) {
        super.onExitEvent(event);
        Logger.logInfoObject("onRxEvent -> " + event);
        switch (event.eventType) {
            case "LOGOUT":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();

    }
}
