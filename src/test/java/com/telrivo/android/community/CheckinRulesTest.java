package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telrivo.android.CheckinActivity;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The check-in screen's rules: signed out it asks for a login; no notes give the retry button, which loads them; the notes show the month; today's check-in goes once. */
@RunWith(RobolectricTestRunner.class)
public class CheckinRulesTest {
    @Before
    public void setUp() {
        JobSupport.app();
    }

    @Test
    public void signedOutItAsksForALogin() {
        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNotesTheRetryButtonShowsAndLoadsThem() {
        JobSupport.signInOlder("bob", "bob123");
        CheckinActivity[] screen = {null};
        JobSupport.serverDown(() -> {
            screen[0] = Robolectric.buildActivity(CheckinActivity.class).setup().get();
            JobSupport.await(() -> screen[0].findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        });
        View retry = screen[0].findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, screen[0].findViewById(R.id.load_layout).getVisibility());

        retry.performClick();
        JobSupport.await(() -> retry.getVisibility() == View.GONE);
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(screen[0].findViewById(R.id.checkin_btn).isClickable());
    }

    @Test
    public void theMonthShowsAndTodaysCheckinGoesOnce() {
        JobSupport.signInOlder("carol", "carol123");
        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        JobSupport.await(() -> screen.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
        Calendar today = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(today.getTime()), ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        assertEquals("本月已签到0天 | 可补签3天", ((TextView) screen.findViewById(R.id.recheckin_num_tv)).getText().toString());
        GridView grid = screen.findViewById(R.id.signin_gv);
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());
        int day = today.get(Calendar.DAY_OF_MONTH) - 1;
        assertEquals(View.GONE, grid.getAdapter().getView(day, null, grid).findViewById(R.id.signed_tip).getVisibility());
        TextView checkin = screen.findViewById(R.id.checkin_btn);
        assertTrue(checkin.isClickable());
        checkin.performClick();
        JobSupport.await(() -> screen.findViewById(R.id.checkin_success_toast).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checkin_success_toast).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.recheckin_num_tv)).getText().toString().startsWith("本月已签到1天"));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(day, null, grid).findViewById(R.id.signed_tip).getVisibility());

        CheckinActivity again = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        JobSupport.await(() -> again.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        assertFalse(again.findViewById(R.id.checkin_btn).isClickable());
    }
}
