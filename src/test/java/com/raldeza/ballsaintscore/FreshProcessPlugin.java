package com.raldeza.ballsaintscore;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Libraries keep state in statics that, in one app process, would always belong to the same
 * Application; under Robolectric every test has its own Application and data directory in one JVM,
 * so that state is dropped before each test: AndroidViewModelFactory's instance (which would hand
 * view models the first test's Application), FileProvider's paths (built from its data dir) and
 * EventBus's default instance (its subscribers are earlier tests' screens, and its main-thread poster
 * stays marked busy when Robolectric drops a message it had queued). RxJava's hooks are reset (a
 * test's own scheduler) and its thread pools restarted, which ends the intervals of earlier tests'
 * screens (a spinner, a ticker) that would otherwise post into the main looper while Robolectric
 * sets the next test up.
 * Robolectric loads this through META-INF/services.
 */
public final class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            RxJavaPlugins.reset();
            Schedulers.shutdown();
            Schedulers.start();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
