/*
 * Inflates view_title_box into itself and makes the box at least as wide as the screen. Nothing
 * else is wired up.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;

public class BoxTitleShow extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Article> articles;
    private CallBackPodcast callback;

    // Constructor
    public BoxTitleShow(Context context) {
        super(context);
        this.context = context;
        initBoxShow(context);
    }

    private LinearLayout download_podcast;

    /**
     * Inflation happens before the width is set; an exception is only printed, leaving an empty
     * LinearLayout.
     */
    private void initBoxShow(Context context) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.view_title_box, this);
            // AppUtils.getScreenWidth is cast to int, so the header spans the screen when its
            // parent allows.
            setMinimumWidth((int) AppUtils.getScreenWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
