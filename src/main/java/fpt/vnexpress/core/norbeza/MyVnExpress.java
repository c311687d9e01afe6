/*
 * Stores the signed-in account one field per key in a private preferences file; an account counts
 * as logged in if and only if the id key exists. updateUser first clears every account field and
 * then writes the new user. getUser rebuilds a User, filling defaults for missing keys. logout
 * signs out of Facebook, clears the account, many per-user caches and all WebView cookies, then
 * reports the logout. Both Google flows build a Credential Manager request, keep the manager and
 * cancellation signal in shared static fields, and pass the result through handleSignIn to the
 * caller's callback on the main thread. The two get overloads produce MD5 signatures from a URL
 * and the constant DEF.
 */
package fpt.vnexpress.core.norbeza;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CancellationSignal;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackLoginGoogle;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;

import org.json.JSONObject;

/**
 * Keeps the logged-in user in the "_norbeza_" preferences file and drives Google and Facebook
 * sign-in.
 */
public class MyVnExpress {


    private static final String TAG = "GoogleLogin";
    /**
     * Replaced on every Google sign-in call, so only the most recent request's manager is kept.
     */
    private static CredentialManager credentialManager;
    /**
     * Overwritten by every sign-in call. Cancelling this signal fires onCancel on the callback of
     * the call that created it.
     */
    private static CancellationSignal cancellationSignal;
    private static ActivityResultLauncher googleSignInLauncher;

    /**
     * Returns null until initCallbackManager has run, and again after destroy.
     */
    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    private static CallbackManager callbackManager;

    /**
     * Every KEY_ constant below is a key in this single file.
     */
    private static final String STORE_NAME = "_norbeza_";
    private static final String KEY_ID = "key_id";
    private static final String KEY_SESSION = "key_session";
    private static final String KEY_STATUS = "key_status";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_NAME_ORIGINAL = "key_name_original";
    private static final String KEY_AVATAR = "key_avatar";
    private static final String KEY_AVATAR_ORIGINAL = "key_avatar_original";
    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_EMAIL = "key_email";
    private static final String KEY_SETTING = "key_setting";
    private static final String KEY_SPECIAL_TYPE = "key_special_type";
    private static final String KEY_CREATE_TIME = "key_create_time";
    private static final String KEY_HAS_PASSWORD = "key_has_password";
    private static final String KEY_ADDRESS = "key_address";
    private static final String KEY_MOBILE = "key_mobile";
    private static final String KEY_SEX = "key_sex";
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_CITY = "key_city";
    private static final String KEY_ORIGINAL_CITY = "key_original_city";
    private static final String KEY_CHANGE_EMAIL = "key_change_email";
    private static final String KEY_JWT_TOKEN = "key_jwt_token";
    private static final String KEY_JWT_REFRESH_TOKEN = "key_jwt_refresh_token";
    private static final String KEY_SETTING_MY_NEWS = "key_setting_my_news";
    private static final String KEY_SETTING_MY_SUMMARY = "key_setting_my_summary";
    private static final String KEY_FIREBASE_TOKEN = "key_firebase_token";

    public static final String SECRET_KEY_OPEN_API = "YOUR_OPEN_API_SECRET";
    public static final String SECRET_KEY_OPEN_API_REGISTER_NOTIFICATION_LEAGUE = "YOUR_OPEN_API_LEAGUE_SECRET";

