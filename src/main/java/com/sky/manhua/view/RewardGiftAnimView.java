/*
 * Draws gift bitmaps moving along GiftParticle paths on a translucent SurfaceView placed on top.
 * showAnim hands the bitmaps and particles to a ParabolaAnimator. handleThread runs the frame
 * loop, pairing bitmap i with particle i, until the particle with the longest total time is done;
 * it then clears the surface and notifies the ParabolaListener. surfaceReleased, set by the
 * surface callbacks, stops the final clear from touching a destroyed surface.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class RewardGiftAnimView extends SurfaceView implements
		SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private ParabolaListener listener;
	/**
	 * Starts true and stays true until surfaceCreated; handleThread reads it after its loop.
	 */
	private boolean surfaceReleased = true;

	public RewardGiftAnimView(Context context) {
		super(context);
		initSurface();
	}

	public RewardGiftAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface();
	}

	public RewardGiftAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurface();
	}

	private void initSurface() {
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReleased = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReleased = true;
	}

	/**
	 * Blocks until the animation ends and sleeps 10 ms per frame, so the calling thread is held
	 * for the whole run. vParticles must be non-empty and at least as long as vAniItemDrawables.
	 */
	public void handleThread(ArrayList<Bitmap> vAniItemDrawables,
			ArrayList<GiftParticle> vParticles) {
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);

		Paint mPaintBg = new Paint();
		mPaintBg.setColor(Color.TRANSPARENT);
		mPaintBg.setAntiAlias(true);

		double vParticleMaxDis = 0;
		int vIndex = 0;
		// The longest-running particle finishes last, so its doing() ends the loop; for example,
		// total times 800, 1200 and 1000 pick index 1.
		for (int i = 0; i < vParticles.size(); i++) {
			vParticles.get(i).start();
			if (vParticles.get(i).getTotalTime() > vParticleMaxDis) {
				vParticleMaxDis = vParticles.get(i).getTotalTime();
				vIndex = i;
			}
		}

		if (listener != null) {
			listener.onParabolaStart(this);
		}

		while (vParticles.get(vIndex).doing()) {
			try {
				Canvas mCanvas = holder.lockCanvas();
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// Each frame clears the whole canvas, advances every particle and draws only those
				// still running, placed by getMirrorY from the view and bitmap heights.
				for (int i = 0; i < vAniItemDrawables.size(); i++) {
					Bitmap vBitmap = vAniItemDrawables.get(i);
					GiftParticle vParticle = vParticles.get(i);
					vParticle.compute();
					if (vParticle.doing()) {
						float mX = (float) vParticle.getX();
						float mY = (float) vParticle.getMirrorY(getHeight(),
								vBitmap.getHeight());
						mCanvas.drawRect(mX, mY, mX + vBitmap.getWidth(), mY
								+ vBitmap.getHeight(), mPaintBg);
						mCanvas.drawBitmap(vBitmap, mX, mY, mPaint);
					}

				}
				holder.unlockCanvasAndPost(mCanvas);
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!surfaceReleased) {
			Canvas vCanvas = holder.lockCanvas();
			if (vCanvas != null) {
				vCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				holder.unlockCanvasAndPost(vCanvas);
			}
		}

		if (listener != null) {
			listener.onParabolaEnd(this);
		}
	}

	public void showAnim(ArrayList<Bitmap> vAniItemDrawables,
			ArrayList<GiftParticle> vParticles) {
		new ParabolaAnimator(this, vAniItemDrawables, vParticles).start();
	}

	public interface ParabolaListener {
		public void onParabolaStart(RewardGiftAnimView parabolaSurfaceView);

		public void onParabolaEnd(RewardGiftAnimView parabolaSurfaceView);
	}

	public void setParabolaListener(ParabolaListener listener) {
		this.listener = listener;
	}
}
