/*
 * Shows a sign-in prompt as a transparent dialog pinned to the top-right, styled for day or night
 * mode, and reports the user's choice to one static HintCallback. show() stores the callback and
 * builds the dialog. The constructor sizes the window, inflates the layout, then binds and colors
 * the views in loadUIDialog and wires the handlers in setEventComponent. The login button calls
 * accessAction, and so does the register button when a callback is set. The close and settings
 * controls call skipAction, and any other dismiss reaches skipAction through the dismiss listener.
 * Every callback call receives the type_login given to show().
 */
package fpt.vnexpress.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class DialogLoginNorbeZa extends Dialog {


    private TextView dialog_title, dialog_des, dialog_login;
    private LinearLayout dialog_register;
    private ImageView img_close, ic_triangle, img_content_settings, ic_play, thumb;
    private LinearLayout view_container, view_tab, view_main, content_settings;
    private View line;
    private TextView text_play;

    /**
     * Static, so one value is shared by every instance: each show() call overwrites it, and a
     * dialog still on screen from an earlier call reports to the newest callback.
     */
    private static HintCallback hintCallbackAction;

    private DialogLoginNorbeZa(Context context, int type_login, int tab, View icon) {
        super(context);

        // Returning here skips the layout and every listener, so a dialog built this way has no
        // bound views.
        if (getWindow() == null || context == null) return;
        // Only the height of these params is read, which makes the window as tall as the screen
        // while its width is MATCH_PARENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth(),
                (int) AppUtils.getScreenHeight());
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = layoutParams.height;
        // With TOP|RIGHT gravity, x is measured in from the right edge and y down from the top, so
        // the two px2dp values offset the dialog from that corner.
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.x = AppUtils.px2dp(12.0);
        wmlp.y = AppUtils.px2dp(52.0);
        getWindow().setAttributes(wmlp);
        // The transparent window background lets the layout's own rounded backgrounds show instead
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setTitle(null);
        setOnCancelListener(null);
        // Touching outside cancels the dialog, which leads to a dismiss, so the dismiss listener
        // set in setEventComponent reports skipAction.
        setCanceledOnTouchOutside(true);

        // The content must be set before loadUIDialog, because findViewById searches this layout.
        setContentView(R.layout.dialog_login_norbeza);
        loadUIDialog(context);
        setEventComponent(type_login, tab);
    }

    private void loadUIDialog(Context context) {
        view_container = findViewById(R.id.view_container);
        view_tab = findViewById(R.id.view_tab);
        view_main = findViewById(R.id.view_main);
        dialog_register = findViewById(R.id.dialog_register);
        dialog_login = findViewById(R.id.dialog_login);
        dialog_title = findViewById(R.id.dialog_title);
        text_play = findViewById(R.id.text_play);
        ic_play = findViewById(R.id.ic_play);
        thumb = findViewById(R.id.thumb);
        dialog_des = findViewById(R.id.dialog_des);
        img_close = findViewById(R.id.img_close);
        ic_triangle = findViewById(R.id.ic_triangle);
        content_settings = findViewById(R.id.content_settings);
        img_content_settings = findViewById(R.id.img_content_settings);
        line = findViewById(R.id.line);

        // One night-mode flag, read once, picks every resource and color below. Each of these
        // views must exist in the layout, or the calls on a null view throw NullPointerException.
        boolean isNight = ConfigUtils.isNightMode(context);
        img_close.setImageResource(isNight ? R.drawable.ic_close_button_nm : R.drawable.ic_close_button);
        ic_triangle.setImageResource(isNight ? R.drawable.ic_triangle_right_nm : R.drawable.ic_triangle_right);
        img_content_settings.setImageResource(isNight ? R.drawable.deco_icon_textbox_nm : R.drawable.deco_icon_textbox_gray);
        content_settings.setBackgroundResource(isNight ? R.drawable.background_circle_white_nm : R.drawable.background_circle_white);

        view_main.setBackgroundResource(isNight ? R.drawable.background_white_corner_8px_nm_2 : R.drawable.background_white_corner_8px);

        dialog_title.setTextColor(Color.parseColor(isNight ? "#CCFFFFFF" : "#202020"));
        dialog_des.setTextColor(Color.parseColor(isNight ? "#99FFFFFF" : "#7F7F7F"));
        dialog_login.setTextColor(Color.parseColor(isNight ? "#99FFFFFF" : "#7F7F7F"));
        line.setBackgroundColor(context.getColor(isNight ? R.color.line_nm : R.color.line));
    }

    /**
     * Each listener captures type_login and passes it unchanged to the callback.
     */
    private void setEventComponent(int type_login, int tab) {
        // Runs on a dismiss that no button has reported, such as a back press; each button clears
        // it first and reports its own action.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (hintCallbackAction != null) {
                    hintCallbackAction.skipAction(type_login);
                }
            }
        });

        // Each null check lets the layout omit a control without breaking the other handlers.
        if (dialog_login != null) {
            dialog_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is logged before anything else, even when no callback is set.
                    VnExpress.trackingEventName("DocNhanh_Register", "-1000", "DangNhap");
                    // The dismiss listener is cleared first so only accessAction is called.
                    setOnDismissListener(null);
                    dismiss();
                    if (hintCallbackAction != null)
                        hintCallbackAction.accessAction(type_login);
                }
            });
        }

        if (dialog_register != null) {
            dialog_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike login, this button does nothing when no callback is set, not even
                    // dismiss. With a callback set, it clears the dismiss listener, closes the
                    // dialog and reports accessAction, the same action as login.
                    VnExpress.trackingEventName("DocNhanh_Register", "-1000", "TaoTaiKhoa");
                    if (hintCallbackAction != null) {
                        setOnDismissListener(null);
                        dismiss();
                        hintCallbackAction.accessAction(type_login);
                    }
                }
            });
        }

        if (img_close != null) {
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the listener before dismiss() means skipAction is reported once,
                    // from here, and not a second time by the dismiss listener.
                    setOnDismissListener(null);
                    dismiss();
                    if (hintCallbackAction != null) {
                        hintCallbackAction.skipAction(type_login);
                    }
                }
            });
        }

        if (content_settings != null) {
            content_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The settings area behaves exactly like the close icon and reports
                    // skipAction, not accessAction.
                    setOnDismissListener(null);
                    dismiss();
                    if (hintCallbackAction != null) {
                        hintCallbackAction.skipAction(type_login);
                    }
                }
            });
        }
    }

    /**
     * Stores the callback even when context is null, then builds and shows a new dialog on each
     * call. Dialogs from earlier calls are not dismissed here.
     */
    public static void show(Context context, int type_login, int tab, View icon, HintCallback callback) {
        hintCallbackAction = callback;
        if (context != null) {
            DialogLoginNorbeZa configFontDialog = new DialogLoginNorbeZa(context, type_login, tab, icon);
            configFontDialog.show();
        }
    }

}
