/*
 * Makes a span of text a tappable link that runs the given callback and draws it as grey text with
 * no underline.
 */
package com.raldeza.ballsaintscore.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ProtocolLinkSpan extends ClickableSpan {

    public final Function0 callback;

    public ProtocolLinkSpan(Function0 callback) {
        this.callback = callback;
    }

    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.callback.invoke();
    }

    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // Replaces the default link look with a fixed grey colour and no underline; a bgColor of 0
        // means nothing is painted behind the text.
        ds.setColor(Color.parseColor("#949AAF"));
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }
}
