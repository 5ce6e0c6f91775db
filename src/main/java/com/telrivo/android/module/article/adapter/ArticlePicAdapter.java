/*
 * Binds each PicBean to a WebView row. convert passes the holder to bindPic, which sets caching
 * and storage options and sizes the view to the picture's aspect ratio when both dimensions are
 * known. loadHtml then fills an HTML template from assets with the picture URL and loads it. Row
 * ids come from each bean's index.
 */
package com.telrivo.android.module.article.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telrivo.android.R;
import com.telrivo.android.util.IoUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.data.bean.PicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 文章的图片适配器
 */
public class ArticlePicAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {

    private Context context;

    public ArticlePicAdapter(Context context, @Nullable List<PicBean> data) {
        super(R.layout.item_adapter_article_pic, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicBean item) {
        bindPic(helper, item);
    }

    protected void bindPic(BaseViewHolder helper, PicBean item) {

        WebView webView = helper.getView(R.id.web);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebSettings webSettings = webView.getSettings();

        // 设置是否开启APP缓存
        webSettings.setAppCacheEnabled(true);
        // 给H5开启数据库的权限
        webSettings.setDatabaseEnabled(true);
        // 给H5开启DomStorage的权限
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);

        // If either dimension is zero, sizing is skipped, which also avoids dividing by zero, and
        // the view keeps its layout height. Example: height 400 and width 800 on a 1080-pixel-wide
        // screen gives 0.5 × 1080 = 540 px at full width.
        if (item.height != 0 && item.width != 0) {
            int h = (int) (item.height * 1f / item.width * ScreenUtils.getScreenWidth());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }

        Logger.logDebug("isHardwareAccelerated() = " + webView.isHardwareAccelerated());

        loadHtml(webView, item.url);
    }

    private void loadHtml(WebView webView, String picUrl) {
        String data = IoUtils.readAssetFile(context, "webImg.html");

        // Every occurrence of the literal text picUrl in the template is replaced, so the template
        // must contain that marker where the URL belongs and nowhere else.
        data = data.replace("picUrl", picUrl);

        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the bean's index rather than its position, so a picture keeps its id
        // when the list changes.
        return Long.valueOf(mData.get(position).index);
    }
}
