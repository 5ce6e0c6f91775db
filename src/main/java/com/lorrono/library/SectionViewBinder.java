package com.lorrono.library;

import android.database.Cursor;
import android.view.View;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

/** A chapter in the reader's chapter grid: its name, marked when it is open; a tap opens it. */
public class SectionViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final ReadActivity activity;

    public SectionViewBinder(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int column) {
        final int sectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
        final String name = cursor.getString(cursor.getColumnIndex("name"));
        ((TextView) view).setText(name);
        view.setSelected(String.valueOf(sectionId).equals(activity.sectionId));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeSection(sectionId, name);
            }
        });
        return true;
    }
}
