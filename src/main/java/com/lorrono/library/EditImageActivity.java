/*
 * Lets the user draw over an image in a TouchDrawView and share the result. PaintTask loads the
 * source bitmap off the main thread and hands it to the view. The colour radio group sets the
 * paint colour, and color_back undoes one stroke step. Share takes the drawn bitmap and runs
 * ShareImageTask when the download path has enough space. Leaving by the back key or the back
 * button goes through registerPush, which asks for confirmation only when strokes exist.
 */
package com.lorrono.library;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.lorrono.library.fragment.CancelEditPhotoAlertFragment;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.StorageManager;
import com.lorrono.library.view.TouchDrawView;
import com.telrivo.share.util.ClickGuard;
import com.tencent.connect.auth.QQAuth;

import de.greenrobot.event.EventBus;

public class EditImageActivity extends BaseShareFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	TouchDrawView drawView;
	private RadioGroup colorGroup;
	AsyncTask paintTask;
	DialogFragment cancelDialog;
	/**
	 * Shared by the share and back buttons: each tap first sets its time to 1000 and proceeds only
	 * when preventKuangdian passes.
	 */
	ClickGuard clickGuard = new ClickGuard();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_image);
		EventBus.getDefault().register(EditImageActivity.this);
		setNightMode(findViewById(R.id.container));
		bindProgressViews();
		findViewById(R.id.back).setOnClickListener(EditImageActivity.this);
		findViewById(R.id.share_do).setOnClickListener(EditImageActivity.this);
		findViewById(R.id.color_back).setOnClickListener(EditImageActivity.this);

		colorGroup = (RadioGroup) findViewById(R.id.color_radiogroup);
		colorGroup.setOnCheckedChangeListener(EditImageActivity.this);

		drawView = (TouchDrawView) findViewById(R.id.touch_view);
		drawView.setPaintColor(getResources().getColor(R.color.paint_red));
		drawView.setConfig(config);
		drawView.setStrokeWidth(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, metrics));
		// The task starts before the intent extras are read because it needs only drawView and the
		// Global fields.
		paintTask = new PaintTask().execute(0);
		Intent intent = getIntent();
		if (intent != null) {
			shareType = intent.getIntExtra("share_type", 0);
			// comicId is filled from the comic_name extra, and sourceTag from the section_name
			// extra.
			comicId = intent.getStringExtra("comic_name");
			sourceTag = intent.getStringExtra("section_name");
		}
		
		cancelDialog = CancelEditPhotoAlertFragment.newInstance(R.string.cancel_edit_image_title,
                R.string.cancel_edit_image_message);
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (drawView != null) {
			drawView = null;
		}
		// Cancelling makes AsyncTask skip onPostExecute, so setSourceBitmap is not called on the
		// nulled drawView.
		if(paintTask != null) {
			paintTask.cancel(true);
		}
		qqAuth = null;
        qqShare = null;
        qzoneShare = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and handled the same way as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			registerPush();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share_do) {
			clickGuard.setTime(1000);
			if (clickGuard.preventKuangdian(v) && drawView != null) {
				Bitmap shareBitmap = drawView.getImage();
				// The image is read from the view before exit is called on it.
				drawView.exit();
				if (StorageManager.getInstance().hasEnoughDiskSpaceOnComic(config.getDownload_path())) {
					new ShareImageTask(0).execute(shareBitmap);
				} else {
					showToast(R.string.disk_no_space_hint);
				}
			}
		} else if (id == R.id.back) {
			clickGuard.setTime(1000);
			if (clickGuard.preventKuangdian(v)) {
				registerPush();
			}
		} else if (id == R.id.color_back) {
			if (drawView.hasStep()) {
				drawView.restoreStep();
			}
		}
	}


	private void registerPush() {
		if (cancelDialog == null) {
			cancelDialog = CancelEditPhotoAlertFragment.newInstance(R.string.cancel_edit_image_title,
	                R.string.cancel_edit_image_message);
		}
		// With no drawing steps the screen closes at once. Otherwise a press shows the dialog, and
		// a press while it is visible dismisses it.
		if(drawView.hasStep()) {
			if (!cancelDialog.isVisible()) {
				cancelDialog.show(getSupportFragmentManager(), "dialog");
			} else {
				cancelDialog.dismiss();
			}
		} else {
			doPositiveClick();
		}
	}
	
	@Override
	public void doPositiveClick() {
		super.doPositiveClick();
		finish();
	}
	
	@Override
	public void doNegativeClick() {
		super.doNegativeClick();
	}

	class PaintTask extends AsyncTask<Integer, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Integer... params) {
			Bitmap bitmap = null;
			// Honeycomb and later take the view's own bitmap field. Versions 2.3 to 3.0 prefer the
			// in-memory Global bitmap unless it is recycled, then decode the file. Older versions
			// prefer the file, then the in-memory bitmap. Failures leave null.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			        bitmap = drawView.bitmap;
			} else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) { //2.3~3.0
				try {
					if(Global.selectedBitmap!=null&&!Global.selectedBitmap.isRecycled()) {
						bitmap = Global.selectedBitmap;
					} else if(Global.selectedBitmapFile!=null&&Global.selectedBitmapFile.exists()) {
						bitmap = AppUtils.getBitmap(Global.selectedBitmapFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if(Global.selectedBitmapFile!=null&&Global.selectedBitmapFile.exists()) {
						bitmap = AppUtils.getBitmap(Global.selectedBitmapFile); //获取压缩过的选中的图像
					} else if(Global.selectedBitmap!=null) {
						bitmap = Global.selectedBitmap;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			drawView.setSourceBitmap(result);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int newColor = 0;
		if(checkedId == R.id.color_red) {
			newColor = getResources().getColor(R.color.paint_red);
		} else if(checkedId == R.id.color_blue) {
			newColor = getResources().getColor(R.color.paint_blue);
		} else if(checkedId == R.id.color_yellow) {
			newColor = getResources().getColor(R.color.paint_yellow);
		} else if(checkedId == R.id.color_green) {
			newColor = getResources().getColor(R.color.paint_green);
		} else if(checkedId == R.id.color_purple) {
			newColor = getResources().getColor(R.color.paint_purple);
		}
		// An unmatched id leaves newColor at 0, which is passed on unchanged.
		drawView.setPaintColor(newColor);
	}
}
