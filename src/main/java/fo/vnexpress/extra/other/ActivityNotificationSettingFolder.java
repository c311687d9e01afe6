/*
 * Shows a screen where the user switches notification categories on or off and saves each change
 * through NotifyManager. onCreate builds cells for the categories left after filtering. It copies
 * the states of the cells with ids 3000001 and 3000002 into two header toggles and lists the other
 * cells in a RecyclerView. The list and the toggles edit the same NotifyCell objects in allCells,
 * and that list is what gets saved. Whether the system lets the app post notifications is read
 * into notificationsAllowed at creation, on resume and after a granted permission; while it is
 * false the header toggles show off and ask for permission instead.
 */
package fo.vnexpress.extra.other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import java.util.ArrayList;
import java.util.Iterator;


/**
 * setBackgroundColor, setTextColor, validateFonts and the other helpers called without a receiver
 * are not defined in this class, so they are inherited from BaseActivity.
 */
public class ActivityNotificationSettingFolder extends BaseActivity {
    private RecyclerView.Adapter adapter;
    /**
     * Whether the system currently allows this app's notifications. It is refreshed in onCreate,
     * in onResume and after a granted permission result, and it gates both header toggles.
     */
    private boolean notificationsAllowed;
    private boolean notificationsEnabled = false;
    /**
     * Parsed from the "6_extra_category" extra and left null when that extra is absent or blank.
     * Only when it is set does onCreate save the cleared cells and ask for permission right away.
     */
    private Category folderCategory;
    /**
     * Mirrors the checked state of the cell with id 3000001. That cell has no row in the list and
     * is edited only through firstGroupToggle.
     */
    private boolean firstGroupChecked;
    /**
     * Mirrors the checked state of the cell with id 3000002. It is edited only through
     * secondGroupToggle.
     */
    private boolean secondGroupChecked;
    /**
     * Cached by refreshTheme and read by the adapter when it colors rows; a row bound before
     * refreshTheme has run would see the default false.
     */
    private boolean nightMode;
    private boolean vnExpressApp;
    private MaterialToolbar toolbar;
    private TextView headerText;
    private TextView subHeaderText;
    private TextView titleText;
    private ImageView secondGroupToggle;
    private ImageView firstGroupToggle;
    private RecyclerView recyclerView;
    /**
     * Every cell returned by NotifyManager.getCells, including the two header cells. This is the
     * list passed to saveNotificationHolders.
     */
    private ArrayList allCells;
    /**
     * Rows shown by the adapter: the cells of allCells that have a category, minus ids 3000001 and
     * 3000002. It holds the same NotifyCell objects, so a change made through either list shows in
     * both.
     */
    private ArrayList visibleCells;

    /**
     * Holds the title, divider and toggle icon of one item_notification_folder row.
     */
    class NotifyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView toggleIcon;
        public final View divider;
        public final TextView title;

