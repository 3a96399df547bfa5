/*
 * Drives a Button from CountDownTimer callbacks, saving its label at construction and putting it
 * back in onFinish.
 */
package com.belvetor.tfshop.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码倒计时：计时中按钮不可点，结束后恢复
 */
public class TimerCount extends CountDownTimer {

    private Button button;
    private CharSequence text;

    public TimerCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured before any tick changes the text, so onFinish can put back the original label.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Whole seconds via integer division: 59400 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
