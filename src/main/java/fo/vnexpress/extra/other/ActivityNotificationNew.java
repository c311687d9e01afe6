/*
 * Shows the main notification settings screen. Two rows open the Vietnamese and International
 * edition screens, and one switch controls the read-later reminder, with labels in Vietnamese or
 * English by app build. The reminder setting is stored in WidgetUtils and shown as on only while
 * the system also allows notifications. permissionGranted, read in onCreate and again in onResume,
 * decides whether a tap changes that setting or asks for permission. A granted permission result
 * marks the default categories, minus three ids, as subscribed through NotifyManager; a denial
 * turns off every push flag handled here.
 */
package fo.vnexpress.extra.other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import java.util.ArrayList;


public class ActivityNotificationNew extends BaseActivity{

	private MaterialToolbar toolbar;
	/**
	 * Labels whose texts setLanguageApp picks by app build; titleText is also recoloured in
	 * refreshTheme.
	 */
	private TextView titleText, internationalLabel, vietnameseLabel, readLaterTitle, readLaterNote;
	/**
	 * permissionGranted gates the read-later switch and the icon shown for it. nightMode caches
	 * the theme read in refreshTheme. vnExpressApp picks the label language.
	 */
	private boolean permissionGranted, nightMode, vnExpressApp;

	private ImageView toggleImage;
	private LinearLayout internationalButton, vietnameseButton;

