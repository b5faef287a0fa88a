/*
 * Robolectric tests drive the user-info screen against the server object from
 * TestSupport.server(), after MeAccounts has registered or logged in an account. Each test clicks
 * a row and plays the part of the activity or dialog the screen opens: gallery, camera, UCrop, the
 * nickname and signature editors, or a picker dialog. It feeds that result back through the
 * shadow's receiveResult, then uses awaitMain to wait until UserModel.currentUser shows the
 * upload. The helpers follow one order: click, idle the main looper so the dialog fragment
 * attaches, act on its view, then idle again so its callbacks run.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static com.raldeza.ballsaintscore.TestSupport.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.model.UserModel;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * Native graphics mode makes Bitmap compress and decode produce real pixels, so the photo tests
 * can check image sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeUserInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        // The server is set up once for the class; the register, login and update calls in every
        // test go to it.
        TestSupport.server();
    }

    @Test
    public void showsTheLoggedInUser() {
        UserInfo user = MeAccounts.register("16612061001", "abc123");
        UserViewModel vm = new UserViewModel(RuntimeEnvironment.getApplication());
        // The profile is filled in through the view model before the screen is built, so the
        // screen only has to read these values back. The gender value "2" is the one the screen
        // shows as 女.
        vm.updateUserInfo(user.getId(), "小明", "23~28岁", "2", "天天看球", null, user.getToken(), String.valueOf(user.getId()));
        // A status code of 0 is what an accepted update returns here.
        assertEquals(0, awaitValue(vm.updateResult).getData().getStatusCode());
        // The user is logged in again after the update, so currentUser holds the new fields when
        // the activity reads them.
        MeAccounts.logIn("16612061001", "abc123");

        MeUserInfoActivity activity = Robolectric.buildActivity(MeUserInfoActivity.class).setup().get();

        assertEquals("小明", text(activity, R.id.text_view_user_info_nickname));
        assertEquals("23~28岁", text(activity, R.id.text_view_user_info_age));
        assertEquals("女", text(activity, R.id.text_view_user_info_gender));
        assertEquals("天天看球", text(activity, R.id.text_view_user_info_sign));
        // initData's setup: the camera's FileProvider uri and the crop's file.
        assertEquals("content://com.raldeza.ballsaintscore.fileprovider/avatar/temporary_img.jpg", activity.cameraSavePath.toString());
        assertEquals(new File(activity.getFilesDir(), "user_img.jpg").getPath(), activity.outputPath.getPath());
    }

    @Test
    public void galleryPhotoIsCroppedAndUploaded() throws IOException {
        MeAccounts.register("16612061002", "abc123");
        MeUserInfoActivity activity = openWithStorage();
        // The picked image is 60 by 40, so a square crop of it is 40 by 40, the shorter side.
        File picked = writePng(new File(activity.getCacheDir(), "picked.png"), 60, 40);

        chooseInPhotoDialog(activity, R.id.btn_select_photo);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // 102 is the request code the screen uses for the gallery.
        assertEquals(102, pick.requestCode);
        // A file uri in the result data is how the gallery's choice reaches the screen, which then
        // starts UCrop on it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(activity, false);

        // The upload runs off the main thread, so the test waits until the image shows up on
        // currentUser.
        awaitMain(() -> UserModel.currentUser.getImg() != null);
        String img = UserModel.currentUser.getImg();
        assertTrue(img.startsWith("data:image/jpg;base64,"));
        // The value is a data URL: the part after the first comma is the Base64 JPEG, decoded here
        // to check its size.
        byte[] jpeg = Base64.decode(img.substring(img.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap square = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // 40 is below the 240 px limit, so the square is kept at the picked image's shorter side
        // and not scaled.
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
        // The stand-in keeps it: a new login brings it back.
        assertEquals(img, MeAccounts.logIn("16612061002", "abc123").getImg());
    }

    @Test
    public void cameraPhotoGoesThroughTheFileProviderAndAFailedUploadRollsBack() throws IOException {
        MeAccounts.register("16612061003", "abc123");
        MeUserInfoActivity activity = openWithStorage();

        chooseInPhotoDialog(activity, R.id.btn_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 104 is the camera request code, and EXTRA_OUTPUT must be cameraSavePath so the photo
        // lands where the crop step reads it.
        assertEquals(104, camera.requestCode);
        assertEquals(activity.cameraSavePath, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app writes through the content uri.
        writePng(new File(activity.getCacheDir(), "avatar/temporary_img.jpg"), 300, 500);
        // The data is null because the camera writes to the EXTRA_OUTPUT uri and returns nothing
        // in its intent.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(activity, true);
        // Cropped square and scaled down to 240 px, then sent.
        Bitmap cropped = BitmapFactory.decodeFile(activity.outputPath.getPath());
        // For a 300 by 500 shot the square is 300 px wide, and the 240 MaxSizeX limit scales it
        // down to 240.
        assertEquals(240, cropped.getWidth());
        assertEquals(240, cropped.getHeight());
        // While the upload is pending, the screen's own user already carries the new image and the
        // loading dialog shows this text.
        assertEquals("上传中...", activity.getLoadingDialog().loadingText);
        assertTrue(activity.getUserInfo().getImg().startsWith("data:image/jpg;base64,"));

        // failNext made the update return 500, so the screen's image is set back to null, and
        // currentUser stays without one.
        awaitMain(() -> activity.getUserInfo().getImg() == null);
        assertNull(UserModel.currentUser.getImg());
    }

    @Test
    public void refusedStorageOffersNoPhotoChoice() {
        MeAccounts.register("16612061007", "abc123");
        MeUserInfoActivity activity = Robolectric.buildActivity(MeUserInfoActivity.class).setup().get();

        activity.findViewById(R.id.ll_avatar).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Both storage permissions are denied, which should lead to the snackbar and no photo
        // dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        MeAccounts.awaitSnackbar("请打开读取相册权限");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SelectPhotoBottomDialog"));
    }

    @Test
    public void nicknameAndSignatureAreEditedAndUploaded() {
        MeAccounts.register("16612061004", "abc123");
        MeUserInfoActivity activity = Robolectric.buildActivity(MeUserInfoActivity.class).setup().get();

        activity.findViewById(R.id.ll_nickName).performClick();
        ShadowActivity.IntentForResult nick = shadowOf(activity).getNextStartedActivityForResult();
        // 20 is the nickname request code; the editor returns result code 60, as checked below.
        assertEquals(20, nick.requestCode);
        MeModifyNickNameActivity nickScreen = Robolectric.buildActivity(MeModifyNickNameActivity.class, nick.intent).setup().get();
        // The editor opens with the current nickname, here the default one the new account got.
        assertEquals("球迷1004", ((EditText) nickScreen.findViewById(R.id.edit_text_modify_nickname)).getText().toString());
        ((EditText) nickScreen.findViewById(R.id.edit_text_modify_nickname)).setText("看球的人");
        // The counter shows length over limit: 4 characters of 10.
        assertEquals("4/10", text(nickScreen, R.id.text_view_modify_nickname_count));
        nickScreen.findViewById(R.id.text_view_modify_nickname_save).performClick();
        assertTrue(nickScreen.isFinishing());
        assertEquals(60, shadowOf(nickScreen).getResultCode());
        // The editor's own result intent and code are passed back, since that is what triggers the
        // upload.
        shadowOf(activity).receiveResult(nick.intent, 60, shadowOf(nickScreen).getResultIntent());
        awaitMain(() -> "看球的人".equals(UserModel.currentUser.getNickName()));
        assertEquals("看球的人", text(activity, R.id.text_view_user_info_nickname));

        activity.findViewById(R.id.ll_signature).performClick();
        ShadowActivity.IntentForResult sign = shadowOf(activity).getNextStartedActivityForResult();
        // 21 is the signature request code, and its editor answers with 61.
        assertEquals(21, sign.requestCode);
        MeModifySignatureActivity signScreen = Robolectric.buildActivity(MeModifySignatureActivity.class, sign.intent).setup().get();
        ((EditText) signScreen.findViewById(R.id.edit_text_modify_sign)).setText("Go 弗拉门戈, 2026!");
        // The text is 14 characters long, counted one per character for Chinese and ASCII alike,
        // against a limit of 20.
        assertEquals("14/20", text(signScreen, R.id.text_view_modify_sign_count));
        signScreen.findViewById(R.id.text_view_modify_sign_save).performClick();
        assertEquals(61, shadowOf(signScreen).getResultCode());
        shadowOf(activity).receiveResult(sign.intent, 61, shadowOf(signScreen).getResultIntent());
        awaitMain(() -> "Go 弗拉门戈, 2026!".equals(UserModel.currentUser.getSign()));
        assertEquals("Go 弗拉门戈, 2026!", text(activity, R.id.text_view_user_info_sign));
        // The new nickname comes back on a fresh login, so it reached the server and was not only
        // stored locally.
        assertEquals("看球的人", MeAccounts.logIn("16612061004", "abc123").getNickName());
    }

    @Test
    public void nicknameRules() {
        // nickname_key gives the editor its starting name; saving this same name again tests the
        // no-change path.
        Intent start = new Intent().putExtra("nickname_key", "老名字7");
        MeModifyNickNameActivity screen = Robolectric.buildActivity(MeModifyNickNameActivity.class, start).setup().get();
        EditText field = screen.findViewById(R.id.edit_text_modify_nickname);
        View save = screen.findViewById(R.id.text_view_modify_nickname_save);

        field.setText("一二三四五六七八九十十一");
        // Twelve characters are cut down to the first ten, the same limit the counter shows.
        assertEquals("一二三四五六七八九十", field.getText().toString());
        assertEquals("10/10", text(screen, R.id.text_view_modify_nickname_count));
        field.setText("");
        // An empty field disables save.
        assertFalse(save.isEnabled());
        field.setText("abc!");
        save.performClick();
        // "abc!" fails the format check, so the editor stays open and shows the error snackbar.
        assertFalse(screen.isFinishing());
        MeAccounts.awaitSnackbar("格式有误");
        // Saving the same name reports no change, so nothing is uploaded.
        field.setText("老名字7");
        save.performClick();
        // The default is true, so a false result can only come from the editor reporting no
        // change.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("nickname_change", true));
    }

    @Test
    public void ageAndGenderArePickedAndUploaded() {
        MeAccounts.register("16612061005", "abc123");
        MeUserInfoActivity activity = Robolectric.buildActivity(MeUserInfoActivity.class).setup().get();

        // In the age picker, index 2 is the 23~28岁 range; in the gender picker, index 1 stores
        // "2".
        pick(activity, R.id.ll_age, "age", 2);
        awaitMain(() -> "23~28岁".equals(UserModel.currentUser.getAge()));
        assertEquals("23~28岁", text(activity, R.id.text_view_user_info_age));

        pick(activity, R.id.ll_gender, "gender", 1);
        awaitMain(() -> "2".equals(UserModel.currentUser.getGender()));
        assertEquals("女", text(activity, R.id.text_view_user_info_gender));
        // A fresh login brings back both values, so they were saved on the server.
        UserInfo again = MeAccounts.logIn("16612061005", "abc123");
        assertEquals("23~28岁", again.getAge());
        assertEquals("2", again.getGender());
    }

    @Test
    public void anExpiredLoginClearsTheUserAndOpensLogin() {
        MeAccounts.register("16612061006", "abc123");
        MeUserInfoActivity activity = Robolectric.buildActivity(MeUserInfoActivity.class).setup().get();
        // Logging in elsewhere replaces the token the screen holds.
        MeAccounts.logIn("16612061006", "abc123");

        // The update goes out with the replaced token; the rejection makes the screen clear the
        // user and start the login screen.
        pick(activity, R.id.ll_gender, "gender", 0);

        awaitMain(activity::isFinishing);
        assertNull(UserModel.currentUser.getToken());
        assertEquals(MeLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Storage permissions are granted before the activity is built, so an avatar click goes
     * straight to the photo dialog.
     */
    private static MeUserInfoActivity openWithStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MeUserInfoActivity.class).setup().get();
    }

    private static void chooseInPhotoDialog(MeUserInfoActivity activity, int button) {
        activity.findViewById(R.id.ll_avatar).performClick();
        // Idling lets the dialog fragment attach before the test looks it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SelectPhotoBottomDialog");
        dialog.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the crop activity UCrop started and hands its result back, the upload failing if asked. */
    private static void crop(MeUserInfoActivity activity, boolean uploadFails) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        // MaxSizeX is the 240 px limit the screen sets on UCrop, the size the camera test expects
        // after scaling.
        assertEquals(240, request.intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));
        // Only create() is run; the test expects the crop result to be set by then.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The failure has to be armed before the result is delivered, because delivering it starts
        // the upload.
        if (uploadFails) TestSupport.server().failNext("/api/members/update", 500);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /**
     * Both the age and gender dialogs use the picker_gender view id; only the fragment tag tells
     * them apart.
     */
    private static void pick(MeUserInfoActivity activity, int row, String tag, int index) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
        ((NumberPickerView) dialog.findViewById(R.id.picker_gender)).setValue(index);
        dialog.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The parent directories are created for nested paths such as avatar/; the image is filled in
     * blue and stored as PNG at quality 100.
     */
    private static File writePng(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
