package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.BaseFragment;

/** The loading dialog that activities and fragments show through their bases. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogFragmentTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static LoadingDialogFragment shown(FragmentManager manager) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof LoadingDialogFragment) return (LoadingDialogFragment) f;
        }
        return null;
    }

    @Test
    public void activityAndFragmentShowAndDismissTheLoadingText() {
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", 0).edit()
                .putBoolean("protocol_is_init", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();

        activity.showLoading("提交中...");
        LoadingDialogFragment dialog = shown(manager);
        assertEquals("提交中...", ((TextView) dialog.requireView().findViewById(R.id.textView_Loading)).getText().toString());
        assertFalse(dialog.isCancelable());
        activity.dismissLoading();
        assertNull(shown(manager));

        BaseFragment<?> fragment = (BaseFragment<?>) activity.fifthFragment;
        fragment.showLoading("保存中...");
        dialog = shown(manager);
        assertEquals("保存中...", ((TextView) dialog.requireView().findViewById(R.id.textView_Loading)).getText().toString());
        fragment.dismissLoading();
        assertNull(shown(manager));
    }
}
