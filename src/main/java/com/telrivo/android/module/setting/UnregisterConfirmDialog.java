/*
 * Asks the user to confirm account deregistration in a centered, full-width dialog. Confirm shows
 * a loading indicator on the host activity, sends the unregister request for the stored user id
 * with an UnregisterObserver, and dismisses the dialog; reject or any other view only dismisses
 * it. The observer later closes the indicator through the activity kept here.
 */
package com.telrivo.android.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.PreferenceUtils;

public class UnregisterConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-visible so UnregisterObserver can reach the host activity to dismiss the loading
     * indicator after this dialog is gone.
     */
    Activity activity;
    private TextView rejectView;
    private TextView confirmView;

    public UnregisterConfirmDialog(Activity context) {
        super(context, R.style.myDialogThemeBlackBg);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_unregister_confirm);
            rejectView = findViewById(R.id.btn_reject);
            confirmView = findViewById(R.id.btn_confirm);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setWindowAnimations(R.style.DialogFragAnimation);
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            rejectView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Only starts the request; the dialog closes right away, while the loading
                // indicator stays on the activity until UnregisterObserver handles the response.
                requestUnregister();
                dismiss();
            default:
                dismiss();
                break;
            case R.id.btn_reject:
                dismiss();
                break;
        }
    }

    private void requestUnregister() {
        LoadingDialogs.showLoading(activity, "注销中...");
        // The user id is read from PreferenceUtils at the moment confirm is pressed, and the
        // observer is given this dialog so it can find the activity.
        ApiClient.getInstance().unregisterAccount("UnregisterConfirmDialog", PreferenceUtils.getInstance().getUserId(), new UnregisterObserver(this));
    }

    private void exitApp() {
        dismiss();
        RxBus.getInstance().post(new BusEvent("EXIT_APP"));
    }
}
