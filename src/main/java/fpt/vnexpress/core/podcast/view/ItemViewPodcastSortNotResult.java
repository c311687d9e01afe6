/*
 * Empty-result view for a podcast sort: it inflates its layout into itself, takes at least the
 * full screen width and a third of the screen height, and colours its texts for the current theme.
 * Its button asks the hosting context, when that context implements ListenerPopupSortShow, to
 * remove the sort setting.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.listener.ListenerPopupSortShow;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

public class ItemViewPodcastSortNotResult extends LinearLayout {

	private LayoutInflater inflater;


	private LinearLayout button;

	private TextView text_button, title, subtitle;
	private ArrayList<Article> articles;

	/**
	 * Shared by all four constructors, so every way of creating the view gets the same layout,
	 * sizing and listener.
	 */
	private void initLayout(Context context) {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_view_podcast_sort_not_result, this);
		setMinimumWidth((int) AppUtils.getScreenWidth());
		// At least a third of the screen height, e.g. a 2400px tall screen gives 800px.
		setMinimumHeight(((int) AppUtils.getScreenHeight()) / 3);
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		button = (LinearLayout) findViewById(R.id.button_delete_sort);
		title = (TextView) findViewById(R.id.title);
		subtitle = (TextView) findViewById(R.id.subtitle);
		text_button = (TextView) findViewById(R.id.text_button);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a context implementing ListenerPopupSortShow is told; in any other context
				// the tap does nothing.
				if (getContext() instanceof ListenerPopupSortShow)
					((ListenerPopupSortShow) getContext()).removeSettingSort();
			}
		});
		refreshTheme(context);

		MerriweatherFontUtils.validateFonts(title);
	}

	/**
	 * Public so callers can recolour title and subtitle after a theme change; night and day each
	 * apply one fixed colour to both texts.
	 */
	public void refreshTheme(Context context) {
		if (ConfigUtils.isNightMode(context)) {
			title.setTextColor(Color.parseColor("#FFFFFF"));
			subtitle.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			title.setTextColor(Color.parseColor("#222222"));
			subtitle.setTextColor(Color.parseColor("#222222"));
		}
	}
	public ItemViewPodcastSortNotResult(Context context) {
		super(context);
		initLayout(context);
	}

	public ItemViewPodcastSortNotResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public ItemViewPodcastSortNotResult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	public ItemViewPodcastSortNotResult(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initLayout(context);
	}

}
