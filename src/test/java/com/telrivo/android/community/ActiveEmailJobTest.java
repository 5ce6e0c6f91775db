package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.telrivo.android.ActiveEmailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;
import com.telrivo.android.my.AccountBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Activating the account's e-mail (from account binding): the button waits for an address; an unknown one gets the alert, a known one the success tips. */
@RunWith(RobolectricTestRunner.class)
public class ActiveEmailJobTest {
    static Dialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.find_email_alert_ok) != null ? d : null;
    }

    @Test
    public void sendsTheActivationMail() throws Exception {
        JobSupport.app();
        JobSupport.post("users/register", "login=emmareads&email=emma@example.com&password=emma1234&password_confirmation=emma1234");
        JobSupport.signInOlder("bob", "bob123");

        AccountBindActivity binding = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        binding.findViewById(R.id.email).performClick();
        ActiveEmailActivity screen = Robolectric.buildActivity(ActiveEmailActivity.class, shadowOf(binding).getNextStartedActivity()).setup().get();
        EditText email = screen.findViewById(R.id.active_email_edittext);
        View ok = screen.findViewById(R.id.active_email_ok_button);
        email.setText("emma@");
        assertFalse(ok.isEnabled());
        email.setText("nobody@example.com");
        assertTrue(ok.isEnabled());
        ok.performClick();
        JobSupport.await(() -> alert() != null);
        Dialog alert = alert();
        alert.findViewById(R.id.find_email_alert_ok).performClick();
        assertFalse(alert.isShowing());

        email.setText("emma@example.com");
        ok.performClick();
        JobSupport.await(() -> screen.findViewById(R.id.success_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success_tips).getVisibility());
        assertEquals(View.GONE, email.getVisibility());
    }
}
