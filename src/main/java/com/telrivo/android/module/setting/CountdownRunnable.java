/*
 * Runs one tick of BindPhoneActivity's resend countdown: while countdown is positive it shows the
 * remaining seconds and decrements, and at zero it calls subscribeEvents and cancels the timer.
 */
package com.telrivo.android.module.setting;

import com.telrivo.android.R;
import com.telrivo.android.util.Logger;

// 倒计时任务
class CountdownRunnable implements Runnable {
    final BindPhoneActivity.CountdownTask timer;

    CountdownRunnable(BindPhoneActivity.CountdownTask timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // Returns without touching views once the activity is finishing.
        if (this.timer.activity.isFinishing()) {
            Logger.logInfoObject("BindPhoneActivity finish");
            return;
        }
        if (this.timer.activity.countdown > 0) {
            // The value is shown before the decrement: with countdown at 3 the ticks show 3, 2, 1,
            // then the next tick ends the timer.
            this.timer.activity.tvSendVcode.setText(String.format(this.timer.activity.getString(R.string.resend_after_seconds), this.timer.activity.countdown));
            this.timer.activity.countdown--;
            return;
        }
        this.timer.activity.subscribeEvents();
        this.timer.activity.timer.cancel();
    }
}
