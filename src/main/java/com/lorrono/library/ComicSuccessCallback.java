package com.lorrono.library;

import com.android.volley.Response;
import com.lorrono.library.db.ComicDatabase;
import com.lorrono.library.model.ComicDetail;
import com.lorrono.library.model.ComicDetailBase;
import com.lorrono.library.provider.ComicContracts.ComicTable;
import com.lorrono.library.provider.VolumeContracts.VolumeTable;

/** The comic's details and sections from the server are saved; the reader's loaders reload. */
public class ComicSuccessCallback implements Response.Listener<ComicDetailBase> {
    private final BaseReadFragmentActivity activity;
    private final String comicId;

    public ComicSuccessCallback(BaseReadFragmentActivity activity, String comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    @Override
    public void onResponse(ComicDetailBase response) {
        ComicDetail detail = response.getData();
        if (detail == null) return;
        ComicDatabase db = new ComicDatabase(activity.getApplicationContext());
        try {
            if (detail.getComic() != null) db.insertComic(activity.buildFavoriteValues(detail.getComic()), comicId);
            if (detail.getSections() != null) db.insertVolumes(detail.getSections(), Integer.parseInt(comicId));
        } finally {
            db.close();
        }
        activity.getContentResolver().notifyChange(ComicTable.CONTENT_URI, null);
        activity.getContentResolver().notifyChange(VolumeTable.CONTENT_URI, null);
    }
}
