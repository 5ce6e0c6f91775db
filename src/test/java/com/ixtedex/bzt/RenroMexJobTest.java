package com.ixtedex.bzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.ixtedex.MakerSupport;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bzt maker: a face and a text become one picture that opens in the maker preview. */
@RunWith(RobolectricTestRunner.class)

public class RenroMexJobTest {
    @Test
    public void previewComposesFaceAndTextAndOpensThePublishPreview() {
        Application app = MakerSupport.app();
        // As MakerListActivity starts it.
        Intent start = new Intent(app, RenroMexActivity.class).putExtra("group_id", "1132");
        RenroMexActivity maker = Robolectric.buildActivity(RenroMexActivity.class, start).setup().get();
        ((EditText) maker.findViewById(R.id.face_et)).setText("我就是我");
        maker.findViewById(R.id.bzt_preview).performClick();

        Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(MakerPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1132, next.getIntExtra("mMakerType", 0));
        assertNotNull(MakerState.mPublishBitmap);
        assertEquals(1, MakerState.makerInfo.getTextHashMap().size());
    }

    @Test
    public void theFaceButtonOpensTheFaceSelection() {
        Application app = MakerSupport.app();
        RenroMexActivity maker = Robolectric.buildActivity(RenroMexActivity.class, new Intent(app, RenroMexActivity.class)).setup().get();
        maker.findViewById(R.id.bzt_face_btn).performClick();
        assertEquals(BztFaceSelectActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
    }
}
