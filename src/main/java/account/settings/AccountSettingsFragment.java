/*
 * Builds the account settings screen: onCreateView inflates the layout, finds seven rows, wires
 * their click handlers, precomputes the delete-dialog texts and colours labels and dividers for
 * night or day mode. A row tap either starts another screen, some only after a login, or signs the
 * user out and closes the host activity. The delete row hands off to DeleteAccountClickListener.
 * The dialog classes in this package read the fragment's package-private text fields and
 * settingsActivity directly, so loadStrings must have run before the first delete tap. When the
 * host is not an AccountSettingActivity, settingsActivity is null and the handlers skip the steps
 * that need it.
 */
package account.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fo.vnexpress.home.page.account.AccountEditActivity;
import fo.vnexpress.home.page.account.AccountSettingActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.eclick.DataManager;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.eventbus.EventBusLogout;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class AccountSettingsFragment extends Fragment {
    /**
     * Host activity, cast once in onCreateView; null when the host is another type. It is read at
     * click time by the handlers here and by the delete-dialog classes, which check it for null
     * before signing out, setting the result or finishing.
     */
    AccountSettingActivity settingsActivity;
    
    private FrameLayout rootView;
    
    private LinearLayout favoritesRow;
    private LinearLayout commentsRow;
    private LinearLayout savedRow;
    private LinearLayout readHistoryRow;
    private LinearLayout editProfileRow;
    private LinearLayout logoutRow;
    private LinearLayout deleteAccountRow;
    
    /**
     * Cleared each time the delete dialog opens, and set to the server's message when a delete
     * reply takes the completed path.
     */
    String deleteErrorMessage = "";
    /**
     * Texts for the delete dialog, filled by loadStrings and read directly by the dialog classes
     * in this package; the title and button texts hold HTML markup that is passed through
     * Html.fromHtml.
     */
    String deleteWarningText;
    String deleteDialogTitle;
    String cancelButtonText;
    String deleteButtonText;
    String wrongPasswordMessage;
    String emptyPasswordMessage;
    String passwordHint;
    String deleteConfirmHint;
    String passwordLabel;
    private String argOne;
    private String argTwo;

    /**
     * Logs two tracking events, then opens the screen class returned by ClassUtils under the
     * NORBEZA_SETTING request code; unlike the comments and saved rows, it does not check for a
     * login first.
     */
    private void openFavoritesScreen() {
        VnExpress.trackingNavigationClick(getContext(), "Danh sach yeu thich", "Danh sach yeu thich");
        VnExpress.trackingOpenScreen(getContext(), "Danh sach yeu thich", "Của bạn");
        startActivityForResult(new Intent(getContext(), ClassUtils.getActivitySettingNorbeZa(getContext())), CodeUtils.NORBEZA_SETTING);
    }

    /**
     * Attaches a handler to each of the seven rows, so it must run after onCreateView has assigned
     * them; the handlers read settingsActivity only when tapped.
     */
    private void setClickListeners() {
        editProfileRow.setOnClickListener(v -> {
            // A tap while logged out is ignored; this row shows no login prompt.
            if (MyVnExpress.isLoggedIn(v.getContext())) {
                Intent intent = new Intent(getContext(), AccountEditActivity.class);
                startActivityForResult(intent, 26);
            }
        });
        
        logoutRow.setOnClickListener(v -> {
            // The logout steps are wrapped in a Runnable and passed to WarningDialog.loadDialog
            // along with the title, message and button labels, so none of them run on the tap
            // itself.
            Runnable logoutTask = () -> {
                if (settingsActivity != null) {
                    // The application context is taken up front so that the callback's
                    // getMySegmentDfp call does not use the activity, which is finished at the end
                    // of this Runnable.
                    final Context appContext = settingsActivity.getApplicationContext();
                    // The request's callback only logs an error and calls getMySegmentDfp; the
                    // local sign-out steps below do not depend on its reply.
                    ApiAdapter.logout(getSettingActivity(), new Callback() {
                        @Override
                        public void onResponse(Object result, String error) {
                            handleLogoutResult((UserHolder) result, error);
                        }

                        public void handleLogoutResult(UserHolder result, String error) {
                            if (error != null) {
                                LogUtils.error(error);
                            }
                            ApiAdapter.getMySegmentDfp(appContext);
                        }
                    });
                    MyVnExpress.logout(settingsActivity);
                    // Posted as sticky, so a subscriber that registers after this point still
                    // receives the logout event.
                    EventBus.getDefault().postSticky(new EventBusLogout<>("ActivityMain.class", Boolean.FALSE));
                    // Tells the caller the account state changed.
                    settingsActivity.setResult(Activity.RESULT_OK);
                    // Clears the stored full name by writing an empty string.
                    DataManager.setFullName(settingsActivity, "");
                    NotifyManager.registerNotification(settingsActivity, true);
                    // finish comes last because the RESULT_OK set above must be in place before
                    // the activity finishes, or the caller would not receive it.
                    settingsActivity.finish();
                }
            };
            WarningDialog.loadDialog(v.getContext(), "Đăng xuất", "Bạn muốn đăng xuất?", "Hủy", "Đồng ý", logoutTask);
        });
        
        favoritesRow.setOnClickListener(v -> openFavoritesScreen());
        
        commentsRow.setOnClickListener(v -> {
            // Wrapped in a Runnable so the same code can run either right away or after a
            // successful login.
            Runnable openComments = () -> startActivityForResult(
                    new Intent(getContext(), ClassUtils.getActivityComment(getContext())), CodeUtils.COMMENT);

            if (MyVnExpress.isLoggedIn(getContext())) {
                openComments.run();
            } else if (settingsActivity != null) {
                // A logged-out user gets a one-shot callback parked on the activity before the
                // login screen opens; any other result leaves it registered, so a later successful
                // LOGIN result still fires it.
                settingsActivity.setCallback(new BaseActivity.ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        // Continue once the login screen reports success
                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                            openComments.run();
                            // Cleared after use so that a later login result does not open the
                            // screen a second time.
                            settingsActivity.setCallback(null);
                        }
                    }
                });
                ActivityLogin.show(settingsActivity);
            }
        });
        
        savedRow.setOnClickListener(v -> {
            // Uses the same login gate as the comments row, but starts the saved screen without a
            // request code, so no result comes back to this fragment.
            Runnable openSaved = () -> startActivity(
                    new Intent(getContext(), ClassUtils.getActivitySave(getContext())));

            if (MyVnExpress.isLoggedIn(getContext())) {
                openSaved.run();
            } else if (settingsActivity != null) {
                settingsActivity.setCallback(new BaseActivity.ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        // Continue once the login screen reports success
                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                            openSaved.run();
                            settingsActivity.setCallback(null);
                        }
                    }
                });
                ActivityLogin.show(settingsActivity);
            }
        });
        
        // Read history opens under request code 3 with no login check.
        readHistoryRow.setOnClickListener(v -> 
            startActivityForResult(new Intent(getContext(), ClassUtils.getActivityRead(getContext())), 3));
        
        // Delete account is handled by a separate listener that keeps this fragment for its texts
        // and settingsActivity.
        deleteAccountRow.setOnClickListener(new DeleteAccountClickListener(this));
    }

    /**
     * Builds the delete-dialog texts once per view creation, from the user stored at that moment.
     * A null user, or one whose has_password is false, gets the prompts for typing the word
     * delete; a user with a password gets the password prompts. An exception is printed, and any
     * field not yet assigned keeps its previous value.
     */
    private void loadStrings() {
        try {
            User user = MyVnExpress.getUser(getContext());
            // The ending of the last bullet is chosen by has_password, so it matches the input
            // mode that DeleteAccountClickListener sets up for the same user.
            deleteWarningText = "&#8226;&nbsp;&nbsp;&nbsp;Người dùng khác vẫn có thể thấy ý kiến và lượt thích của bạn.<br>&#8226;&nbsp;&nbsp;&nbsp;Tất cả tin đã lưu và lịch sử đọc sẽ bị xóa.<br>&#8226;&nbsp;&nbsp;&nbsp;Bạn không thể gửi ý kiến và trả lời người dùng khác.<p>&#8226;&nbsp;&nbsp;&nbsp;Để xoá tài khoản bạn cần " + (user != null && user.has_password ? "xác nhận bằng mật khẩu" : "nhập từ \"delete\" vào bên dưới") + "";
            deleteDialogTitle = "<b>Bạn muốn xóa tài khoản VnExpress?</b>";
            cancelButtonText = "<font color='#B13460'><b>Không xóa</b></font>";
            deleteButtonText = "<font color='#B13460'><b>Xóa</b></font>";
            // Example: has_password true selects the two password messages; has_password false or
            // a null user selects the other two.
            wrongPasswordMessage = (user == null || !user.has_password) ? "Vui lòng nhập lại" : "Sai mật khẩu";
            emptyPasswordMessage = (user == null || !user.has_password) ? "Chưa nhập \"delete\"" : "Chưa nhập mật khẩu";
            passwordHint = "Xác nhận bằng mật khẩu";
            deleteConfirmHint = "Nhập \"delete\"";
            passwordLabel = "Mật khẩu";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Colours six row labels and ten dividers for the current mode: night mode uses the dark text
     * colour and line_sub_nm, otherwise the normal text colour and line. An exception, such as a
     * view id missing from the layout, is printed and stops the remaining updates.
     */
    private void refreshTheme() {
        try {
            if (ConfigUtils.isNightMode(getContext())) {
                int textColor = VnExpress.DARK_MODE_TEXT_COLOR;
                ((TextView) rootView.findViewById(ViewIds.rowLabel1)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel2)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel3)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel4)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel5)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel6)).setTextColor(textColor);
                rootView.findViewById(ViewIds.rowDivider1).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider2).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider3).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider4).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider5).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider6).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider7).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider8).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider9).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
                rootView.findViewById(ViewIds.rowDivider10).setBackgroundColor(getContext().getColor(R.color.line_sub_nm));
            } else {
                int textColor = VnExpress.NORMAL_TEXT_COLOR;
                ((TextView) rootView.findViewById(ViewIds.rowLabel1)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel2)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel3)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel4)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel5)).setTextColor(textColor);
                ((TextView) rootView.findViewById(ViewIds.rowLabel6)).setTextColor(textColor);
                rootView.findViewById(ViewIds.rowDivider1).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider2).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider3).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider4).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider5).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider6).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider7).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider8).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider9).setBackgroundColor(getContext().getColor(R.color.line));
                rootView.findViewById(ViewIds.rowDivider10).setBackgroundColor(getContext().getColor(R.color.line));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the host cast to AccountSettingActivity. When the fragment is detached, getContext
     * is null and the instanceof test fails, so the result is null; it is also null when another
     * activity hosts the fragment.
     */
    public AccountSettingActivity getSettingActivity() {
        if (getContext() instanceof AccountSettingActivity) {
            return (AccountSettingActivity) getContext();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, both fields stay null.
        if (getArguments() != null) {
            argOne = getArguments().getString("param1");
            argTwo = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the layout root must be a FrameLayout for the cast to succeed.
        rootView = (FrameLayout) inflater.inflate(LayoutIds.fragmentAccountSettings, container, false);
        settingsActivity = getSettingActivity();
        
        favoritesRow = rootView.findViewById(ViewIds.favoritesRow);
        commentsRow = rootView.findViewById(ViewIds.commentsRow);
        savedRow = rootView.findViewById(ViewIds.savedRow);
        readHistoryRow = rootView.findViewById(ViewIds.readHistoryRow);
        editProfileRow = rootView.findViewById(ViewIds.editProfileRow);
        logoutRow = rootView.findViewById(ViewIds.logoutRow);
        deleteAccountRow = rootView.findViewById(ViewIds.deleteAccountRow);
        
        // The listeners need the row fields assigned above, and loadStrings and refreshTheme need
        // rootView and a context, which are both available at this point.
        setClickListeners();
        loadStrings();
        refreshTheme();
        return rootView;
    }
}
