/*
 * Header view for a show: it inflates a layout holding a logo, a title box and an episode row,
 * then hands those child views out through getters so callers fill them in. It binds no data of
 * its own.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;

public class ViewTitleShow extends LinearLayout {
	
	private LayoutInflater inflater;
	private ImageView logo_show;
	private TextView title_box;
	private TextView episodes;
	private LinearLayout view_episodes;
	private Context context;
	
	public ViewTitleShow(Context context) {
		super(context);
		this.context = context;
		initBoxShow(context);
	}

	public ViewTitleShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBoxShow(context);
	}

	public ViewTitleShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBoxShow(context);
	}

	/**
	 * Inflation or lookup errors are printed and swallowed, in which case the getters can return
	 * null.
	 */
	private void initBoxShow(Context context) {
		try {
			inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.view_title_show, this);
			logo_show = (ImageView) findViewById(R.id.logo_show);
			title_box = (TextView) findViewById(R.id.title_box);
			view_episodes = (LinearLayout) findViewById(R.id.view_episodes);
			episodes = (TextView) findViewById(R.id.episodes);
			// Minimum width equals the screen width, so the header spans the screen even with
			// short content.
			setMinimumWidth((int)AppUtils.getScreenWidth());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the child found at inflation; callers set the episode text on it directly.
	 */
	public TextView getEpisodes() {
		return episodes;
	}

	public LinearLayout getEpisodesView () {
	    return view_episodes;
    }

	public ImageView getLogoShowView () {
	    return logo_show;
    }

	public TextView getTitleBoxView () {
	    return title_box;
    }
}
