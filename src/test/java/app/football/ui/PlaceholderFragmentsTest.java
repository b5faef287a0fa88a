/*
 * Checks that MainActivity's second root fragment and the basketball page inside ScoreHomeFragment
 * each show an empty FrameLayout. The first needs only the activity set up; the second is checked
 * after the basketball title tab is clicked and the main looper has idled.
 */
package app.football.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

/** ScoreFragment (MainActivity's second root) and BasketballFragment (inside ScoreHomeFragment) show empty pages. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderFragmentsTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static void assertEmptyPage(View page) {
        assertTrue(page instanceof FrameLayout);
        assertEquals(0, ((FrameLayout) page).getChildCount());
    }

    @Test
    public void bothShowTheirEmptyLayouts() {
        // protocol_is_init is set before MainActivity is built, as in the other MainActivity
        // tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0).edit()
                .putBoolean("protocol_is_init", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEmptyPage(activity.secondFragment.requireView());
        ScoreHomeFragment score = (ScoreHomeFragment) activity.firstFragment;
        // The basketball page is not on show until its title tab is clicked; idling the looper
        // runs the transaction that shows it, after which it is no longer hidden.
        score.requireView().findViewById(R.id.tv_tab_basketball).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(score.basketballFragment.isHidden());
        assertEmptyPage(score.basketballFragment.requireView());
    }
}
