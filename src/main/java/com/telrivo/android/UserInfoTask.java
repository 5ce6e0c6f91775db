package com.telrivo.android;

import android.app.Activity;
import android.os.AsyncTask;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.UserApi;

/** Reloads the signed-in user's details into ApplicationContext.user (kept as it was when the load fails). */
public class UserInfoTask extends AsyncTask<Void, Void, User> {
    private final Activity activity;

    public UserInfoTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected User doInBackground(Void... voids) {
        User user = ApplicationContext.user;
        if (user == null) return null;
        try {
            return DataParser.parseUserDetailJson(UserApi.get(MUrl.getUserDetailUrl(user)), user);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(User user) {
        if (user != null && ApplicationContext.user != null && !activity.isFinishing()) ApplicationContext.user = user;
    }
}
