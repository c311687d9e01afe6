/*
 * Creates accounts on the stub server over plain HTTP and reads answers as the app does. signIn
 * registers an email with a fixed password, parses the answer with the app's own user parser and
 * stores the result as the current user, so screens then act signed in. serverError reads only the
 * numeric error field of any route.
 */
package fpt.vnexpress.core;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;

/** Test support: a user registered on the stub server and stored as the signed-in user, as a login leaves it. */
public final class Accounts {
    private Accounts() {
    }

    public static User signIn(String email) throws Exception {
        try (InputStream in = new URL(StubServer.url("/api/user/register?email=" + email + "&password=secret12")).openStream()) {
            // read as the app reads an account answer (its followed topics too)
            User user = ((UserHolder) ApiAdapter.getUserCatcher().getData(new String(in.readAllBytes(), StandardCharsets.UTF_8)).data).user;
            // Stored through the app's own update call, so later reads through MyVnExpress.getUser
            // see this user.
            MyVnExpress.updateUser(user, RuntimeEnvironment.getApplication());
            return user;
        }
    }

    /** The "error" code of a server route's answer (-1 when it can't be read). */
    public static int serverError(String path) {
        try (InputStream in = new URL(StubServer.url(path)).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("error").getAsInt();
        } catch (Exception e) {
            // Any failure, from the connection to a missing or non-numeric field, becomes -1.
            return -1;
        }
    }
}
