package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.MoviesListActivity;
import com.telrivo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Movies: a cinema series' video list (as a cinema row opens it) asks the server; a series it does not know shows the retry view, and a tap on it asks again. */
@RunWith(RobolectricTestRunner.class)
public class MoviesJobTest {
    @Test
    public void anUnknownSeriesShowsTheRetryViewAndATapAsksAgain() {
        Application app = MediaSupport.app();
        Intent intent = new Intent(app, MoviesListActivity.class).putExtra("series_id", 999).putExtra("series_name", "暴影");
        MoviesListActivity list = Robolectric.buildActivity(MoviesListActivity.class, intent).setup().get();
        assertEquals("暴影", ((TextView) list.findViewById(R.id.movies_title)).getText().toString());
        View noData = list.findViewById(R.id.no_data);
        View loading = list.findViewById(R.id.load_layout);
        MediaSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        noData.performClick();
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        MediaSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
