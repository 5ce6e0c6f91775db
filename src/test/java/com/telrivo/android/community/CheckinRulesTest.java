package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.CheckinActivity;
import com.telrivo.android.CheckinNotesCallback;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.fragment.MineSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The check-in screen's rules: signed out it asks for a login; no notes give the retry button; notes show the month; today's check-in goes once. */
@RunWith(RobolectricTestRunner.class)
public class CheckinRulesTest {
    @Before
    public void setUp() {
        MineSupport.app();
        ApplicationContext.user = null;
    }

    CheckinActivity signedIn() {
        User user = new User();
        user.setUid(2);
        user.setToken("t");
        ApplicationContext.user = user;
        return Robolectric.buildActivity(CheckinActivity.class).setup().get();
    }

    @Test
    public void signedOutItAsksForALogin() {
        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNotesTheRetryButtonShows() {
        CheckinActivity screen = signedIn();
        View retry = screen.findViewById(R.id.no_data);
        MineSupport.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.load_layout).getVisibility());
    }

    @Test
    public void notesShowTheMonthAndTodaysCheckinClosesTheButton() {
        CheckinActivity screen = signedIn();
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 30; i++) days.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"awards\":[{\"name\":\"gold\",\"num\":5}]}");
        new CheckinNotesCallback(screen).onSuccess("{\"data\":{\"dateStr\":\"2026-04-03\",\"checkedList\":[1,3],\"recheckinNum\":1,"
                + "\"checkinCalendars\":[" + days + "]}}");
        assertEquals("2026年04月", ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        assertEquals("本月已签到2天 | 可补签1天", ((TextView) screen.findViewById(R.id.recheckin_num_tv)).getText().toString());
        assertFalse(screen.findViewById(R.id.checkin_btn).isClickable());
        GridView grid = screen.findViewById(R.id.signin_gv);
        assertEquals(30, grid.getAdapter().getCount());
        View missed = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, missed.findViewById(R.id.recheckin_btn).getVisibility());
        assertEquals(View.GONE, missed.findViewById(R.id.signed_tip).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.signed_tip).getVisibility());
    }

    @Test
    public void checksInOnceADay() throws Exception {
        MineSupport.signIn("carol", "carol123");
        User carol = new User();
        carol.setUid(3);
        carol.setToken(MineSupport.app().getSharedPreferences("data", 0).getString("access_token", ""));
        ApplicationContext.user = carol;
        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        MineSupport.await(() -> screen.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
        TextView checkin = screen.findViewById(R.id.checkin_btn);
        assertTrue(checkin.isClickable());
        checkin.performClick();
        MineSupport.await(() -> screen.findViewById(R.id.checkin_success_toast).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checkin_success_toast).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.recheckin_num_tv)).getText().toString().startsWith("本月已签到1天"));

        CheckinActivity again = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        MineSupport.await(() -> again.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        assertFalse(again.findViewById(R.id.checkin_btn).isClickable());
    }
}