	/**
	 * The icon is on only when both the stored read-later flag and the system permission are true,
	 * e.g. the flag is true but notifications are blocked, so it shows off. Errors are printed and
	 * leave the icon unchanged.
	 */
	private void updateReadLaterToggle() {
		try {

			if (WidgetUtils.isAllowPushNotificationLaterRead(this) && permissionGranted) {
				toggleImage.setImageResource(R.drawable.ic_menu_toggle_on);
			} else {
				toggleImage.setImageResource(R.drawable.ic_menu_toggle_off);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Above S_V2 the system POST_NOTIFICATIONS dialog is used, and its answer arrives in
	 * onRequestPermissionsResult. Older levels get an in-app prompt dialog. Exceptions are dropped
	 * silently.
	 */
	private void requestNotificationPermission() {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
				ConfigUtils.setShowPromtRequestPermissionNotification(this, true);
				ActivityCompat.requestPermissions(ActivityNotificationNew.this, new String[]{ Manifest.permission.POST_NOTIFICATIONS }, CodeUtils.NOTIFICATION_REQUEST_CODE);
			} else {
				PmsManager.messageDialogFullText(this, getResources().getString(R.string.text_title_promft_notification), getResources().getString(R.string.text_content_promft_notification),
						getResources().getString(R.string.text_button_promft_notification_allow), getResources().getString(R.string.text_button_promft_notification_not_allow));
			}
		}catch (Exception e){}
	}
	/**
	 * Needs all five text views bound. onCreate calls it after readLaterTitle and readLaterNote
	 * are found, and any failure is printed.
	 */
	private void setLanguageApp(){
		try {
			if(vnExpressApp){
				vietnameseLabel.setText("Thông báo bản tiếng Việt");
				internationalLabel.setText("Thông báo bản International");
				titleText.setText("Thông báo");
				readLaterTitle.setText("Lời nhắc tin xem sau *");
				readLaterNote.setText("* Khi có tin được lưu để xem sau, ứng dụng sẽ gửi lời nhắc vào 20h50 hằng ngày.");
			}else{
				vietnameseLabel.setText("Vietnamese edition notifications");
				internationalLabel.setText("International edition notifications");
				titleText.setText("Notifications");
				readLaterTitle.setText("Read later reminder *");
				readLaterNote.setText("* When there is saved article(s) to read later, the app will send a reminder at 8:50 PM.");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void checkNavigationBar(int type) {
		// Non-Status Bar control
	}

	/**
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, with translucency cleared, is needed for
	 * setStatusBarColor to apply. In day mode the light-status-bar flag turns the icons dark for
	 * contrast; night mode keeps them light.
	 */
	@Override
	protected void onChangeStatusBar() {
		try {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
			if(ConfigUtils.isNightMode(this)) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}else{
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Called from onResume, so colours follow a theme change made while another screen was on top.
	 * It needs toolbar and titleText bound, which onCreate does before onResume runs.
	 */
	@Override
	protected void refreshTheme() {
		nightMode = ConfigUtils.isNightMode(this);

		setBackgroundColor(R.id.background_layout, getColor(nightMode ? R.color.bg_statusbar_navibar_nm : R.color.bg_statusbar_navibar));

		setTextColor(R.id.text_vietnamese, getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
		setTextColor(R.id.text_international, getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
		setTextColor(R.id.text_section, getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
		setTextColor(R.id.text_read_later, getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));

		setBackgroundColor(R.id.divider_7, getColor(nightMode ? R.color.line_sub_nm : R.color.line));
		setBackgroundColor(R.id.divider_1, getColor(nightMode ? R.color.line_sub_nm : R.color.line));
		setBackgroundColor(R.id.divider_2, getColor(nightMode ? R.color.line_sub_nm : R.color.line));
		setBackgroundColor(R.id.divider_3, getColor(nightMode ? R.color.line_sub_nm : R.color.line));
		setBackgroundColor(R.id.divider_4, getColor(nightMode ? R.color.line_sub_nm : R.color.line));
		setBackgroundColor(R.id.divider_5, getColor(nightMode ? R.color.line_sub_nm : R.color.line));
		setBackgroundColor(R.id.divider_6, getColor(nightMode ? R.color.line_sub_nm : R.color.line));

		int backColor = getColor(nightMode ? R.color.back_night_mode : R.color.back_normal);
		toolbar.setBackgroundColor(backColor);
		int textColor = getColor(nightMode ? R.color.text_night_dark_header : R.color.text_normal);
		titleText.setTextColor(textColor);
		toolbar.getNavigationIcon().setTint(Color.parseColor(nightMode ? "#CCFFFFFF" : "#5F5F5F"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_new);

		// Portrait is locked on every SDK level except exactly O.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		vnExpressApp = ConfigUtils.isVnExpressApp(this);

		toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
		titleText = findViewById(R.id.title);
		internationalButton = findViewById(R.id.layout_international);
		vietnameseButton = findViewById(R.id.layout_vietnamese);
		internationalLabel = findViewById(R.id.text_international);
		vietnameseLabel = findViewById(R.id.text_vietnamese);
		readLaterNote = findViewById(R.id.text_read_later_note);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		readLaterTitle = findViewById(R.id.text_read_later);
		toggleImage = (ImageView) findViewById(R.id.toggle_read_later);
		// Read before updateReadLaterToggle, so the first icon already reflects both the stored
		// flag and the permission.
		permissionGranted = NotificationManagerCompat.from(ActivityNotificationNew.this).areNotificationsEnabled();
		updateReadLaterToggle();
		// Each edition row opens its own screen. Coming back here runs onResume, which re-reads
		// the permission and reapplies the theme.
		vietnameseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityNotificationNew.this, ActivityNotificationVietnamese.class);
				startActivity(intent);
			}
		});
		internationalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityNotificationNew.this, ActivityNotificationInternational.class);
				startActivity(intent);
			}
		});

		// With permission, the stored flag is flipped and the icon is set from the new flag alone,
		// since the permission is known to be granted. Without permission, the request is started
		// and nothing is saved.
		toggleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(permissionGranted){
					if(WidgetUtils.isAllowPushNotificationLaterRead(v.getContext())){
						toggleImage.setImageResource(R.drawable.ic_menu_toggle_off);
						WidgetUtils.setAllowPushNotificationLaterRead(v.getContext(), false);
					}else{
						toggleImage.setImageResource(R.drawable.ic_menu_toggle_on);
						WidgetUtils.setAllowPushNotificationLaterRead(v.getContext(), true);
					}
				}else{
					requestNotificationPermission();
				}
			}
		});

		setLanguageApp();
		validateFonts();
		MerriweatherFontUtils.validateFontsSans(titleText);

		loadAfterInit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * On a POST_NOTIFICATIONS grant, permissionGranted is refreshed. The default categories are
	 * then filtered, turned into notify cells with every cell checked, and saved by both
	 * NotifyManager save calls, with the allow-click flag set between them. On denial, the
	 * general, read-later and lunar push flags are all set false and registerNotification gets
	 * false. Other request codes get only the base class call.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] i) {
		super.onRequestPermissionsResult(requestCode, permissions, i);
		switch (requestCode) {
			case CodeUtils.NOTIFICATION_REQUEST_CODE:
				for(int j = 0; j < permissions.length; j++) {
					String permission = permissions[j];
					int grantResult = i[j];
					if (permission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
						if (grantResult == PackageManager.PERMISSION_GRANTED) {
							permissionGranted = NotificationManagerCompat.from(ActivityNotificationNew.this).areNotificationsEnabled();

							ArrayList<Category> categories = Category.getDefaults(this);

							ArrayList<Category> copyCate = new ArrayList<>();

							for(Category category : categories){
								// Categories with any of these three ids get no cell, e.g.
								// defaults with ids 1000000, 5 and 7 yield cells for 5 and 7 only.
								if(category.categoryId != 1000000 && category.categoryId != 1111111 && category.categoryId != 2222222) {
									copyCate.add(category);
								}
							}
							ArrayList<NotifyCell> cells = NotifyManager.getCells(this, copyCate);
							NotifyCell cell;
							// mark every default notify cell as checked
							for(int k = 0; k < cells.size(); k++){
								cell = cells.get(k);
								cell.checked = true;
							}

							NotifyManager.saveNotificationHoldersNotFullCate(this, cells);
							ConfigUtils.setClickAllowPermissionNotification(this, true);
							NotifyManager.saveNotificationHolders(this, cells);
						}else{
							WidgetUtils.setAllowPushNotification(this, false);
							WidgetUtils.setAllowPushNotificationLaterRead(this, false);
							WidgetUtils.setAllowPushNotificationLunar(this, false);
							NotifyManager.registerNotification(get(), false);
						}
					}
				}
				break;
		}
	}

	/**
	 * Refreshes permissionGranted so the next tap uses the current system setting, then reapplies
	 * theme colours. The tracking calls clear the stored source and record this view as the
	 * previous one. An exception skips the remaining steps and is printed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			setCountOpenPage();
			VnExpress.refreshViewScreen(this, "ThongBao", TrackUtils.getVnSourceTracking(this), "", "");
			VnExpress.trackingGeneral(this, "", "");
			TrackUtils.saveVnSourceTracking(this, "");
			TrackUtils.savePreviousView(this,"ThietLapThongBao");

			permissionGranted = NotificationManagerCompat.from(ActivityNotificationNew.this).areNotificationsEnabled();
			refreshTheme();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
