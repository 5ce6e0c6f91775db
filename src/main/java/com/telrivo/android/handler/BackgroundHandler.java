package com.telrivo.android.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Draws a playing voice clip's progress on the main thread: message 1 with the percent in arg1
 * gives a bar picture of that fill to setBackground; message 0 (playback stopped) gives none.
 */
public abstract class BackgroundHandler extends Handler {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 8;
    protected final Context context;

    public BackgroundHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        int filled = Math.max(0, Math.min(100, msg.arg1)) * WIDTH / 100;
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        canvas.clipRect(0, 0, filled, HEIGHT);
        canvas.drawColor(Color.parseColor("#FFC107"));
        setBackground(bitmap);
    }

    protected abstract void setBackground(Bitmap bitmap);
}
