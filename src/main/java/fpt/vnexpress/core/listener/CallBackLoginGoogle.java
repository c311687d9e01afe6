/*
 * Reports a Google sign-in outcome: success with a token string, cancellation, or error.
 */
package fpt.vnexpress.core.listener;

public interface CallBackLoginGoogle {
    void onLoginSuccess(String tokenJws);

    void onCancel();

    void onLoginError();
}
