/*
 * Takes a name for the current work, hands the save to MakerActivity.instance, and closes.
 * Touches, the back key and both buttons call finishSave, which finishes and sets
 * MakerActivity.instance.backFromSaveActivity to true. exitbutton0 calls it only after its user
 * check passes. onDestroy sets the same flag, so MakerActivity.instance must exist for the whole
 * life of this screen.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class MakerSaveActivity extends Activity {
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLight(getWindow());
        setContentView(R.layout.maker_save_layout);
        nameInput = (EditText) this.findViewById(R.id.name_et);
    }

    /**
     * Any touch that reaches the activity, on the field or not, closes the screen without saving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finishSave();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK )) {
            finishSave();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns without saving or closing when getUser(true, this) gives null. Otherwise it builds
     * the same name as exitbutton1 but passes true as the last doSave argument.
     */
    public void exitbutton0(View v) {

        if (ApplicationContext.getUser(true, this) == null) {
            return;
        }
        MobclickAgent.onEvent(this, "upload");
        // finish only schedules the close, so nameInput can still be read on the next line.
        finishSave();
        String name = nameInput.getText().toString();
        String ct = "";
        // The save name is the current millisecond clock, a dash, and the typed text: with clock
        // 12345 and "cat" it is "12345-cat". An empty field uses the fixed fallback name instead.
        if (name != null && !name.equals("")) {
            ct = System.currentTimeMillis() + "-" + name;
        } else {
            ct = System.currentTimeMillis() + "-" + "未命名";
        }

        MakerActivity.instance.doSave(ct, false, true);
    }

    public void exitbutton1(View v) {
        MobclickAgent.onEvent(this, "snavi");
        finishSave();
        String name = nameInput.getText().toString();
        String ct = "";
        if (name != null && !name.equals("")) {
            ct = System.currentTimeMillis() + "-" + name;
        } else {
            ct = System.currentTimeMillis() + "-" + "未命名";
        }
        MakerActivity.instance.doSave(ct, false, false);

    }

    private void finishSave() {
        finish();
        MakerActivity.instance.backFromSaveActivity = true;
    }

    /**
     * Back is consumed here for both its press and release events, so the screen closes and sets
     * the flag before onKeyDown is consulted.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishSave();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag here as well covers closes that do not pass through finishSave.
        MakerActivity.instance.backFromSaveActivity = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
