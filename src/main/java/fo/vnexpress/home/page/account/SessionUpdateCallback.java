/*
 * Ignores the token reply and asks ApiAdapter.updateSession to refresh the session, passing the
 * saved-field context on to UserUpdateCallback.
 */
package fo.vnexpress.home.page.account;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.task.Callback;

class SessionUpdateCallback implements Callback {
    final SaveResultCallback saveCallback;

    SessionUpdateCallback(SaveResultCallback outer) {
        this.saveCallback = outer;
    }

    public void onResponse(Object body, String date) {
        ApiAdapter.updateSession(this.saveCallback.adapter.activity.get(), new UserUpdateCallback(this));
    }
}
