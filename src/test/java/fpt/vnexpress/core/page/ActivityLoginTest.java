package fpt.vnexpress.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.MyVnExpress;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
    }

    /** J9: sign up from the login screen, sign out, then a wrong password is refused and the right one signs in. */
    @Test
    public void registerThenLoginRefusesWrongPassword() throws Exception {
        ActivityLogin login = openLogin();
        login.findViewById(R.id.view_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityRegister.class.getName(), toRegister.getComponent().getClassName());

        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, toRegister).setup().get();
        fillRegister(register, "reader@mail.example", "secret12", "secret12");
        assertTrue(register.findViewById(R.id.btn_register).isClickable());
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(Screens.waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("reader@mail.example", MyVnExpress.getUser(context).email);

        MyVnExpress.logout(register);
        assertNull(MyVnExpress.getUser(context));

        login = openLogin();
        EditText email = login.findViewById(R.id.enter_view_email).findViewById(R.id.ed_view);
        EditText password = login.findViewById(R.id.enter_view_password).findViewById(R.id.ed_view);
        View button = login.findViewById(R.id.component_button_view_login).findViewById(R.id.btn_view);
        email.setText("reader@mail.example");
        button.performClick();
        // The email step: the account exists, so the password field opens.
        ActivityLogin first = login;
        assertTrue(Screens.waitFor(() -> first.findViewById(R.id.view_container_passwords).getVisibility() == View.VISIBLE));

        password.setText("wrong-pass");
        button.performClick();
        View alert = login.findViewById(R.id.view_email_error);
        assertTrue(Screens.waitFor(() -> alert.getVisibility() == View.VISIBLE));
        TextView alertText = alert.findViewById(R.id.tv_alert);
        System.out.println("DBG alert=" + alertText.getText() + " vis=" + alertText.getVisibility() + " shown=" + alertText.isShown());
        assertFalse(login.isFinishing());
        assertNull(MyVnExpress.getUser(context));

        password.setText("secret12");
        button.performClick();
        assertTrue(Screens.waitFor(first::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("reader@mail.example", MyVnExpress.getUser(context).email);
        assertTrue(MyVnExpress.isLoggedIn(context));
    }

    private ActivityLogin openLogin() {
        // As ActivityLogin.show(activity, false) builds it.
        Intent intent = new Intent(context, ActivityLogin.class).putExtra("66_auto_login", false);
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    static void fillRegister(ActivityRegister register, String email, String password, String confirm) {
        ((EditText) register.findViewById(R.id.ed_email)).setText(email);
        ((EditText) register.findViewById(R.id.ed_password)).setText(password);
        ((EditText) register.findViewById(R.id.ed_confirm_password)).setText(confirm);
    }
}
