package com.torbevia.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/** The tapped saved picture goes back to the template maker. */
public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	private final AlbumActivity activity;

	public AlbumItemClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(activity.albumFiles[position])));
		activity.finish();
	}
}
