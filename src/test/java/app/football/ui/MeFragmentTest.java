/*
 * Checks MainActivity's Me tab under Robolectric with native graphics, so bitmaps are really drawn
 * and encoded. Logged out, the tab shows a login prompt and sends each entry, the profile
 * included, to its screen. Logged in, it shows the nickname, sign and avatar and picks up changes
 * when the activity returns to the foreground, and About us shows the version. openMeTab keeps the
 * activity controller in main so that clickOpens can read launched intents and the tests can drive
 * the lifecycle.
 */
package app.football.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.ui.AboutUsActivity;
import com.raldeza.ballsaintscore.ui.FeedbackActivity;
import com.raldeza.ballsaintscore.ui.LoadFragmentActivity;
import com.raldeza.ballsaintscore.ui.MainActivity;
import com.raldeza.ballsaintscore.ui.MeAccounts;
import com.raldeza.ballsaintscore.ui.MeLoginActivity;
import com.raldeza.ballsaintscore.ui.MeUserInfoActivity;
import com.raldeza.ballsaintscore.ui.PrivateProtocol;
import com.raldeza.ballsaintscore.ui.SetActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest {
    /**
     * Set by openMeTab; clickOpens, the About us test and the lifecycle calls all read it, so
     * openMeTab must run first in each test.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void loggedOutPromptOpensLoginAndEachEntryItsScreen() {
        // Logging out first makes the logged-out state explicit before the tab is built.
        MeAccounts.logOut();
        View tab = openMeTab();

        assertEquals(View.VISIBLE, tab.findViewById(R.id.textView_Me_Login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.text_view_me_nickname).getVisibility());
        assertEquals("登录后获取更多精彩内容", text(tab, R.id.text_view_me_sing));
        assertEquals(MeLoginActivity.class.getName(), clickOpens(tab, R.id.textView_Me_Login));
        // The profile sits behind the login gate.
        assertEquals(MeLoginActivity.class.getName(), clickOpens(tab, R.id.my_edit));
        assertEquals(FeedbackActivity.class.getName(), clickOpens(tab, R.id.ll_feedback));
        assertEquals(SetActivity.class.getName(), clickOpens(tab, R.id.ll_set));
        assertEquals(PrivateProtocol.class.getName(), clickOpens(tab, R.id.ll_private_protocol));
        assertEquals(LoadFragmentActivity.class.getName(), clickOpens(tab, R.id.ll_about_share));
    }

    @Test
    public void loggedInShowsTheProfileAndRefreshesOnReturn() {
        // register leaves this user logged in and returns the UserInfo the tab displays, which is
        // why changing it below shows up on the tab.
        UserInfo user = MeAccounts.register("16612060001", "abc123");
        View tab = openMeTab();
        ImageView avatar = tab.findViewById(R.id.my_user_img);

        assertEquals(View.GONE, tab.findViewById(R.id.textView_Me_Login).getVisibility());
        // The expected nickname ends in 0001, the last four digits of the registered number.
        assertEquals("球迷0001", text(tab, R.id.text_view_me_nickname));
        assertEquals("这个人很懒,没有留下什么", text(tab, R.id.text_view_me_sing));
        // The avatar arrives later than the text, so the test waits for any drawable.
        awaitMain(() -> avatar.getDrawable() != null);
        assertEquals(MeUserInfoActivity.class.getName(), clickOpens(tab, R.id.text_view_me_nickname));

        // What another screen changed shows when the tab comes back.
        user.setNickName("新昵称");
        // The image becomes a data URI holding a 40x20 red PNG built by pngBase64.
        user.setSign("天天看球");
        user.setImg("data:image/jpg;base64," + pngBase64(40, 20));
        // Going through pause, stop, restart, start and resume makes the tab resume again, and
        // that is when the changed nickname, sign and image appear.
        main.pause().stop().restart().start().resume();
        assertEquals("新昵称", text(tab, R.id.text_view_me_nickname));
        assertEquals("天天看球", text(tab, R.id.text_view_me_sing));
        // The 40x20 image arrives circle-cropped: square.
        awaitMain(() -> {
            // Only a BitmapDrawable can end the wait; width equal to height shows the 40x20 source
            // was cropped.
            Drawable d = avatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == ((BitmapDrawable) d).getBitmap().getHeight();
        });
    }

    @Test
    public void aboutUsOpensAndShowsTheVersion() {
        View tab = openMeTab();
        tab.findViewById(R.id.ll_about_us).performClick();
        // The intent the click started is passed to a fresh AboutUsActivity, so that screen starts
        // as the click would have started it.
        Intent about = shadowOf(main.get()).getNextStartedActivity();

        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // tv_version is expected to read v1.0版.
        assertEquals("v1.0版", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    private View openMeTab() {
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0).edit()
                .putBoolean("protocol_is_init", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // rb_5 selects the Me tab; idling the main looper lets the fragment transaction finish
        // before fourthFragment's view is read.
        main.get().findViewById(R.id.rb_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().fourthFragment.requireView();
    }

    private String clickOpens(View tab, int id) {
        tab.findViewById(id).performClick();
        // Every clicked entry must launch something: a null intent fails here rather than as a
        // NullPointerException on the next line.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    static String pngBase64(int width, int height) {
        // Fills a bitmap of the given size with red, compresses it to PNG and returns it as
        // Base64; the DEFAULT flag wraps the output in lines, and the data URI keeps those line
        // breaks.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
