package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.ui.MainActivity;
import com.raldeza.ballsaintscore.widget.KokSnackbar;
import com.raldeza.ballsaintscore.widget.SnackbarContentLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Objects;

import app.ui.widget.SnackbarManager;

/** The top snackbar every screen uses: over the current activity, one at a time, gone after its time. */
@RunWith(RobolectricTestRunner.class)
public class SnackbarHelperTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void agreed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0).edit()
                .putBoolean("protocol_is_init", true).commit();
        forgetEarlierSnackbars();
        // Frames run only as the test moves the clock, so the durations below are what they say.
        ShadowChoreographer.setPaused(true);
    }

    /** The manager is a process-wide singleton: a record left by an earlier test's activity is dropped. */
    public static void forgetEarlierSnackbars() {
        SnackbarManager.getInstance().current = null;
        SnackbarManager.getInstance().next = null;
    }

    /** The message of the snackbar on top of the activity, or null when none is there. */
    public static String shownSnackbar(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof KokSnackbar.SnackbarLayout) {
                return ((SnackbarContentLayout) ((ViewGroup) child).getChildAt(0)).getMessageView().getText().toString();
            }
        }
        return null;
    }

    /** Moves the clock in small steps until the snackbar on top shows the text (null: none), at most limitMs. */
    public static void awaitSnackbar(Activity activity, String text, int limitMs) {
        for (int waited = 0; !Objects.equals(text, shownSnackbar(activity)); waited += 25) {
            if (waited > limitMs) assertEquals(text, shownSnackbar(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    @Test
    public void showsOverTheCurrentActivityOneAtATimeUntilItsTimeIsUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        SnackbarHelper.instance.showSnackbar("第一条");
        awaitSnackbar(activity, "第一条", 300);

        // The next one takes over once the first has slid away (250 ms).
        SnackbarHelper.instance.showSnackbar("第二条");
        awaitSnackbar(activity, "第二条", 600);
        assertEquals(2, ((ViewGroup) activity.getWindow().getDecorView()).getChildCount());

        // 1500 ms on screen, then it slides away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("第二条", shownSnackbar(activity));
        awaitSnackbar(activity, null, 700);
    }
}