        public NotifyViewHolder(final View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            divider = view.findViewById(R.id.item_divider);
            toggleIcon = view.findViewById(R.id.item_toggle);
        }
    }


    @Override
    protected void refreshTheme() {
        // Stores the night flag for the adapter, then recolors the header, dividers, toolbar,
        // title and back icon. The four sub dividers use line_sub_nm at night but the plain line
        // color by day.
        nightMode = ConfigUtils.isNightMode(this);
        int lineColorRes = nightMode ? R.color.line_nm : R.color.line;
        int lineSubColorRes = nightMode ? R.color.line_sub_nm : R.color.line;
        int bgStatusBar = nightMode ? R.color.bg_statusbar_navibar_nm : R.color.bg_statusbar_navibar;
        int textStatusBar = nightMode ? R.color.text_night_dark : R.color.text_normal;

        setBackgroundColor(R.id.header_background, getColor(bgStatusBar));
        setTextColor(R.id.header_text, getColor(textStatusBar));
        setTextColor(R.id.sub_header_text, getColor(textStatusBar));
        setBackgroundColor(R.id.main_divider, getColor(lineColorRes));
        setBackgroundColor( R.id.sub_divider_one, getColor(lineSubColorRes));

        setBackgroundColor(R.id.sub_divider_two, getColor(lineSubColorRes));
        setBackgroundColor(R.id.sub_divider_three, getColor(lineSubColorRes));
        setBackgroundColor(R.id.sub_divider_four, getColor(lineSubColorRes));

        // Uses the toolbar and titleText fields, so this method can only run after onCreate has
        // found those views.
        toolbar.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        titleText.setTextColor(getColor(nightMode ? R.color.text_night_dark_header : R.color.text_normal));
        toolbar.getNavigationIcon().setTint(Color.parseColor(nightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The save is skipped while system notifications are off, so a back press then writes
        // nothing; toggle changes made earlier were already saved when they happened.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            NotifyManager.saveNotificationHolders(this, allCells);
        }
        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            // Makes the status bar transparent with the window drawing its background. It then
            // asks for dark status icons by day and clears the flags at night; any failure is only
            // printed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            if (!ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting_folder);
        // Portrait is locked on every API level except 26 (Build.VERSION_CODES.O), where no
        // orientation is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        vnExpressApp = ConfigUtils.isVnExpressApp(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String folderJson = getIntent().getExtras().getString("6_extra_category", "");

            // An absent or blank JSON string leaves folderCategory null.
            if (folderJson != null && !folderJson.trim().equals("")) {
                folderCategory = AppUtils.GSON.fromJson(folderJson, Category.class);
            }
        }
        loadAfterInit();
        titleText = findViewById(R.id.title_text);
        toolbar = findViewById(R.id.toolbar);
        headerText = findViewById(R.id.header_text);
        secondGroupToggle = findViewById(R.id.second_group_toggle);
        subHeaderText = findViewById(R.id.sub_header_text);
        firstGroupToggle = findViewById(R.id.first_group_toggle);
        // The back arrow goes through onBackPressed, so it follows the same save rule as the back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        notificationsAllowed = NotificationManagerCompat.from(this).areNotificationsEnabled();
        ArrayList<Category> categories = Category.getListCategoryNotification(this);
        ArrayList<Category> filteredCategories = new ArrayList<>();
        for (Category category : categories) {
            int categoryId = category.categoryId;
            // Drops the categories with ids 1000000, 1111111, 2222222, 1004491 and 4000000 before
            // any cells are built. onRequestPermissionsResult repeats the same filter, and the two
            // must stay in step.
            if (categoryId != 1000000 && categoryId != 1111111 && categoryId != 2222222 && categoryId != 1004491 && categoryId != 4000000) {
                filteredCategories.add(category);
            }
        }
        allCells = NotifyManager.getCells(this, filteredCategories);
        // allCells may be null or empty. In that case visibleCells is never created and the list
        // counts no rows.
        if (allCells != null && allCells.size() > 0) {
            visibleCells = new ArrayList();
            Iterator it = allCells.iterator();
            while (it.hasNext()) {
                NotifyCell cell = (NotifyCell) it.next();
                // Cells with no category are skipped, so they neither show as rows nor set a
                // header flag, but they stay in allCells and are saved.
                if (cell != null && cell.category != null) {
                    int catId = cell.category.categoryId;
                    // These two cells are driven by the header toggles instead of the list
                    if (catId == 3000001 || catId == 3000002) {
                        if (catId == 3000001) {
                            firstGroupChecked = cell.checked;
                        } else if (catId == 3000002) {
                            secondGroupChecked = cell.checked;
                        }
                    } else {
                        visibleCells.add(cell);
                    }
                }
            }
        }
        // With notifications blocked, every cell is unchecked in memory. Only when the screen was
        // opened with a folder category are those cleared states saved and permission requested at
        // once.
        if (!notificationsAllowed) {
            if (allCells != null && allCells.size() > 0) {
                for (int i = 0; i < allCells.size(); i++) {
                    ((NotifyCell) allCells.get(i)).checked = false;
                }
            }
            if (folderCategory != null) {
                NotifyManager.saveNotificationHolders(this, allCells);
                requestNotificationPermission();
            }
            notificationsEnabled = false;
        } else {
            notificationsEnabled = true;
        }
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVerticalScrollBarEnabled(false);
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        adapter = new RecyclerView.Adapter() {
            public int getItemCount() {
                return visibleCells == null ? 0 : visibleCells.size();
            }

            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                NotifyViewHolder notifyViewHolder = (NotifyViewHolder) viewHolder;
                bindCell(notifyViewHolder, position);
            }

            // Each bind sets the click listener again, so a recycled holder always toggles the
            // cell at its current position. The listener flips the cell, swaps the icon at once
            // and passes the cell to updateCellChecked, which copies and saves it.
            public void bindCell(final NotifyViewHolder notifyViewHolder, int position) {
                final NotifyCell notifyCell = (NotifyCell) visibleCells.get(position);
                notifyViewHolder.title.setText(notifyCell.category.cateName);
                notifyViewHolder.toggleIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isChecked = notifyCell.checked;
                        notifyCell.checked = !isChecked;
                        if (!isChecked) {
                            notifyViewHolder.toggleIcon.setImageResource(R.drawable.ic_menu_toggle_on);
                        } else {
                            notifyViewHolder.toggleIcon.setImageResource(R.drawable.ic_menu_toggle_off);
                        }
                        updateCellChecked(notifyCell);
                    }
                });
                try {
                    int toggleIconRes = notifyCell.checked ? R.drawable.ic_menu_toggle_on : R.drawable.ic_menu_toggle_off;
                    notifyViewHolder.toggleIcon.setImageResource(toggleIconRes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows are recolored only at night; a day row keeps the colors from its layout.
                if (nightMode) {
                    notifyViewHolder.title.setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
                    notifyViewHolder.divider.setBackgroundColor(getColor(R.color.line_sub_nm));
                }
                FontUtils.validateFonts(notifyViewHolder.itemView);
            }

            public NotifyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                // Inflating with a null parent means the layout params on the row's root view in
                // XML are not applied.
                View itemView = layoutInflater.inflate(R.layout.item_notification_folder, null);
                return new NotifyViewHolder(itemView);
            }
        };

        recyclerView.setAdapter(adapter);

        // Runs after notificationsAllowed and both group flags have been set above, so the header
        // icons show the loaded state.
        updateToggleIcons();

        // A tap flips secondGroupChecked, writes it to the cell with id 3000002, then redraws and
        // saves. With notifications blocked it only asks for permission. The flag flips even when
        // allCells is empty, but then nothing is redrawn or saved.
        secondGroupToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationsAllowed) {
                    secondGroupChecked = !secondGroupChecked;
                    if (allCells != null && allCells.size() > 0) {
                        Iterator it = allCells.iterator();
                        while (it.hasNext()) {
                            NotifyCell cell = (NotifyCell) it.next();
                            if (cell != null && cell.category != null) {
                                int catId = cell.category.categoryId;
                                if (catId == 3000002) {
                                    cell.checked = secondGroupChecked;
                                }
                            }
                        }
                        updateToggleIcons();
                        NotifyManager.saveNotificationHolders(ActivityNotificationSettingFolder.this, allCells);
                    }
                } else {
                    requestNotificationPermission();
                }
            }
        });

        // Works like the toggle above, for firstGroupChecked and the cell with id 3000001.
        firstGroupToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationsAllowed) {
                    firstGroupChecked = !firstGroupChecked;
                    if (allCells != null && allCells.size() > 0) {
                        Iterator it = allCells.iterator();
                        while (it.hasNext()) {
                            NotifyCell cell = (NotifyCell) it.next();
                            if (cell != null && cell.category != null) {
                                int catId = cell.category.categoryId;
                                if (catId == 3000001) {
                                    cell.checked = firstGroupChecked;
                                }
                            }
                        }
                        updateToggleIcons();
                        NotifyManager.saveNotificationHolders(ActivityNotificationSettingFolder.this, allCells);
                    }
                } else {
                    requestNotificationPermission();
                }
            }
        });

        // Theme and fonts are applied last because they need toolbar and titleText, which are
        // found above. setLanguageApp then replaces whatever title the layout set.
        refreshTheme();
        validateFonts();
        MerriweatherFontUtils.validateFontsSans(this.titleText);
        setLanguageApp();
    }

    /**
     * Copies the checked state to every cell in allCells with the same category id, so repeated
     * cells of one category stay in step, then saves the whole list. For example, turning category
     * 5 off sets every cell with id 5 to false. Cells with a null category are skipped, nothing is
     * saved when allCells is null or empty, and any exception is only printed.
     */
    private void updateCellChecked(NotifyCell checkbox) {
        try {
            if (allCells != null && allCells.size() > 0) {
                for (NotifyCell item : (ArrayList<NotifyCell>) allCells) {
                    if (item.category != null && item.category.categoryId == checkbox.category.categoryId) {
                        item.checked = checkbox.checked;
                    }
                }
                NotifyManager.saveNotificationHolders(this, allCells);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A header icon shows on only when its flag is true and notifications are allowed. For
     * example, firstGroupChecked true with notifications blocked still shows off, while the flag
     * itself keeps its value.
     */
    private void updateToggleIcons() {
        try {
            if (!secondGroupChecked || !notificationsAllowed) {
                secondGroupToggle.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                secondGroupToggle.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            if (!firstGroupChecked || !notificationsAllowed) {
                firstGroupToggle.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                firstGroupToggle.setImageResource(R.drawable.ic_menu_toggle_on);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestNotificationPermission() {
        try {
            // Above API 32 (S_V2), a true prompt flag is stored through ConfigUtils and the
            // runtime POST_NOTIFICATIONS permission is requested with NOTIFICATION_REQUEST_CODE.
            // Older versions have no such permission, so a dialog with allow and deny texts is
            // shown instead. Any exception here is swallowed without a trace.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ConfigUtils.setShowPromtRequestPermissionNotification(this, true);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, CodeUtils.NOTIFICATION_REQUEST_CODE);
            } else {
                PmsManager.messageDialogFullText(this,
                        getResources().getString(R.string.text_title_promft_notification),
                        getResources().getString(R.string.text_content_promft_notification),
                        getResources().getString(R.string.text_button_promft_notification_allow),
                        getResources().getString(R.string.text_button_promft_notification_not_allow));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Overridden with an empty body, so calls to this hook do nothing on this screen.
     */
    @Override
    protected void checkNavigationBar(int color) {
    }


    private void setLanguageApp() {
        try {
            // Chooses the title by the app flag read in onCreate: Vietnamese when it is set,
            // English otherwise.
            if (this.vnExpressApp) {
                this.titleText.setText("Chuyên mục nhận thông báo");
            } else {
                this.titleText.setText("News notification categories");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item is handled like the back key, so the same save rule applies.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request code is handled. Each returned permission is matched by
        // name, and its result is read from grantResults at the same index.
        if (requestCode == CodeUtils.NOTIFICATION_REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
                    // 0 is PackageManager.PERMISSION_GRANTED. On a grant, availability is read
                    // again, every cell and both header flags are set checked, the allow click is
                    // recorded through ConfigUtils, and the fresh list is saved.
                    if (grantResult == 0) {
                        notificationsAllowed = NotificationManagerCompat.from(this).areNotificationsEnabled();
                        ArrayList<Category> categories = Category.getListCategoryNotification(this);
                        ArrayList<Category> filteredCategories = new ArrayList<>();
                        for (Category category : categories) {
                            int categoryId = category.categoryId;
                            if (categoryId != 1000000 && categoryId != 1111111 && categoryId != 2222222 && categoryId != 1004491 && categoryId != 4000000) {
                                filteredCategories.add(category);
                            }
                        }
                        // This builds a fresh list of cells from the filtered categories and marks
                        // each one checked. That list is saved below, and allCells is marked the
                        // same way so the screen and later saves agree.
                        ArrayList categoryList = NotifyManager.getCells(this, filteredCategories);
                        for (int j = 0; j < categoryList.size(); j++) {
                            ((NotifyCell) categoryList.get(j)).checked = true;
                        }
                        if (allCells != null) {
                            for (int j = 0; j < allCells.size(); j++) {
                                ((NotifyCell) allCells.get(j)).checked = true;
                            }
                        }
                        // This method redraws nothing itself; the header icons and rows pick up
                        // these values in onResume, which calls updateToggleIcons and
                        // notifyDataSetChanged.
                        firstGroupChecked = true;
                        secondGroupChecked = true;
                        ConfigUtils.setClickAllowPermissionNotification(this, true);
                        NotifyManager.saveNotificationHolders(this, categoryList);
                    } else {
                        // On denial the three push flags are cleared and
                        // NotifyManager.registerNotification is called with false; the cells
                        // themselves are left as they were.
                        WidgetUtils.setAllowPushNotification(this, false);
                        WidgetUtils.setAllowPushNotificationLaterRead(this, false);
                        WidgetUtils.setAllowPushNotificationLunar(this, false);
                        NotifyManager.registerNotification(get(), false);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records the page view and tracking values. It then reads again whether
        // notifications are allowed, since that can change in system settings while the screen is
        // away, and redraws the header icons; rows are refreshed only when notifications are
        // allowed and the adapter exists.
        try {
            setCountOpenPage();
            VnExpress.refreshViewScreen(this, "ThongBao", TrackUtils.getVnSourceTracking(this), "", "");
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "");
            TrackUtils.savePreviousView(this, "ThietLapThongBao");
            notificationsAllowed = NotificationManagerCompat.from(this).areNotificationsEnabled();
            updateToggleIcons();
            if (notificationsAllowed && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
