/*
 * Takes the bitmap composed by ValreNexActivity and offers three actions: back, save and publish.
 * Saving writes a full-size JPEG to a public folder when external storage is writable, or to
 * app-private storage otherwise, then asks the media scanner to index it. Publishing first checks
 * the network and a logged-in user, shows a progress dialog that can't be cancelled, writes a
 * scaled copy to the work folder and hands its file name to an ImageUploadTask. This class
 * dismisses the dialog only when writing the file fails.
 */
package com.valrenex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import common.util.SdCardUtils;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.sky.manhua.log.Logger;
import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.maker.storage.WorkStorage;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the bitmap composed by ValreNexActivity. It can save the image locally or upload a copy
 * scaled to 600 px wide.
 */
public class ValreNexPreviewActivity extends Activity implements View.OnClickListener {

    private Bitmap previewBitmap;
    /**
     * Created when publishing starts. It stays open after startUpload; this class closes it only
     * on the failure paths of uploadWork.
     */
    ProgressDialog progressDialog;
    /**
     * The last upload started. It is kept so that a new publish can cancel one that is still
     * running.
     */
    private ImageUploadTask saveTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_preview_activity);

        ImageView previewImage = (ImageView)findViewById(R.id.pre_image);
        // Read once here, so the static field in ValreNexActivity must already hold the composed
        // image.
        previewBitmap = ValreNexActivity.getBitmap();
        previewImage.setImageBitmap(previewBitmap);
        
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_pic).setOnClickListener(this);
        findViewById(R.id.face_maker_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.save_pic:
            savePicture();
            break;
        case R.id.face_maker_publish:
            if(!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
                AppUtils.showToast("请检查网络连接后重试!");
                return;
            }
            // getUser is called with true and this activity. The dialog and upload start only when
            // it returns a user.
            if(ApplicationContext.getUser(true, this)!=null) {
                progressDialog = ProgressDialog.show(this, null, "作品上传中...", false, false);
                uploadWork();
            }
            break;
        default :
            break;
        }
    }
    
    private void savePicture() {
        String fileName = null;
        String path = null;
        FileOutputStream fos = null;

        try {

            // A millisecond timestamp gives each save its own file name.
            fileName = System.currentTimeMillis() + "";
            path = getSaveDir() + File.separator + fileName + ".jpg";

            File fileDir = getFilesDir();
            // Falls back to app-private storage when external storage is not writable, when the
            // folder can't be created or when it is not writable. mkdir creates only the last
            // folder level, so the parent must already exist. An exception while probing keeps the
            // directory chosen up to that point.
            if (isSdCardMounted()) {
                try {
                    fileDir = new File(getSaveDir());
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    if (!fileDir.exists() || !fileDir.canWrite()) {
                        fileDir = getFilesDir();
                    }
                } catch (Exception e) {
                }
            }

            File f = new File(fileDir, fileName + ".jpg");
            fos = new FileOutputStream(f);

            // Writes JPEG at quality 95. The stream is closed before the scan broadcast, so the
            // scanner finds a complete file.
            previewBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.close();

            // This broadcast asks the media scanner to index the new file so the gallery can show
            // it.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);

            Toast.makeText(ValreNexPreviewActivity.this,
                    "漫画已保存到" + f.getAbsolutePath(), Toast.LENGTH_SHORT)
                    .show();

        } catch (Exception e) {
            // Failures, including Errors such as OutOfMemoryError while compressing, are
            // logged and reported with a toast.
            e.printStackTrace();
            Toast.makeText(ValreNexPreviewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        } catch (Error e) {
            e.printStackTrace();
            Toast.makeText(ValreNexPreviewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Uses a folder under the SD card root when SdCardUtils reports a card, and the app files
     * directory otherwise.
     */
    private String getSaveDir() {
        return SdCardUtils.checkSDCard() ? SdCardUtils.getSdCardRoot()
                + File.separator + "趣图工坊" : ApplicationContext.mContext
                .getFilesDir().getAbsolutePath();
    }

    /**
     * Returns true only in the MEDIA_MOUNTED state. Read-only mounts and every other state return
     * false.
     */
    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }

        if (!mExternalStorageAvailable || !mExternalStorageWriteable) {
            return false;
        } else {
            return true;
        }
    }
    
    private void uploadWork() {
        Logger.v("pull", "保存并开始上传趣图表情制作器作品！");
        String fileName = null;
        String path = null;
        FileOutputStream fos = null;

        try {

            fileName = System.currentTimeMillis() + "";
            path = WorkStorage.getWorkSaveDire() + File.separator + fileName + ".jpg";

            File fileDir = getFilesDir();
            if (AppUtils.externalStorageAvailable()) {
                try {
                    fileDir = new File(WorkStorage.getWorkSaveDire());
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    if (!fileDir.exists() || !fileDir.canWrite()) {
                        fileDir = getFilesDir();
                    }
                } catch (Exception e) {
                }
            }

            // Private storage goes through openFileOutput, which writes into the app files
            // directory. Otherwise the stream opens the path built from the work folder, so the
            // fileDir check above only chooses between these two targets.
            if (fileDir == getFilesDir()) {
                fos = openFileOutput(fileName + ".jpg", Context.MODE_PRIVATE);
            } else {
                File f = new File(path);
                fos = new FileOutputStream(f);
            }
            
            int width = previewBitmap.getWidth();
            int height = previewBitmap.getHeight();
            // The scale comes from the width alone and is applied to both axes, which keeps the
            // aspect ratio. A 720 x 720 bitmap becomes 600 x 600 with a factor of about 0.833, and
            // a 1080 x 1080 one also becomes 600 x 600. Narrower images are scaled up.
            float scaleWidth = 600.0F / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            Bitmap resizeBmp = Bitmap.createBitmap(previewBitmap, 0, 0, width, height, matrix, true);
            
            resizeBmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.close();

            // Runs only after the file has been written and closed, so the upload reads finished
            // data.
            startUpload(fileName + ".jpg");

        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showToast("作品上传失败");
        } catch (Error e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showToast("作品上传失败");
        } finally {
            // Closes the stream when an exception skipped the close above. Errors from closing are
            // ignored so they don't replace the failure that was already reported.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    private void startUpload(String fileName) {
        // 如果已有未取消的任务，先取消
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        
        // The callback and the task path both come from the file name that uploadWork just wrote.
        saveTask = new ImageUploadTask(new UploadCallback(this, fileName), 1);
        saveTask.execute("", WorkStorage.getWorkSavePath(fileName));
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
