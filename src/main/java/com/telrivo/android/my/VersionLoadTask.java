package com.telrivo.android.my;

import android.os.AsyncTask;
import android.widget.TextView;

import com.telrivo.android.R;

/** Reads the installed version off the main thread and shows it as "V name". */
public class VersionLoadTask extends AsyncTask<Void, Void, String> {
	private final MySetActivity<?> activity;

	public VersionLoadTask(MySetActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return "V " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String version) {
		((TextView) activity.findViewById(R.id.vertion_num)).setText(version);
	}
}
