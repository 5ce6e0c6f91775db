/*
 * Binds each subscribed SerialBean to a full-width row: cover, name and "updated to" label. When
 * showLastRead is on, it adds a last-read line and a continue button that opens that article
 * through LastReadClickListener. context is package-visible so the listener can reach it.
 * getItemId returns the bean's id.
 */
package com.telrivo.android.module.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.telrivo.android.R;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.data.bean.ArticleDetailBean;
import com.telrivo.android.data.bean.SerialBean;
import com.telrivo.android.data.greendao.db.ArticleDetailBeanDaoManager;
import com.telrivo.android.widget.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscriptionInAllAdapter extends BaseQuickAdapter<SerialBean, BaseViewHolder> {

    private boolean showLastRead;
    /**
     * Package-private because LastReadClickListener reads it to start navigation.
     */
    Context context;

    public SubscriptionInAllAdapter(Context context, @Nullable List<SerialBean> data) {
        this(context, data, false);
    }

    public SubscriptionInAllAdapter(Context context, @Nullable List<SerialBean> data, boolean showLastRead) {
        super(R.layout.item_adapter_user_subscription_all, data);
        this.context = context;
        this.showLastRead = showLastRead;
    }

    @Override
    protected void convert(BaseViewHolder helper, SerialBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SerialBean item) {
        RatioImageView coverImg = helper.getView(R.id.iv_cover);
        coverImg.setRatio(0.75f);
        ImageLoadUtils.loadRoundedImage(context, item.book_cover, coverImg, R.dimen.dp_2);

        helper.setText(R.id.tv_name, item.name);
        // Uses the same fallback as the grid adapter: a null or empty last_cartoon_words is shown
        // as "0".
        helper.setText(R.id.tv_words, String.format(context.getString(R.string.subscription_update_to), TextUtils.isEmpty(item.last_cartoon_words) ? "0" : item.last_cartoon_words));
        // When showLastRead is false, neither branch runs, so tv_last and btn_continue keep
        // whatever visibility the holder already had.
        if (showLastRead) {
            ArticleDetailBean lastRead = ArticleDetailBeanDaoManager.lastRead(item.id);
            if (lastRead != null) {
                helper.getView(R.id.tv_last).setVisibility(View.VISIBLE);
                helper.getView(R.id.btn_continue).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_last, String.format(context.getString(R.string.last_read), lastRead.words));
                // A new listener is made on each bind and captures this row's lastRead, replacing
                // the listener the recycled button held before.
                helper.getView(R.id.btn_continue).setOnClickListener(new LastReadClickListener(this, lastRead));
            } else {
                helper.getView(R.id.tv_last).setVisibility(View.GONE);
                helper.getView(R.id.btn_continue).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // position must index into mData; the bean id is returned as the item id.
        return mData.get(position).id;
    }
}
