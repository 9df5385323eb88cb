/*
 * A dialog that shows a Captcha under a tip line and acts as its listener, forwarding each result
 * to an optional outer listener. The outer listener's returned text replaces the tip. When there
 * is no outer listener, or it returns null, a built-in message is shown instead.
 */
package com.teltarix.kmreader.widget.verify;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltarix.kmreader.util.ViewUtils;

public class VerifyDialog extends Dialog implements Captcha.CaptchaListener {
    private final TextView tip;
    private Captcha.CaptchaListener listener;

    public VerifyDialog(Context context) {
        super(context);
        int padding = (int) ViewUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(0, 0, 0, padding);
        tip.setText("拖动滑块，完成拼图");
        Captcha captcha = new Captcha(context);
        captcha.setCaptchaListener(this);
        layout.addView(tip);
        layout.addView(captcha);
        setContentView(layout);
        // Only touches outside the dialog are ignored; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }

    public void setCaptchaListener(Captcha.CaptchaListener listener) {
        this.listener = listener;
    }

    @Override
    public String onAccess(long time) {
        return show(listener == null ? null : listener.onAccess(time), "验证通过");
    }

    @Override
    public String onFailed(int count) {
        return show(listener == null ? null : listener.onFailed(count), "验证失败，请重试");
    }

    @Override
    public String onMaxFailed() {
        return show(listener == null ? null : listener.onMaxFailed(), "失败次数过多，请重试");
    }

    /**
     * Returns the outer listener's text, which may be null, not the text that was shown.
     */
    private String show(String message, String def) {
        tip.setText(message != null ? message : def);
        return message;
    }
}
