package com.lorrono.library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A share target of the panel: the screen's picture (the reader's page, a welfare picture), else its
 * title and link, go to the chosen app through the system's share sheet; "copy link" copies the link.
 */
public class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseShareFragmentActivity activity;

    public ShareItemClickListener(BaseShareFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object name = ((Map<?, ?>) parent.getItemAtPosition(position)).get("name");
        String link = activity.getIntent().getDataString();
        String text = activity.getTitle() + (link == null ? "" : " " + link);
        if (BaseShareFragmentActivity.COPY_LINK.equals(name)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("link", link == null ? text : link));
            activity.showToast("已复制");
            return;
        }
        android.graphics.Bitmap picture = activity.shareBitmap();
        if (picture != null) {
            activity.new ShareImageTask(position).execute(picture);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, String.valueOf(name)));
    }
}
