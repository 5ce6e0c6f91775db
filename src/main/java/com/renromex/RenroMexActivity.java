/*
 * Editor for a one-panel image: a face picture plus a caption, laid out side by side. The face
 * comes either from BztFaceSelectActivity, which returns a file path, or from a gallery or camera
 * photo that is cropped to a square. The two order buttons rebuild the content layout so the image
 * sits first or second. Preview draws the layout into a bitmap kept in a static field, which
 * BztPreviewActivity reads as it opens. Touches outside the focused EditText hide the soft
 * keyboard.
 */
package com.renromex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.tool.AppUtils;

import java.io.File;

public class RenroMexActivity extends Activity implements View.OnClickListener {

	private ImageView faceImage;
	private EditText faceText;
	private Button leftButton;
	private Button rightButton;
	
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	
	/**
	 * Unlike the face grid, these options skip the memory cache and keep only the disk cache,
	 * showing bzt_default_face while loading.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
			.cacheOnDisc(true)
			.showImageOnLoading(R.drawable.bzt_default_face)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bzt_maker);
		initView();
	}

	private void initView() {
		findViewById(R.id.bzt_face_btn).setOnClickListener(this);
		findViewById(R.id.bzt_camera_btn).setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.bzt_maker_layout);
		// A minimum height of half the screen keeps the panel from collapsing when the caption is
		// short.
		contentLayout.setMinimumHeight(ApplicationContext.dHeight / 2);
		scrollView = (ScrollView) findViewById(R.id.bzt_maker_scrollview);
		
		faceImage = (ImageView) findViewById(R.id.face_image);
		faceText = (EditText) findViewById(R.id.face_et);
		leftButton = (Button) findViewById(R.id.left_image_btn);
		rightButton = (Button) findViewById(R.id.right_image_btn);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		findViewById(R.id.bzt_preview).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.bzt_preview:
			// The static bitmap has to be set before startActivity, because the preview screen
			// reads it in its onCreate.
			previewBitmap = renderPreview();
			startActivity(new Intent(this, BztPreviewActivity.class));
			break;
		case R.id.bzt_face_btn:
			Intent face = new Intent(this, BztFaceSelectActivity.class);
			// The face picker's reply is recognised in onActivityResult by result code 1001, not
			// by this request code.
			startActivityForResult(face, 0);
			break;
		case R.id.bzt_camera_btn:// 选择相册或拍照
			showPhotoSourceDialog();
			break;
		case R.id.left_image_btn:
			// The selected button turns red with white text and the other grey; this case puts the
			// image first and the text second.
			leftButton.setBackgroundColor(Color.parseColor("#cf1828"));
			rightButton.setBackgroundColor(Color.parseColor("#373d3e"));
			leftButton.setTextColor(Color.parseColor("#ffffff"));
			rightButton.setTextColor(Color.parseColor("#aeb0b0"));
			// Both children are removed first because a view can only have one parent, and addView
			// would throw for a view that is still attached.
			contentLayout.removeAllViews();
			contentLayout.addView(faceImage,0);
			contentLayout.addView(faceText,1);
			// Outer edges get 10 dp and the facing edges 5 dp; the right-hand case mirrors these
			// values.
			setViewMargins(faceImage, AppUtils.dip2px(this, 10), AppUtils.dip2px(this, 5));
			setViewMargins(faceText, AppUtils.dip2px(this, 5), AppUtils.dip2px(this, 10));
			break;
		case R.id.right_image_btn:
			leftButton.setBackgroundColor(Color.parseColor("#373d3e"));
			rightButton.setBackgroundColor(Color.parseColor("#cf1828"));
			leftButton.setTextColor(Color.parseColor("#aeb0b0"));
			rightButton.setTextColor(Color.parseColor("#ffffff"));
			contentLayout.removeAllViews();
			contentLayout.addView(faceText,0);
			contentLayout.addView(faceImage,1);
			setViewMargins(faceImage, AppUtils.dip2px(this, 5), AppUtils.dip2px(this, 10));
			setViewMargins(faceText, AppUtils.dip2px(this, 10), AppUtils.dip2px(this, 5));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Top and bottom margins are always reset to zero; the cast requires the view to be a
	 * LinearLayout child.
	 */
	private void setViewMargins(View view,int left,int rigth){
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
		param.setMargins(left, 0, rigth, 0);
		view.setLayoutParams(param);
	}
	
