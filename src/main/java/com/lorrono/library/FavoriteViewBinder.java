package com.lorrono.library;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lorrono.library.util.AppUtils;

/**
 * A favorite in the three-column grid: cover and name placed by column, the latest volume, the
 * comic id on the item (opening it) and a "new" mark while is_new is 1.
 */
public class FavoriteViewBinder implements SimpleCursorAdapter.ViewBinder {
    private final FavoriteFragment fragment;

    public FavoriteViewBinder(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int column) {
        int id = view.getId();
        int position = cursor.getPosition();
        if (id == R.id.image) {
            fragment.applyImageParams((ImageView) view, position);
            fragment.imageLoader.displayImage(AppUtils.formatImageUrl(cursor.getString(column)), (ImageView) view, fragment.loadingOptions);
            return true;
        }
        if (id == R.id.name || id == R.id.tag) {
            ((TextView) view).setText(fragment.emptyIfNull(cursor.getString(column)));
            fragment.applyTextMargins((TextView) view, position);
            return true;
        }
        if (id == R.id.root_layout) {
            view.setTag(cursor.getString(column));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.startActivity(new Intent(fragment.getActivity(), ComicActivity.class).putExtra("id", (String) v.getTag()));
                }
            });
            return true;
        }
        if (id == R.id.tag_new) {
            view.setVisibility(cursor.getInt(column) == 1 ? View.VISIBLE : View.INVISIBLE);
            return true;
        }
        return false;
    }
}
