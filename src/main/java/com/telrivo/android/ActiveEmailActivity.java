/*
 * Shows the account's email screen: a header bar with only back, title and divider visible, and an
 * email form below it. onCreate must bind the header views, then the form views, and only then
 * call checkActiveState, because that method writes to the form fields. When
 * ApplicationContext.user reports active, the stored email is shown read-only and the submit
 * button is hidden. When it is not active, the two dialogs are built and a text watcher is
 * attached to the field. A tap on submit hides the keyboard and hands the typed address to UserApi
 * with a callback object, and showSuccess swaps the form for the success layout.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.umeng.analytics.MobclickAgent;

public class ActiveEmailActivity extends BaseActivity implements View.OnClickListener {

    protected static final int ACTIVE_REQUEST_CODE = 200103;

    private View backButton;
    private TextView titleView;
    private View setButton;
    private RelativeLayout messageLayout;
    private TextView finishView;
    private TextView manageView;
    private View addNotesButton;
    private View dividerView;

    private TextView messageView;
    EditText emailEdit;
    Button okButton;
    private RelativeLayout successLayout;
    private Activity activity;
    /**
     * True while an upload request is out; uploadEmail ignores further taps until it is false
     * again, and nothing in this class clears it.
     */
    boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actvie_email);
        activity = this;

        initViews();
        initEmailViews();

        checkActiveState();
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

    /**
     * Back is wired here and again in initEmailViews, and setOnClickListener replaces rather than
     * adds a listener.
     */
    private void initViews() {
        backButton = findViewById(R.id.my_back_btn);
        titleView = (TextView) findViewById(R.id.my_title_tv);
        setButton = findViewById(R.id.my_set_btn);
        messageLayout = (RelativeLayout) findViewById(R.id.my_message_btn);
        finishView = (TextView) findViewById(R.id.my_finish_tv);
        manageView = (TextView) findViewById(R.id.my_manage_tv);
        addNotesButton = findViewById(R.id.add_notes_btn);
        dividerView = findViewById(R.id.my_line);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("邮箱");
        setButton.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        finishView.setVisibility(View.GONE);
        manageView.setVisibility(View.GONE);
        addNotesButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Created when the activity object is built, before onCreate, but attached to emailEdit only
     * for users who are not yet active.
     */
    private TextWatcher emailWatcher = new EmailInputWatcher(this);
    /**
     * Both dialogs stay null unless createDialogs ran, which happens only on the not-active path
     * of checkActiveState; code that touches alertDialog checks for null first.
     */
    Dialog alertDialog;
    Dialog loadingDialog;

    /**
     * Builds the two dialogs without showing them; a tap outside does not close them, and the
     * alert's OK view reuses this activity's onClick, which dismisses the alert by id.
     */
    private void createDialogs() {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.find_email_alert_dialog);
        View close = dialog.findViewById(R.id.find_email_alert_ok);
        close.setOnClickListener(this);
        alertDialog = dialog;

        dialog = new Dialog(activity, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.load_email);
        loadingDialog = dialog;
    }

    /**
     * With no user in ApplicationContext neither branch runs, so the field stays editable but no
     * watcher is attached and no dialogs are built.
     */
    private void checkActiveState() {
        if (ApplicationContext.user != null) {
            if (ApplicationContext.user.isActive()) {
                messageView.setText("你的暴走帐号激活的邮箱:");
                // Concatenating with an empty string turns a null email into the text "null"
                // instead of throwing.
                emailEdit.setText("" + ApplicationContext.user.getEmail());
                emailEdit.setEnabled(false);
                okButton.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
            } else {
                createDialogs();
                emailEdit.addTextChangedListener(emailWatcher);
            }
        }
    }

    private void initEmailViews() {
        messageView = (TextView) findViewById(R.id.msg_tv);
        emailEdit = (EditText) findViewById(R.id.active_email_edittext);
        okButton = (Button) findViewById(R.id.active_email_ok_button);
        // The submit button starts disabled, and this class never enables it itself.
        okButton.setEnabled(false);
        successLayout = (RelativeLayout) findViewById(R.id.success_tips);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference and the dialog's OK view by id; the switch still runs
        // after either branch, but it acts only on the OK view's id.
        if (v == okButton) {
            AppUtils.hideSoftInput(emailEdit, activity);
            uploadEmail(emailEdit.getText().toString());
        } else if (v == backButton) {
            finish();
        }
        switch (v.getId()) {
            case R.id.find_email_alert_ok:
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
                break;
        }
    }

    private void uploadEmail(String email) {
        // With no user, getUser is called instead of uploading, so the typed address is not kept
        // and the user has to tap submit again.
        if (ApplicationContext.user == null) {
            ApplicationContext.getUser(true, activity);
        } else {
            if (!uploading) {
                uploading = true;
                // The loading dialog is shown only while the activity is not finishing, because a
                // dialog cannot attach to a window that is going away.
                if (!isFinishing())
                    loadingDialog.show();
                UserApi api = new UserApi();
                api.uploadActiveEmail(email, new EmailUploadCallback(this));
            }
        }
    }

    /**
     * Hides the field, message and button, closes the alert if it is open, and reveals the success
     * tips; it touches views, so callers must be on the UI thread.
     */
    protected void showSuccess() {
        okButton.setVisibility(View.GONE);
        emailEdit.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        successLayout.setVisibility(View.VISIBLE);
    }
}
