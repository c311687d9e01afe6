/*
 * Handles the server reply to saving one edited field of the account list, identified by item and
 * its row position. On error it shows the message under the row and re-enables saving. On success
 * it marks the item inactive and shows the saved state. When the reply carries a user, it starts a
 * chain: SessionUpdateCallback, then UserUpdateCallback, then ItemRefreshRunnable, which finally
 * redraws the row. The activity's loading indicator is hidden on every path.
 */
package fo.vnexpress.home.page.account;

import android.view.View;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.account.InfoListItem;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

class SaveResultCallback implements Callback {
    final AccountEditActivity.AccountInfoAdapter adapter;
    final InfoListItem item;
    final AccountEditActivity.AccountInfoViewHolder viewHolder;
    final int position;

    SaveResultCallback(AccountEditActivity.AccountInfoAdapter adapter, InfoListItem item, AccountEditActivity.AccountInfoViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = holder;
        this.position = position;
    }

    public void onResponse(Object body, String date) {
        UserHolder userHolder = (UserHolder) body;
        if (userHolder != null) {
            if (userHolder.error != 0) {
                // Items 1000 and 1001 route errors by their text. A message containing "Email"
                // goes under the email field; anything else goes under lengthErrorText, with both
                // wrong-password messages shown as "Sai mật khẩu.". If lengthErrorText is absent,
                // these items fall through to the email text as other items do.
                if ((this.item.id == 1001 || this.item.id == 1000) && this.viewHolder.lengthErrorText != null) {
                    String errorMessage = userHolder.message;
                    if (errorMessage != null && (errorMessage
                            .trim().equals("Mật khẩu không đúng") || userHolder.message.trim().equals("Sai mật khẩu")))
                        errorMessage = "Sai mật khẩu.";
                    if (userHolder.message != null && userHolder.message.trim().contains("Email")) {
                        this.viewHolder.emailErrorText.setText(userHolder.message);
                        this.viewHolder.emailErrorText.setVisibility(View.VISIBLE);
                    } else {
                        this.viewHolder.lengthErrorText.setText(errorMessage);
                        this.viewHolder.lengthErrorText.setVisibility(View.VISIBLE);
                    }
                } else if (this.viewHolder.emailErrorText != null) {
                    this.viewHolder.emailErrorText.setText(userHolder.message);
                    this.viewHolder.emailErrorText.setVisibility(View.VISIBLE);
                }
                this.adapter.hideSaveProgress(this.viewHolder);
                this.adapter.enableSave(this.viewHolder);
            } else {
                this.item.actived = false;
                this.adapter.showSaveSuccess(this.viewHolder, this.item);
                // Item 1003 also shows an info snackbar built from the review-account message.
                if (this.item.id == 1003) {
                    AppMessageUtils.showAlertMessage(this.adapter.activity, SystemDesignUtils.getMessageReviewAccount(this.adapter.activity, SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/review-account")), "contact_info", "snackbar_type_info", true);
                }
                if (userHolder.user != null) {
                    ApiAdapter.getJwtToken(this.adapter.activity, new SessionUpdateCallback(this));
                } else {
                    // Without a user in the reply there is nothing to refresh, so the row is
                    // redrawn at once rather than after the chain.
                    this.adapter.notifyItemChanged(this.position);
                    this.adapter.hideSaveProgress(this.viewHolder);
                }
            }
        } else {
            // A null body puts the second callback argument, when it is not null, into the email
            // error text.
            if (date != null && this.viewHolder.emailErrorText != null) {
                this.viewHolder.emailErrorText.setText(date);
                this.viewHolder.emailErrorText.setVisibility(View.VISIBLE);
            }
            this.adapter.hideSaveProgress(this.viewHolder);
            this.adapter.enableSave(this.viewHolder);
        }
        this.adapter.activity.setLoadingVisible(false);
    }
}
