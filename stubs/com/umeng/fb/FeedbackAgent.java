package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

/* Stand-in for the Umeng feedback SDK's FeedbackAgent (not served): keeps the user info, opens nothing. */
public class FeedbackAgent {
    private UserInfo userInfo;

    public FeedbackAgent(Context context) { }

    public void sync() { }

    public void startFeedbackActivity() { }

    public UserInfo getUserInfo() { return userInfo; }

    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
}
