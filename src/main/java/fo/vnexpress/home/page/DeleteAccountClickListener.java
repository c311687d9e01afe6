/*
 * Opens the delete-account confirmation dialog from the settings screen. It builds the warning
 * text and input field according to whether the stored user has a password. It then shows a
 * top-aligned, full-width dialog whose keep button simply closes it. The delete button is rewired
 * to ConfirmDeleteClickListener, which receives the dialog, its input views, the user and an
 * AccountDeletedDialogTask to run after a successful delete.
 */
package fo.vnexpress.home.page;

import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fpt.vnexpress.core.R;

import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;

class DeleteAccountClickListener implements View.OnClickListener {
    final AccountSettingActivity activity;

    DeleteAccountClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Cleared on each open so a message from an earlier attempt cannot reach the result
        // dialog.
        activity.resultMessage = "";
        final AccountDeletedDialogTask deletedTask = new AccountDeletedDialogTask(this);
        // A null user is treated like one without a password, so the confirmation word is asked
        // for.
        User user = MyVnExpress.getUser(v.getContext());

        View promptsView = LayoutInflater.from(activity.get()).inflate(R.layout.dialog_delete_account, null);
        // Html.fromHtml treats the newline characters as spaces, so line breaks come only from the
        // tags. The last sentence uses the same has_password test as the input setup below.
        String message = "<br>Người dùng khác vẫn có thể thấy ý kiến và lượt thích của bạn.\n" +
                "<li>&nbsp;&nbsp;&nbsp;Tất cả tin đã lưu và lịch sử đọc sẽ bị xóa.</li>\n" +
                "<li>&nbsp;&nbsp;&nbsp;Bạn không thể gửi ý kiến và trả lời người dùng khác.</li>\n"
                + "Để xoá tài khoản bạn cần " + (user != null&& user.has_password?"xác nhận bằng mật khẩu":"nhập từ \"delete\" vào bên dưới");

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(v.getContext(), R.style.AlertDialogTheme);
        builder.setMessage(Html.fromHtml(message))
                .setTitle(Html.fromHtml("Bạn muốn xóa tài khoản DailyNews?"))
                .setView(promptsView)
                .setPositiveButton(Html.fromHtml("<font color='#0590DE'><b>KHÔNG XÓA</b></font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(Html.fromHtml("<font color='#DA1E28'>XÓA</font>"), null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // show() must come first: the window layout, the message view and getButton are usable
        // only once the dialog is created, and getButton returns null before that.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(15);
        final EditText  editText =  promptsView.findViewById(R.id.input_text);
        final TextView editTextError = promptsView.findViewById(R.id.password_error_text);
        // the "XÓA" button gets its own listener so the dialog stays open on invalid input
        Button btnPositive = dialog.getButton(-2);
        if (btnPositive != null) {
            btnPositive.setTextColor(v.getContext().getColor(R.color.accent));
            btnPositive.setOnClickListener(new ConfirmDeleteClickListener(this, promptsView,editText, deletedTask, dialog, editTextError, user));
        }
        final ImageView eyeImageView = promptsView.findViewById(R.id.toggle_password_image);

        if(user != null && user.has_password){
            editText.setHint(Html.fromHtml("Xác nhận bằng mật khẩu"));
            // The one-element array lets the anonymous listener flip the state, since captured
            // locals must be effectively final. It starts false to match the masked password input
            // type.
            final boolean[] passwordVisible = {false};
            if(eyeImageView != null) {
                eyeImageView.setVisibility(View.VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordVisible[0] = !passwordVisible[0];
                        if (passwordVisible[0]) {
                            eyeImageView.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_eye_open));
                            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        } else {
                            eyeImageView.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_eye_close));
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Swapping the transformation method can move the cursor, so it is put
                        // back at the end of the text.
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        }else{
            // Plain text input for the confirmation word; the eye toggle is hidden because nothing
            // is masked.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setHint(Html.fromHtml("Nhập \"delete\""));
            eyeImageView.setVisibility(View.GONE);
        }
    }
}
