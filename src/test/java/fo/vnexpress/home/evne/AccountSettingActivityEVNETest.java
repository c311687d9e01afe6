/*
 * Checks that deleting an account in AccountSettingActivityEVNE requires the password. A user is
 * signed in on the stub server, and the delete entry opens an AlertDialog. The test types into the
 * dialog's password field and presses its negative button twice, first with a wrong password and
 * then with the right one. Each attempt is judged both on screen and on the server, by whether the
 * user's token still works.
 */
package fo.vnexpress.home.evne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountSettingActivityEVNETest {

    /** Deleting the account asks for the password: a wrong one is refused and keeps the account; the right one deletes it. */
    @Test
    public void deleteAccountNeedsThePassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
        // Signs in on the stub server so the screen has a user to delete, and keeps the id and
        // token for the server checks.
        User user = Accounts.signIn("leaver@mail.example");
        // As HomeCategoryFragment opens it from the user block.
        AccountSettingActivityEVNE screen = Robolectric.buildActivity(AccountSettingActivityEVNE.class,
                new Intent(context, AccountSettingActivityEVNE.class)).setup().get();

        screen.findViewById(R.id.deleteAccount).performClick();
        // The dialog the click just showed; its fields are looked up in the dialog, not the
        // activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        TextView error = dialog.findViewById(R.id.deleteError);
        password.setText("wrong-pass");
        // In this dialog the negative button submits the deletion.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Screens.waitFor(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0));
        assertNotNull(MyVnExpress.getUser(context));
        // serverError gives 0 for the token request, so the account still exists after the wrong
        // password.
        assertEquals(0, Accounts.serverError("/api/user/token?user_id=" + user.id + "&token=" + user.token));

        password.setText("secret12");
        // The same dialog and field are reused; secret12 is the password the signed-in user is
        // expected to have.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Screens.waitFor(() -> MyVnExpress.getUser(context) == null));
        // A 401 on the same token shows the server removed the account, not only the local
        // session.
        assertEquals(401, Accounts.serverError("/api/user/token?user_id=" + user.id + "&token=" + user.token));
    }
}
