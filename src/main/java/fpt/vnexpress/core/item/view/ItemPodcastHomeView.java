/*
 * Shows one podcast article as a list row with its title, lead and rounded thumbnail, and themes
 * the row for night or day mode. The host screen must call setArticles, setCategory,
 * setListArticles and SetCallBackPodcast before load. load renders from those fields rather than
 * from its own argument. A tap either starts playback through the hosting BaseActivity or opens
 * the podcast detail screen, depending on whether a podcast is already current. For two particular
 * show ids, load also looks at the neighbouring entries in the list to size and show the separator
 * lines.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ItemPodcastHomeView extends FrameLayout implements ItemListener<Article> {

    private ImageView iconTitle;
    private View lineBottom;
    private TextView leadView;
    private TextView titleView;
    private LayoutInflater inflater;
    /**
     * Cached by refreshTheme and read again in load when the separator lines are recoloured, so
     * refreshTheme has to run before load.
     */
    private boolean isNightMode;
    private LinearLayout lnItemPodcast;
    private LinearLayout container_head_more;
    private ImageView logo_show;
    /**
     * The podcast this row renders and acts on. It can be null, in which case the title and lead
     * are left empty and no thumbnail is requested.
     */
    private Article article;
    private Category category;
    /**
     * The full list this row belongs to. It is searched by articleId to find the entries just
     * before and after this article.
     */
    private ArrayList<Article> articles;
    private AudioViewInItems audioViewInItems;
    private TextView head_more;
    private View lineTop;
    /**
     * Handed through to the audio view on every load and reset, so it only takes effect if it is
     * set before those calls.
     */
    private CallBackPodcast callBackPodcast;
    private Context context;

    /**
     * Inflates the layout into this frame and looks up the child views. refreshTheme must come
     * after the lookups because it dereferences them without null checks. The lead gets 4dp of
     * extra line spacing with a multiplier of 1.
     */
    public ItemPodcastHomeView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_podcast_home_view, this);
        MyVnExpress.getUser(context);
        titleView = findViewById(R.id.title_item_podcast);
        iconTitle = findViewById(R.id.iconTitle);
        lnItemPodcast = findViewById(R.id.ln_item_podcast);
        logo_show = findViewById(R.id.logo_show);
        leadView = findViewById(R.id.lead);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        audioViewInItems = findViewById(R.id.audio_view);
        if (leadView != null)
            leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1);

        refreshTheme();

        MerriweatherFontUtils.validateFonts(titleView);
        ArialFontUtils.validateFonts(leadView);


    }

    /**
     * Builds the show part of the tracking label by dropping every space, so a name_show of "My
     * Show" becomes "MyShow" and is sent as "Box-MyShow". A fixed fallback label is returned when
     * the article, its podcast or the show name is null.
     */
    private String removeSpaceBox(Article article) {
        if (article != null && article.podcast != null && article.podcast.name_show != null)
            return article.podcast.name_show.replace(" ", "");
        return "VnExpresh\u00f4mnay";
    }


    public void SetCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    /**
     * Needs a BaseActivity host, since every call casts the context without checking it. The steps
     * run in order: notification icon, audio init, set current podcast, start the podcast service.
     * Only after that is the audio view reloaded with the activity's player.
     */
    public void onResetPodcast(Article article) {
        ((BaseActivity) getContext()).loadNotificationIcon(article);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(article);
        ((BaseActivity) getContext()).startServicePodcast(article);

        // The event announcing the minimized player is posted 800 ms later. Because it is sticky,
        // subscribers that register after the post still receive it.
        lnItemPodcast.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize<>("ActivityMain.class", true));

            }
        }, 800);

        if (audioViewInItems != null)
            audioViewInItems.load(
                    ((BaseActivity) getContext()).getListArticleDownloading(), article,
                    ((BaseActivity) getContext()).getAudioPlayer(), callBackPodcast);

    }

    /**
     * The assignment inside the condition caches the night-mode flag for load. lnItemPodcast,
     * titleView, leadView and iconTitle must exist in the layout; lineBottom is optional.
     */
    public void refreshTheme() {
        if (isNightMode = ConfigUtils.isNightMode(context)) {
            lnItemPodcast.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            titleView.setTextColor(getContext().getColor(R.color.text_title_nm));
            leadView.setTextColor(getContext().getColor(R.color.text_lead_nm));
            if (lineBottom != null)
                lineBottom.setBackgroundColor(getContext().getColor(R.color.line_nm));
            iconTitle.setImageResource(R.drawable.ic_comment_headphones_nm);
        } else {
            lnItemPodcast.setBackgroundColor(getContext().getColor(R.color.back_normal));
            titleView.setTextColor(getContext().getColor(R.color.text_title));
            leadView.setTextColor(getContext().getColor(R.color.text_lead));
            if (lineBottom != null)
                lineBottom.setBackgroundColor(getContext().getColor(R.color.line));
            iconTitle.setImageResource(R.drawable.ic_comment_headphones);

        }
    }

    public void setArticles(Article article) {
        this.article = article;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setListArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    /**
     * Text sizes start from 18sp for the title and 16sp for the lead and are scaled by the user's
     * font setting through getBaseSize2. When article is null, both texts are set to empty
     * strings.
     */
    @Override
    public void load(RecyclerView recyclerView, Article object) {
        if (titleView != null) {
            TextUtils.setTextSize(
                    titleView,
                    FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18))
            );
            titleView.setText(article != null ? "      " + article.title : "");
        }

        if (leadView != null) {
            TextUtils.setTextSize(
                    leadView,
                    FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16))
            );
            leadView.setText(article != null ? article.lead : "");
        }

        if (iconTitle != null) {
            // The icon grows by 2 per font-size step. Index 0 gives 18 and index 2 gives 22, and
            // the value is then converted by px2dp for both width and height.
            int baseSize = 18 + FontSizeUtils.getBaseIndex(context) * 2;
            iconTitle.getLayoutParams().height = AppUtils.px2dp(baseSize);
            iconTitle.getLayoutParams().width = AppUtils.px2dp(baseSize);
        }

        // Hides the logo in compact mode and shows it otherwise; the lead is shown here and may be
        // hidden again below for some shows.
        leadView.setVisibility(VISIBLE);
        if (ConfigUtils.isCompactMode(getContext())) {
            logo_show.setVisibility(GONE);
        } else {
            logo_show.setVisibility(VISIBLE);
        }

        // The URL is resized with the RECTANGLE preset, then center-cropped and rounded by 8. A
        // default image is shown if loading fails. Without a podcast no request is made, so the
        // image view keeps whatever drawable it already holds.
        if (article != null && article.podcast != null) {
            String thumbnailUrl = ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
            Glide.with(getContext()).load(thumbnailUrl)
                    .error(R.drawable.bg_article_default_no_image)
                    .transform(new CenterCrop(),
                            new RoundedCorners(AppUtils.px2dp(8)))
                    .into(logo_show);
        }

        // Three outcomes. No network shows a warning and stops. A host that is not a BaseActivity
        // ignores the tap. Otherwise the result depends on the activity's current podcast: none
        // means play here, a different articleId means open detail paused, and the same articleId
        // means open detail playing.
        lnItemPodcast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet),
                            "internet_warning", "snackbar_type_warning", true);
                    return;
                }

                if (!(getContext() instanceof BaseActivity)) {
                    return;
                }
                BaseActivity baseActivity = ((BaseActivity) getContext());
                Article currentPodcast = baseActivity.getCurrentPodcast();
                // With nothing current, playback starts in place and the podcast state is set to
                // true. Two tracking events with identical arguments follow, differing only in the
                // event name.
                if (currentPodcast == null) {
                    onResetPodcast(article);
                    PodcastUtils.setPodcastState(getContext(), true);

                    VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "",
                            "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastPlay");
                    VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "",
                            "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastStart");
                    PodcastUtils.isAutoPlay = false;
                    PodcastUtils.isPlayFromList = true;
                } else if (article.articleId != ((BaseActivity) getContext()).getCurrentPodcast().articleId) {
                    // Another podcast is current: open this one's detail without playing it
                    EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityMain.class", true));

                    // The article travels to the detail screen as JSON. The is_play extra is false
                    // here because another podcast is already current.
                    String articleJson = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                    intent.putExtra("5_extra_articles",
                            articleJson);
                    intent.putExtra("38_extra_is_play", false);
                    intent.putExtra("57_vn_source_detail", "Stream");
                    ((Activity) getContext()).startActivityForResult(intent, CodeUtils.PODCAST);

                    // Screen tracking uses "Box-" plus the space-free show name, and sends the
                    // category name, or an empty string when no category is set.
                    VnExpress.trackingScreenDetailPodcast(getContext(), article, null,
                            "Box-" + removeSpaceBox(article), category != null ? category.cateName : "", TrackUtils.getVnSourceTracking(getContext()), "Stream", "");
                } else {
                    // This podcast is the current one: open its detail in playing state
                    EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityMain.class", true));

                    String articleJson = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                    intent.putExtra("5_extra_articles",
                            articleJson);
                    // Here is_play is true, so the detail screen opens on the podcast that is
                    // already current.
                    intent.putExtra("38_extra_is_play", true);
                    intent.putExtra("57_vn_source_detail", "Stream");
                    ((Activity) getContext()).startActivityForResult(intent, CodeUtils.PODCAST);

                    VnExpress.trackingScreenDetailPodcast(getContext(), article, null,
                            "Box-" + removeSpaceBox(article), category != null ? category.cateName : "", TrackUtils.getVnSourceTracking(getContext()), "Stream", "");
                }
            }
        });


        // Adjust the separator lines depending on the neighbouring item's cell tag
        if (category != null && category.categoryId != 1000000) {
            // Outside category 1000000, show 19 hides the logo and lead. It then checks whether
            // the entry before this article has cellTag id 436. If not, lineTop gets a bottom
            // margin of 16. For example, list [X tagged 436, this] finds this at i=1, sees X, sets
            // isTop, and leaves the margin alone.
            if (article != null && article.podcast != null) {
                if (article.podcast.show_id == 19) {
                    logo_show.setVisibility(GONE);
                    leadView.setVisibility(GONE);
                    if (articles != null && articles.size() > 0) {
                        boolean isTop = false;
                        // The scan matches on articleId. It stops at the first match whose
                        // preceding entry qualifies, and a match at index 0 never qualifies.
                        for (int i = 0; i < articles.size(); i++) {
                            if (article.articleId == articles.get(i).articleId) {
                                if (i > 0 && articles.get(i - 1).cellTag != null && articles.get(i - 1).cellTag.id == 436) {
                                    isTop = true;
                                    break;
                                }
                            }
                        }

                        if (!isTop) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineTop.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.bottomMargin = AppUtils.px2dp(16);
                            }

                        }
                    }
                }
            }
        } else if (category != null && category.categoryId == 1000000) {
            if (article != null && article.podcast != null) {
                // In category 1000000, show 16 looks at the entry after this article instead. If
                // the next entry has cellTag 436, lineBottom is hidden; otherwise it is shown 2
                // tall. For example, [this, Y tagged 436] hides it.
                if (article.podcast.show_id == 16) {
                    if (articles != null && articles.size() > 0) {
                        boolean isTop = false;
                        for (int i = 0; i < articles.size(); i++) {
                            if (article.articleId == articles.get(i).articleId) {
                                if (i + 1 < articles.size() && articles.get(i + 1).cellTag != null && articles.get(i + 1).cellTag.id == 436) {
                                    isTop = true;
                                    break;
                                }
                            }
                        }

                        if (isTop) {
                            lineBottom.getLayoutParams().height = AppUtils.px2dp(1);
                            lineBottom.setVisibility(GONE);
                        } else {
                            lineBottom.setVisibility(VISIBLE);
                            lineBottom.getLayoutParams().height = AppUtils.px2dp(2);
                        }
                    }
                } else if (article.podcast.show_id == 19) {
                    logo_show.setVisibility(GONE);
                    leadView.setVisibility(GONE);
                    if (articles != null && articles.size() > 0) {
                        boolean isTop = false;
                        for (int i = 0; i < articles.size(); i++) {
                            if (article.articleId == articles.get(i).articleId) {
                                if (i > 0 && articles.get(i - 1).cellTag != null && articles.get(i - 1).cellTag.id == 436) {
                                    isTop = true;
                                    break;
                                }
                            }
                        }

                        if (isTop) {
                            lineTop.getLayoutParams().height = AppUtils.px2dp(1);
                            lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                        } else {

                            lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineTop.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.bottomMargin = AppUtils.px2dp(16);
                                layoutParams.height = AppUtils.px2dp(2);
                            }
                            lineBottom.getLayoutParams().height = AppUtils.px2dp(2);
                        }
                    }
                }
            }
        }

        // Unlike onResetPodcast, this path checks the host type, so a non-BaseActivity context
        // just skips the audio view refresh.
        BaseActivity baseActivity = null;
        if (getContext() instanceof BaseActivity)
            baseActivity = ((BaseActivity) getContext());
        if (baseActivity != null && audioViewInItems != null)
            audioViewInItems.load(
                    baseActivity.getListArticleDownloading(), article,
                    baseActivity.getAudioPlayer(), callBackPodcast);

    }


}
