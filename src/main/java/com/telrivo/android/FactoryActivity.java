/*
 * Shows a menu of maker screens, where most buttons log an analytics event and start their
 * activity directly, while the tucao button first asks the user for a picture. A picked or
 * captured photo comes back through onActivityResult under request code 1 (a content Uri in the
 * result) or 2 (an image read from getPhotoPath()), and either one goes to the system crop action
 * under request code 3. The cropped bitmap is kept in the static field bitmap before
 * TocaoMakerActivity is started.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.ixtedex.lormeza.LormezaMakerActivity;
import com.ixtedex.bzt.RenroMexActivity;
import com.ixtedex.face.ValreNexActivity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.UmengEvents;
import com.ixtedex.tocao.TocaoMakerActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class FactoryActivity extends Activity implements View.OnClickListener{
	/**
	 * Holds the latest cropped image in a static so it outlives this activity; it is assigned only
	 * in handleCropResult.
	 */
	public static Bitmap bitmap;
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  AppUtils.setLight(getWindow());
		  setContentView(R.layout.factory_activity);
		  bindClickListeners();
	}
	  private void bindClickListeners(){
		  findViewById(R.id.back_btn).setOnClickListener(this);
		  findViewById(R.id.lormeza_btn).setOnClickListener(this);
		  findViewById(R.id.naocan_btn).setOnClickListener(this);
		  findViewById(R.id.tucao_btn).setOnClickListener(this);
		  findViewById(R.id.baozouti_btn).setOnClickListener(this);
		  findViewById(R.id.face_maker_btn).setOnClickListener(this);
	  }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.lormeza_btn:
			//进入暴漫工厂
			UmengEvents.sendLormezaMakerTotalClickUmengEvent(this);
			Intent baoIntent=new Intent(this,LormezaMakerActivity.class);
			startActivity(baoIntent);
			
			break;
		case R.id.naocan_btn:
			//进入脑残工厂
			UmengEvents.sendNaocanMakerTotalClickUmengEvent(this);
			Intent naoInent=new Intent(this,MubanActivity.class);
			startActivity(naoInent);
			
			break;
		case R.id.tucao_btn:
			//进入吐槽工厂
			UmengEvents.sendTocaoMakerTotalClickUmengEvent(this);
			// Unlike the other buttons, this one starts no activity here; the chosen photo
			// continues through onActivityResult.
			showPhotoDialog();
			
			break;
		case R.id.baozouti_btn:
			//进入暴走体工厂
			UmengEvents.sendRenroMexTotalClickUmengEvent(this);
			Intent bztIntent=new Intent(this,RenroMexActivity.class);
			startActivity(bztIntent);
			
			break;
		// This branch sends no analytics event.
		case R.id.face_maker_btn:
			Intent faceIntent=new Intent(this,ValreNexActivity.class);
			startActivity(faceIntent);
			
			break;
		default:
			break;
		}
	}
	  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 1:
				// A null result, as after a cancelled pick, skips the crop step.
				if(data!=null){
					try {
						startPhotoZoom(data.getData());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				break;
			case 2:
				// The camera result carries no Uri, so the image is reloaded from the fixed file
				// path, and only when the capture succeeded.
				if (resultCode != RESULT_OK) {
					break;
				}
				try {
					startPhotoZoom(Uri.fromFile(new File(getPhotoPath())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:  //裁剪后的回调
				
				if(data!=null){
					try {
						handleCropResult(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}


		public void startPhotoZoom(Uri uri) {
			try {
				// Requests a square crop scaled to 320x320, and with return-data set the result
				// comes back as a bitmap in the extras under "data" rather than as a file.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 320);
				intent.putExtra("outputY", 320);
				intent.putExtra("return-data", true);
				// Request code 3 routes the cropped result to handleCropResult.
				startActivityForResult(intent, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 处理照片剪切的数据
		private void handleCropResult(Intent data) {
			try {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// A null bitmap leaves the previous static value replaced by null and starts
					// nothing.
					bitmap = extras.getParcelable("data");
					
					// extras里如果有data就返回了一个压缩后的bitmap
					if (bitmap != null) {
						Intent tocaoIntent=new Intent(this,TocaoMakerActivity.class);
						tocaoIntent.putExtra("Camaro", false);
						startActivity(tocaoIntent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 弹出照相对话框
		private void showPhotoDialog() {
			new AlertDialog.Builder(this).setTitle("选择图片...")
					.setNegativeButton("相册", new FactoryAlbumListener(this))
					.setPositiveButton("拍照", new FactoryCameraListener(this)).show();
		}
		final String getPhotoPath() {
			// Resolves to the external storage root, then lormeza/tocao_photo.png, which is the
			// same path that case 2 reads back.
			return Environment.getExternalStorageDirectory() + File.separator + "lormeza" + File.separator + "tocao_photo.png";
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
