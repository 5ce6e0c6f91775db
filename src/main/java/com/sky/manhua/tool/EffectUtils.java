package com.sky.manhua.tool;

import android.app.Activity;
import android.content.Intent;

import com.telrivo.android.OtherCenterActivity;

/** Opens a user's page (OtherCenterActivity, the user's id as "id"). */
public class EffectUtils {
    public static void gotoUserProfile(int userId, Activity activity) {
        Intent intent = new Intent(activity, OtherCenterActivity.class);
        intent.putExtra("id", userId);
        activity.startActivity(intent);
    }
}
