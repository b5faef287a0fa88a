/*
 * Attaches the lists' loading overlay to MainActivity's frame layout and steps it through hidden,
 * shown and reset. Its spinner icon has to turn while it is shown. After reset the overlay is
 * hidden and its timer subscription has been dropped. The network error view's check button is
 * then clicked, and the activity it starts must carry the system settings action.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lists' loading overlay and their network error view. */
@RunWith(RobolectricTestRunner.class)
public class LoadingStateViewTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void loadingSpinsUntilResetAndTheNetErrorButtonOpensSettings() {
        // With the agreement set, setup reaches the main screen and its frame layout exists.
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0).edit()
                .putBoolean("protocol_is_init", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout page = activity.findViewById(R.id.frameLayout);

        LoadingStateView state = LoadingStateView.create(activity, page);
        assertEquals(View.GONE, state.getVisibility());
        state.show();
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.VISIBLE, state.loadingView.getVisibility());
        assertEquals(View.GONE, state.errorView.getVisibility());
        // The rotation changes only as the main looper runs the spinner's timer ticks, so the test
        // idles until the first one lands.
        TestSupport.awaitMain(() -> state.loadingIcon.getRotation() != 0f);
        state.reset();
        assertEquals(View.GONE, state.getVisibility());
        // A null subscription means reset ended the timer, so no further rotation ticks are
        // posted.
        assertNull(state.timerSubscription);

        NetErrorView error = new NetErrorView(activity);
        error.findViewById(R.id.btn_check).performClick();
        // The shadow records the settings intent instead of launching it, and
        // getNextStartedActivity returns it.
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
