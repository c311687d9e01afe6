/*
 * Button handler for the post-deletion dialog: it closes the dialog, then finishes the settings
 * activity, whose RESULT_OK DeleteAccountCallback has already set.
 */
package fo.vnexpress.home.page;

import android.content.DialogInterface;

class DeletedDialogDismissListener implements DialogInterface.OnClickListener {
    final AccountDeletedDialogTask task;

    DeletedDialogDismissListener(AccountDeletedDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.listener.activity.finish();
    }
}
