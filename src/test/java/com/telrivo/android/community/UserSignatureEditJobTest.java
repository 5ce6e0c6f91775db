package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.UserSignatureEditActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signature edit (as the profile opens it): save stays off until the text changes; a save is kept on the server and handed back; signed out, it asks for a login and closes. */
@RunWith(RobolectricTestRunner.class)
public class UserSignatureEditJobTest {
    @Test
    public void savesTheNewSignature() throws Exception {
        Application app = JobSupport.app();
        User user = JobSupport.signInOlder("alice", "alice123");
        UserSignatureEditActivity.callMe(user.getUserInfo(), app);
        Intent next = shadowOf(app).getNextStartedActivity();
        UserSignatureEditActivity screen = Robolectric.buildActivity(UserSignatureEditActivity.class, next).setup().get();
        TextView save = screen.findViewById(R.id.my_publish_btn);
        assertEquals("返回", ((TextView) screen.findViewById(R.id.my_back_btn)).getText().toString());
        assertFalse(save.isEnabled());
        ((EditText) screen.findViewById(R.id.et_desc)).setText("Cats first ");
        assertTrue(save.isEnabled());
        save.performClick();
        JobSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Cats first", shadowOf(screen).getResultIntent().getStringExtra("user_info"));
        assertEquals("Cats first", ApplicationContext.user.getUserInfo());
    }

    @Test
    public void signedOutItAsksForALoginAndCloses() {
        Application app = JobSupport.app();
        UserSignatureEditActivity.callMe("Cats first", app);
        UserSignatureEditActivity screen = Robolectric.buildActivity(UserSignatureEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