	private void showPhotoSourceDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("选择图片...").setNegativeButton("相册", new AlbumClickListener(this)).setPositiveButton("拍照", new CameraClickListener(this)).show();
	}

	/**
	 * Fixed external-storage location that the request code 2 branch reads back for cropping.
	 */
	final String getPhotoPath() {
		return Environment.getExternalStorageDirectory() + File.separator +"comicapp"+ File.separator + "bzt_photo.png";
	}
	
	
    /**
     * Result code 1001 is checked first, whatever the request code; after that, request 1 crops
     * the returned URI, request 2 crops the saved photo only on RESULT_OK, and request 3 shows the
     * crop. Exceptions, for example from a missing intent, are caught and logged so the activity
     * keeps running.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
			if (resultCode == 1001) {
				String filePath = data.getStringExtra("filePath");
				ImageLoader.getInstance().displayImage(filePath, faceImage, displayOptions);
			} else {
				if (requestCode == 1) {
					if (data != null)
						startPhotoZoom(data.getData());
				} else {
					if (requestCode == 2 && resultCode == RESULT_OK)
						startPhotoZoom(Uri.fromFile(new File(
								getPhotoPath())));
					else if (requestCode == 3) {
						if (data != null)
							showCropResult(data);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Asks a crop activity for a square 320 by 320 image and, because return-data is true, gets
     * the bitmap back in the "data" extra under request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        try {  
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3);
            } catch (Exception e) {
			e.printStackTrace();
		}
    }


    private void showCropResult(Intent picdata) {
            try {  
            Bundle bundle = picdata.getExtras();
            // Without extras the current face image is left unchanged.
            if (bundle != null) {
                Bitmap photo = bundle.getParcelable("data");
                faceImage.setImageBitmap(photo);
            }
               } catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private Bitmap renderPreview() {
    	// The bitmap is the screen width wide and as tall as the scroll view's content, so the
    	// full panel fits even when it scrolls.
    	int mustHeight = scrollView.getChildAt(0).getHeight();
		Bitmap fullViewBitmap = Bitmap.createBitmap(
				ApplicationContext.dWidth, mustHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(fullViewBitmap);
		c.drawColor(Color.WHITE);
		faceImage.buildDrawingCache();
		// The image's cached drawing goes at its offset inside its parent layout on a white
		// background.
		c.drawBitmap(faceImage.getDrawingCache(), faceImage.getLeft(),
				faceImage.getTop(), new Paint());
		TextPaint textPaint = faceText.getPaint();
		// The caption is laid out again at three fifths of the width left after 30 dp; for
		// example, with dWidth 1080 and 30 dp = 90 px, that gives 990 * 3 / 5 = 594 px.
		int width = (ApplicationContext.dWidth - AppUtils.dip2px(this, 30)) * 3 / 5;
		StaticLayout myStaticLayout = new StaticLayout(
				String.valueOf(faceText.getText()), textPaint, width,
				Layout.Alignment.ALIGN_CENTER, 1.0F, AppUtils.dip2px(this, 5), true);
		// Translating the canvas draws the centred text at the EditText's offset, with 5 dp extra
		// line spacing.
		c.translate(faceText.getLeft(), faceText.getTop());
		myStaticLayout.draw(c);
		return AppUtils.waterBitmap(fullViewBitmap, this, "comicapp");
	}
    
    
    /**
     * Static so the preview activity can read it; it holds the most recent render until the next
     * preview replaces it.
     */
    private static Bitmap previewBitmap;
    public static Bitmap getBitmap(){
    	return previewBitmap;
    }
	
    
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Only the initial press is checked, and the event is always passed on, so the touch still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            View v = getCurrentFocus();  
            if (isTouchOutsideEdit(v, ev)) {  
                hideKeyboard(v.getWindowToken());  
            }  
        }  
        return super.dispatchTouchEvent(ev);  
    }
    
    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds; bounds are strict, so with left 100 and width 200 an x of 100 or 300 counts
     * as outside.
     */
    private boolean isTouchOutsideEdit(View view, MotionEvent ev) {  
        if (view != null && (view instanceof EditText)) {  
            int[] location = {0, 0};  
            view.getLocationInWindow(location);  
            int left = location[0],
            	top = location[1],
            	bottom = top+view.getHeight(),
            	right = left+view.getWidth();  
   
            if (ev.getX() > left && ev.getX() < right  
                    && ev.getY() > top && ev.getY() < bottom) {  
                 
                return false;  
            } else {  
                return true;  
            }  
        }  
        // With no focused view or a non-EditText focus, the keyboard is left as it is.
        return false;  
    }
    
    private void hideKeyboard(IBinder token) {  
        // A null token means no window to hide the keyboard from, so the call is skipped.
        if (token != null) {  
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  
        }  
    }  

	
}
