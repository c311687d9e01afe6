/*
 * Header above a podcast show's episode list, with three mutually exclusive filters (all, heard,
 * not heard) and two sort orders (new to old, old to new). setInfoSort restores a chosen state and
 * the list, and load installs the tap handlers and requests the show's articles. Each tap checks
 * the network, opens a progress circle and recolours the tabs while setting the flags. It then
 * passes the stored list, all five flags and the show id to the hosting context when that context
 * implements ListenerPopupSortShow. The flag fields are the state shared by the tabs, the restore
 * call and the outgoing filter request.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.databinding.HeaderPinSortShowBinding;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.podcast.listener.ListenerPopupSortShow;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.view.ProgressCircle;

import java.util.List;

public class BoxHearderPinTopShow extends LinearLayout implements PodcastItemListener {
    private Context context;
    private Article article;
    private CallBackPodcast callBackPodcast;
    private HeaderPinSortShowBinding mBinding;
    /**
     * Sort flags: each sort check method sets one of these true and the other false, and the
     * default is new to old.
     */
    private boolean otnew = false;
    private boolean ntOld = true;
    /**
     * Filter flags: after any of the three filter check methods runs, exactly one of these is
     * true, and the default is all.
     */
    private boolean all = true;
    private boolean not_hear = false;
    private boolean heard = false;
    /**
     * Set only when the context is a BaseActivity; otherwise the no-network alert is given a null
     * activity.
     */
    private BaseActivity activity;

    public BoxHearderPinTopShow(Context context) {
        super(context);
        try {
            this.context = context;
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating the binding attaches the layout to this view; any failure is only printed
            // and leaves mBinding null.
            mBinding = DataBindingUtil.inflate(inflater, R.layout.header_pin_sort_show, this, true);
            if (context instanceof BaseActivity) {
                activity = ((BaseActivity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the all tab selected: it gets white text and the blue background drawable, the other
     * two tabs get the night or day gray, and the flags are set to match. The heard and not-heard
     * variants follow the same pattern for their own tab.
     */
    private void checkAllSelected() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        mBinding.textHeard.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));
        mBinding.textAll.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.textNotHear.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));
        mBinding.heard.setBackground(context.getDrawable(isNightMode ? R.drawable.background_tab_download_nm : R.drawable.background_tab_download_gray));
        mBinding.all.setBackground(context.getDrawable(R.drawable.background_tab_download_blue));
        mBinding.notHear.setBackground(context.getDrawable(isNightMode ? R.drawable.background_tab_download_nm : R.drawable.background_tab_download_gray));

        not_hear = false;
        all = true;
        heard = false;
    }

    private void checkHeardSelected() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        mBinding.textHeard.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.textAll.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));
        mBinding.textNotHear.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));
        mBinding.heard.setBackground(context.getDrawable(R.drawable.background_tab_download_blue));
        mBinding.all.setBackground(context.getDrawable(isNightMode ? R.drawable.background_tab_download_nm : R.drawable.background_tab_download_gray));
        mBinding.notHear.setBackground(context.getDrawable(isNightMode ? R.drawable.background_tab_download_nm : R.drawable.background_tab_download_gray));

        not_hear = false;
        all = false;
        heard = true;
    }

    /**
     * Only the text colour of the two sort labels changes: the chosen order gets the theme's
     * accent colour and the other gets a fixed gray.
     */
    private void checkNewToOldSelected() {
        mBinding.textOldToNew.setTextColor(Color.parseColor("#9F9F9F"));
        mBinding.textNewToOld.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#ADBBED" : "#334480"));
        otnew = false;
        ntOld = true;
    }

    private void checkNotHearSeleced() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        mBinding.textHeard.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));
        mBinding.textAll.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));
        mBinding.textNotHear.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.heard.setBackground(context.getDrawable(isNightMode ? R.drawable.background_tab_download_nm : R.drawable.background_tab_download_gray));
        mBinding.all.setBackground(context.getDrawable(isNightMode ? R.drawable.background_tab_download_nm : R.drawable.background_tab_download_gray));
        mBinding.notHear.setBackground(context.getDrawable(R.drawable.background_tab_download_blue));

        not_hear = true;
        all = false;
        heard = false;
    }

    private void checkOldToNewSelected() {
        mBinding.textOldToNew.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#ADBBED" : "#334480"));
        mBinding.textNewToOld.setTextColor(Color.parseColor("#9F9F9F"));
        otnew = true;
        ntOld = false;
    }

    /**
     * Applies night or day colours to the divider line and the sort icon. It is called only at the
     * end of load, so a theme change shows after the next load.
     */
    private void refreshTheme() {
        boolean isNm = ConfigUtils.isNightMode(getContext());
        mBinding.line.setBackgroundColor(getContext().getColor(isNm ? R.color.line_nm : R.color.line));
        mBinding.iconSortShow.setImageResource(isNm ? R.drawable.ic_divider_verticle_thin_nm : R.drawable.ic_divider_verticle_thin);
    }

    @Override
    public void load(Article article) {
        // Without an article there is no show id, so no handlers are installed and taps do
        // nothing.
        if (article == null)
            return;
        try {
            this.article = article;
            mBinding.notHear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An offline tap shows a warning and returns before any flag changes, so the
                    // selection on screen stays the one last sent.
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppMessageUtils.showAlertMessage(activity,
                                getContext().getString(R.string.message_no_internet),
                                "internet_warning", "snackbar_type_warning", false);
                        return;
                    }
                    // The check method updates the flags before filterShow reads them, so the new
                    // selection is what gets sent. For example, tapping not heard after all sends
                    // all=false, not_hear=true and heard=false, with the sort flags unchanged.
                    ProgressCircle.open(v.getContext());
                    checkNotHearSeleced();
                    if (getContext() instanceof ListenerPopupSortShow) {
                        ListenerPopupSortShow listener = (ListenerPopupSortShow) getContext();
                        // The list passed on is the one from setInfoSort, which is null until that
                        // method has been called. The show id falls back to an empty string when
                        // the article has no podcast.
                        listener.filterShow(BoxHearderPinTopShow.this.articles, all, not_hear, heard, ntOld, otnew, article != null && article.podcast != null ? "" + article.podcast.show_id : "");
                    }
                }
            });
            mBinding.heard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppMessageUtils.showAlertMessage(activity,
                                getContext().getString(R.string.message_no_internet),
                                "internet_warning", "snackbar_type_warning", false);
                        return;
                    }
                    ProgressCircle.open(v.getContext());
                    checkHeardSelected();
                    if (getContext() instanceof ListenerPopupSortShow) {
                        ListenerPopupSortShow listener = (ListenerPopupSortShow) getContext();
                        listener.filterShow(BoxHearderPinTopShow.this.articles, all, not_hear, heard, ntOld, otnew, article != null && article.podcast != null ? "" + article.podcast.show_id : "");
                    }
                }
            });
            mBinding.all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppMessageUtils.showAlertMessage(activity,
                                getContext().getString(R.string.message_no_internet),
                                "internet_warning", "snackbar_type_warning", false);
                        return;
                    }
                    ProgressCircle.open(v.getContext());
                    checkAllSelected();
                    if (getContext() instanceof ListenerPopupSortShow) {
                        ListenerPopupSortShow listener = (ListenerPopupSortShow) getContext();
                        listener.filterShow(BoxHearderPinTopShow.this.articles, all, not_hear, heard, ntOld, otnew, article != null && article.podcast != null ? "" + article.podcast.show_id : "");
                    }
                }
            });
            mBinding.oldToNew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppMessageUtils.showAlertMessage(activity,
                                getContext().getString(R.string.message_no_internet),
                                "internet_warning", "snackbar_type_warning", false);
                        return;
                    }
                    ProgressCircle.open(v.getContext());
                    checkOldToNewSelected();
                    if (getContext() instanceof ListenerPopupSortShow) {
                        ListenerPopupSortShow listener = (ListenerPopupSortShow) getContext();
                        listener.filterShow(BoxHearderPinTopShow.this.articles, all, not_hear, heard, ntOld, otnew, article != null && article.podcast != null ? "" + article.podcast.show_id : "");
                    }
                }
            });
            mBinding.newToOld.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppMessageUtils.showAlertMessage(activity,
                                getContext().getString(R.string.message_no_internet),
                                "internet_warning", "snackbar_type_warning", false);
                        return;
                    }
                    ProgressCircle.open(v.getContext());
                    checkNewToOldSelected();
                    if (getContext() instanceof ListenerPopupSortShow) {
                        ListenerPopupSortShow listener = (ListenerPopupSortShow) getContext();
                        listener.filterShow(BoxHearderPinTopShow.this.articles, all, not_hear, heard, ntOld, otnew, article != null && article.podcast != null ? "" + article.podcast.show_id : "");
                    }
                }
            });
            // Runs asynchronously. articleNewest is filled only when the response has at least one
            // item: it takes the first element and tags it for the show screen with the show's
            // thumbnail, or with an empty string if the show is not found by PodcastUtils.
            ApiAdapter.getArticlesByShow(getContext(), "" + article.podcast.show_id, 1, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] array, String message) throws Exception {
                    if (array != null && array.length > 0) {
                        ShowPodcast showPodcast = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
                        articleNewest = array[0];
                        articleNewest.podcast.screen = "show_screen";
                        articleNewest.thumb_icon_show = showPodcast != null ? showPodcast.thumb : "";
                    }
                }
            });
            refreshTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until the request in load returns a non-empty result.
     */
    private Article articleNewest;

    private List<Article> articles;

    /**
     * Only replaces the stored article. The tap handlers keep using the article captured by load,
     * so the show id they send does not change.
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    /**
     * Restores an earlier selection. All arguments are stored first, then the first true filter in
     * the order all, heard, not heard is applied, and its check method clears the other two; for
     * example, all=true with heard=true ends with heard=false. If no filter or no sort flag is
     * true, the values are stored but no tab is recoloured.
     */
    public void setInfoSort(List<Article> articles, boolean all, boolean heard, boolean notHear, boolean newToOld, boolean oldToNew) {
        this.all = all;
        this.heard = heard;
        this.not_hear = notHear;
        this.ntOld = newToOld;
        this.otnew = oldToNew;
        this.articles = articles;

        if (all) {
            checkAllSelected();
        } else if (heard) {
            checkHeardSelected();
        } else if (notHear) {
            checkNotHearSeleced();
        }
        if (newToOld) {
            checkNewToOldSelected();
        } else if (oldToNew) {
            checkOldToNewSelected();
        }
    }
}