    /**
     * Must run before getCallbackManager is used. Each call replaces the previous manager with a
     * new one.
     */
    public static void initCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Login state depends only on whether KEY_ID exists, not on its value. Any exception counts as
     * logged out.
     */
    public static boolean isLoggedIn(Context context) {
        try {
            SharedPreferences pref = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            return pref.contains(KEY_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only clears the two lists of read summaries. The account itself is written by updateUser,
     * not here.
     */
    public static void login(Context context) {
        try {
            ArticleUtils.clearListArticleSummaryReaded(context);
            ArticleUtils.clearListArticleSummaryReadedForFeedback(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Facebook session, stored account, per-user lists and cookies are cleared first, and the
     * logout is tracked last, after the account keys are gone.
     */
    public static void logout(Activity activity) {
        LoginManager.getInstance().logOut();
        clearUser(activity);
        SharedUserData.putData(activity, null);
        ReadUtils.clear(activity);
        CommonUtils.saveListNotification(activity, "");
        SavedUtils.clear(activity);
        SavedUtils.clearArticleByType(activity);
        FollowUtils.clearAuthorFollow(activity);
        CategoryUtils.clear(activity);
        CategoryUtils.clearCategoryMynewFollowV2(activity);
        PodcastUtils.clearListPodcastReaded(activity);
        PodcastUtils.clearListPodcastListenedApi(activity);
        PodcastUtils.clearArticlePlaylist(activity);
        PodcastUtils.clear(activity);
        ArticleUtils.clearListArticleSummaryReaded(activity);
        ArticleUtils.clearListArticleSummaryReadedForFeedback(activity);
        SavedUtils.saveTotalArticleByType(activity, "");

        CookieSyncManager.createInstance(activity);
        // Removes every WebView cookie of the app, not only those belonging to this account.
        CookieManager.getInstance().removeAllCookie();


        // TypeLogin is queried after the account keys have been removed.
        VnExpress.trackingLogoutGTM(activity, TypeLogin.getTypeLogin(activity));
    }

    /**
     * Removes every account key except KEY_FIREBASE_TOKEN, so a stored value for that key survives
     * logout and updateUser.
     */
    private static void clearUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        pref.edit().remove(KEY_ID)
                .remove(KEY_EMAIL)
                .remove(KEY_SESSION)
                .remove(KEY_STATUS)
                .remove(KEY_NAME)
                .remove(KEY_NAME_ORIGINAL)
                .remove(KEY_AVATAR)
                .remove(KEY_AVATAR_ORIGINAL)
                .remove(KEY_TOKEN)
                .remove(KEY_TYPE)
                .remove(KEY_SETTING)
                .remove(KEY_SPECIAL_TYPE)
                .remove(KEY_CREATE_TIME)
                .remove(KEY_HAS_PASSWORD)
                .remove(KEY_ADDRESS)
                .remove(KEY_MOBILE)
                .remove(KEY_SEX)
                .remove(KEY_COUNTRY)
                .remove(KEY_CITY)
                .remove(KEY_ORIGINAL_CITY)
                .remove(KEY_CHANGE_EMAIL)
                .remove(KEY_JWT_TOKEN)
                .remove(KEY_JWT_REFRESH_TOKEN)
                .remove(KEY_SETTING_MY_NEWS)
                .remove(KEY_SETTING_MY_SUMMARY)
                .apply();
    }

    /**
     * Returns null when logged out. Otherwise missing keys become empty strings or 0, except
     * has_password, which defaults to true, and setting, which defaults to null.
     */
    public static User getUser(Context context) {
        User user = null;
        if (isLoggedIn(context)) {
            SharedPreferences pref = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            user = new User();
            user.id = pref.getString(KEY_ID, "");
            user.email = pref.getString(KEY_EMAIL, "");
            user.name = pref.getString(KEY_NAME, "");
            user.session = pref.getString(KEY_SESSION, "");
            user.nameOriginal = pref.getString(KEY_NAME_ORIGINAL, "");
            user.avatar = pref.getString(KEY_AVATAR, "");
            user.avatarOriginal = pref.getString(KEY_AVATAR_ORIGINAL, "");
            user.status = pref.getInt(KEY_STATUS, 0);
            user.setting = pref.getString(KEY_SETTING, null);
            user.token = pref.getString(KEY_TOKEN, "");
            user.firebase_token = pref.getString(KEY_FIREBASE_TOKEN, "");
            user.type = pref.getInt(KEY_TYPE, 0);
            user.specialType = pref.getInt(KEY_SPECIAL_TYPE, 0);
            user.create_time = pref.getInt(KEY_CREATE_TIME, 0);
            // The default is true, so an account stored without this key is read as having a
            // password.
            user.has_password = pref.getBoolean(KEY_HAS_PASSWORD, true);
            user.address = pref.getString(KEY_ADDRESS, "");
            user.mobile = pref.getString(KEY_MOBILE, "");
            user.sex = pref.getInt(KEY_SEX, 0);
            user.country = pref.getInt(KEY_COUNTRY, 0);
            user.city = pref.getInt(KEY_CITY, 0);
            user.original_city = pref.getInt(KEY_ORIGINAL_CITY, 0);
            user.change_email = pref.getString(KEY_CHANGE_EMAIL, "");
            user.jwt_token = pref.getString(KEY_JWT_TOKEN, "");
            user.jwt_refresh_token = pref.getString(KEY_JWT_REFRESH_TOKEN, "");
            user.setting_my_news = pref.getString(KEY_SETTING_MY_NEWS, "");
            user.setting_my_summary = pref.getString(KEY_SETTING_MY_SUMMARY, "");
        }
        return user;
    }

    /**
     * Returns null when logged out and the stored id otherwise. It uses the same KEY_ID check as
     * isLoggedIn.
     */
    public static String getUserAccountId(Context context) {
        if (isLoggedIn(context)) {
            SharedPreferences pref = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            return pref.getString(KEY_ID, "");
        }
        return null;
    }

    /**
     * Replaces the stored account rather than merging: any field not written below is gone after
     * clearUser. A null user does nothing.
     */
    public static void updateUser(User user, Context context) {
        if (user != null) {
            clearUser(context);
            // Hands the whole user, serialized with GSON, to SharedUserData before the per-key
            // fields are written.
            SharedUserData.putData(context, AppUtils.GSON.toJson(user));
            SharedPreferences pref = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // In SharedPreferences a null string value acts as a remove. So a null user.id leaves
            // KEY_ID absent, and isLoggedIn then returns false.
            editor.putString(KEY_ID, user.id)
                    .putString(KEY_SESSION, user.session)
                    .putInt(KEY_STATUS, user.status)
                    .putString(KEY_EMAIL, user.email)
                    .putString(KEY_NAME, user.name)
                    .putString(KEY_NAME_ORIGINAL, user.nameOriginal)
                    .putString(KEY_AVATAR, user.avatar)
                    .putString(KEY_AVATAR_ORIGINAL, AppUtils.getUrl(user.avatarOriginal))
                    .putString(KEY_TOKEN, user.token)
                    .putInt(KEY_SPECIAL_TYPE, user.specialType)
                    .putInt(KEY_CREATE_TIME, user.create_time)
                    .putBoolean(KEY_HAS_PASSWORD, user.has_password)
                    .putString(KEY_ADDRESS, user.address)
                    .putString(KEY_MOBILE, user.mobile)
                    .putInt(KEY_SEX, user.sex)
                    .putInt(KEY_COUNTRY, user.country)
                    .putInt(KEY_CITY, user.city)
                    .putInt(KEY_ORIGINAL_CITY, user.original_city)
                    .putString(KEY_CHANGE_EMAIL, user.change_email)
                    .putString(KEY_JWT_TOKEN, user.jwt_token)
                    .putString(KEY_JWT_REFRESH_TOKEN, user.jwt_refresh_token)
                    .putInt(KEY_TYPE, user.type);
            // These three keys are skipped when their values are null, so they stay absent after
            // clearUser. getUser then returns null for setting and an empty string for the other
            // two.
            if (user.setting != null) {
                editor.putString(KEY_SETTING, user.setting);
            }
            if (user.setting_my_news != null) {
                editor.putString(KEY_SETTING_MY_NEWS, user.setting_my_news);
            }
            if (user.setting_my_summary != null) {
                editor.putString(KEY_SETTING_MY_SUMMARY, user.setting_my_summary);
            }

            editor.apply();
        }
    }

    public static final String DEF = "YOUR_SIGNING_SALT";

    /**
     * Hashes host, DEF and url joined in that order. For host "a" and url "/b", the MD5 input is
     * "a", then DEF, then "/b".
     */
    public static String get(String host, String url) {
        return AppUtils.md5(host + DEF + url);
    }

    /**
     * This form puts DEF after the URL instead of between host and URL, so the two overloads give
     * different digests for the same URL.
     */
    public static String get(String url) {
        return AppUtils.md5(url + DEF);
    }

    /**
     * Afterwards getCallbackManager returns null until initCallbackManager runs again.
     */
    public static void destroy() {
        if (callbackManager != null) {
            callbackManager = null;
        }
    }

    public static void startGoogleSignIn(Context context, CallBackLoginGoogle callBackLoginGoogle) {
        try {

            // Only Google accounts already authorized for this app are offered. With none, the
            // request fails into onError and the caller gets onLoginError.
            GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(true)
                    .setServerClientId(context.getString(R.string.default_web_client_id))
                    .build();


            GetCredentialRequest request = new GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build();


            // A new signal is created for each call and replaces the static one.
            cancellationSignal = new CancellationSignal();
            cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                @Override
                public void onCancel() {
                    if (callBackLoginGoogle != null)
                        callBackLoginGoogle.onCancel();
                }
            });

            credentialManager = CredentialManager.create(context);


            // Results are delivered through the main executor, so the caller's callbacks run on
            // the main thread.
            credentialManager.getCredentialAsync(context, request, cancellationSignal, ContextCompat.getMainExecutor(context),
                    new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                        @Override
                        public void onResult(GetCredentialResponse result) {
                            handleSignIn(result, context, callBackLoginGoogle);
                        }

                        @Override
                        public void onError(GetCredentialException e) {
                            if (callBackLoginGoogle != null)
                                callBackLoginGoogle.onLoginError();
                            e.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            // If building the request throws, only the stack trace is printed and neither callback
            // method runs.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as startGoogleSignIn, but it uses the Sign in with Google option, which is not
     * limited to accounts already authorized for this app.
     */
    public static void signinGoogleButton(Context context, CallBackLoginGoogle callBackLoginGoogle) {
        try {

            GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption
                    .Builder(context.getString(R.string.default_web_client_id))
                    .build();


            GetCredentialRequest request = new GetCredentialRequest.Builder()
                    .addCredentialOption(signInWithGoogleOption)
                    .build();


            cancellationSignal = new CancellationSignal();
            cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                @Override
                public void onCancel() {
                    if (callBackLoginGoogle != null)
                        callBackLoginGoogle.onCancel();
                }
            });

            credentialManager = CredentialManager.create(context);


            credentialManager.getCredentialAsync(context, request, cancellationSignal, ContextCompat.getMainExecutor(context),
                    new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                        @Override
                        public void onResult(GetCredentialResponse result) {
                            handleSignIn(result, context, callBackLoginGoogle);
                        }

                        @Override
                        public void onError(GetCredentialException e) {
                            if (callBackLoginGoogle != null)
                                callBackLoginGoogle.onLoginError();
                            e.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the raw ID token string to onLoginSuccess. The token is not decoded or checked here.
     */
    private static void handleSignIn(GetCredentialResponse response, Context context, CallBackLoginGoogle callBackLoginGoogle) {

        Credential credential = response.getCredential();

        // Only a Google ID token credential is handled; other credential kinds are ignored
        if (credential instanceof PublicKeyCredential) {
        } else if (credential instanceof PasswordCredential) {
        } else if (credential instanceof CustomCredential) {
            String credentialType = credential.getType();
            // A custom credential with any other type string ends here without a callback, so the
            // caller receives neither success nor error.
            if ("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(credentialType)) {

                CustomCredential customCredential = (CustomCredential) credential;
                GoogleIdTokenCredential googleIdTokenCredential =
                        GoogleIdTokenCredential.createFrom(customCredential.getData());

                if (googleIdTokenCredential != null) {
                    String data = googleIdTokenCredential.getIdToken();
                    if (callBackLoginGoogle != null)
                        callBackLoginGoogle.onLoginSuccess(data);

                } else {
                    if (callBackLoginGoogle != null)
                        callBackLoginGoogle.onLoginError();
                }

            }
        }
    }

    private static void getDataAndSignInWithApi(String idToken, Context context) {
        try {
            // A JWT has three dot-separated parts. The middle part is the Base64url-encoded JSON
            // payload, and tokens with any other part count are skipped.
            String[] parts = idToken.split("\\.");
            if (parts.length == 3) {
                // URL_SAFE decoding is used because JWT parts use the URL-safe Base64 alphabet.
                String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE));
                JSONObject jsonObject = new JSONObject(payload);

                String email = jsonObject.optString("email");
                String name = jsonObject.optString("name");
                String picture = jsonObject.optString("picture");



                ApiAdapter.login(context, LoginHolder.google(idToken), new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder userHolder, String message) throws Exception {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

}
