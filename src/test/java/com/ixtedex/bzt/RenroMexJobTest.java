package com.ixtedex.bzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.sky.manhua.entity.ValreNex;

import java.util.ArrayList;
import java.util.Arrays;

import com.ixtedex.MakerPreviewActivity;
import com.ixtedex.MakerState;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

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
        Application app = JobSupport.app();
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
        Application app = JobSupport.app();
        RenroMexActivity maker = Robolectric.buildActivity(RenroMexActivity.class, new Intent(app, RenroMexActivity.class)).setup().get();
        maker.findViewById(R.id.bzt_face_btn).performClick();
        assertEquals(BztFaceSelectActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFacePickedInTheSelectionGoesIntoTheMakersPicture() {
        Application app = JobSupport.app();
        RenroMexActivity maker = Robolectric.buildActivity(RenroMexActivity.class, new Intent(app, RenroMexActivity.class)).setup().get();
        maker.findViewById(R.id.bzt_face_btn).performClick();
        Intent selectIntent = shadowOf(maker).getNextStartedActivity();
        BztFaceSelectActivity select = Robolectric.buildActivity(BztFaceSelectActivity.class, selectIntent).setup().get();
        // The faces' list lives on the host that Geft hides in its native library: handed to the grid's load callback here.
        ValreNex face = new ValreNex();
        face.setId(5);
        face.setImageUrl("http://img.comics.example/faces/5.png");
        select.new FaceLoadCallback().dataBack("faces", new ArrayList<>(Arrays.asList(face)));
        GridView grid = select.findViewById(R.id.bzt_face_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.bzt_face_select_btn).performClick();
        assertEquals(1001, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());

        shadowOf(maker).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        maker.findViewById(R.id.bzt_preview).performClick();
        assertEquals(5, MakerState.makerInfo.getFaceHashMap().values().iterator().next().id);
    }

    @Test
    public void offlineTheSelectionShowsTheNetworkTip() {
        Application app = JobSupport.app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        BztFaceSelectActivity select = Robolectric.buildActivity(BztFaceSelectActivity.class, new Intent(app, BztFaceSelectActivity.class)).setup().get();
        assertEquals(View.VISIBLE, select.findViewById(R.id.no_network_tip).getVisibility());
        select.findViewById(R.id.no_network_tip).performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.no_network_tip).getVisibility());
    }
}
