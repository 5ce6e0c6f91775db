package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import com.lorrono.library.util.UserUtils;
import com.telrivo.share.entity.BaoDianUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The account: signing up checks the form, then signs the new user in and closes. */
@RunWith(RobolectricTestRunner.class)

public class AccountJobTest {
    @Before
    public void setUp() {
        LibrarySupport.setUp();
    }

    @Test
    public void signUpRefusesAnEmptyEmailThenSignsTheNewUserIn() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.password)).setText("secret1");
        ((EditText) signUp.findViewById(R.id.passwrod_comfirm)).setText("secret1");
        signUp.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入email", ShadowToast.getTextOfLatestToast());
        assertNull(UserUtils.getSignInUser(signUp));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String name = "leo" + System.nanoTime();
        ((EditText) signUp.findViewById(R.id.email)).setText(name + "@reader.example");
        assertTrue(signUp.findViewById(R.id.submit).isEnabled());
        signUp.findViewById(R.id.submit).performClick();
        LibrarySupport.await(signUp::isFinishing);
        BaoDianUser user = UserUtils.getSignInUser(signUp);
        assertNotNull(user);
        assertEquals(name, user.getName());
        assertTrue(signUp.isFinishing());
    }
}
