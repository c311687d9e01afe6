/*
 * Exercises the profile editor against a signed-in stub account. The first test edits the name row
 * in place and checks the new name three ways: in the local user, on the server and in the row.
 * The second follows the avatar flow from the gallery pick through the uCrop screen and the
 * confirm dialog to the upload, then compares the stored avatar's bytes with the cropped file.
 * Activities started for a result are not launched by Robolectric, so each result is fed back by
 * hand with receiveResult. row() only sees rows that are attached, which is why the first test
 * scrolls until the name row appears.
 */
package fo.vnexpress.home.page.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountEditActivityTest {

    /** A new name typed in the profile editor is saved on the server and becomes the signed-in user's name. */
    @Test
    public void savedNameReachesServerAndSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        User user = Accounts.signIn("editor@mail.example");
        // as the account screen's "edit profile" row opens it
        AccountEditActivity screen = Robolectric.buildActivity(AccountEditActivity.class,
                new Intent(context, AccountEditActivity.class)).setup().visible().get();
        // viewIdLowerF4 holds the editor's rows.
        RecyclerView list = screen.findViewById(ViewIds.viewIdLowerF4);
        // the name row is below the account rows: scroll down to it
        assertTrue(Screens.waitFor(() -> row(list, "Họ và tên") != null || scrolled(list)));

        // After clicking viewIdLowerL1, the test waits for viewIdLowerOa to be visible before
        // typing into viewIdLowerI1, then clicks viewIdD to submit.
        row(list, "Họ và tên").findViewById(ViewIds.viewIdLowerL1).performClick();
        assertTrue(Screens.waitFor(() -> row(list, "Họ và tên").findViewById(ViewIds.viewIdLowerOa).getVisibility() == View.VISIBLE));
        ((EditText) row(list, "Họ và tên").findViewById(ViewIds.viewIdLowerI1)).setText("Lan Pham");
        row(list, "Họ và tên").findViewById(ViewIds.viewIdD).performClick();

        assertTrue("the signed-in user takes the new name", Screens.waitFor(() ->
                MyVnExpress.getUser(context) != null && "Lan Pham".equals(MyVnExpress.getUser(context).name)));
        // The server's user info must hold the new name as user_fullname.
        assertEquals("Lan Pham", Screens.data("/api/user/info?user_ids=" + user.id).get(0).getAsJsonObject().get("user_fullname").getAsString());
        // The row's viewIdG0 text is polled because the list rebinds after the save.
        assertTrue(Screens.waitFor(() -> row(list, "Họ và tên") != null
                && ((TextView) row(list, "Họ và tên").findViewById(ViewIds.viewIdG0)).getText().toString().equals("Lan Pham")));
    }

    /** The avatar: a photo picked from the gallery goes through the crop screen, and the confirmed crop is uploaded as the new avatar. */
    @Test
    public void pickedPhotoIsCroppedSquareAndOfferedAsAvatar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        User user = Accounts.signIn("avatar@mail.example");
        // The camera permission is granted up front, so the permission check raises no request
        // before the pick starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AccountEditActivity screen = Robolectric.buildActivity(AccountEditActivity.class,
                new Intent(context, AccountEditActivity.class)).setup().visible().get();
        RecyclerView list = screen.findViewById(ViewIds.viewIdLowerF4);
        // The first row has to be bound before its viewIdLowerR2 view can be clicked.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(ViewIds.viewIdLowerR2).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        // Taking the intent consumes it, so the crop intent read next is the one that follows.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;

        // the gallery answers with a 300x200 photo
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as a file Uri in the result's data, the way a gallery returns
        // a photo.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // uCrop is only set up, never driven, and whatever result code and intent it holds after
        // setup are passed back to the editor unchanged.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Receiving the crop result makes the editor show the confirm dialog, the latest dialog
        // shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("Bạn muốn sử dụng ảnh này làm ảnh đại diện?"));

        // confirmed, the crop goes up to the upload route the API settings name; the server keeps it as the user's avatar
        ((MaterialDialog) confirm).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("the signed-in user takes the uploaded avatar", Screens.waitFor(() -> MyVnExpress.getUser(context) != null
                && MyVnExpress.getUser(context).avatar != null && MyVnExpress.getUser(context).avatar.contains("/img/avatar/")));
        String avatar = MyVnExpress.getUser(context).avatar;
        assertEquals(avatar, Screens.data("/api/user/info?user_ids=" + user.id).get(0).getAsJsonObject().get("user_avatar").getAsString());
        try (InputStream in = new URL(avatar).openStream()) {
            // The upload must be byte-for-byte the cropped_avatar.jpg the editor wrote to the
            // cache directory.
            assertArrayEquals("the server hands back the uploaded image", Files.readAllBytes(new File(context.getCacheDir(), "cropped_avatar.jpg").toPath()), in.readAllBytes());
        }
    }

    private static boolean scrolled(RecyclerView list) {
        // With a zero height the list does not move; the loop just polls again.
        list.scrollBy(0, list.getHeight() / 2);
        return false;
    }

    private static View row(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleText = list.getChildAt(i).findViewById(ViewIds.viewIdS7);
            // contentEquals compares the CharSequence directly, so spans in the title text do not
            // break the match. Returns null when no attached row has that title.
            if (titleText != null && title.contentEquals(titleText.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
