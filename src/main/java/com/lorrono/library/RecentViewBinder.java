package com.lorrono.library;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lorrono.library.model.Section;
import com.lorrono.library.util.AppUtils;

/**
 * A recent read: cover, name, finished or latest volume, and a "read on" button that reopens the
 * section and page where the reading stopped.
 */
public class RecentViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final RecentFragment fragment;

    public RecentViewBinder(RecentFragment fragment) {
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
        if (id == R.id.finished) {
            int finished = cursor.getInt(column);
            ((TextView) view).setText(finished == 1 ? "完结" : "连载");
            ((TextView) view).setTextColor(fragment.getFinishedColorByStatus(finished));
            return true;
        }
        if (id == R.id.where) {
            ((TextView) view).setText("读到：" + fragment.emptyIfNull(cursor.getString(cursor.getColumnIndex("volume"))));
            return true;
        }
        if (id == R.id.direct_read) {
            Section section = new Section();
            section.setComic_id(cursor.getInt(column));
            section.setId(cursor.getInt(cursor.getColumnIndex("section_id")));
            section.setName(cursor.getString(cursor.getColumnIndex("volume")));
            section.setPage(cursor.getInt(cursor.getColumnIndex("page")));
            view.setTag(section);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openSection(v);
                }
            });
            return true;
        }
        return false;
    }
}
