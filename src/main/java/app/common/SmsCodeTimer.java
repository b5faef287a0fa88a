/*
 * A sixty-second countdown ticking each second. It disables a text button and shows the seconds
 * left, then restores the label and re-enables the button.
 */
package app.common;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCodeTimer extends CountDownTimer {

    public boolean counting = false;
    public TextView button;

    public SmsCodeTimer(TextView btn) {
        super(60000, 1000);
        this.button = btn;
    }

    @Override
    public void onFinish() {
        this.counting = false;
        this.button.setText("获取验证码");
        this.button.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.counting = true;
        // Integer division floors the remaining time, so 59500 ms left shows 59.
        this.button.setText("重发(" + (millisUntilFinished / 1000) + "s)");
        this.button.setEnabled(false);
    }
}
