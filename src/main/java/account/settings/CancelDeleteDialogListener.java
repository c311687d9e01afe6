/*
 * Closes the delete-account dialog when its positive button, labelled with the cancel text, is
 * pressed, and does nothing else.
 */
package account.settings;

import android.content.DialogInterface;

class CancelDeleteDialogListener implements DialogInterface.OnClickListener {
    final DeleteAccountClickListener listener;

    CancelDeleteDialogListener(DeleteAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
