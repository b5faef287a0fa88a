/*
 * Opens the PrivateProtocol activity with a "page" extra equal to kind plus one, so kind 0 sends
 * page 1 and kind 1 sends page 2. The shared firstPage and secondPage instances let callers reuse
 * one listener per page instead of creating new ones.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 打开协议页面，kind 决定传入的页码
 */

public final class ProtocolClickListener implements View.OnClickListener {
    public static final ProtocolClickListener firstPage = new ProtocolClickListener(0);
    public static final ProtocolClickListener secondPage = new ProtocolClickListener(1);

    public final int kind;

    public ProtocolClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                // The clicked view's context starts the activity, so the listener keeps no
                // reference to any activity.
                Intent intent0 = new Intent(it.getContext(), PrivateProtocol.class);
                Bundle bundle0 = new Bundle();
                bundle0.putInt("page", 1);
                intent0.putExtras(bundle0);
                it.getContext().startActivity(intent0);
                break;
            case 1:
                Intent intent1 = new Intent(it.getContext(), PrivateProtocol.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("page", 2);
                intent1.putExtras(bundle1);
                it.getContext().startActivity(intent1);
                break;

            default:
                // Any kind besides 0 and 1 throws a NullPointerException.
                throw null;
        }
    }
}
