/*
 * Lists users as rows with an avatar and login name, loading the avatar through ImageLoadUtils.
 * Each user's id is used as a stable item id.
 */
package com.telrivo.android.module.article.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.telrivo.android.R;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.data.bean.UserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RatingUserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    private Context context;

    public RatingUserAdapter(Context context, @Nullable List<UserBean> data) {
        super(R.layout.item_adapter_rating_user, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        bindUser(helper, item);
    }

    /**
     * Only the avatar and name are bound, and no click handlers are set on these rows.
     */
    protected void bindUser(BaseViewHolder helper, UserBean item) {

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoadUtils.loadAvatar(context, item.avatar, ivAvatar);

        helper.setText(R.id.tv_name, item.login);
    }

    @Override
    public long getItemId(int position) {
        // User ids double as item ids, so a row keeps its identity when the list is refreshed with
        // the same users in a new order.
        return mData.get(position).id;
    }
}
