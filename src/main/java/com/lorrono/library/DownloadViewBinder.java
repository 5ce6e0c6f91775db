package com.lorrono.library;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lorrono.library.util.AppUtils;

/**
 * A downloaded comic: cover, name, finished or latest volume, how many of its sections are done,
 * and in edit mode the selection mark.
 */
public class DownloadViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final DownloadFragment fragment;

    public DownloadViewBinder(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int column) {
        int id = view.getId();
        if (id == R.id.image) {
            if (fragment.itemLayoutParams != null) view.setLayoutParams(fragment.itemLayoutParams);
            fragment.imageLoader.displayImage(AppUtils.formatImageUrl(cursor.getString(column)), (ImageView) view, fragment.loadingOptions);
            return true;
        }
        if (id == R.id.content) {
            int finished = cursor.getInt(column);
            ((TextView) view).setText(fragment.getVolumeStatusTextByValue(finished, cursor.getString(cursor.getColumnIndex("new_volume"))));
            return true;
        }
        if (id == R.id.progressbar) {
            ProgressBar bar = (ProgressBar) view;
            bar.setMax(Math.max(1, cursor.getInt(cursor.getColumnIndex("total"))));
            bar.setProgress(cursor.getInt(cursor.getColumnIndex("favorited")));
            return true;
        }
        if (id == R.id.image_select) {
            view.setVisibility(fragment.editMode ? View.VISIBLE : View.GONE);
            return true;
        }
        if (id == R.id.image_status) {
            view.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
