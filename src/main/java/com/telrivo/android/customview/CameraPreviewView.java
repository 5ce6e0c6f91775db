package com.telrivo.android.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sky.manhua.maker.util.FileUtils;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/** A live camera preview; it can take a photo into a file and switch the flash. */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

	public interface PhotoTakeListener {
		void onPhotoTaken(String path);
	}

	private static final String[] FLASH = { Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
			Camera.Parameters.FLASH_MODE_AUTO };

	/** The view the preview currently sits in. */
	public ViewGroup container;
	/** Whether the preview is running. */
	public final AtomicBoolean open = new AtomicBoolean(false);
	/** Whether the preview should be opened again (after another screen had the camera). */
	public final AtomicBoolean shouldReopen = new AtomicBoolean(false);

	private final int facing;
	private int flashMode;
	private Camera camera;
	private boolean surfaceReady;
	private PhotoTakeListener listener;

	public CameraPreviewView(Context context) {
		this(context, Camera.CameraInfo.CAMERA_FACING_BACK, true, 0);
	}

	public CameraPreviewView(Context context, int facing, boolean autoFocus, int flashMode) {
		super(context);
		this.facing = facing;
		this.flashMode = flashMode;
		getHolder().addCallback(this);
	}

	public void setPhotoTakeListener(PhotoTakeListener listener) {
		this.listener = listener;
	}

	/** Opens the camera facing the chosen way; the preview starts once the surface is ready. */
	public void initializeCamera() {
		if (camera != null) {
			return;
		}
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == facing) {
					camera = Camera.open(i);
					break;
				}
			}
			if (camera == null && Camera.getNumberOfCameras() > 0) {
				camera = Camera.open(0);
			}
		} catch (RuntimeException e) {
			camera = null;
		}
		shouldReopen.set(false);
		applyFlash();
		startPreview();
	}

	public boolean hasCamera() {
		return camera != null;
	}

	public boolean cameraEnable() {
		return camera != null;
	}

	public void shouldTryAgain() {
		shouldReopen.set(true);
	}

	public void startPreview() {
		if (camera == null || !surfaceReady) {
			return;
		}
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
			open.set(true);
		} catch (Exception e) {
			open.set(false);
		}
	}

	public void stopPreviewAndRelease() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
			}
			camera.release();
			camera = null;
		}
		open.set(false);
	}

	/** Switches the flash off, on, auto in turn and returns the new mode. */
	public int switcherFlashMode() {
		flashMode = (flashMode + 1) % FLASH.length;
		applyFlash();
		return flashMode;
	}

	private void applyFlash() {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters p = camera.getParameters();
			if (p.getSupportedFlashModes() != null && p.getSupportedFlashModes().contains(FLASH[flashMode])) {
				p.setFlashMode(FLASH[flashMode]);
				camera.setParameters(p);
			}
		} catch (RuntimeException e) {
		}
	}

	/** Takes a photo into a file and hands its path to the listener. */
	public void takePhoto() {
		if (camera == null || !open.get()) {
			return;
		}
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				String path = FileUtils.getTempWorkSavePath(System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(path);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					if (listener != null) {
						listener.onPhotoTaken(path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Hands the camera to the system's camera screen to take a picture. */
	public void takePicture(Activity activity) {
		stopPreviewAndRelease();
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopPreviewAndRelease();
	}
}
