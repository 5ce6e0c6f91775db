/*
 * Binds each SerialBean to one grid cell for a RecyclerView through BaseQuickAdapter. convert
 * hands every item to bindItem, which sizes the cover to a third of the screen, loads the cover
 * image, and fills in the name and subscriber count. getItemId reports the bean's own id from the
 * backing list, so item ids follow the data rather than row positions.
 */
package com.telrivo.android.module.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrivo.android.R;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.ScreenUtils;
import com.telrivo.android.data.bean.SerialBean;
import com.telrivo.android.widget.RatioImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CreateAdapter extends BaseQuickAdapter<SerialBean, BaseViewHolder> {

    private boolean showExtra;
    private Context context;

    /**
     * Delegates to the three-argument constructor with showExtra set to false.
     */
    public CreateAdapter(Context context, @Nullable List<SerialBean> data) {
        this(context, data, false);
    }

    public CreateAdapter(Context context, @Nullable List<SerialBean> data, boolean showExtra) {
        super(R.layout.item_adapter_user_create, data);
        this.context = context;
        this.showExtra = showExtra;
    }

    @Override
    protected void convert(BaseViewHolder helper, SerialBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper,SerialBean item){
        // Width example: on a 1080 px screen where dp_42 resolves to 126 px, each cover gets (1080
        // - 126) / 3 = 318 px, and the int cast drops any fraction.
        RatioImageView coverImg=helper.getView(R.id.iv_cover);
        // three covers per row
        coverImg.setLayoutParams(new LinearLayout.LayoutParams((int) ((ScreenUtils.getScreenWidth()-context.getResources().getDimension(R.dimen.dp_42))/3f),ViewGroup.LayoutParams.WRAP_CONTENT));
        coverImg.setRatio(0.75f);
        ImageLoadUtils.loadRoundedImage(context,item.book_cover,coverImg,R.dimen.dp_2);

        helper.setText(R.id.tv_name, item.name);
        // subscriber_count is a format string that receives subscriptions_count as its only
        // argument, so the resource's placeholder must accept that field's type.
        helper.setText(R.id.tv_subs, String.format(context.getString(R.string.subscriber_count),item.subscriptions_count));
    }

    /**
     * Reads mData directly, so position must be a valid index into the current list; an
     * out-of-range position makes List.get throw IndexOutOfBoundsException.
     */
    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }
}
