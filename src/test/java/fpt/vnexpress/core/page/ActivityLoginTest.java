/*
 * Exercises the account screens against the stub server: register and login, the sign-up form's
 * rules, Google and Facebook sign-in failing with no provider, the terms link, and the
 * forgotten-password flow. Accounts are created either through the register screen or by calling
 * the server's register route over HTTP. Results are checked through MyVnExpress's signed-in user,
 * the screens' alert views, and Accounts.serverError. Every test runs setUp first, which points
 * the app at the server and resets shared static state.
 */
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.MyVnExpress;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // pointAppAt runs before each test, so every test starts against the stub server with the
        // static state it resets.
        context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
    }

    /** Sign up from the login screen, sign out, then a wrong password is refused and the right one signs in. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerThenLoginRefusesWrongPassword() throws Exception {
        ActivityLogin login = openLogin();
        // The register link's start is only recorded; the test builds ActivityRegister from the
        // captured intent.
        login.findViewById(R.id.view_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityRegister.class.getName(), toRegister.getComponent().getClassName());

        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, toRegister).setup().get();
        fillRegister(register, "reader@mail.example", "secret12", "secret12");
        // The button becomes clickable only once the email, password and confirmation all pass
        // their checks.
        assertTrue(register.findViewById(R.id.btn_register).isClickable());
        register.findViewById(R.id.btn_register).performClick();
        // Registration answers asynchronously; the screen finishes with RESULT_OK once the server
        // accepts it.
        assertTrue(Screens.waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A successful registration also leaves the reader signed in with that email.
        assertEquals("reader@mail.example", MyVnExpress.getUser(context).email);

        MyVnExpress.logout(register);
        assertNull(MyVnExpress.getUser(context));

        login = openLogin();
        // The email and password boxes share the id ed_view inside their compound views, so each
        // is looked up through its container.
        EditText email = login.findViewById(R.id.enter_view_email).findViewById(R.id.ed_view);
        EditText password = login.findViewById(R.id.enter_view_password).findViewById(R.id.ed_view);
        View button = login.findViewById(R.id.component_button_view_login).findViewById(R.id.btn_view);
        email.setText("reader@mail.example");
        // The first click only checks the email; the same button later submits the password.
        button.performClick();
        // The email step: the account exists, so the password field opens.
        ActivityLogin first = login;
        assertTrue(Screens.waitFor(() -> first.findViewById(R.id.view_container_passwords).getVisibility() == View.VISIBLE));

        password.setText("wrong-pass");
        button.performClick();
        // A wrong password shows its message in the email-error alert and leaves the reader signed
        // out.
        View alert = login.findViewById(R.id.view_email_error);
        assertTrue(Screens.waitFor(() -> alert.getVisibility() == View.VISIBLE));
        TextView alertText = alert.findViewById(R.id.tv_alert);
        assertEquals("Mật khẩu không đúng.", alertText.getText().toString());
        assertTrue("the message is hidden", alertText.isShown());
        assertFalse(login.isFinishing());
        assertNull(MyVnExpress.getUser(context));

        password.setText("secret12");
        button.performClick();
        assertTrue(Screens.waitFor(first::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("reader@mail.example", MyVnExpress.getUser(context).email);
        assertTrue(MyVnExpress.isLoggedIn(context));
    }

    /** The sign-up form: the email and password rules keep the button off with their notice; a taken email is refused. */
    @Test
    public void registerFormRulesAndTakenEmail() throws Exception {
        // Creates the account directly through the server's register route, so the form below
        // meets an address that is already taken.
        new URL(StubServer.url("/api/user/register?email=taken@mail.example&password=secret12")).openStream().close();
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, new Intent(context, ActivityRegister.class)).setup().get();
        View button = register.findViewById(R.id.btn_register);
        TextView emailWarning = register.findViewById(R.id.tv_email_warning_1);
        TextView passwordWarning = register.findViewById(R.id.tv_password_warning);

        // "reader@mail" has no dot in its domain part and is rejected as an invalid email.
        fillRegister(register, "reader@mail", "secret12", "secret12");
        assertEquals("Email không hợp lệ", emailWarning.getText().toString());
        assertFalse(button.isClickable());

        // Each password rule has its own message string, and any failing rule keeps the button
        // off.
        fillRegister(register, "new@mail.example", "abc1", "abc1");
        assertEquals(register.getString(R.string.text_login_password_error_1), passwordWarning.getText().toString());
        assertFalse(button.isClickable());
        fillRegister(register, "new@mail.example", "ab c", "ab c");
        assertEquals(register.getString(R.string.text_login_password_error_0), passwordWarning.getText().toString());
        // This password has both a space and accented letters, yet it shows error_2, not the space
        // message error_0.
        fillRegister(register, "new@mail.example", "mật khẩu1", "mật khẩu1");
        assertEquals(register.getString(R.string.text_login_password_error_2), passwordWarning.getText().toString());
        assertFalse(button.isClickable());

        fillRegister(register, "new@mail.example", "secret12", "secret13");
        assertEquals("Mật khẩu không khớp.", ((TextView) register.findViewById(R.id.tv_confirm_password_warning)).getText().toString());
        assertFalse(button.isClickable());

        // Surrounding spaces and capital letters do not make it a new address: it is still found
        // to be taken.
        fillRegister(register, " Taken@Mail.example ", "secret12", "secret12");
        assertTrue(button.isClickable());
        button.performClick();
        // The taken-email answer comes from the server, so the test waits for the second warning
        // view to appear.
        assertTrue(Screens.waitFor(() -> register.findViewById(R.id.tv_email_warning_2).getVisibility() == View.VISIBLE));
        assertEquals("Email đã được đăng ký, hãy", emailWarning.getText().toString());
        assertFalse(register.isFinishing());
        assertNull(MyVnExpress.getUser(context));
    }

    /** Google sign-in reaches the credentials library, which finds no provider: the screen says so and stays signed out. */
    @Test
    public void googleSignInFailsPlainly() throws Exception {
        ActivityLogin login = openLogin();
        // Robolectric's framework credential service is a stub that never answers; a device with no sign-in
        // provider has none, which is the case the library reports as an error.
        ((ShadowContextImpl) Shadow.extract(login.getBaseContext())).removeSystemService("credential");
        login.findViewById(R.id.component_button_view_google).findViewById(R.id.btn_view).performClick();
        View alert = login.findViewById(R.id.view_google_error);
        TextView alertText = alert.findViewById(R.id.tv_alert);
        // The error text is set asynchronously; a non-empty text means the library has answered.
        assertTrue(Screens.waitFor(() -> alertText.getText().length() > 0));
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(MyVnExpress.isLoggedIn(context));
    }

    /** Facebook sign-in hands over to the SDK's login activity; with no Facebook account on the device it fails plainly. */
    @Test
    public void facebookSignInFailsPlainly() throws Exception {
        ActivityLogin login = openLogin();
        login.findViewById(R.id.component_button_view_facebook).findViewById(R.id.btn_view).performClick();
        Intent toFacebook = shadowOf(login).getNextStartedActivity();
        assertNotNull(toFacebook);
        assertEquals(FacebookActivity.class.getName(), toFacebook.getComponent().getClassName());
        // The activity is built without setup, so its caller can be set before onCreate, where the
        // SDK's activity looks for it.
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, toFacebook);
        shadowOf(facebook.get()).setCallingActivity(login.getComponentName());
        facebook.setup();
        // no Facebook app, browser or web sign-in here: the SDK's activity answers with its error
        assertTrue(Screens.waitFor(() -> facebook.get().isFinishing()));
        // Passes the SDK activity's result back to the login screen as the activity result it
        // would get on a device.
        shadowOf(login).receiveResult(toFacebook, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        View alert = login.findViewById(R.id.view_facebook_error);
        assertTrue(Screens.waitFor(() -> alert.getVisibility() == View.VISIBLE));
        String said = ((TextView) alert.findViewById(R.id.tv_alert)).getText().toString();
        // Only the common ending is checked, so the leading reason may vary with the SDK's error.
        assertTrue(said, said.endsWith(", hãy sử dụng cách khác."));
        assertFalse(login.isFinishing());
        assertFalse(MyVnExpress.isLoggedIn(context));
    }

    /** The sign-up form's terms link opens the regulations screen with the rules from the app's settings. */
    @Test
    public void termsLinkOpensRegulations() throws Exception {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, new Intent(context, ActivityRegister.class)).setup().get();
        TextView policy = register.findViewById(R.id.tv_policy_2);
        // The policy text must carry exactly one clickable link, the terms link.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(policy);
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivityRegulations.class.getName(), intent.getComponent().getClassName());
        ActivityRegulations regulations = Robolectric.buildActivity(ActivityRegulations.class, intent).setup().get();
        // These texts come from the rules in the app's settings as the stub server serves them.
        assertEquals("Comment rules", ((TextView) regulations.findViewById(R.id.tv_regulation_1)).getText().toString());
        assertEquals("Be polite to other readers.", ((TextView) regulations.findViewById(R.id.tv_regulation_2)).getText().toString());
    }

    /** Forgotten password: the emailed code opens the new-password step, and afterwards only the new password signs in. */
    @Test
    public void forgotPasswordResetsThroughEmailedCode() throws Exception {
        new URL(StubServer.url("/api/user/register?email=forgot@mail.example&password=secret12")).openStream().close();
        // As ActivityLogin's "forgot password" opens it with the typed email.
        Intent intent = new Intent(context, ActivityForgotPassword.class).putExtra("44_email", "forgot@mail.example");
        ActivityForgotPassword forgot = Robolectric.buildActivity(ActivityForgotPassword.class, intent).setup().get();
        ((EditText) forgot.findViewById(R.id.enter_view_email).findViewById(R.id.ed_view)).setText("forgot@mail.example");

        // The stub server "mails" the code by printing it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            forgot.findViewById(R.id.component_button_view_confirm).findViewById(R.id.btn_view).performClick();
            assertTrue(Screens.waitFor(() -> printed.toString().contains("code for forgot@mail.example is ")));
        } finally {
            System.setOut(out);
        }
        // (?s) lets ".*" span line breaks, so the six-digit code is pulled out of everything
        // printed.
        String code = printed.toString().replaceAll("(?s).*code for forgot@mail.example is (\\d{6}).*", "$1");
        int[] boxes = {R.id.ed_code_one, R.id.ed_code_two, R.id.ed_code_three, R.id.ed_code_four, R.id.ed_code_five, R.id.ed_code_six};
        // One digit per box; filling all six submits the code and moves the screen to the
        // new-password step.
        for (int i = 0; i < 6; i++) {
            ((EditText) forgot.findViewById(boxes[i]).findViewById(R.id.ed_code)).setText(code.substring(i, i + 1));
        }
        assertTrue(Screens.waitFor(() -> forgot.findViewById(R.id.view_step_three).getVisibility() == View.VISIBLE));
        ((EditText) forgot.findViewById(R.id.enter_view_password).findViewById(R.id.ed_view)).setText("newpass12");
        forgot.findViewById(R.id.component_button_view_renew_password).findViewById(R.id.btn_view).performClick();
        assertTrue(Screens.waitFor(() -> forgot.findViewById(R.id.view_success).getVisibility() == View.VISIBLE));
        // Accounts.serverError gives 0 for the new password and 1 for the old one, so only the new
        // password signs in.
        assertEquals(0, Accounts.serverError("/api/user/login?username=forgot@mail.example&password=newpass12"));
        assertEquals(1, Accounts.serverError("/api/user/login?username=forgot@mail.example&password=secret12"));
    }

    private ActivityLogin openLogin() {
        // As ActivityLogin.show(activity, true) builds it (the register wall): no silent Google attempt on opening.
        Intent intent = new Intent(context, ActivityLogin.class).putExtra("66_auto_login", true);
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    /**
     * Package-private and static so other tests in this package can fill the sign-up form the same
     * way.
     */
    static void fillRegister(ActivityRegister register, String email, String password, String confirm) {
        ((EditText) register.findViewById(R.id.ed_email)).setText(email);
        ((EditText) register.findViewById(R.id.ed_password)).setText(password);
        ((EditText) register.findViewById(R.id.ed_confirm_password)).setText(confirm);
    }

    /** Opened as the Search tab opens it, the screen tries a silent Google sign-in; with no account that ends, and the Google button works. */
    @Test
    public void silentGoogleSignInEndsAndLeavesTheButtonsWorking() throws Exception {
        // Opened without the "66_auto_login" extra, the screen makes its silent Google attempt,
        // which the Google button must outlast.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, new Intent(context, ActivityLogin.class)).setup().get();
        login.findViewById(R.id.component_button_view_google).findViewById(R.id.btn_view).performClick();
        View alert = login.findViewById(R.id.view_google_error);
        TextView alertText = alert.findViewById(R.id.tv_alert);
        // contentEquals compares the alert's CharSequence with the expected message without
        // converting it to a String first.
        assertTrue("the Google button answers", Screens.waitFor(() -> "Đã có lỗi xảy ra, hãy sử dụng cách khác.".contentEquals(alertText.getText())));
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertFalse(MyVnExpress.isLoggedIn(context));
    }
}
