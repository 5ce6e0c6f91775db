package com.telrivo.android.my;

import android.content.DialogInterface;

/** "取消" on "删除该消息？": the conversation stays. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener(SmallNoteRecyclerViewActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
