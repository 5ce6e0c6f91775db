/*
 * Plays an animated GIF through android.graphics.Movie, scaled so its width fills a requested
 * size. initMovie decodes bytes or takes an already decoded Movie, computes the height and scale,
 * then posts a message to the handler. Each message invalidates the view, and onDraw picks the
 * frame for the elapsed time and posts again while playback is not paused and the view is visible.
 * pause and cleanMovie stop the loop by removing pending messages, and resume starts it again.
 */
package com.telrivo.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sky.manhua.log.Logger;

@SuppressLint("NewApi")
public class GifView extends View {
	private Movie movie;
	private long movieStartTime;
	private float movieHeight;
	private float movieScale;
	private int measuredHeight;
	boolean initialized;
	/**
	 * Size in bytes of the source data, set by both forms of initMovie and by setMovieFileName.
	 */
	long dataLength = 0;

	public GifView(Context context, byte[] data) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getGifWidth() {
		return movie == null ? 0 : movie.width();
	}

	public int getMovieHeight() {
		return (int) movieHeight;
	}

	public boolean isInit() {
		return initialized;
	}

	public void setInit(boolean i) {
		initialized = i;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			invalidate();
		};
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredHeight = getMeasuredHeight();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		try {
			long now = SystemClock.uptimeMillis();
			// The first drawn frame fixes the start time, and later frames are chosen from the
			// time elapsed since then.
			if (movieStartTime == 0) {
				movieStartTime = now;
			}
			if (movie != null) {
				int relTime = 0;
				int dur = movie.duration();
				// A GIF reporting zero duration loops over 1000 ms instead, which also keeps the
				// modulo below from dividing by zero.
				if (dur == 0)
					dur = 1000;
				relTime = (int) ((now - movieStartTime) % dur);
				Logger.d("qiuqiuqiu", movie.setTime(relTime) + "");
				movie.setTime(relTime);
				canvas.scale(movieScale, movieScale);
				// The canvas is scaled, so the top offset is divided by movieScale: a measured
				// height of 500, movie height of 300 and scale of 3 give 100 px on screen, about
				// 33.3 before scaling.
				movie.draw(canvas, 0, (measuredHeight - movieHeight) / 2
						/ movieScale);
				if (!paused) {
					if (getVisibility() == VISIBLE)
						handler.sendEmptyMessageAtTime(0, 100);

				}
			}
		} catch (Exception e) {
		}
	}

	private boolean paused = false;

	public void pause() {
		handler.removeMessages(0);
		paused = true;
	}

	public void resume() {
		paused = false;
		handler.sendEmptyMessage(0);
	}

	public boolean initMovie(byte[] data, int reqSize) {
		boolean result = false;
		cleanMovie();
		// Movie does not draw on a hardware-accelerated canvas, so from API 11 on the view uses a
		// software layer.
		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		movie = Movie.decodeByteArray(data, 0, data.length);
		dataLength = data.length;
		if (movie != null) {
			// Height keeps the aspect ratio at width reqSize: a 200 x 100 GIF with reqSize 600
			// gets height 300 and scale 3, the same as reqSize / width.
			movieHeight = ((float) movie.height() / movie.width()) * reqSize;
			movieScale = movieHeight / movie.height();
			this.setInit(true);
			handler.sendEmptyMessage(0);
			result = true;
		}
		return result;
	}

	public void initMovie(byte[] data, Movie m, int reqSize) {
		try {
			cleanMovie();
			paused = false;
			if (Build.VERSION.SDK_INT >= 11)
				setLayerType(LAYER_TYPE_SOFTWARE, null);
			movie = null;
			System.gc();
			movie = m;
			// Only the length of data is used here; the frames come from m.
			dataLength = data.length;
			if (movie != null) {
				movieHeight = ((float) movie.height() / movie.width()) * reqSize;
				movieScale = movieHeight / movie.height();
				this.setInit(true);
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getDataLength() {
		return dataLength;
	}

	public void cleanMovie() {
		handler.removeMessages(0);
		movie = null;
		setInit(false);
	}

	/** The decoded GIF of a downloaded file (ArticleAdapter's rows), scaled to the view's width. */
	public void setMovie(Movie m) {
		if (m != null) {
			// Before layout, getWidth returns 0, so the screen width is used instead; the empty
			// array leaves dataLength at 0.
			initMovie(new byte[0], m, getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
		}
	}

	/** The file the movie was read from; its length stands for the data length. */
	public void setMovieFileName(String path) {
		dataLength = path == null ? 0 : new java.io.File(path).length();
	}

	/** Plays the GIF file at path (a finished download) across the view's width and shows the view. */
	public void setGifFile(String path) {
		try {
			java.io.File file = new java.io.File(path);
			// The buffer is sized from the file length cast to int. readFully either fills it or
			// throws EOFException, which is an IOException and is caught below.
			byte[] data = new byte[(int) file.length()];
			java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			if (initMovie(data, getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels))
				setVisibility(VISIBLE);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}
}
