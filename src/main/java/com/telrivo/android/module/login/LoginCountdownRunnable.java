/*
 * Runs one tick of the resend countdown on LoginActivity, which it reaches through the
 * CountdownTask it is built with. Each tick shows secondsLeft on tvSendVcode and then decrements
 * it.
 */
package com.telrivo.android.module.login;

import com.telrivo.android.R;
import com.telrivo.android.util.Logger;

class LoginCountdownRunnable implements Runnable {

    final LoginActivity.CountdownTask countdown;

    LoginCountdownRunnable(LoginActivity.CountdownTask countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        // A finishing activity ends the tick before any view is touched; this return does not
        // cancel countdownTimer.
        if (this.countdown.activity.isFinishing()) {
            Logger.logInfoObject("BindPhoneActivity finish");
            return;
        }

        // With secondsLeft at 3, the ticks show 3, 2 and 1, and the fourth tick takes the reset
        // branch.
        if (this.countdown.activity.secondsLeft > 0) {
            this.countdown.activity.tvSendVcode.setText(String.format(
                    this.countdown.activity.getString(R.string.resend_after_seconds),
                    this.countdown.activity.secondsLeft
            ));
            this.countdown.activity.secondsLeft--;
        } else {
            // At zero, resetCountdown is called and the timer is cancelled, so no further ticks
            // arrive.
            this.countdown.activity.resetCountdown();
            this.countdown.activity.countdownTimer.cancel();
        }
    }
}
