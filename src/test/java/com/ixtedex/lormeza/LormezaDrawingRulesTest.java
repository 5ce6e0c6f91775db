package com.ixtedex.lormeza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comic maker's drawing paper: what a stroke reports and which part of the paper becomes the drawing. */
@RunWith(RobolectricTestRunner.class)

public class LormezaDrawingRulesTest {
    private final int[] heard = new int[2];

    private LormezaMakerDrawView paper() {
        return new LormezaMakerDrawView(RuntimeEnvironment.getApplication(), 500, 500, new LormezaMakerDrawView.DrawListener() {
            @Override
            public void onDraw() {
                heard[0]++;
            }

            @Override
            public void onClear() {
                heard[1]++;
            }
        });
    }

    private static void stroke(LormezaMakerDrawView view, float... points) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 0; i < points.length; i += 2) {
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    @Test
    public void aFinishedStrokeIsReportedAndAClearedPaperToo() {
        LormezaMakerDrawView view = paper();
        stroke(view, 100, 100, 200, 200);
        assertEquals(1, heard[0]);
        view.clearCanvas();
        assertEquals(1, heard[1]);
    }

    @Test
    public void aWideDrawingIsCutToItsBoundsPlusHalfThePenWidth() {
        LormezaMakerDrawView view = paper();
        stroke(view, 100, 100, 400, 400);
        Bitmap drawing = view.getmBitmap();
        // Pen 20 wide (at density 1): bounds 100..400 grow by 10 on each side.
        assertEquals(320, drawing.getWidth());
        assertEquals(320, drawing.getHeight());
        assertArrayEquals(new int[]{90, 90}, view.getOffsetPoint());
    }

    @Test
    public void aSmallDrawingAtTheEdgeAfterAClearIsCutToTheMinimumSquareInsideThePaper() {
        LormezaMakerDrawView view = paper();
        stroke(view, 100, 100, 400, 400);
        view.clearCanvas();
        stroke(view, 480, 100, 490, 110);
        Bitmap drawing = view.getmBitmap();
        // The minimum is 50 (at density 1): the square is centred on the drawing and pushed back inside the right edge.
        assertEquals(50, drawing.getWidth());
        assertEquals(50, drawing.getHeight());
        assertArrayEquals(new int[]{450, 80}, view.getOffsetPoint());
    }
}
