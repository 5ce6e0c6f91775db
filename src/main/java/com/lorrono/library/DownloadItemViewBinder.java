package com.lorrono.library;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * A section on the download screen: name, "current/total" with the status text, progress, and in
 * edit mode whether it is selected.
 */
public class DownloadItemViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final DownloadSectionActivity activity;

    public DownloadItemViewBinder(DownloadSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int column) {
        int id = view.getId();
        int current = cursor.getInt(cursor.getColumnIndex("current"));
        int total = cursor.getInt(cursor.getColumnIndex("total"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        if (id == R.id.content) {
            ((TextView) view).setText(current + "/" + total + " " + activity.getStatusText(status));
            return true;
        }
        if (id == R.id.progressbar) {
            ((ProgressBar) view).setMax(Math.max(1, total));
            ((ProgressBar) view).setProgress(current);
            return true;
        }
        if (id == R.id.image) {
            int sectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
            view.setVisibility(activity.editMode ? View.VISIBLE : View.GONE);
            ((ImageView) view).setImageResource(activity.selectedSectionIds.get(sectionId)
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            return true;
        }
        return false;
    }
}
