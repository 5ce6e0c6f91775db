/*
 * Binds each subscribed SerialBean to a grid cell: a cover a third of the screen wide, the name,
 * and an "updated to" label. When showLastRead is set, it also shows a last-read line for the
 * article returned by ArticleDetailBeanDaoManager.lastRead. convert delegates to bindItem, and
 * getItemId returns the bean's id, so ids follow the data.
 */
package com.telrivo.android.module.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrivo.android.R;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.data.bean.SerialBean;
import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.widget.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscriptionAdapter extends BaseQuickAdapter<SerialBean, BaseViewHolder> {

    private boolean showLastRead;
    private Context context;

    public SubscriptionAdapter(Context context, @Nullable List<SerialBean> data) {
        // By default the last-read line stays hidden.
        this(context, data, false);
    }

    public SubscriptionAdapter(Context context, @Nullable List<SerialBean> data, boolean showLastRead) {
        super(R.layout.item_adapter_user_subscription, data);
        this.context = context;
        this.showLastRead = showLastRead;
    }

    @Override
    protected void convert(BaseViewHolder helper, SerialBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SerialBean item) {
        RatioImageView coverImg = helper.getView(R.id.iv_cover);
        // three covers per row
        coverImg.setLayoutParams(new LinearLayout.LayoutParams((int) ((ScreenUtils.getScreenWidth() - context.getResources().getDimension(R.dimen.dp_42)) / 3f), ViewGroup.LayoutParams.WRAP_CONTENT));
        coverImg.setRatio(0.75f);
        ImageLoadUtils.loadRoundedImage(context, item.book_cover, coverImg, R.dimen.dp_2);

        helper.setText(R.id.tv_name, item.name);
        // TextUtils.isEmpty is true for both null and "", so a missing last_cartoon_words is shown
        // as "0" and the format always gets a string.
        helper.setText(R.id.tv_update, String.format(context.getString(R.string.subscription_update_to), TextUtils.isEmpty(item.last_cartoon_words) ? "0" : item.last_cartoon_words));
        if (showLastRead) {
            // This lookup runs on every bind of the row; a null result hides the last-read line.
            ArticleDetailBean lastRead = ArticleDetailBeanDaoManager.lastRead(item.id);
            if (lastRead != null) {
                // In BaseViewHolder, setGone(id, true) sets VISIBLE and false sets GONE, so true
                // here shows the line.
                helper.setGone(R.id.tv_last, true);
                // last_read is filled with the words field of the article that lastRead returned.
                helper.setText(R.id.tv_last, String.format(context.getString(R.string.last_read), lastRead.words));
            } else {
                helper.setGone(R.id.tv_last, false);
            }
        } else {
            // Each branch sets tv_last's visibility explicitly, so a recycled holder never keeps a
            // line shown for a previous item.
            helper.setGone(R.id.tv_last, false);
        }
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }
}
