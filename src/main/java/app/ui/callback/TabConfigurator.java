package app.ui.callback;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Leaves every tab unconfigured. It is stateless and shared through INSTANCE.
 */
public final class TabConfigurator

        implements TabLayoutMediator.TabConfigurationStrategy {

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
    }
    public static final TabConfigurator INSTANCE = new TabConfigurator();
}
