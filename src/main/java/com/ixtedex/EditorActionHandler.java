package com.ixtedex;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's done/enter key in the tags field adds the typed tag. */
public class EditorActionHandler implements TextView.OnEditorActionListener {
    private final BasePreviewActivity activity;

    public EditorActionHandler(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String tag = v.getText().toString().trim();
        if (tag.length() > 0) {
            activity.addTag(tag.substring(0, Math.min(tag.length(), 16)));
        }
        return true;
    }
}
