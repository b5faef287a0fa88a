/*
 * Drives MainActivity through Robolectric to check the loading dialog that showLoading adds and
 * dismissLoading removes, both on the activity and on one of its BaseFragment pages. Both dialogs
 * land in the activity's support fragment manager, so shown() looks for them there after letting
 * pending transactions run. The second test checks that repeated calls add no extra dialog and
 * what pausing, resuming and stopping the activity do to it.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.ui.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Timer;
import java.util.TimerTask;

import app.base.BaseFragment;

/** The loading dialog that activities and fragments show through their bases. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogFragmentTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void agreed() {
        // Sets protocol_is_init in the private_protocol preferences before each test's activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0).edit()
                .putBoolean("protocol_is_init", true).commit();
    }

    private static LoadingDialogFragment shown(FragmentManager manager) {
        // Fragment transactions are queued on the main looper; idling it first makes the latest
        // show or dismiss visible in getFragments().
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof LoadingDialogFragment) return (LoadingDialogFragment) f;
        }
        return null;
    }

    @Test
    public void activityAndFragmentShowAndDismissTheLoadingText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();

        activity.showLoading("提交中...");
        LoadingDialogFragment dialog = shown(manager);
        assertEquals("提交中...", ((TextView) dialog.requireView().findViewById(R.id.textView_Loading)).getText().toString());
        // Not cancelable, so the dialog stays until dismissLoading is called.
        assertFalse(dialog.isCancelable());
        activity.dismissLoading();
        assertNull(shown(manager));

        // The fragment's dialog is looked up in the activity's manager as well, which only works
        // because it is added there.
        BaseFragment<?> fragment = (BaseFragment<?>) activity.fifthFragment;
        fragment.showLoading("保存中...");
        dialog = shown(manager);
        assertEquals("保存中...", ((TextView) dialog.requireView().findViewById(R.id.textView_Loading)).getText().toString());
        fragment.dismissLoading();
        assertNull(shown(manager));
    }

    @Test
    public void aSecondShowAddsNoSecondDialogAndPausingOrStoppingWithTheDialogShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentManager manager = activity.getSupportFragmentManager();
        BaseFragment<?> fragment = (BaseFragment<?>) activity.fifthFragment;

        activity.showLoading("提交中...");
        activity.showLoading("提交中...");
        fragment.showLoading("保存中...");
        fragment.showLoading("保存中...");
        shadowOf(Looper.getMainLooper()).idle();
        // Two, not four: the repeated call from the activity and the one from the fragment each
        // add nothing.
        assertEquals(2, manager.getFragments().stream().filter(f -> f instanceof LoadingDialogFragment).count());

        // A pause and resume leave one spinner timer: the first one is cancelled.
        Timer first = activity.getLoadingDialog().loadingTimer;
        controller.pause().resume();
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
        // which is how the test tells that the first timer was stopped.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000L));

        // Stopping the activity while the dialog is up removes it from the manager.
        controller.pause().stop();
        assertNull(shown(manager));
    }
}
