package com.sky.manhua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.R;
import com.telrivo.android.my.ItemLongClickListener;

import java.util.List;

/**
 * The conversations of SmallNoteRecyclerViewActivity: partner, last message and time; a tap opens
 * the conversation (PaperChatActivity), a long press goes to the long-click listener.
 */
public class SmallNoteAdapter extends RecyclerView.Adapter<SmallNoteAdapter.NoteHolder> {
    private final Activity activity;
    private final List<SmallNote.SmallNoteItem> items;
    private ItemLongClickListener longClickListener;

    public SmallNoteAdapter(Activity activity, List<SmallNote.SmallNoteItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 1 for the loading row (an item without a partner) that ends the list while the next page loads. */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).teller == null ? 1 : 0;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View loading = LayoutInflater.from(activity).inflate(R.layout.footer, parent, false);
            ((TextView) loading.findViewById(R.id.load_tip_info)).setText(R.string.loadtip);
            return new NoteHolder(loading);
        }
        return new NoteHolder(View.inflate(activity, R.layout.item_paper, null));
    }

    @Override
    public void onBindViewHolder(final NoteHolder holder, int position) {
        final SmallNote.SmallNoteItem item = items.get(position);
        if (item.teller == null) return;
        ImageLoader.getInstance().displayImage(item.teller.avatar, holder.avatar);
        holder.name.setText(item.teller.login);
        holder.content.setText(Html.fromHtml("" + item.last_message_content));
        holder.time.setText(AppUtils.formatTime("" + item.updated_at));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.unread = 0;
                Intent intent = new Intent();
                intent.setClassName(activity, "com.telrivo.android.PaperChatActivity");
                intent.putExtra("msgId", item.id);
                intent.putExtra("type", "msgByDialog");
                intent.putExtra("msgAvatar", item.teller.avatar);
                intent.putExtra("msgUserName", item.teller.login);
                intent.putExtra("msgUserId", item.teller.id);
                intent.putExtra("from_key", 1);
                activity.startActivityForResult(intent, 0);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) longClickListener.onItemLongClick(holder.getAdapterPosition());
                return true;
            }
        });
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name, content, time;

        NoteHolder(View v) {
            super(v);
            avatar = (ImageView) v.findViewById(R.id.msg_user_avatar);
            name = (TextView) v.findViewById(R.id.msg_user_name);
            content = (TextView) v.findViewById(R.id.msg_content);
            time = (TextView) v.findViewById(R.id.msg_create_time);
        }
    }
}
