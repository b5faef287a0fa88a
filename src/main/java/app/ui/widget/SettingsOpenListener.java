/*
 * Click handler for the network-error button that starts the system settings screen through the
 * context of the error view it was given.
 */
package app.ui.widget;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.util.Objects;

/**
 * 无网络状态时，点击打开系统设置
 */
public final class SettingsOpenListener implements View.OnClickListener {
    public final NetErrorView netErrorView;

    public SettingsOpenListener(NetErrorView netErrorView) {
        this.netErrorView = netErrorView;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException at click time if the listener was built without a view.
        Objects.requireNonNull(netErrorView);
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        netErrorView.getContext().startActivity(intent);
    }
}
