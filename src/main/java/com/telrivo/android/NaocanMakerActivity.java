/*
 * Places text over a template image and saves the result. onCreate reads a Muban from the intent
 * and loads its image into imageView, and the buttons move or resize whichever overlay EditText
 * has focus. openPreview paints the overlays onto sourceBitmap, stores the result in
 * BitmapHolder.yulanBitmap and opens NaocanSaveActivity, which later calls doSave through the
 * static instance field. doSave scales and watermarks that preview, writes a JPEG, then shares it,
 * uploads it or hands it to the media scanner. Overlays are read from imageLayout children 1
 * onward, with child i+1 belonging to template item i.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sky.manhua.entity.Muban;
import com.sky.manhua.entity.MubanItem;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.maker.util.WorkFileUtil;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.BitmapHolder;
import com.sky.manhua.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NaocanMakerActivity extends Activity implements View.OnClickListener {
	public static final String GACategory = "NaocanMakerActivity";
	public static final String GAAction = "脑残制作器";

	FrameLayout imageLayout;

	Bitmap sourceBitmap = null;
	int textSize = 26;

	ImageView imageView;

	private ImageUploadTask uploadTask;
	/**
	 * Set in onCreate and cleared in onDestroy. NaocanSaveActivity reaches doSave through this
	 * field, so this activity must still exist when the user saves.
	 */
	public static NaocanMakerActivity instance = null;

	private Muban muban;
	ArrayList<MubanItem> mubanItems;
	private int textPadding;
	float scale;

	private SharedPreferences prefs = null;
	MubanItem currentItem;

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	Activity activity;
	int targetWidth; // 目标宽度
	private Button textUpButton;
	private Button textDownButton;
	private Button moveUpButton;
	private Button moveDownButton;
	LoadingDialog loadingDialog;
	LinearLayout textLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.maker_layout);

		// Prefs are read before the early finish below, because onDestroy still runs on that path
		// and uses them to bump the run count.
		prefs = getSharedPreferences("RageComicMaker", Context.MODE_PRIVATE);

		instance = this;

		muban = getIntent().getParcelableExtra("muban");
		// A missing template or an empty image URL ends the screen at once, before any view is set
		// up.
		if (muban == null || muban.getUrl().equals("")) {
			AppUtils.showToast("图片未加载成功, 请稍后再试...");
			this.finish();
			return;
		}
		mubanItems = muban.getList();
		initViews();

		ImageLoader.getInstance().displayImage(muban.getUrl(), imageView,
				displayOptions, new MakerImageLoadListener(this));

	}

	private void initViews() {
		activity = this;
		imageView = (ImageView) this.findViewById(R.id.image_view);
		imageLayout = (FrameLayout) this.findViewById(R.id.image_layout);
		textLayout = (LinearLayout) this.findViewById(R.id.etLayout);
		imageLayout.setOnTouchListener(new MakerTouchListener(this));

		// Converts 25 dp to pixels, rounded up; e.g. density 1.5 gives ceil(37.5) = 38. It is the
		// baseline offset below an overlay's top margin for single-line text.
		textPadding = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);

		textUpButton = (Button) findViewById(R.id.text_up);
		textDownButton = (Button) findViewById(R.id.text_down);
		moveUpButton = (Button) findViewById(R.id.move_up);
		moveDownButton = (Button) findViewById(R.id.move_down);

		textUpButton.setOnClickListener(this);
		textDownButton.setOnClickListener(this);
		moveUpButton.setOnClickListener(this);
		moveDownButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);

	}

	private Bitmap drawTextOnBitmap(Bitmap bitmap) {

		try {
			// Draws onto a copy, so sourceBitmap stays unchanged and can be composed again after
			// further edits.
			Bitmap newMap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(newMap);
			canvas.drawBitmap(bitmap, 0, 0, null);

			for (int i = 0; i < mubanItems.size(); i++) {
				currentItem = mubanItems.get(i);
				Paint paint = new Paint();
				// Color.parseColor throws on a color string it cannot parse; the catch below then
				// makes the method return null.
				paint.setColor(Color.parseColor(currentItem.getFontColor()));

				// Child i+1 is the overlay for template item i, so the children must be in the
				// same order as mubanItems.
				EditText editText = (EditText) imageLayout.getChildAt(i + 1);

				FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) editText
						.getLayoutParams();

				paint.setTextSize(editText.getTextSize());
				TextPaint textPaint = editText.getPaint();
				float textWdith = textPaint.measureText(editText.getText()
						.toString());

				if (editText.getText() == null
						|| editText.getText().equals("")) {
					continue;
				}

				// Text wider than the screen is wrapped by a centred StaticLayout of screen width,
				// drawn from the overlay's top margin with the EditText's own paint. Narrower text
				// is drawn as one line in the template's font color.
				if (textWdith > ApplicationContext.dWidth) {
					StaticLayout layout = new StaticLayout(editText.getText()
							.toString(), textPaint, ApplicationContext.dWidth,
							Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);

					canvas.save();
					canvas.translate(0, layoutParams.topMargin);
					layout.draw(canvas);
					canvas.restore();
				} else {

					// Centred on the screen width: with dWidth 720 and text 200 px wide, x = 260.
					// y is the baseline, at topMargin + textPadding.
					canvas.drawText(editText.getText().toString(),
							(ApplicationContext.dWidth - textWdith) / 2.0f,
							layoutParams.topMargin + textPadding, paint);
				}
			}

			return newMap;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
		return null;
	}

	private Bitmap scaleBitmap(Bitmap mapBitmap) {

		// Also stores the factor in scale. Example: targetWidth 1080 over dWidth 720 gives 1.5, so
		// a 720×960 bitmap becomes 1080×1440, with filtering.
		scale = (float) targetWidth / ApplicationContext.dWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		return Bitmap.createBitmap(mapBitmap, 0, 0, mapBitmap.getWidth(),
				mapBitmap.getHeight(), matrix, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save:
			openPreview();
			break;
		case R.id.move_up:
			// Only the focused overlay moves, 5 px up per press. Its margins are rebuilt with left
			// 0, right dWidth and bottom 0.
			for (int i = 0; i < mubanItems.size(); i++) {
				currentItem = mubanItems.get(i);
				EditText editText = (EditText) imageLayout.getChildAt(i + 1);
				boolean isFocus = editText.hasFocus();
				if (isFocus) {
					FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) editText
							.getLayoutParams();
					int moveSpace = 5;
					layoutParams.setMargins(0, layoutParams.topMargin
							- moveSpace, ApplicationContext.dWidth, 0);
					editText.setLayoutParams(layoutParams);
				}
			}

			break;
		case R.id.move_down:
			// Same as move up, but 5 px downward.
			for (int i = 0; i < mubanItems.size(); i++) {
				currentItem = mubanItems.get(i);
				EditText editText = (EditText) imageLayout.getChildAt(i + 1);
				boolean isFocus = editText.hasFocus();
				if (isFocus) {
					FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) editText
							.getLayoutParams();
					int moveSpace = 5;
					layoutParams.setMargins(0, layoutParams.topMargin
							+ moveSpace, ApplicationContext.dWidth, 0);
					editText.setLayoutParams(layoutParams);
				}
			}
			break;
		case R.id.text_up:
			// textSize is one counter shared by all overlays. Each press changes it by 2 even when
			// no field has focus, and the focused field takes the new value, e.g. 26 becomes 28.
			// No bound is applied.
			textSize = textSize + 2;
			for (int i = 0; i < mubanItems.size(); i++) {
				EditText editText = (EditText) imageLayout.getChildAt(i + 1);
				boolean isFocus = editText.hasFocus();
				if (isFocus) {
					// setTextSize with no unit argument uses scaled pixels.
					editText.setTextSize(textSize);
				}
			}
			break;
		case R.id.text_down:
			textSize = textSize - 2;
			for (int i = 0; i < mubanItems.size(); i++) {
				EditText editText = (EditText) imageLayout.getChildAt(i + 1);
				boolean isFocus = editText.hasFocus();
				if (isFocus) {
					editText.setTextSize(textSize);
				}
			}
			break;
		}
	}

	private void openPreview() {
		// 打开预览页面
		BitmapHolder.yulanBitmap = drawTextOnBitmap(sourceBitmap);
		Intent intent = new Intent(this, NaocanSaveActivity.class);
		startActivity(intent);
	}

	public void doSave(String fname, boolean doShare, boolean upload) {
		Logger.i("pull", "doSave(String fname, boolean doShare, boolean upload)");
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		File scannerFile = null;
		try {
			// 如果用户自定义命名,过滤掉一些特殊字符
			char[] invalidChar = "|\\?*<\":>+[]/'".toCharArray();
			for (char temp : invalidChar) {
				fname = fname.replace(temp, '_');
			}

			// The preview is scaled up to targetWidth first, so the watermark is stamped on the
			// bitmap at output size.
			Bitmap waterBitmap = AppUtils.waterBitmap(scaleBitmap(BitmapHolder.yulanBitmap),
					this,"naocanduihua");

			if (waterBitmap == null) {
				Toast.makeText(this, "出错了！", Toast.LENGTH_LONG).show();
				loadingDialog.dismiss();
				return;
			}
			String workFileName = WorkFileUtil.getWorkSaveDire()
					+ File.separator
					+ fname 
					+ ".jpg";
			// 保存文件
			File workDir = getFilesDir();
			// Internal storage is the default. The external work directory replaces it only when
			// storage is mounted writable and the directory exists and is writable; mkdir creates
			// only the last level of that path.
			if (isSdCardAvailable()) {
				File saveDir = new File(WorkFileUtil.getWorkSaveDire());
				if (!saveDir.exists()) {
					saveDir.mkdir();
				}
				if (saveDir.exists() && saveDir.canWrite()) {
					workDir = saveDir;
				}

			}
			Map<String, String> settings = new HashMap<String, String>();
			settings.put("filename", workFileName);
			FileOutputStream fos;
			// For internal storage the file is written with openFileOutput, in private mode, under
			// the bare name; otherwise the full external path is used.
			if (workDir == getFilesDir()) {
				scannerFile = getFileStreamPath(fname  + ".jpg");
				fos = openFileOutput(fname  + ".jpg",
						Context.MODE_PRIVATE);
			} else {

				scannerFile = new File(workFileName);
				fos = new FileOutputStream(scannerFile);
			}

			// Writes JPEG at quality 95. The stream is closed before the file is shared or
			// uploaded.
			waterBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);

			fos.close();
			// set result

			String[] result = new String[1];
			result[0] = workFileName;
			if (doShare) {
				// 分享
				Intent intent = new Intent(Intent.ACTION_SEND);
				if (".jpg".equals(".png"))
					intent.setType("image/png");
				else
					intent.setType("image/jpeg");
				// Spaces in the file URI are escaped as %20 so names containing spaces still
				// resolve.
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + scannerFile.getPath().replace(" ", "%20")));
				intent.putExtra(Intent.EXTRA_TITLE, fname);
				startActivity(Intent.createChooser(intent,
						getResources().getString(R.string.share_comic)));
			}

			// The upload path returns here, so the loading dialog stays shown and the success
			// toast and media scan are skipped.
			if (upload) {
				// 上传文件
				upload(fname  + ".jpg", scannerFile.getPath());
				return;
			}
			AppUtils.showToast("保存成功");
			loadingDialog.dismiss();
			// This broadcast asks the media scanner to index the new file so that galleries can
			// find it.
			Intent intent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			intent.setData(Uri.fromFile(scannerFile));
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "出错了！", Toast.LENGTH_LONG).show();
			loadingDialog.dismiss();
		}
	}

	private void upload(String fileName, String path) {
		// A previous task that is not yet cancelled is cancelled, interrupting it, before a new
		// one replaces it.
		if (uploadTask != null && !uploadTask.isCancelled()) {
			uploadTask.cancel(true);
		}
		// The "isupload" preference defaults to true. When it is false nothing is uploaded and the
		// method returns silently.
		boolean isUpload = prefs.getBoolean("isupload", true);
		if (isUpload) {
			uploadTask = new ImageUploadTask(new MakerUploadCallback(this, fileName),
					1);
			uploadTask.execute(fileName, path);
		}
	}

	private boolean isSdCardAvailable() {
		String sdcard = Environment.getExternalStorageState();
		boolean sdCardWrite = false;
		boolean sdCardExist = false;
		// Only MEDIA_MOUNTED counts as available; a read-only mount or any other state returns
		// false.
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			// 描述SD卡的状态
			sdCardExist = true;
			sdCardWrite = true;
		} else if (sdcard.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// 有存储的SDCard
			sdCardExist = true;
			sdCardWrite = false;
		} else {
			sdCardExist = false;
		}
		if (!sdCardExist || !sdCardWrite)
			return false;
		return true;
	}

	@Override
	public void onDestroy() {
		instance = null;
		// Counts closings of this screen under "runcount". commit writes synchronously, before the
		// activity is gone.
		SharedPreferences.Editor editor = prefs.edit();
		int runCount = prefs.getInt("runcount", 0);
		editor.putInt("runcount", runCount + 1);
		editor.commit();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
