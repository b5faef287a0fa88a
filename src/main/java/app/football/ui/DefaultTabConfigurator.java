/*
 * Supplies a shared tab configuration strategy for a TabLayoutMediator that only checks the tab is
 * non-null and leaves its text and icon as created.
 */
package app.football.ui;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DefaultTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public static final DefaultTabConfigurator INSTANCE = new DefaultTabConfigurator();

    @Override
    public final void onConfigureTab(@NotNull TabLayout.Tab tab, int position) {
        // The check throws if a null tab is passed; nothing else about the tab is changed.
        Intrinsics.checkNotNullParameter(tab, "tab");
    }
}
