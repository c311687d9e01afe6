/*
 * Shows a suggestion box that invites the user to open the notification settings screen, with text
 * and colors chosen per category. The constructor inflates the layout and wires two click
 * handlers. It then calls loadData before refreshTheme, so the text is set and the show time and
 * state are written to ConfigUtils before colors are applied. The open button starts the settings
 * activity for a result through the hosting BaseActivity. The later link records the dismissal and
 * hides the inner container.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class BoxSuggestNotificationAllow extends FrameLayout {
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_information;
	private LinearLayout btn_open;
	private FrameLayout box_container;

	private LayoutInflater inflater;
	/**
	 * Read by loadData and refreshTheme; when null, loadData writes nothing and refreshTheme falls
	 * back to the default colors.
	 */
	private Category category;
	/**
	 * When false, loadData also stores the category id next to the show time.
	 */
	private boolean isDetail;
	private TextView text_update;

	/**
	 * 
	 * @param category
	 *            category the suggestion box is shown for
	 * @param isDetail
	 *            true when the box is created from the detail screen; otherwise
	 *            the category id is saved as well
	 */
	public BoxSuggestNotificationAllow(final Context context, Category category, boolean isDetail) {
		super(context);
		this.category = category;
		this.isDetail = isDetail;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.box_suggest_notification, this);
		// Keeps the box at least as wide as the screen width AppUtils reports, truncated to int.
		setMinimumWidth((int) AppUtils.getScreenWidth());

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_information = (TextView) findViewById(R.id.tv_information);
		text_update = (TextView) findViewById(R.id.text_update);
		btn_open = (LinearLayout) findViewById(R.id.btn_open);
		box_container = (FrameLayout) findViewById(R.id.box_container);

		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a BaseActivity can start the activity for a result; with any other context
				// the tap does nothing.
				if (context instanceof BaseActivity) {
					Intent intent = new Intent(BoxSuggestNotificationAllow.this.getContext(),
							ClassUtils.getActivityNotificationNew(
									BoxSuggestNotificationAllow.this.getContext()));
					if (category != null) {
						// The category goes out as JSON from the shared Gson instance under this
						// key, so the receiving screen must parse the same shape; with no category
						// no extra is sent.
						intent.putExtra("6_extra_category", AppUtils.GSON.toJson(category));
					}
					((BaseActivity) context).startActivityForResult(intent, CodeUtils.NOTIFICATION_SETTING);
				}
			}
		});

		tv_information.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is saved before the container animates and is hidden; this outer frame
				// stays attached.
				ConfigUtils.setClickTextLaterViewBoxSuggestNotification(
						BoxSuggestNotificationAllow.this.getContext(), true);
				AnimationManager.showViewUpTop(box_container);
				box_container.setVisibility(GONE);
			}
		});

		loadData();

		refreshTheme();
		ArialFontUtils.validateFonts(this);
	}

	private void loadData() {
		if (category != null) {

			// The five listed ids get wording that names category.cateName, and any other id gets
			// the generic wording; refreshTheme repeats the same id list, so both lists must
			// change together.
			switch (category.categoryId) {
			case 1003750:
			case 1001002:
			case 1003159:
			case 1001005:
			case 1002565:
				tv_title.setText("Nhận tin " + category.cateName + " nổi bật");
				tv_content.setText("Bật thông báo để nhận tin nổi bật sớm nhất từ " + category.cateName
						+ " và chuyên mục khác.");
				break;

			default:
				tv_title.setText("Nhận tin nổi bật");
				tv_content.setText("Bật thông báo để nhận tin nổi bật sớm nhất từ các chuyên mục.");
				break;
			}

			// Each load stamps the current time, including reloads through setCategory.
			ConfigUtils.setTimeShowBoxSuggest(getContext(), System.currentTimeMillis());
			if (!isDetail) {
				// k fai sinh tu detail, sinh tu article, hau k
				ConfigUtils.setCategoryIdShowBoxSuggest(getContext(), category.categoryId);
			}
			// Runs after every load that has a category, whatever the id.
			ConfigUtils.setStartNewCycle(getContext(), false);
		}
	}

	/**
	 * Hides only the inner container, leaving this view and its minimum width in place; the check
	 * skips the call when the view was not found.
	 */
	public void hideBoxcontainer() {
		if (box_container != null) {
			box_container.setVisibility(GONE);
		}
	}

	public void refreshTheme() {
		boolean is_night_mode = ConfigUtils.isNightMode(getContext());
		// Looked up once and used by both branches below; it stays null without a category.
		String color_category = category != null ? Category.getColor(getContext(), category.categoryId) : null;
		if (is_night_mode) {
			tv_title.setTextColor(Color.parseColor("#DEFFFFFF"));
			tv_content.setTextColor(Color.parseColor("#99FFFFFF"));
			tv_information.setTextColor(Color.parseColor("#99FFFFFF"));
			box_container.setBackgroundColor(Color.parseColor("#14FFFFFF"));
			if (category != null) {
				switch (category.categoryId) {
				case 1003750:
				case 1001002:
				case 1003159:
				case 1001005:
				case 1002565:
					btn_open.getBackground().setColorFilter(Color.parseColor(color_category),
							PorterDuff.Mode.SRC_IN);
					break;
				default:
					btn_open.getBackground().setColorFilter(Color.parseColor("#B42652"), PorterDuff.Mode.SRC_IN);
					break;
				}
			} else {
				btn_open.getBackground().setColorFilter(Color.parseColor("#B42652"), PorterDuff.Mode.SRC_IN);
			}
		} else {
			if (category != null) {
				switch (category.categoryId) {
				case 1003750:
				case 1001002:
				case 1003159:
				case 1001005:
				case 1002565: {
					tv_title.setTextColor(Color.parseColor(color_category));
					tv_content.setTextColor(Color.parseColor(color_category));
					tv_information.setTextColor(Color.parseColor(color_category));
					// Inserts a low alpha byte after the hash, so "#B42652" becomes "#0DB42652",
					// the same tint the default branch uses; this expects a six-digit #RRGGBB
					// string.
					if (color_category != null && !color_category.trim().equals("")) {
						String bgCategory = color_category.substring(0, 1) + "0D" + color_category
								.substring(1, color_category.length());
						box_container.setBackgroundColor(Color.parseColor(bgCategory));
					}
					btn_open.getBackground().setColorFilter(Color.parseColor(color_category),
							PorterDuff.Mode.SRC_IN);
				}
					break;
				default: {
					tv_title.setTextColor(Color.parseColor("#B42652"));
					tv_content.setTextColor(Color.parseColor("#B42652"));
					tv_information.setTextColor(Color.parseColor("#B42652"));
					box_container.setBackgroundColor(Color.parseColor("#0DB42652"));
					btn_open.getBackground().setColorFilter(Color.parseColor("#B42652"), PorterDuff.Mode.SRC_IN);
				}
					break;
				}
			} else {
				tv_title.setTextColor(Color.parseColor("#B42652"));
				tv_content.setTextColor(Color.parseColor("#B42652"));
				tv_information.setTextColor(Color.parseColor("#B42652"));
				box_container.setBackgroundColor(Color.parseColor("#0DB42652"));
				btn_open.getBackground().setColorFilter(Color.parseColor("#B42652"), PorterDuff.Mode.SRC_IN);
			}
		}
	}

	/**
	 * Refreshes only the text and stored state; call refreshTheme afterwards if the colors should
	 * follow the new category.
	 */
	public void setCategory(Category category) {
		this.category = category;
		loadData();
	}

}
