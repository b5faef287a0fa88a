/*
 * Supplies a shared tab configuration strategy whose onConfigureTab changes nothing, so whoever
 * attaches a mediator with it must set tab text itself, as InformationFragment does.
 */
package app.football.ui;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

// 空的 TabConfigurator 实现
    public final class EmptyTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
        /**
         * One shared instance is enough because the strategy keeps no state.
         */
        public static final EmptyTabConfigurator INSTANCE = new EmptyTabConfigurator();

        @Override
        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            // 空实现，不做任何事情
        }
    }
