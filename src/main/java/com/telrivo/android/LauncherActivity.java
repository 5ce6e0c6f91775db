/*
 * Splash screen that waits briefly and then either opens MainActivity or shows a protocol dialog
 * whose clicks come back here through onClick. A click checks runtime permissions with
 * EasyPermissions. Three paths all end in gotoMain: permissions already held, a later grant, or a
 * return from the settings dialog shown after a denial. A bus subscription made in onCreate
 * finishes this screen on an EXIT_APP event and is disposed in onDestroy.
 */
package com.telrivo.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;

import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.module.event.BusEvent;
import com.telrivo.android.module.event.RxBus;
import com.telrivo.android.util.Navigator;

import io.reactivex.disposables.Disposable;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LauncherActivity extends BaseActivity implements View.OnClickListener,
                                                              EasyPermissions.PermissionCallbacks {
    private static final int RC_LOCATION_CONTACTS_PERM = 0x309;

    /**
     * RxBus subscription for exit events; it is null until subscribeEvents runs and is reset to
     * null after disposal in onDestroy.
     */
    private Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        // The null check keeps a second subscription from being made while one already exists.
        if (null == subscription) {
            subscribeEvents();
        }
        // The Handler is created on the main thread in onCreate, so GotoMainTask runs there 666 ms
        // later and holds this activity until then.
        new Handler().postDelayed(new GotoMainTask(this), 666);
    }

    /**
     * EasyPermissions calls this method again once every permission asked for under this request
     * code has been granted, so a later grant also leads to the main screen.
     */
    @AfterPermissionGranted(RC_LOCATION_CONTACTS_PERM)
    public void gotoMain() {
        Navigator.launch(this, new Bundle(), MainActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_LOCATION_CONTACTS_PERM && resultCode == RESULT_OK) {
            gotoMain();
        }
        // A return from the settings screen opened by AppSettingsDialog goes on to the main screen
        // whatever the result code, granted or not.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            gotoMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks here come from the protocol dialog shown by GotoMainTask; every click starts the
        // permission check.
        checkPermissionsAndGotoMain();
    }

    public void checkPermissionsAndGotoMain() {
        // When the permissions are missing, the system request dialog is shown, and its outcome
        // reaches EasyPermissions through onRequestPermissionsResult below.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // Already have permission, do the thing
            gotoMain();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "\u8bf7\u60a8\u68c0\u67e5\u76f8\u5173\u6743\u9650\u72b6\u6001\u8bbe\u7f6e",
                              RC_LOCATION_CONTACTS_PERM, permissions);
        }
    }

    private void subscribeEvents() {
        subscription = RxBus.getInstance()
                            .observe(BusEvent.class)
                            .subscribe(LauncherActivity.this::onExitEvent);
    }

    @Override
    public void onExitEvent(BusEvent event) {
        // A null event or any other event type is ignored; the isFinishing check stops finish from
        // being called on a screen that is already closing.
        if (null != event && "EXIT_APP".equals(event.eventType)) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions needs these results forwarded so it can call onPermissionsGranted or
        // onPermissionsDenied and the annotated gotoMain.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // On denial a settings dialog is shown; coming back from it lands in onActivityResult with
        // DEFAULT_SETTINGS_REQ_CODE, which then opens the main screen.
        new AppSettingsDialog.Builder(this)
                .setTitle("\u6e29\u99a8\u63d0\u793a")
                .setNegativeButton("\u8df3\u8fc7")
                .setPositiveButton("\u53bb\u8bbe\u7f6e")
                .setRationale("\u4e3a\u4e86\u53ef\u4ee5\u5b8c\u6574\u7684\u4f7f\u7528App\u529f\u80fd\uff0c\u5efa\u8bae\u60a8\u6388\u4e88\u76f8\u5173\u6743\u9650")
                .build()
                .show();
    }
}
