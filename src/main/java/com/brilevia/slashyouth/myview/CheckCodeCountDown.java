/*
 * A send-code button: performOnClick always notifies the send listener, and only when told the
 * phone is valid does it disable itself and count down 60 seconds in its own text. When the
 * countdown ends it restores the original text, re-enables itself and notifies the finish
 * listener. Detaching the view cancels the running countdown.
 */
package com.brilevia.slashyouth.myview;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

//获取验证码按钮：点击发送验证码，手机号有效时倒计时60秒，期间不可点
public class CheckCodeCountDown extends AppCompatTextView {

    private OnSendCheckCodeListener onSendCheckCodeListener;
    private OnFinishListener onFinishListener;
    /**
     * Holds the latest countdown so onDetachedFromWindow can cancel it; it stays null until the
     * first valid click.
     */
    private CountDownTimer timer;

    public CheckCodeCountDown(Context context) {
        super(context);
    }

    public CheckCodeCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSendCheckCodeListener(OnSendCheckCodeListener listener) {
        onSendCheckCodeListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    //valid：手机号是否有效，有效才倒计时
    public void performOnClick(boolean valid) {
        if (onSendCheckCodeListener != null) {
            onSendCheckCodeListener.sendCheckCode();
        }
        if (!valid) {
            return;
        }
        // Captured before the label changes, so onFinish puts back the caller's text rather than a
        // seconds label.
        final CharSequence text = getText();
        setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 59990 ms gives (59990+999)/1000 = 60 and 1 ms
                // gives 1, so the label never reads 0s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
                if (onFinishListener != null) {
                    onFinishListener.OnFinish();
                }
            }
        };
        setText("60s");
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // cancel does not run onFinish, so the view stays disabled with its last seconds
            // label; it only stops ticks from touching a detached view.
            timer.cancel();
        }
    }

    public interface OnSendCheckCodeListener {
        void sendCheckCode();
    }

    public interface OnFinishListener {
        void OnFinish();
    }
}
