/*
 * Tests the share page that MainActivity shows after its rb_6 button is clicked, and the same page
 * hosted in LoadFragmentActivity. Each test starts from a fresh activity with the agreement flag
 * set and the choreographer paused. Clicks go to the copy-address and save-QR buttons, and the
 * results are read back from the clipboard, the snackbars, the DCIM file and the content
 * resolver's recorded inserts. The save button takes a different path with and without the storage
 * permissions, and one test covers both.
 */
package app.football.ui;

import static app.common.SnackbarHelperTest.awaitSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.ui.LoadFragmentActivity;
import com.raldeza.ballsaintscore.ui.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

import app.common.SnackbarHelperTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved image
public class ShareFragmentTest {

    /**
     * Granting both the write and the read permission before a save click lets the save go ahead
     * without a permission request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Application app;
    /**
     * The image file that a successful save writes into the public DCIM folder; the tests check
     * its length, or that it is absent.
     */
    private File saved;

    /**
     * Starting the shared server before any test builds an activity makes the app's server setting
     * point at it from the first request.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void agreed() {
        app = RuntimeEnvironment.getApplication();
        // With the first-run agreement marked as accepted, MainActivity opens straight onto its
        // tabs.
        app.getSharedPreferences("private_protocol", 0).edit().putBoolean("protocol_is_init", true).commit();
        SnackbarHelperTest.forgetEarlierSnackbars();
        // While paused, Robolectric's choreographer runs frame callbacks only as the main looper's
        // clock moves forward, rather than at once.
        ShadowChoreographer.setPaused(true);
        // The file is resolved anew in each test because each test has its own external storage
        // directory.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "app_rq.jpg");
    }

    /**
     * The idle runs the tab switch that the click posted, so the share page's buttons exist before
     * the caller looks them up.
     */
    private static MainActivity shareTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void copiesTheAddressAndSavesTheQrImage() {
        MainActivity activity = shareTab();
        activity.findViewById(R.id.button_share_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(ClipboardManager.class);
        // Reading item 0 of the primary clip shows that the copy button put the share address on
        // the clipboard as text.
        assertEquals("https://app-share.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        awaitSnackbar(activity, "复制成功", 300);

        // The permissions are granted only now, so the save below writes the file at once instead
        // of asking first.
        shadowOf(app).grantPermissions(STORAGE);
        activity.findViewById(R.id.button_share_copy_qr).performClick();
        awaitSnackbar(activity, "保存成功", 600);
        assertTrue(saved.length() > 0);
        // Besides the file on disk, the save must also register the image with MediaStore's
        // external images table.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .anyMatch(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
    }

    @Test
    public void savingNeedsThePermissionAndReportsAFailedWrite() {
        MainActivity activity = shareTab();
        activity.findViewById(R.id.button_share_copy_qr).performClick();
        // The save click without permission recorded a request, and its code is passed back so
        // that the result reaches the handler that asked.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both entries are denied, so the save is refused, a snackbar appears and no file is
        // created.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        awaitSnackbar(activity, "需要文件读写权限", 300);
        assertFalse(saved.exists());

        // A folder in the image's place: the image cannot be written.
        shadowOf(app).grantPermissions(STORAGE);
        // mkdirs returns true only if it creates the path, which confirms the denied save left
        // nothing there; the directory then blocks the image write.
        assertTrue(saved.mkdirs());
        activity.findViewById(R.id.button_share_copy_qr).performClick();
        awaitSnackbar(activity, "保存失败", 600);
    }

    @Test
    public void theMePagesShareScreenHoldsTheFragmentAndClosesWithBack() {
        // Restored from saved state (as after a rotation): the restored page is the only one.
        Bundle state = new Bundle();
        // The first activity saves its state into the bundle and is torn down, as happens on
        // rotation.
        Robolectric.buildActivity(LoadFragmentActivity.class).setup().saveInstanceState(state).pause().stop().destroy();
        LoadFragmentActivity activity = Robolectric.buildActivity(LoadFragmentActivity.class).setup(state).get();
        // Only one ShareFragment after the restore shows that the activity does not add a second
        // page on top of the restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShareFragment).count());
        Fragment share = activity.getSupportFragmentManager().findFragmentById(R.id.fl_load_content);
        assertTrue(share instanceof ShareFragment);
        share.requireView().findViewById(R.id.button_share_copy_url).performClick();
        awaitSnackbar(activity, "复制成功", 300);

        // The back arrow finishes the hosting activity rather than popping a fragment.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
