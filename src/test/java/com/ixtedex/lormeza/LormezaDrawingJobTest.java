package com.ixtedex.lormeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The comic maker's drawing: draw on the paper, pick a colour, hand the drawing back. */
@RunWith(RobolectricTestRunner.class)

public class LormezaDrawingJobTest {

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void aDrawingCanBeHandedBackOnlyOnceSomethingIsDrawn() {
        JobSupport.app();
        ActivityController<LormezaMakerDrawingActivity> c = Robolectric.buildActivity(LormezaMakerDrawingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LormezaMakerDrawingActivity drawing = c.get();
        RelativeLayout paper = drawing.findViewById(R.id.drawing_paper_iv);
        assertEquals(1, paper.getChildCount());
        assertFalse(drawing.findViewById(R.id.sure_btn).isEnabled());

        touch(drawing.drawView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drawing.drawView, MotionEvent.ACTION_MOVE, 60, 60);
        touch(drawing.drawView, MotionEvent.ACTION_UP, 60, 60);
        assertTrue(drawing.findViewById(R.id.sure_btn).isEnabled());

        drawing.findViewById(R.id.sure_btn).performClick();
        assertEquals(1003, shadowOf(drawing).getResultCode());
        assertNotNull(LormezaMakerActivity.mDrawingBitmap);
        c.pause().stop().destroy();
        assertEquals(20, ApplicationContext.sharepre.getInt("lormezaMakerLastWidth", 0));
    }

    @Test
    public void thePickedColourBecomesThePenColourAndIsRemembered() {
        JobSupport.app();
        LormezaMakerColorsActivity colors = Robolectric.buildActivity(LormezaMakerColorsActivity.class).setup().get();
        RelativeLayout layout = colors.findViewById(R.id.color_layout);
        View picker = layout.getChildAt(0);
        picker.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 360, 360);
        touch(picker, MotionEvent.ACTION_DOWN, 0, 180);
        assertEquals(Color.RED, colors.currentColor);

        colors.findViewById(R.id.sure_btn).performClick();
        Intent data = shadowOf(colors).getResultIntent();
        assertEquals(LormezaMakerDrawingActivity.REQUEST_CODE_COLOR, shadowOf(colors).getResultCode());
        assertEquals(Color.RED, data.getIntExtra("pickedColor", 0));
        assertEquals(Color.RED, ApplicationContext.sharepre.getInt("lormezaMakerLastColor", 0));
    }

    @Test
    public void theTextEditorGrowsTheTextWithinItsLimitAndReturnsANewText() {
        JobSupport.app();
        Intent intent = new Intent(JobSupport.app(), LormezaTextEditActivity.class);
        intent.putExtra("text", "");
        Activity edit = Robolectric.buildActivity(LormezaTextEditActivity.class, intent).setup().get();
        assertFalse(edit.findViewById(R.id.my_publish_btn).isEnabled());
        ((EditText) edit.findViewById(R.id.face_maker_et)).setText("哈哈");
        assertTrue(edit.findViewById(R.id.my_publish_btn).isEnabled());
        for (int i = 0; i < 12; i++) {
            edit.findViewById(R.id.increase_size).performClick();
        }
        edit.findViewById(R.id.my_publish_btn).performClick();
        assertEquals(1001, shadowOf(edit).getResultCode());
        Intent data = shadowOf(edit).getResultIntent();
        assertEquals("哈哈", data.getStringExtra("text"));
        assertEquals(40f, data.getFloatExtra("increaseCount", 0), 0.01);
        assertEquals(40f, data.getFloatExtra("textSize", 0), 0.01);
    }
}
