/*
 * Opens the PrivateProtocol activity from the stored text view's context, passing a "page" extra
 * chosen by kind. As a zero-argument Kotlin function it can be handed to code that expects a
 * Function0 and invoked any number of times; each call starts a new activity and returns Unit.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 从文本控件打开协议页面，kind 决定传入的页码
 */

public final class ProtocolPageAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Only 0 and 1 are handled, and kind is fixed at construction, so a bad value fails on the
     * first invoke, not here.
     */
    public final int kind;
    public final Object textView;

    public ProtocolPageAction(int kind, Object textView) {
        // The arity of 0 passed to Lambda matches Function0, which takes no arguments.
        super(0);
        this.kind = kind;
        this.textView = textView;
    }

    @Override
    public final Unit invoke() {
        Unit result = Unit.INSTANCE;
        // kind 0 sends page 1 and kind 1 sends page 2, matching ProtocolClickListener. textView
        // must be a TextView, since its context starts the activity.
        switch (kind) {
            case 0:
                Intent intent0 = new Intent(((TextView) textView).getContext(), PrivateProtocol.class);
                Bundle bundle0 = new Bundle();
                bundle0.putInt("page", 1);
                intent0.putExtras(bundle0);
                ((TextView) textView).getContext().startActivity(intent0);
                break;
            case 1:
                Intent intent1 = new Intent(((TextView) textView).getContext(), PrivateProtocol.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("page", 2);
                intent1.putExtras(bundle1);
                ((TextView) textView).getContext().startActivity(intent1);
                break;

            default:
                // Any other kind throws NullPointerException.
                throw null;
        }
        return result;
    }
}
