package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sky.manhua.entity.User;
import com.ixtedex.tocao.ImageEditeActivity;
import com.telrivo.android.R;
import com.telrivo.android.customview.ImageCuterView;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Personal info: the user's details load from the server; the name entry opens the name page,
 * which checks the name's form and length, and shows the server's answer (taken, or changed); a
 * gallery picture for the avatar is cut square in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobTest {
    private static PersonalInfoActivity openInfo() {
        User carol = JobSupport.signInOlder("carol", "carol123");
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.tv_personal_info).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        TextView name = info.findViewById(R.id.user_name);
        JobSupport.await(() -> "carol".equals(name.getText().toString()));
        assertEquals("carol", name.getText().toString());
        return info;
    }

    private static ChangeInfoActivity openNamePage() throws Exception {
        PersonalInfoActivity info = openInfo();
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarCutStaysSquareWhenItsTopLeftCornerIsDragged() throws Exception {
        PersonalInfoActivity info = openInfo();
        info.findViewById(R.id.head_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 相册
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(info).getNextStartedActivity();
        File photo = new File(info.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ImageEditeActivity edit = Robolectric.buildActivity(ImageEditeActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        JobSupport.await(() -> edit.findViewById(R.id.fl_image_container).getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.btn_i_kenow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageCuterView cutter = edit.findViewById(R.id.icv);
        float x = cutter.getLeftTopPointF().x, y = cutter.getLeftTopPointF().y;
        long t = SystemClock.uptimeMillis();
        cutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        cutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + 40, y, 0));
        edit.findViewById(R.id.tv_commite).performClick();

        byte[] cut = shadowOf(edit).getResultIntent().getByteArrayExtra("image_array");
        Bitmap avatar = BitmapFactory.decodeByteArray(cut, 0, cut.length);
        assertEquals(avatar.getWidth(), avatar.getHeight());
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
