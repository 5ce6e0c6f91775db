/*
 * Shows top-level comments, each with its replies in a nested list driven by its own
 * SubCommentAdapter. bindComment fills the header and sets the long-press and avatar actions. It
 * folds replies beyond the first three behind a footer and records each reply adapter by comment
 * id. addReply uses that record to append a new reply, mark the comment expanded and refresh its
 * nested list. Like taps call the API with a CommentUpObserver, which flips the entry in
 * likedStates that bindComment seeded from the server's rated field.
 */
package com.telrivo.android.module.article.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.ImageLoadUtils;
import com.telrivo.android.util.Logger;
import com.telrivo.android.util.Navigator;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.data.api.ApiClient;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.module.common.DialogHelper;
import com.telrivo.android.widget.TipView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 评论adapter
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    public CommentAdapter(Context context, @Nullable List<CommentBean> data) {
        super(R.layout.item_adapter_comment, data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        bindComment(helper, item);
    }

    /**
     * Keyed by top-level comment id. Each bind replaces the entry, so it holds the adapter
     * attached last for that comment, which addReply depends on.
     */
    private HashMap<Long, SubCommentAdapter> subAdapters = new HashMap<>();

    /**
     * Ids of top-level comments whose full reply list has been shown after a reply was added.
     */
    private HashSet<Long> expandedIds = new HashSet<>();

    /**
     * Package-visible so that CommentUpObserver can read and flip the current like state.
     * bindComment resets the entry from item.rated on every bind.
     */
    HashMap<Long, Boolean> likedStates = new HashMap<>();

    protected void bindComment(BaseViewHolder helper, CommentBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoadUtils.loadAvatar(context, item.user.avatar, ivAvatar);

        helper.setText(R.id.tv_name, item.user.login);
        // A pending comment shows a review notice in green instead of its relative time.
        if (item.status.equals("pending")) {
            helper.setText(R.id.tv_time, "评论审核中...");
            helper.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.green_30));
        } else {
            helper.setText(R.id.tv_time, DateUtils.formatRelativeTime(item.created_at));
            helper.setTextColor(R.id.tv_time, context.getResources().getColor(R.color.grey_b8));
        }

        TipView tvLike = helper.getView(R.id.tip_like);
        tvLike.setCount(item.pos);
        // Any positive rated value counts as liked.
        if (item.rated > 0) {
            likedStates.put(item.id, true);
            tvLike.setTextColorRes(R.color.yellow_main);
        } else {
            tvLike.setTextColorRes(R.color.grey_cc);
            likedStates.put(item.id, false);
        }
        TextView tvAuthor = helper.getView(R.id.tv_is_author);
        tvAuthor.setVisibility(item.is_author ? View.VISIBLE : View.GONE);

        helper.setText(R.id.tv_content, item.content);
        // Setting root_id to the comment's own id marks it as top-level. The loop below gives the
        // same root id to every child; SubCommentAdapter compares it with each reply's parent, and
        // addReply uses it to find the owning comment.
        item.root_id = item.id;

        helper.getView(R.id.root).setOnLongClickListener(v -> {
            DialogHelper.showCommentDialog((BaseActivity) this.context, item);
            return true;
        });

        ivAvatar.setOnClickListener(v -> {
            Navigator.openUserProfile(context, item.user.id);
        });

        RecyclerView rcv = helper.getView(R.id.rcv_sub_comments);
        rcv.setLayoutManager(new LinearLayoutManager(context));

        for (CommentBean comment : item.children) {
            comment.root_id = item.id;
        }

        SubCommentAdapter subCommentAdapter;
        // Example: with 5 replies and the comment not in expandedIds, the nested list gets
        // children.subList(0, 3) and the footer's more_reply string is formatted with 2.
        if (item.children.size() > 3 && !expandedIds.contains(item.id)) {
            View footerView = inflater.inflate(R.layout.item_footer_subcomment_adapter, null, false);
            TextView tvMore = (TextView) footerView.findViewById(R.id.tv_more);

            subCommentAdapter = new SubCommentAdapter(context, item.children.subList(0, 3));
            tvMore.setText(String.format(context.getString(R.string.more_reply), item.children.size() - 3));
            subCommentAdapter.addFooterView(footerView);

            // Tapping the footer swaps in the full children list and hides the footer inside this
            // adapter only. expandedIds is changed only by addReply.
            tvMore.setOnClickListener(v -> {
                subCommentAdapter.setNewData(item.children);
                footerView.setVisibility(View.GONE);
            });
        } else {
            subCommentAdapter = new SubCommentAdapter(context, item.children);
        }

        rcv.setAdapter(subCommentAdapter);
        subAdapters.put(item.id, subCommentAdapter);

        // The request sends the opposite of the stored state as the wanted like state. The color
        // and count change only when the observer receives a result.
        tvLike.setOnClickListener(v -> {
            Logger.logInfoObject("liked == " + likedStates.get(item.id));
            ApiClient.getInstance().commentUp(
                    ((BaseActivity)context).className,
                    item.article_id,
                    item.id,
                    !(likedStates.get(item.id)),
                    new CommentUpObserver(CommentAdapter.this, item, tvLike));
        });
    }

    @Override
    public long getItemId(int position) {
        // Comment ids serve as stable item ids.
        return mData.get(position).id;
    }

    /**
     * Finds the top-level comment whose id equals the reply's root_id; if none matches, nothing
     * changes. Adding the id to expandedIds stops later binds from folding the list, and the saved
     * reply adapter gets the full list with its footer removed. This relies on subAdapters having
     * an entry for that id, which exists once the comment has been bound.
     */
    public void addReply(CommentBean bean) {
        for (CommentBean comment : mData) {
            if (bean.root_id == comment.id) {
                comment.children.add(bean);
                expandedIds.add(comment.id);
                notifyDataSetChanged();
                subAdapters.get(bean.root_id).setNewData(comment.children);
                subAdapters.get(bean.root_id).removeAllFooterView();
                break;
            }
        }
    }
}
