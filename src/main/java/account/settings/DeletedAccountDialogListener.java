/*
 * Dismisses the account-deleted dialog and, when the fragment has a host AccountSettingActivity,
 * finishes it so that the caller receives the RESULT_OK set earlier by DeleteAccountCallback.
 */
package account.settings;

import android.content.DialogInterface;

class DeletedAccountDialogListener implements DialogInterface.OnClickListener {
    final DeletedAccountDialog dialog;

    DeletedAccountDialogListener(DeletedAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        if (dialog.listener.fragment.settingsActivity != null) {
            dialog.listener.fragment.settingsActivity.finish();
        }
    }
}
