/*
 * Handles a tap on the send bar. It rejects a name that is empty after trimming, then shows the
 * submitting state. A signed-in user with no name on the account first gets a profile update with
 * the typed name, and UserCheckCallback posts the comment after that. Every other sender posts
 * straight away.
 */
package fo.vnexpress.detail.page;

import android.text.TextUtils;
import android.view.View;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.model.UpdateUserHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;

class SendClickListener implements View.OnClickListener {
    final ActivitySentComment activity;
    final User user;

    SendClickListener(ActivitySentComment activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The name is trimmed here, so a name made only of spaces passes the watchers but is
        // rejected at this point.
        if (this.activity.nameInput.getText().toString().trim().length() == 0) {
            ActivitySentComment commentActivity = this.activity;
            AppUtils.showToast(commentActivity, commentActivity.isVnExpressApp ? "Bạn chưa nhập họ tên" : "Please enter your name");
            this.activity.nameInput.requestFocus();
            return;
        }
        this.activity.showSubmittingState();
        // Only a signed-in user with neither nameOriginal nor name set takes the profile-update
        // path.
        if (this.user != null && TextUtils.isEmpty(this.user.nameOriginal) && TextUtils.isEmpty(this.user.name)) {
            UpdateUserHolder updateUserHolder = new UpdateUserHolder();
            updateUserHolder.userId = this.user.id;
            // The token is the MD5 of the user id followed by a fixed string.
            updateUserHolder.token = AppUtils.md5(this.user.id + "YOUR_SECRET_KEY");
            updateUserHolder.fullName = this.activity.nameInput.getText().toString().trim();
            // Profile fields other than the name are sent empty.
            updateUserHolder.sex = "";
            updateUserHolder.dayOfBirth = "";
            updateUserHolder.monthOfBirth = "";
            updateUserHolder.yearOfBirth = "";
            updateUserHolder.mobile = "";
            updateUserHolder.identityCard = "";
            updateUserHolder.address = "";
            updateUserHolder.city = "";
            updateUserHolder.country = "";
            updateUserHolder.avatar = "";
            ApiAdapter.updateUser(this.activity.get(), updateUserHolder, new UserCheckCallback(this));
            // Returns so the comment is not posted twice; UserCheckCallback posts it.
            return;
        }
        this.activity.postComment();
    }
}
