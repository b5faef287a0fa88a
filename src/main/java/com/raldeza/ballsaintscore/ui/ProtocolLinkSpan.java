package com.raldeza.ballsaintscore.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import p.q.a.a;
import p.q.b.e;

/**
 * Span that runs its callback when tapped. The callback must be non-null.
 */
public final class ProtocolLinkSpan extends ClickableSpan {

    public final a callback;

    public ProtocolLinkSpan(a callback) {
        this.callback = callback;
    }

    public void onClick(View view) {
        e.e(view, "view");
        this.callback.a();
    }

    /**
     * Drawn grey with no underline. bgColor 0 paints no background behind the link.
     */
    public void updateDrawState(TextPaint ds) {
        e.e(ds, "ds");
        ds.setColor(Color.parseColor("#949AAF"));
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }
}
