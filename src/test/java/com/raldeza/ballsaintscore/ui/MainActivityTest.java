/*
 * Tests the main screen: its bottom tabs, the first-run privacy agreement, the double back press
 * that exits, and the cleanup on destroy. The agreement flag lives in the "private_protocol"
 * shared preferences under "protocol_is_init". Tests that want the normal screen set the flag
 * before building the activity; the agreement tests leave it unset so the dialog tagged "private"
 * appears. Fragment transactions and other posted work run only when the main looper is idled, so
 * each tab click is followed by idle().
 */
package com.raldeza.ballsaintscore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.WebsocketEvent;
import com.raldeza.ballsaintscore.utils.WebsocketWork;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.SnackbarHelperTest;
import app.football.ui.DataListHomeFragment;
import app.football.ui.InformationFragment;
import app.football.ui.MeFragment;
import app.football.ui.ScoreFragment;
import app.football.ui.ScoreHomeFragment;
import app.football.ui.ShareFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opened before each test in prefs(), so each test reads and writes the same preferences file
     * the activity uses.
     */
    private SharedPreferences protocol;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        protocol = RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0);
    }

    private MainActivity agreedAndStarted() {
        // commit writes synchronously, so the flag is stored before the activity checks it during
        // setup; otherwise the agreement dialog would open.
        protocol.edit().putBoolean("protocol_is_init", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as pending fragment show and hide
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the root fragments in the frameLayout container that are not hidden. Exactly one must
     * be visible and it must be of the given class, so a tab that shows its page without hiding
     * the previous one fails here.
     */
    private static void assertOnlyShown(MainActivity activity, Class<?> shown) {
        List<Fragment> roots = activity.getSupportFragmentManager().getFragments();
        int visible = 0;
        for (Fragment f : roots) {
            if (f.getId() == R.id.frameLayout && !f.isHidden()) {
                visible++;
                assertSame(shown, f.getClass());
            }
        }
        assertEquals(1, visible);
    }

    @Test
    public void theTabsSwapTheRootFragments() {
        MainActivity activity = agreedAndStarted();
        // All six root pages are added to the container at start; switching tabs only shows and
        // hides them.
        assertEquals(6, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.frameLayout).count());
        assertOnlyShown(activity, ScoreHomeFragment.class);

        activity.findViewById(R.id.rb_7).performClick();
        idle();
        assertOnlyShown(activity, DataListHomeFragment.class);
        activity.findViewById(R.id.rb_6).performClick();
        idle();
        assertOnlyShown(activity, ShareFragment.class);
        // The share tab also makes the status bar transparent.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        activity.findViewById(R.id.rb_5).performClick();
        idle();
        assertOnlyShown(activity, MeFragment.class);
        activity.findViewById(R.id.rb_4).performClick();
        idle();
        assertOnlyShown(activity, InformationFragment.class);
        // rb_2's tab is hidden; its page is the empty ScoreFragment.
        activity.findViewById(R.id.rb_2).performClick();
        idle();
        assertOnlyShown(activity, ScoreFragment.class);
        activity.findViewById(R.id.rb_1).performClick();
        idle();
        assertOnlyShown(activity, ScoreHomeFragment.class);
    }

    @Test
    public void theFirstRunAgreementOpensItsPagesAndAgreeingStoresIt() {
        // The flag is unset here, so setup shows the agreement dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrivateProtocol.PrivacyDialogFragment dialog =
                (PrivateProtocol.PrivacyDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("private");
        // The dialog cannot be cancelled, so only its two buttons close it.
        assertFalse(dialog.isCancelable());

        TextView content = dialog.requireView().findViewById(R.id.text_view_dialog_private_content);
        // The dialog text holds two ProtocolLinkSpans. Clicking the first opens PrivateProtocol
        // with page 1, and clicking the second opens it with page 2.
        ProtocolLinkSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ProtocolLinkSpan.class);
        assertEquals(2, links.length);
        ShadowActivity shadow = shadowOf(activity);
        for (int page = 1; page <= 2; page++) {
            links[page - 1].onClick(content);
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(PrivateProtocol.class.getName(), opened.getComponent().getClassName());
            assertEquals(page, opened.getIntExtra("page", 0));
        }

        // Agreeing stores the flag, asks for the storage write permission, removes the dialog and
        // keeps the activity running.
        dialog.requireView().findViewById(R.id.button_protocol_agree).performClick();
        idle();
        assertTrue(protocol.getBoolean("protocol_is_init", false));
        assertTrue(shadow.getLastRequestedPermission().requestedPermissions[0].endsWith("WRITE_EXTERNAL_STORAGE"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("private"));
        assertFalse(activity.isFinishing());

        // A second launch reads the stored flag and shows no dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("private"));
    }

    @Test
    public void disagreeingClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("private");
        // Disagreeing finishes the activity without storing the flag, so the dialog returns on the
        // next start.
        dialog.requireView().findViewById(R.id.button_protocol_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(protocol.getBoolean("protocol_is_init", false));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // Clears snackbars left by earlier tests, so the wait below can only match this test's
        // hint.
        SnackbarHelperTest.forgetEarlierSnackbars();
        ShadowChoreographer.setPaused(true);
        MainActivity activity = agreedAndStarted();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press is consumed and only shows the exit hint.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        SnackbarHelperTest.awaitSnackbar(activity, "再按一次退出应用", 300);
        assertFalse(activity.isFinishing());

        // A press after more than two seconds only shows the hint again.
        activity.lastBackPressTime -= 2100;
        // With the earlier press now 2100 ms old, past the 2000 ms window, this press counts as a
        // first press again and restarts the window. That is why the very next press exits.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());

        // This press comes well within two seconds of the previous one, so the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    public static class StopListener {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(WebsocketEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void destroyStopsTheWebsocketAndCancelsItsWork() throws Exception {
        protocol.edit().putBoolean("protocol_is_init", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // The one-hour delay keeps the request enqueued and unrun, so the test can see it
        // cancelled through its "websocket" tag.
        OneTimeWorkRequest waiting = new OneTimeWorkRequest.Builder(WebsocketWork.class)
                .setInitialDelay(1, TimeUnit.HOURS).addTag("websocket").build();
        // get() blocks until the enqueue completes, so the work exists before the activity is
        // destroyed.
        workManager.enqueue(waiting).getResult().get();
        StopListener listener = new StopListener();
        EventBus.getDefault().register(listener);
        try {
            // Unregistering in finally keeps the listener off the shared EventBus even if destroy
            // throws.
            controller.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // Destroying the activity posts a STOP websocket event.
        assertTrue(listener.types.contains(WebsocketEvent.STOP));
        // Cancellation is applied asynchronously, so the state is polled until it reads CANCELLED;
        // a failed lookup fails the test at once.
        TestSupport.awaitMain(() -> {
            try {
                return workManager.getWorkInfoById(waiting.getId()).get().getState() == WorkInfo.State.CANCELLED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
