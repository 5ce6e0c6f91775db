package com.telrivo.android.my;

/** A long press on a conversation of SmallNoteRecyclerViewActivity asks whether to delete it. */
public class ItemLongClickListener {
    private final SmallNoteRecyclerViewActivity activity;

    public ItemLongClickListener(SmallNoteRecyclerViewActivity activity) {
        this.activity = activity;
    }

    public void onItemLongClick(int position) {
        activity.showDeleteDialog(position);
    }
}
