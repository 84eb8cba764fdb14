/*
 * Tests PersonalActivity: sex and nickname edits and avatar changes from the gallery and the
 * camera, each checked both on screen and in the user object of the test server's data. serverUser
 * finds that object by account, and the tests read it after each action, so they see what the
 * server stored. Native graphics mode lets Bitmap compress a real PNG and lets the stored upload
 * be decoded with ImageIO. The camera permission is answered by feeding a result for the system
 * permission screen back to the activity in answerCameraPermission.
 */
package com.bradatra.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import apiserver.ApiServer;

import com.allen.library.SuperTextView;
import com.bradatra.my.R;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.user.entities.UserHelper;
import com.bradatra.user.ui.PersonalActivity;
import com.bradatra.user.ui.UpdateNickNameActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile: sex and nickname, and the avatar from the gallery or the camera, each kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * The platform's extra keys on a runtime permission request and its answer; the activity's
     * request arrives as an activity started for a result that carries them.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void sexAndNicknameAreStoredAndShownAgain() throws Exception {
        ApiServer server = AppTestSupport.server();
        AppTestSupport.loginAs("13900000041");
        JsonObject user = serverUser(server, "13900000041");
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity personal = controller.get();
        SuperTextView sex = personal.findViewById(R.id.stxt_sex);
        // A user with no sex set shows 未知 as the right text.
        assertEquals("未知", sex.getRightTextView().getText().toString());

        sex.performClick();
        // Item 1 of the first list in the dialog is 女, and the server must store it as "1".
        UserTestSupport.choose(UserTestSupport.listsInDialog().get(0), 1);
        AppTestSupport.await(() -> "女".equals(sex.getRightTextView().getText().toString()));
        assertEquals("1", user.get("sex").getAsString());

        personal.findViewById(R.id.stxt_nickname).performClick();
        Intent edit = AppTestSupport.nextStarted();
        ActivityController<UpdateNickNameActivity> nickController = Robolectric.buildActivity(UpdateNickNameActivity.class, edit).setup();
        UpdateNickNameActivity nick = nickController.get();
        EditText name = nick.findViewById(R.id.edit_nickname);
        // The nickname editor opens with the current name, which for this fresh user is the
        // account number.
        assertEquals("13900000041", name.getText().toString());
        // an empty nickname is refused before anything is sent
        name.setText(" ");
        nick.findViewById(R.id.txt_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        name.setText("海鲜老王");
        nick.findViewById(R.id.txt_save).performClick();
        AppTestSupport.await(nick::isFinishing);
        assertEquals("海鲜老王", user.get("realname").getAsString());

        // A pause then resume makes the profile show the saved nickname.
        controller.pause().resume();
        assertEquals("海鲜老王", ((SuperTextView) personal.findViewById(R.id.stxt_nickname)).getRightTextView().getText().toString());
        nickController.pause().stop().destroy();
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedUploadedAndShown() throws Exception {
        ApiServer server = AppTestSupport.server();
        AppTestSupport.loginAs("13900000042");
        JsonObject user = serverUser(server, "13900000042");
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity personal = controller.get();
        ShadowActivity shadow = shadowOf(personal);
        SuperTextView avatar = personal.findViewById(R.id.stxt_avatar);

        // from the gallery: a 1000x600 picture comes back cropped to 800x800
        avatar.performClick();
        // In this dialog list item 1 is the gallery and item 0 the camera.
        UserTestSupport.choose(UserTestSupport.listsInDialog().get(0), 1);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picture is written as a PNG into the cache directory and returned as a file Uri in
        // the result intent.
        File picture = new File(personal.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Uploads are stored under /files/, and the server's stored bytes are decoded to check the
        // size of the crop.
        AppTestSupport.await(() -> user.get("avatar").getAsString().startsWith("/files/"));
        String uploaded = user.get("avatar").getAsString();
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.storedFile(uploaded).bytes));
        assertEquals(800, stored.getWidth());
        assertEquals(800, stored.getHeight());
        AppTestSupport.await(() -> avatar.getRightIconIV().getDrawable() instanceof GlideBitmapDrawable);
        // The avatar kept in UserHelper is the server's root URL joined with the stored path.
        assertEquals(server.rootUrl() + uploaded, UserHelper.getUserInfo().getAvatar());

        // from the camera: the permission is asked; refused, the screen says how to allow it
        avatar.performClick();
        UserTestSupport.choose(UserTestSupport.listsInDialog().get(0), 0);
        // On a denied answer the activity must show a dialog containing 请开启相机权限.
        answerCameraPermission(personal, PackageManager.PERMISSION_DENIED);
        assertNotNull(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请开启相机权限"));
        avatar.performClick();
        UserTestSupport.choose(UserTestSupport.listsInDialog().get(0), 0);
        // For the grant, the permission is also granted on the application, so a check made after
        // the answer finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerCameraPermission(personal, PackageManager.PERMISSION_GRANTED);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera returns a 300x400 Bitmap in the extra data; it must be uploaded as a new
        // file, so the stored avatar path changes.
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
        AppTestSupport.await(() -> !user.get("avatar").getAsString().equals(uploaded));
        assertTrue(user.get("avatar").getAsString().startsWith("/files/"));
        assertNotEquals(uploaded, UserHelper.getUserInfo().getAvatar());

        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }

    /** Answers the system's permission screen, which the CAMERA request started for its result. */
    private static void answerCameraPermission(PersonalActivity personal, int result) {
        // The request must name CAMERA first; the reply is a RESULT_OK intent listing CAMERA with
        // the given result.
        Intent request = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.CAMERA, request.getStringArrayExtra(PERMISSION_NAMES)[0]);
        shadowOf(personal).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PERMISSION_RESULTS, new int[]{result}));
    }

    /**
     * Returns the JsonObject held in the users array, not a copy, so edits change the server's
     * data and later reads see what the server stored; an unknown phone fails the test with an
     * AssertionError.
     */
    static JsonObject serverUser(ApiServer server, String phone) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + phone);
    }
}
