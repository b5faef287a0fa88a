/*
 * Inflates the network-error layout straight into this frame and wires its btn_check button to a
 * listener that opens the system settings screen.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.raldeza.ballsaintscore.R;

public class NetErrorView extends FrameLayout {
    public NetErrorView(Context context) {
        super(context, null);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_list_neterror, this);
        findViewById(R.id.btn_check).setOnClickListener(new SettingsOpenListener(this));
    }

}
