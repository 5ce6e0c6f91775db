package com.telrivo.android;

import com.sky.manhua.tool.AppUtils;
import com.telrivo.share.helper.ShareHelper;

/** The chat room's share results: a finished share is confirmed with a toast. */
public class ShareListener implements ShareHelper.Callback {
    private final ChatMsgFragmentInstence fragment;

    public ShareListener(ChatMsgFragmentInstence fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareResult(boolean success) {
        if (success && fragment.getActivity() != null) AppUtils.showToast("分享成功");
    }
}
