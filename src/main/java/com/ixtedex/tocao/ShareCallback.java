package com.ixtedex.tocao;

import com.sky.manhua.tool.AppUtils;
import com.telrivo.share.helper.ShareHelper;

/** Tells how sharing the tocao picture ended. */
public class ShareCallback implements ShareHelper.Callback {
    private final TocaoMakerActivity activity;

    public ShareCallback(TocaoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(boolean success) {
        AppUtils.showToast(success ? "分享成功" : "分享失败");
    }
}
