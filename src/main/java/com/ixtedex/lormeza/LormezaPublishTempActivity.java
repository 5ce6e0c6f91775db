package com.ixtedex.lormeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Opens a draft: reads the board saved in the draft's file and hands it back to the comic maker
 * (the draft screen forwards its result here) under "boardInfo".
 */
public class LormezaPublishTempActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = (File) getIntent().getSerializableExtra("file");
		try {
			StringBuilder json = new StringBuilder();
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			char[] buffer = new char[4096];
			for (int n; (n = reader.read(buffer)) > 0; ) {
				json.append(buffer, 0, n);
			}
			reader.close();
			setResult(RESULT_OK, new Intent().putExtra("boardInfo", json.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
