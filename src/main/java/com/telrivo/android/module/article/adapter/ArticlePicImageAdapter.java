/*
 * Binds each PicBean to an ImageView row. When the bean has both dimensions, the view first gets a
 * height that matches the picture's aspect ratio at full screen width and the image is then loaded
 * into it. Otherwise the image is loaded with a fit-to-width call that does not depend on a preset
 * height. Row ids come from each bean's index.
 */
package com.telrivo.android.module.article.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telrivo.android.R;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.data.bean.PicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 文章的图片适配器
 */
public class ArticlePicImageAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {

    private Context context;

    public ArticlePicImageAdapter(Context context, @Nullable List<PicBean> data) {
        super(R.layout.item_adapter_article_pic_image, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicBean item) {
        bindImage(helper, item);
    }

    /**
     * Holds only the view bound last, since every bind overwrites it, so it does not refer to any
     * particular row.
     */
    private ImageView imageView;

    protected void bindImage(BaseViewHolder helper, PicBean item) {

        imageView = helper.getView(R.id.web);

        // Example: height 300 and width 600 on a 1080-pixel-wide screen gives 0.5 × 1080 = 540 px.
        // The params are FrameLayout params, which match a FrameLayout parent in the row layout.
        if (item.height != 0 && item.width != 0) {
            int h = (int) (item.height * 1f / item.width * ScreenUtils.getScreenWidth());
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
            ImageLoadUtils.loadImage(context, item.url, imageView);
        } else {
            ImageLoadUtils.loadImageFitWidth(context, item.url, imageView);
        }

        Logger.logDebug("isHardwareAccelerated() = " + imageView.isHardwareAccelerated());
    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(mData.get(position).index);
    }
}
