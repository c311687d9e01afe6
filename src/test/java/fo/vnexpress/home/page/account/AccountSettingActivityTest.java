/*
 * Drives the account settings screen against the stub server, with setUp pointing the app at it
 * before each test. One test signs in, checks that the edit row opens the profile editor, then
 * logs out through the confirm dialog. The other registers a user whose password has capitals and
 * deletes the account through the password dialog. In both, the end of the session is proven
 * twice: locally by a null user, and on the server by a 401 from the token check.
 */
package fo.vnexpress.home.page.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountSettingActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runs before any sign-in or registration, so those calls and the screen all go to the
        // stub.
        StubServer.pointAppAt(context);
    }

    /** The account screen opens the profile editor, and logging out there ends the session on the server and on the device. */
    @Test
    public void profileOpensAndLogoutEndsSession() throws Exception {
        User user = Accounts.signIn("profile@mail.example");
        // As SearchFragment opens it from the user block.
        Intent intent = new Intent(context, AccountSettingActivity.class).putExtra("35_extra_source", "from_account");
        AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
        // The rows are polled for, because they appear only after the screen has loaded the
        // signed-in user.
        assertTrue(Screens.waitFor(() -> screen.findViewById(R.id.logoutRow) != null));

        screen.findViewById(R.id.editProfileRow).performClick();
        // Only the started intent is checked; the editor itself is not built here.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountEditActivity.class.getName(), edit.getComponent().getClassName());

        screen.findViewById(R.id.logoutRow).performClick();
        // The logout confirm is the latest dialog shown after the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(MyVnExpress.getUser(context));
        // The server may take a moment to end the session, so the token check is polled until it
        // returns 401.
        assertTrue(Screens.waitFor(() -> Accounts.serverError("/api/user/token?user_id=" + user.id + "&token=" + user.token) == 401));
    }

    /** Deleting the account from the settings page: a password with capitals goes as typed, and the account is deleted. */
    @Test
    public void deleteAccountTakesThePasswordAsTyped() throws Exception {
        User user;
        // The user is registered straight on the server with the mixed-case password, then parsed
        // through the app's own user catcher.
        try (InputStream in = new URL(StubServer.url("/api/user/register?email=capitals@mail.example&password=Secret12")).openStream()) {
            user = ((UserHolder) ApiAdapter.getUserCatcher().getData(new String(in.readAllBytes(), StandardCharsets.UTF_8)).data).user;
        }
        // Storing the parsed user makes it the signed-in account before the screen opens.
        MyVnExpress.updateUser(user, context);
        Intent intent = new Intent(context, AccountSettingActivity.class).putExtra("35_extra_source", "from_account");
        AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> screen.findViewById(R.id.deleteAccountRow) != null));

        screen.findViewById(R.id.deleteAccountRow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("Secret12");
        // In this dialog the delete action sits on the negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("the account is deleted", Screens.waitFor(() -> MyVnExpress.getUser(context) == null));
        // Once the local user is gone, the server must also reject the old token.
        assertEquals(401, Accounts.serverError("/api/user/token?user_id=" + user.id + "&token=" + user.token));
    }
}
