/*
 * Shows the bitmap that RenroMexActivity rendered and lets the user publish it under a title.
 * Publishing first checks the network, a logged-in user and a non-blank title, then shows a
 * progress dialog. saveWork scales the image to 600 px wide, writes it as a JPEG to the work-save
 * directory or private app storage, and hands the file name to startUpload. startUpload cancels
 * any earlier ImageUploadTask before starting a new one.
 */
package com.renromex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.maker.util.WorkStorage;
import com.sky.manhua.tool.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BztPreviewActivity extends Activity implements View.OnClickListener {

	private EditText titleEdit;
	private Bitmap bitmap;
	private ImageUploadTask uploadTask;
	/**
	 * Shown just before saving; the save failure paths dismiss it here.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bzt_preview);
		titleEdit = (EditText) findViewById(R.id.bzt_preview_title);
		ImageView previewImage = (ImageView) findViewById(R.id.bzt_preview_image);
		// Set by RenroMexActivity just before it started this screen.
		bitmap = RenroMexActivity.getBitmap();
		previewImage.setImageBitmap(bitmap);
		findViewById(R.id.bzt_publish).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.bzt_publish:
			if (!AppUtils
					.isNetworkAvailable(ApplicationContext.mContext)) {
				AppUtils.showToast("请检查网络连接后重试!");
				return;
			}
			// Only a non-null user lets publishing go on; when it returns null this method does
			// nothing further.
			if (ApplicationContext.getUser(true, this) != null){
				// Trimming means a title of spaces alone is rejected too.
				if("".equals(titleEdit.getText().toString().trim())){
					Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is indeterminate and cancelable, so the user can dismiss it while the
				// upload runs.
				progressDialog = ProgressDialog.show(this, null, "作品上传中...", true, true);
				saveWork();
				hideKeyboard(titleEdit.getWindowToken());
			}
			break;
		default:
			break;
		}
	}

	private void saveWork() {
		Logger.v("pull", "保存并开始上传暴走体制作器作品！");
		// The millisecond prefix keeps file names unique even when titles repeat, for example
		// "12345-Hi".
		String title = System.currentTimeMillis() + "-" + titleEdit.getText().toString().trim();
		try {
			// 去掉文件名中不允许的字符
			for (char ch : "|\\?*<\":>+[]/'".toCharArray()) {
				// Each listed character becomes an underscore, so "a/b?" turns into "a_b_".
				title = title.replace(ch, '_');
			}
			String filePath = WorkStorage.getWorkSaveDire()
					+ File.separator + title + ".jpg";
			// Private app storage is the default; the external work directory replaces it only
			// when it exists or can be created and is writable.
			File dir = getFilesDir();
			FileOutputStream fos;
			if (AppUtils.externalStorageAvailable()) {
				try {
					dir = new File(WorkStorage.getWorkSaveDire());
					if (!dir.exists())
						dir.mkdir();
					// Any exception inside this block is swallowed, leaving dir at whatever value
					// it last had.
					if (!dir.exists() || !dir.canWrite())
						dir = getFilesDir();
				} catch (Exception e) {
				}
			}
			if (dir == getFilesDir()) {
				// openFileOutput takes a bare file name inside the private files directory, not a
				// path.
				fos = openFileOutput(title + ".jpg", MODE_PRIVATE);
			} else {
				File file = new File(filePath);
				fos = new FileOutputStream(file);
			}
			try {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int newWidth = 600;
			// Height scales by the same factor, so a 1080 by 1500 image becomes about 600 by 833.
			float scale = ((float) newWidth) / bitmapWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
					bitmapHeight, matrix, true);
			newbm.compress(Bitmap.CompressFormat.JPEG, 95, fos);
			} finally {
				// Closing in finally releases the stream even when scaling or compression throws.
				fos.close();
			}
			
			// Only the file name is passed; startUpload rebuilds the full path through
			// WorkStorage.getWorkSavePath.
			startUpload(title + ".jpg");
			
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
			Toast.makeText(this, "作品保存失败！", Toast.LENGTH_SHORT).show();
		} catch (Error e) {
			e.printStackTrace();
			progressDialog.dismiss();
			Toast.makeText(this, "作品保存失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startUpload(String title) {
		// Cancelling any earlier task first keeps repeated publish taps from running two uploads
		// at once.
		if (uploadTask != null) {
			if (!uploadTask.isCancelled()) {
				uploadTask.cancel(true);
			}
		}

		uploadTask = new ImageUploadTask(new UploadCallback(this, title), 1);
		uploadTask.execute(new String[] {
				title,
				WorkStorage.getWorkSavePath(title) });
	}
	
	private void hideKeyboard(IBinder token) {  
        // A null token means no window to hide the keyboard from, so the call is skipped.
        if (token != null) {  
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  
        }  
    }  
}
