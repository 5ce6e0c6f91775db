package com.umeng.update;

/* Stand-in for the Umeng auto-update SDK's result listener (not served). */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
