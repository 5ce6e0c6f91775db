package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Personal info: the user's details load from the server; the name entry opens the name page,
 * which checks the name's form and length, and shows the server's answer (taken, or changed).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobTest {
    private static ChangeInfoActivity openNamePage() throws Exception {
        User carol = JobSupport.signInOlder("carol", "carol123");
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.tv_personal_info).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        TextView name = info.findViewById(R.id.user_name);
        JobSupport.await(() -> "carol".equals(name.getText().toString()));
        assertEquals("carol", name.getText().toString());
        info.findViewById(R.id.lorrono_name_rl).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("type", 0));
        return Robolectric.buildActivity(ChangeInfoActivity.class, next).setup().get();
    }

    private static String submit(ChangeInfoActivity page, String name) {
        ((EditText) page.findViewById(R.id.lorrono_name_et)).setText(name);
        JobSupport.await(() -> page.findViewById(R.id.commit_tv).isClickable());
        page.findViewById(R.id.commit_tv).performClick();
        JobSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) dialog.getWindow().findViewById(R.id.description)).getText().toString();
        dialog.getWindow().findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        return text;
    }

    @Test
    public void detailsLoadAndTheNameChanges() throws Exception {
        ChangeInfoActivity page = openNamePage();
        assertEquals("暴走名", ((TextView) page.findViewById(R.id.my_title_tv)).getText().toString());
        assertEquals("修改成功", submit(page, "carolyn"));
        assertTrue(page.isFinishing());
        ChangeInfoActivity again = Robolectric.buildActivity(ChangeInfoActivity.class, page.getIntent()).setup().get();
        assertEquals("修改成功", submit(again, "carol"));
    }

    @Test
    public void shortOddAndTakenNamesAreRefused() throws Exception {
        ChangeInfoActivity page = openNamePage();
        EditText edit = page.findViewById(R.id.lorrono_name_et);
        TextView tips = page.findViewById(R.id.tv_lorrono_name_tips);
        edit.setText("ab");
        assertEquals("长度不足", tips.getText().toString());
        edit.setText("a_b");
        assertEquals("格式错误", tips.getText().toString());
        assertEquals("昵称已被占用", submit(page, "alice"));
        assertFalse(page.isFinishing());
    }
}
