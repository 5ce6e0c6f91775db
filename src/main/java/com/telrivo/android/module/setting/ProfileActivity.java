/*
 * Lets the user view and edit the stored profile and send it to the server. onCreate fills the
 * views from PreferenceUtils. After that, the pickers change only the on-screen values or the
 * province, city and avatarUrl fields. The pickers are the sex dialog, a DatePickerDialog seeded
 * with today's date, AddressFragment calling back through onAddressSelected, and PhotoActivity
 * returning an image path through onActivityResult. The save button reads those views and fields
 * and passes them to ApiClient.updateProfile, while a picked photo is uploaded at once through
 * uploadHead. Opening the photo picker first needs storage permissions, granted through
 * EasyPermissions.
 */
package com.telrivo.android.module.setting;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.module.common.DialogHelper;
import com.telrivo.android.module.common.IntentExtras;
import com.telrivo.android.module.common.LoadingDialogs;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.uploadImg.PhotoActivity;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.PreferenceUtils;

import java.util.Calendar;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, AddressFragment.AddressCallback {
    /**
     * Date the birthday picker opens on: today's date from subscribeEvents at first, then the last
     * date chosen in onDateSet. month is zero-based, as Calendar and DatePickerDialog use it.
     */
    private int year;
    private int month;
    private int day;

    @BindView(R.id.et_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.toolbar)
    LinearLayout mToolbar;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.et_summary)
    EditText etSummary;

    /**
     * Address parts sent with the save request; set by onAddressSelected.
     */
    private String province;
    private String city;
    private Uri avatarUri;
    /**
     * Avatar URL sent with the save request, loaded from preferences in onCreate. It has package
     * visibility, so other code in this package can replace it.
     */
    String avatarUrl;
    private static final int PERMISSION_REQUEST_CODE = 9999;
    private ChooseSexDialog sexDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // The sex dialog is built before any click can show it, and the date fields are seeded
        // next so the birthday picker has a starting date.
        initSexDialog();
        showStatusBar(mToolbar);
        subscribeEvents();
        avatarUrl = PreferenceUtils.getInstance().getUserAvatar();
        ImageLoadUtils.loadAvatar(this, avatarUrl, ivAvatar);
        tvNickname.setText(PreferenceUtils.getInstance().getUserName());
        tvId.setText(String.valueOf(PreferenceUtils.getInstance().getUserId()));
        tvSex.setText(PreferenceUtils.getInstance().getUserSex());
        tvBirthday.setText(PreferenceUtils.getInstance().getUserBirthday());
        // The address label is filled only when a province is stored, joined to the city with a
        // middle dot; a stored province A and city B show as A·B.
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getUserProvince())) {
            tvAddr.setText(PreferenceUtils.getInstance().getUserProvince() + "·" + PreferenceUtils.getInstance().getUserCity());
        }

        etSummary.setText(PreferenceUtils.getInstance().getUserSummary());
    }

    private void subscribeEvents() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initSexDialog() {
        // The dialog reports the chosen option as a string. One literal option clears the label to
        // empty, and any other choice is shown as given, so the save request sends that text.
        sexDialog = new ChooseSexDialog(this, sex -> {
            tvSex.setText(sex.equals("重置") ? "" : sex);
        });
    }

    @OnClick({R.id.btn_back, R.id.tv_addr, R.id.iv_avatar, R.id.tv_birthday, R.id.tv_sex, R.id.toolbar_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.toolbar_save:
                LoadingDialogs.showLoading(this, "提交中...");
                // Sends the trimmed summary, the sex and birthday exactly as displayed, the
                // current avatarUrl, and the province and city fields; SaveProfileObserver
                // receives the response.
                ApiClient.getInstance().updateProfile(className, PreferenceUtils.getInstance().getUserId(), etSummary.getText().toString().trim(), tvSex.getText().toString(), avatarUrl, tvBirthday.getText().toString(), province, city, new SaveProfileObserver(this));
                break;
            case R.id.tv_addr:
                new AddressFragment().show(getSupportFragmentManager(), "AddressFragment");
                break;
            case R.id.iv_avatar:
                openPhotoSelector();
                break;
            case R.id.tv_sex:
                DialogHelper.showDialog(sexDialog);
                break;
            case R.id.tv_birthday:
                // Opens on the stored year, month and day, so after one choice the picker reopens
                // on that date.
                new DatePickerDialog(this, this, year, month, day).show();
                break;
            default:
                break;
        }
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void openPhotoSelector() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            PhotoActivity.start(this);
        } else {
            EasyPermissions.requestPermissions(this, "请打开相关权限", PERMISSION_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to EasyPermissions, which then calls openPhotoSelector again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onExitEvent(BusEvent event) {
        super.onExitEvent(event);
        Logger.logInfoObject("onRxEvent -> " + event);
        // A LOGIN_SUCCESS event closes this screen; every other event type is only logged.
        switch (event.eventType) {
            case "LOGIN_SUCCESS":
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;
        String date;
        // The month is shifted to one-based, and the month and day are each padded to two digits.
        // Year 1995, month 2, day 7 gives 1995-03-07, while month 10, day 25 gives 1995-11-25.
        if ((this.month + 1) < 10) {
            if (this.day < 10) {
                date = new StringBuffer().append(this.year).append("-").append("0").append(this.month + 1).append("-").append("0").append(this.day).toString();
            } else {
                date = new StringBuffer().append(this.year).append("-").append("0").append(this.month + 1).append("-").append(this.day).toString();
            }
        } else {
            if (this.day < 10) {
                date = new StringBuffer().append(this.year).append("-").append(this.month + 1).append("-").append("0").append(this.day).toString();
            } else {
                date = new StringBuffer().append(this.year).append("-").append(this.month + 1).append("-").append(this.day).toString();
            }
        }
        tvBirthday.setText(date);
    }

    @Override
    public void onAddressSelected(String province, String city) {
        this.province = province;
        this.city = city;
        // Only the label and the two fields change here; nothing is sent until save is pressed.
        tvAddr.setText(province + "·" + city);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code REQUEST_CODE_PHOTO is treated as a picked
        // image. Its file path is read from the "PATH" extra.
        if (requestCode == IntentExtras.REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            uploadAvatar(data.getStringExtra("PATH"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Uploads the picked image file right away, separately from the save request;
     * HeadUploadObserver handles the response.
     */
    private void uploadAvatar(String path) {
        ApiClient.getInstance().uploadHead(className, path, new HeadUploadObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the sex dialog when the screen is paused, including while the activity is
        // finishing.
        if (sexDialog != null) {
            sexDialog.dismiss();
        }
    }

}
