package com.telrivo.android.systembar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.HashMap;

/** The block menu of another user's page: blocks or unblocks the user and tells the screens by broadcast. */
public class ShieldingPopupManager {
    private static final ShieldingPopupManager instance = new ShieldingPopupManager();

    public static ShieldingPopupManager getInstance() {
        return instance;
    }

    public void showPopupDialog(final Activity activity, final int userId, final boolean shielded) {
        if (activity == null || activity.isFinishing()) return;
        String[] items = {shielded ? "取消屏蔽" : "屏蔽该用户"};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = shielded ? MUrl.getUnblockUserUrl(userId) : MUrl.getBlockUserUrl(userId);
                UserApi.text(url, new HashMap<String, String>(), new UserApi.LoadCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        activity.sendBroadcast(new Intent(shielded ? "com.android.telrivo.cancleshieldinguser" : "com.android.telrivo.shieldinguser"));
                    }

                    @Override
                    public void onFailure(String msg) {
                        AppUtils.showToast("操作失败，请稍后重试");
                    }
                });
            }
        }).setNegativeButton("取消", null).show();
    }
}
