/*
 * Shows the replies under one top-level comment. Each row shows the avatar, name, an author badge
 * and the content. Tapping the avatar opens the user's profile and a long press opens the comment
 * dialog. A reply to another reply, rather than to the top-level comment, gets a prefix naming
 * that parent, colored by highlightReplyPrefix. CommentAdapter creates one instance per top-level
 * comment and swaps its data when the list is expanded.
 */
package com.telrivo.android.module.article.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.module.common.DialogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评论adapter
 */
public class SubCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private Context context;

    public SubCommentAdapter(Context context, @Nullable List<CommentBean> data) {
        super(R.layout.item_adapter_comment_sub, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, CommentBean item) {

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        TextView tvContent = helper.getView(R.id.tv_content);

        ImageLoadUtils.loadAvatar(context, item.user.avatar, ivAvatar);
        helper.setText(R.id.tv_name, item.user.login);

        TextView tvAuthor = helper.getView(R.id.tv_is_author);
        tvAuthor.setVisibility(item.is_author ? View.VISIBLE : View.GONE);

        ivAvatar.setOnClickListener(v -> {
            Navigator.openUserProfile(context, item.user.id);
        });

        helper.getView(R.id.root).setOnLongClickListener(v -> {
            DialogHelper.showCommentDialog((BaseActivity)context, item);
            return true;
        });

        // CommentAdapter sets root_id to the top-level comment's id. So a reply made directly to
        // that comment shows plain content, and a reply to another reply gets the prefix. The
        // prefix length assumes the reply_comment format begins with the login followed by one
        // character. Example: login "ann" gives an index of 4, so characters 0 to 3 take the first
        // color.
        if (item.parent != null && item.root_id != item.parent.id) {
            String content = String.format(context.getString(R.string.reply_comment), item.parent.login, item.content);

            SpannableString spannableString = highlightReplyPrefix(content, item.parent.login.length() + 1);

            tvContent.setText(spannableString);
        } else {
            tvContent.setText(item.content);
        }
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).id;
    }

    /**
     * Colors the characters before index with pink_ff and the rest with black_3d. index must not
     * exceed the content length, or setSpan throws.
     */
    private SpannableString highlightReplyPrefix(String content, int index) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.pink_ff));
        spannableString.setSpan(colorSpan, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black_3d));
        spannableString.setSpan(colorSpan, index, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * This override and getItemView below only delegate to the base class and change no behavior.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }
}
