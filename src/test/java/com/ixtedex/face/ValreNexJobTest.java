package com.ixtedex.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The face maker: the composed face, body and text open in the maker preview as one square picture. */
@RunWith(RobolectricTestRunner.class)

public class ValreNexJobTest {
    @Test
    public void previewComposesTheSquarePictureAndOpensThePublishPreview() {
        Application app = JobSupport.app();
        Intent start = new Intent(app, ValreNexActivity.class).putExtra("group_id", "1141");
        ValreNexActivity maker = Robolectric.buildActivity(ValreNexActivity.class, start).setup().get();
        maker.findViewById(R.id.face_maker_preview).performClick();

        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MakerPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1141, next.getIntExtra("mMakerType", 0));
        assertNotNull(MakerState.mPublishBitmap);
        assertEquals(MakerState.mPublishBitmap.getWidth(), MakerState.mPublishBitmap.getHeight());
    }

    @Test
    public void theTextToolOpensTheTextEditor() {
        Application app = JobSupport.app();
        ValreNexActivity maker = Robolectric.buildActivity(ValreNexActivity.class, new Intent(app, ValreNexActivity.class)).setup().get();
        maker.findViewById(R.id.face_maker_tool_text).performClick();
        assertEquals(ValreNexTextEditActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEditedTextComesBackInThePickedColourAndEndsUpOnTheFace() {
        Application app = JobSupport.app();
        ValreNexActivity maker = Robolectric.buildActivity(ValreNexActivity.class, new Intent(app, ValreNexActivity.class)).setup().get();
        maker.findViewById(R.id.face_maker_tool_text).performClick();
        Intent editIntent = shadowOf(maker).getNextStartedActivity();
        ValreNexTextEditActivity edit = Robolectric.buildActivity(ValreNexTextEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.face_maker_et)).setText("呵呵");
        ((RadioButton) edit.findViewById(R.id.red_btn)).setChecked(true);
        edit.findViewById(R.id.my_publish_btn).performClick();
        assertEquals(1001, shadowOf(edit).getResultCode());

        shadowOf(maker).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TextView text = maker.findViewById(R.id.text);
        assertEquals("呵呵", text.getText().toString());
        assertEquals(Color.parseColor("#ef2525"), text.getCurrentTextColor());
    }
}
