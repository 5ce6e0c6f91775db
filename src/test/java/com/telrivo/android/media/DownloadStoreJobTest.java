package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telrivo.android.DownloadFragmentActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The offline store: it opens on this month (no next-month button), the previous-month button goes back a month and offers the next month again; each month button shows its picture. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoreJobTest {
    @Test
    public void browsingBackAMonthAndForwardAgain() {
        JobSupport.app();
        DownloadFragmentActivity store = Robolectric.buildActivity(DownloadFragmentActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        TextView date = store.findViewById(R.id.date_text);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", date.getText().toString());
        assertEquals(View.GONE, store.findViewById(R.id.next_month_btn).getVisibility());
        assertTrue(((ImageButton) store.findViewById(R.id.previous_month_btn)).getDrawable().getIntrinsicWidth() > 0);
        assertTrue(((ImageButton) store.findViewById(R.id.data_select)).getDrawable().getIntrinsicWidth() > 0);

        store.findViewById(R.id.previous_month_btn).performClick();
        now.add(Calendar.MONTH, -1);
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", date.getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.next_month_btn).getVisibility());
        assertTrue(((ImageButton) store.findViewById(R.id.next_month_btn)).getDrawable().getIntrinsicWidth() > 0);

        store.findViewById(R.id.next_month_btn).performClick();
        assertEquals(View.GONE, store.findViewById(R.id.next_month_btn).getVisibility());
    }
}
