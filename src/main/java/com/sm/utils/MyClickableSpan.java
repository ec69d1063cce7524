/*
 * A ClickableSpan whose click does nothing and whose paint is left unchanged, so no link colour or
 * underline is drawn.
 */
package com.sm.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan {
    public void onClick(View view) {
    }

    public void updateDrawState(TextPaint textPaint) {
    }
}
