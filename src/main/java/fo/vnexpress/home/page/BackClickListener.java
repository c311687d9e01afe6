/*
 * Handles the toolbar back tap. With unsaved changes it shows a two-option warning dialog wired to
 * SaveAndExitRunnable and ExitRunnable; otherwise it leaves at once.
 */
package fo.vnexpress.home.page;

import android.view.View;

import fpt.vnexpress.core.dialog.WarningDialogTwoOption;

class BackClickListener implements View.OnClickListener {
    final NorbezaSettingActivity activity;

    BackClickListener(NorbezaSettingActivity norbezaSettingActivity) {
        this.activity = norbezaSettingActivity;
    }

    @Override
    public void onClick(View view) {
        // hasChanges is set by the activity's enableSaveButton and cleared by disableSaveButton.
        if (this.activity.hasChanges) {
            SaveAndExitRunnable saveAndExitRunnable = new SaveAndExitRunnable(this);
            ExitRunnable exitRunnable = new ExitRunnable(this);
            WarningDialogTwoOption.loadDialog(view.getContext(), "Lưu thay đổi", "Bạn có muốn lưu thay đổi trước khi thoát?", "Không lưu", "Lưu", saveAndExitRunnable, exitRunnable);
            return;
        }
        this.activity.onBackPressed();
    }
}
