/*
 * Renders a podcast screen as a RecyclerView list in which each Article row's cellTag.id picks the
 * row's layout. getItemViewType maps that id to a view type, and whether the row has a title
 * decides which ids are recognised. onCreateViewHolder passes the type to
 * PodcastViewHolder.create, which builds either a custom widget or a data-binding layout.
 * onBindViewHolder passes each holder to bindItem, which fills it according to that same type. All
 * rows share the callback, the downloading list, the current article and the static category and
 * banner pool, and setChangeData replaces the whole list and triggers a full rebind.
 */
package app.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.article.box.PodcastCommentWebView;
import app.article.widget2.CommentInputView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentEvisualHeading;
import fpt.vnexpress.core.component.ComponentEvisualPodcastsItemSmall;
import fpt.vnexpress.core.databinding.ItemViewSmallThumbnailPodcastBinding;
import fpt.vnexpress.core.databinding.ViewButtonViewMoreBinding;
import fpt.vnexpress.core.databinding.ViewTitleBoxBinding;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.view.BoxContactPodcast;
import fpt.vnexpress.core.item.view.BoxTimeTagPodcast;
import fpt.vnexpress.core.item.view.FeedbackBox;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.item.view.ViewTitleShow;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.podcast.listener.ItemToggleListener;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.podcast.view.BoxPlayContinuePodcast;
import fpt.vnexpress.core.podcast.view.ItemShowHomePodcastVneGO;
import fpt.vnexpress.core.podcast.view.ItemViewBigThumbnailPodcastShowTop;
import fpt.vnexpress.core.podcast.view.ItemViewPodcastSortNotResult;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class PodcastAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Row list indexed by adapter position in getItemViewType and bindItem. The constructor keeps
     * the caller's list, and setChangeData later swaps it for a private copy.
     */
    private ArrayList articles;
    /**
     * Read only by feedback rows (type 460) for their share URL, which is an empty string until
     * setCurrentArticle is called.
     */
    private Article currentArticle;
    /**
     * Used by show-list rows (type 437) only when the row's own moreArticles array is null or
     * empty.
     */
    private ArrayList fallbackArticles;
    private RecyclerView recyclerView;
    private CallBackPodcast callback;
    private AudioPlayer audioPlayer;
    /**
     * Handed whole to type-456 rows; those rows are left unfilled while this is null.
     */
    private ArrayList showArticles;
    /**
     * Recomputed at the start of every bindItem call, so a theme change appears on whichever rows
     * are rebound next.
     */
    private boolean nightMode;
    private boolean compactMode;
    /**
     * Set through setListArticleDownloading and passed to the audio view of small-thumbnail rows
     * that are not on the downloaded screen; it can still be null when that setter has not run.
     */
    private ArrayList downloadingArticles;
    private boolean offLogoShow;
    /**
     * Static, so the pool and its cursor are shared by every adapter instance; create takes the
     * entry at bannerIndex while the index is in range.
     */
    private static List bannerPool;
    /**
     * Advanced once for every ad holder created and never reset in this class, so it counts ad
     * holders across all instances.
     */
    private static int bannerIndex;
    private boolean loading = false;
    private boolean enabled = true;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private boolean firstLoad = true;
    private boolean scrolling = false;
    private boolean refreshing = false;
    /**
     * Passed unchanged as the last argument of every ad load in bindItem.
     */
    private Article adConfig;
    /**
     * Static and overwritten by each constructor call, so the category of the most recently built
     * adapter is what every instance uses for the ad category id.
     */
    private static Category category;
    /**
     * Given to the autoplay toggle heading (type 459) as its toggle callback.
     */
    private ItemToggleListener toggleListener;


    /**
     * Stores the lists by reference, so changes the caller makes to them show up in later binds
     * until setChangeData replaces the row list. Assigning the static category here affects ad
     * rows in other live instances too.
     */
    public PodcastAdapter2(Context context, Category category, ArrayList articles, ArrayList fallbackArticles, ArrayList showArticles, CallBackPodcast callback, ItemToggleListener itemToggleListener) {
        this.context = context;
        this.articles = articles;
        this.fallbackArticles = fallbackArticles;
        this.showArticles = showArticles;
        this.callback = callback;
        toggleListener = itemToggleListener;
        PodcastAdapter2.category = category;
    }

    /**
     * Looks up the saved playback record by the article id as a string and attaches it only when
     * the record's id matches. A null lookup returns early and leaves any existing podcastPlayed
     * on the article unchanged rather than clearing it.
     */
    private void setPodcastPlayed(Article article) {
        PodcastPlayed podcastPlayed = PodcastUtils.getPlayedPodcast(context, String.valueOf(article.articleId));
        if (podcastPlayed == null) {
            return;
        }
        if (article.articleId == podcastPlayed.id) {
            article.podcastPlayed = podcastPlayed;
        }
    }

    /**
     * Fills one recycled holder. The view or binding that create built for this type must already
     * be present, because each case reads only its own binding field or casts itemView, and the
     * binding fields of other types are null.
     */
    public void bindItem(PodcastViewHolder holder, int position) {
        nightMode = ConfigUtils.isNightMode(context);
        compactMode = ConfigUtils.isCompactMode(context);
        // Fetched before the switch so every case has the row's article, including types that
        // ignore it.
        Article article = (Article) articles.get(position);

        // Called on every bind before the switch, whatever the row type.
        PodcastUtils.getListFiles();
        // The holder's type is the value getItemViewType returned when the holder was created, so
        // it matches the layout built by create.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            // Small-thumbnail episode row; smallThumbnailBinding is set only by the 452 holder
            // constructor.
            case 452:
                // Attaches saved playback progress before the binding receives the article, so the
                // bound view sees it.
                setPodcastPlayed(article);
                holder.smallThumbnailBinding.setArticle(article);
                holder.smallThumbnailBinding.setHandle(callback);
                holder.smallThumbnailBinding.title.setText(Html.fromHtml(article.title));
                // Adds 2dp of extra spacing converted to pixels through the display metrics, with
                // a multiplier of 1. For example, a density of 3 gives 6 extra pixels between
                // lines.
                holder.smallThumbnailBinding.title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, holder.smallThumbnailBinding.title.getResources().getDisplayMetrics()), 1);
                // Converts 18sp to pixels and then scales it by the user's font-size setting
                // through getBaseSize2; the time and comment labels below use 14sp the same way.
                TextUtils.setTextSize(holder.smallThumbnailBinding.title, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 18)));
                holder.smallThumbnailBinding.title.setTypeface(holder.smallThumbnailBinding.title.getTypeface(), Typeface.BOLD);
                MerriweatherFontUtils.validateFonts(holder.smallThumbnailBinding.title);
                TextUtils.handleLeadViewPodcast(article, holder.smallThumbnailBinding.lead, context);
                holder.smallThumbnailBinding.lead.setTextColor(context.getColor(nightMode ? R.color.text_lead_nm : R.color.text_lead));
                TextUtils.setTextSize(holder.smallThumbnailBinding.audioView.getTextTime(), FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 14)));
                TextUtils.setTextSize(holder.smallThumbnailBinding.audioView.getTextComment(), FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 14)));

                holder.smallThumbnailBinding.bgItems.setBackgroundColor(context.getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
                // Rows on the downloaded screen use loadItemDownload, which takes no downloading
                // list. All other rows, including those whose podcast or screen is null, go
                // through load with downloadingArticles.
                if (article.podcast != null && article.podcast.screen != null && article.podcast.screen.equals("podcast_downloaded_screen")) {
                    holder.smallThumbnailBinding.audioView.loadItemDownload(article, audioPlayer, callback);
                } else {
                    holder.smallThumbnailBinding.audioView.load(downloadingArticles, article, audioPlayer, callback);
                }
                if (!article.divider) {
                    holder.smallThumbnailBinding.lineBottom.setVisibility(View.GONE);
                }
                // The thumbnail loads only when podcast data exists. It uses the square-resized
                // thumbnail_url2, is centre-cropped before the corners are rounded by
                // AppUtils.px2dp(8), and is cached in memory and on disk.
                if (article.podcast != null) {
                    String imgResize = ImageResize.SQUARE.getThumbnailUrl(article.thumbnail_url2, context);
                    Glide.with(context)
                            .load(imgResize)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)))
                            .into(holder.smallThumbnailBinding.thumbnail);
                }
                // A null screen or the show screen hides the whole time-and-name block; any other
                // screen shows the publish time and show name.
                String screen = article.podcast != null ? article.podcast.screen : null;
                if (screen != null && !screen.equals("show_screen")) {

                    // A publishTime of 0 skips this step, so the time views keep whatever state
                    // the recycled holder already had.
                    if (article.publishTime != 0) {
                        String timeRemainText = new TimeRemain(article.publishTime, false).toStringFullTime();
                        // An empty or null formatted time hides the time and its vertical divider
                        // together, so the divider never stands alone.
                        if (timeRemainText != null && !timeRemainText.equals("")) {
                            holder.smallThumbnailBinding.timePublished.setText(timeRemainText);
                            holder.smallThumbnailBinding.timePublished.setVisibility(View.VISIBLE);
                            holder.smallThumbnailBinding.lineVertical1.setVisibility(View.VISIBLE);
                        } else {
                            holder.smallThumbnailBinding.timePublished.setVisibility(View.GONE);
                            holder.smallThumbnailBinding.lineVertical1.setVisibility(View.GONE);
                        }
                    }
                    // The show name is written only when present; otherwise the previous text of
                    // the recycled view stays.
                    if (article.podcast != null && article.podcast.name_show != null) {
                        holder.smallThumbnailBinding.nameShow.setText(article.podcast.name_show);
                    }
                } else {
                    holder.smallThumbnailBinding.viewTimeAndName.setVisibility(View.GONE);
                }
                // Read rows use the read title colour and unread rows the normal one, each with a
                // night-mode variant. This runs after the bold typeface and font checks above,
                // which do not set colour.
                if (ReadUtils.isRead(context, article.articleId)) {
                    if (holder.smallThumbnailBinding.title != null) {
                        holder.smallThumbnailBinding.title.setTextColor(context.getColor((nightMode ? R.color.text_title_read_nm : R.color.text_title_read)));
                    }
                } else {
                    if (holder.smallThumbnailBinding.title != null) {
                        holder.smallThumbnailBinding.title.setTextColor(context.getColor((nightMode ? R.color.text_title_nm : R.color.text_title)));
                    }
                }
                // The divider colours are applied on every bind whatever their visibility, so a
                // night-mode switch recolours them on rebind.
                holder.smallThumbnailBinding.lineBottom.setBackgroundColor(context.getColor(nightMode ? R.color.line_nm : R.color.line));
                holder.smallThumbnailBinding.lineVertical1.setImageResource(nightMode ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle);


                break;
            // Episode row drawn by a self-contained component: it gets the callback, the
            // TYPE_LARGE data layout and then the article, in that order.
            case 534:
                setPodcastPlayed(article);
                View view = holder.itemView;
                if (view instanceof ComponentEvisualPodcastsItemSmall) {
                    ComponentEvisualPodcastsItemSmall podcastsItem = (ComponentEvisualPodcastsItemSmall) view;
                    if (podcastsItem != null) {
                        podcastsItem.setCallbackPodcast(callback);
                        podcastsItem.setDataComponent(ComponentEvisualPodcastsItemSmall.TYPE_LARGE);
                        podcastsItem.setArticleItem(article);
                    }
                }
                break;
            // Comment web view. The reload flag is set to false before the article is loaded, and
            // the 20-unit side margins from AppUtils.px2dp are reapplied on every bind.
            case 451:
                View viewCommentWeb = holder.itemView;
                if (viewCommentWeb instanceof PodcastCommentWebView) {
                    ((PodcastCommentWebView) viewCommentWeb).setReloadVariable(false);
                }
                if (viewCommentWeb instanceof PodcastItemListener) {
                    ((PodcastItemListener) viewCommentWeb).load(article);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = AppUtils.px2dp(20);
                holder.itemView.setLayoutParams(params);
                break;
            // Comment input row. It receives the article first, then its bottom margin, then a
            // refresh.
            case 468:
                View viewCommentPodcast = holder.itemView;
                if (viewCommentPodcast instanceof CommentInputView) {
                    ((CommentInputView) viewCommentPodcast).setArticle(article);
                    ((CommentInputView) holder.itemView).setBottomMargin();
                    ((CommentInputView) holder.itemView).refresh();
                }
                break;
            // Section title taken from the cellTag name, or empty when cellTag is null, at 20sp
            // scaled by the font setting.
            case 433:
                holder.titleBoxBinding.setHandleClick(callback);
                holder.titleBoxBinding.titleBox.setText(article.cellTag != null ? article.cellTag.name : "");
                holder.titleBoxBinding.titleBox.setTextColor(context.getColor(nightMode ? R.color.primary_new_nm : R.color.primary_new));
                holder.titleBoxBinding.lineTop.setBackgroundColor(context.getColor(nightMode ? R.color.line_nm : R.color.line));
                TextUtils.setTextSize(holder.titleBoxBinding.titleBox, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 20)));
                break;
            // Feedback box. It gets the current article's share URL, or an empty string when none
            // is set, and then loads with no arguments.
            case 460:
                View itemView = holder.itemView;
                if (itemView instanceof FeedbackBox) {
                    ((FeedbackBox) itemView).setUrlArticle(currentArticle != null ? currentArticle.shareUrl : "");
                }
                if (itemView instanceof ItemListener) {
                    ((ItemListener) itemView).load(null, null);
                }
                break;
            // Empty-state row. getItemViewType returns 414 only when cellTag is non-null, so
            // cellTag can be read here without a check.
            case 414:
                int height = (int) AppUtils.getScreenHeight();
                // Only the two cell names ListShowDetail and ListDownload get a message; any other
                // name gets an empty message at full screen height.
                String emptyMessage = (article.cellTag.name.equals("ListShowDetail")) ? "Chương trình đang được cập nhật nội dung" : (article.cellTag.name.equals("ListDownload") ? "Bạn chưa tải về tập nào" : "");
                // ListShowDetail uses a third of the screen height, so a 2400 px screen gives 800
                // before the AppUtils.px2dp(128) deduction; ListDownload keeps the full height.
                if (article.cellTag.name.equals("ListShowDetail")) {
                    height = (int) (AppUtils.getScreenHeight() / 3.0);
                } else {
                    if (article.cellTag.name.equals("ListDownload")) {
                        height = (int) (AppUtils.getScreenHeight());
                    }
                }
                View messageViewEmptyDetail = holder.itemView;
                if (messageViewEmptyDetail instanceof MessageView) {
                    ((MessageView) messageViewEmptyDetail).setMessageText(emptyMessage);
                    ((MessageView) messageViewEmptyDetail).setHeightView(height - AppUtils.px2dp(128));
                    ((MessageView) messageViewEmptyDetail).setBackgroundColor(Color.parseColor(nightMode ? "#222222" : "#FFFFFF"));
                }
                // messageViewEmptyDetail is holder.itemView, so this background is the one left in
                // place after the MessageView colour set above.
                holder.itemView.setBackgroundColor(nightMode ? Color.parseColor("#000000") : context.getColor(R.color.bg_podcast));
                break;
            // Button row. Clicking it opens the playlist activity and finishes the current one, so
            // the item's context must be a BaseActivity or the cast in the listener fails.
            case 454:
                holder.buttonBinding.setHandleClick(callback);
                holder.buttonBinding.textButton.setText(article.cellTag != null ? article.cellTag.name : "");
                TextUtils.setTextSize(holder.buttonBinding.textButton, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 15)));
                holder.buttonBinding.viewTitleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseActivity baseActivity = (BaseActivity) holder.itemView.getContext();
                        baseActivity.startActivity(new Intent(baseActivity, ClassUtils.getActivityPlaylist(context)));
                        baseActivity.finish();
                    }
                });
                // Uses a fixed text colour whatever the night mode, unlike the similar button in
                // case 467.
                holder.buttonBinding.textButton.setTextColor(Color.parseColor("#E0FFFFFF"));
                holder.buttonBinding.lineBottom.setVisibility(View.GONE);
                break;
            // Show button. Clicking it opens the show that the row's episode belongs to through
            // the callback, so article.podcast must be non-null when the click happens.
            case 467:
                holder.buttonBinding.setHandleClick(callback);
                holder.buttonBinding.textButton.setText(article.cellTag != null ? article.cellTag.name : "");
                TextUtils.setTextSize(holder.buttonBinding.textButton, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 15)));
                holder.buttonBinding.viewTitleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Article showArticle = null;
                        // The show is looked up when clicked, not when bound. If the show is not
                        // found, showArticle stays null and the click does nothing.
                        ShowPodcast showPodcast = PodcastUtils.getShowByShowId(view.getContext(), article.podcast.show_id);
                        if (showPodcast != null) {
                            // Builds a minimal show article: flagged as a show and not a detail,
                            // at position 0, with the cover in thumbnailUrl, the icon in
                            // thumb_icon_show, and a Podcast that carries only show_id and type.
                            showArticle = new Article();
                            showArticle.isArticleShow = true;
                            showArticle.position = 0;
                            showArticle.isArticleDetail = false;
                            showArticle.title = showPodcast.title;
                            showArticle.lead = showPodcast.lead;
                            showArticle.thumbnailUrl = showPodcast.thumb_cover;
                            showArticle.thumb_icon_show = showPodcast.thumb;
                            Podcast dataPodcastShow = new Podcast();
                            dataPodcastShow.show_id = showPodcast.show_id;
                            dataPodcastShow.type = showPodcast.type;
                            showArticle.setPodcast(dataPodcastShow);
                        }
                        if (callback != null && showArticle != null) {
                            // position is the value captured when this row was bound, not a fresh
                            // adapter position taken at click time.
                            callback.clickItems(showArticle, position);
                        }
                    }
                });
                // The background and text colours are chosen by night mode here, while the bottom
                // line is always hidden.
                holder.buttonBinding.viewTitleContainer.setBackground(holder.itemView.getContext().getDrawable(nightMode ? R.drawable.bg_view_button_nm : R.drawable.bg_view_button));
                holder.buttonBinding.containerBox.setBackgroundColor(Color.parseColor(nightMode ? "#171C22" : "#FFFFFF"));
                holder.buttonBinding.textButton.setTextColor(Color.parseColor(nightMode ? "#DEFFFFFF" : "#626262"));
                holder.buttonBinding.lineBottom.setVisibility(View.GONE);
                break;
            // Show title row. Its container width is set to the screen width minus
            // AppUtils.px2dp(40) through the existing layout params object.
            case 453:
                View viewTitleShow = holder.itemView;
                if (viewTitleShow instanceof ViewTitleShow) {
                    if (article != null && article.cellTag != null) {
                        ((ViewTitleShow) viewTitleShow).getTitleView().setText(article.cellTag.name);
                    }
                    ((ViewTitleShow) holder.itemView).getTitleView().setTextColor(context.getColor(nightMode ? R.color.primary_new_nm : R.color.primary_new));
                    ((ViewTitleShow) holder.itemView).getViewContainer().getLayoutParams().width = (int) AppUtils.getScreenWidth() - AppUtils.px2dp(40);
                    TextView titleView = ((ViewTitleShow) holder.itemView).getTitleView();
                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 20)));
                }
                break;
            // Show list row. The article's own moreArticles are copied into a new list first; only
            // when that array is empty does the shared fallbackArticles list go in as it is.
            case 437:
                View viewBtGoPodcast = holder.itemView;
                if (viewBtGoPodcast instanceof ShowItemListener) {
                    ((ShowItemListener) viewBtGoPodcast).setCallBack(callback);
                    if (article.moreArticles != null && article.moreArticles.length > 0) {
                        ArrayList moreArticle = new ArrayList();
                        moreArticle.addAll(Arrays.asList(article.moreArticles));
                        ((ShowItemListener) holder.itemView).setArticle(moreArticle);
                    } else {
                        // When both sources are empty, setArticle is not called, so the recycled
                        // view keeps its previous items, but loadDataFolder below still runs.
                        if (fallbackArticles != null && fallbackArticles.size() > 0) {
                            ((ShowItemListener) holder.itemView).setArticle(fallbackArticles);
                        }
                    }
                    ((ShowItemListener) holder.itemView).loadDataFolder(recyclerView, article.category, position);
                }
                break;
            // Ad row. It loads with the static category id, or 0 when no category is set, the row
            // article, and a ".detail" or ".folder" suffix chosen by isArticleDetail.
            case 424:
                if (holder.itemView instanceof AdBoxDfpView) {
                    // This DfpView is separate from the one the holder was created with; it is
                    // applied to the box only when it already reports an ad size.
                    DfpView dfpView = new DfpView(holder.itemView.getContext());
                    ((AdBoxDfpView) holder.itemView).loadAdDfpPodcast(holder.itemView.getContext(), category != null ? category.categoryId : 0, (Article) articles.get(position), article.isArticleDetail ? ".detail" : ".folder", adConfig);
                    if (dfpView.getAdSize() == null) {
                        holder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 500);
                    } else {
                        ((AdBoxDfpView) holder.itemView).applyAdView(dfpView);
                    }
                }
                break;
            // Fallback type for every unrecognised row; binding only asks the view to reload its
            // layout.
            case 440:
                View infoNewsroomView = holder.itemView;
                if (infoNewsroomView instanceof ItemViewInfoNewsroomBottom) {
                    ((ItemViewInfoNewsroomBottom) infoNewsroomView).reloadLayout();
                }
                break;
            // When the contact box is the first row, its top line becomes INVISIBLE, so it keeps
            // its space; this case never makes the line visible again.
            case 465:
                if (position == 0 && holder.itemView instanceof BoxContactPodcast && ((BoxContactPodcast) holder.itemView).getLineTop() != null) {
                    ((BoxContactPodcast) holder.itemView).getLineTop().setVisibility(View.INVISIBLE);
                }
                View contactNewsroomPodcast = holder.itemView;
                if (contactNewsroomPodcast instanceof PodcastItemListener) {
                    ((PodcastItemListener) contactNewsroomPodcast).load(article);
                }
                break;
            // Time-tag box. The view loads everything from the article itself.
            case 463:
                View loadNewsroomPodcast = holder.itemView;
                if (loadNewsroomPodcast instanceof PodcastItemListener) {
                    ((PodcastItemListener) loadNewsroomPodcast).load(article);
                }
                break;
            // Continue-listening box. It gets the callback and the whole shared showArticles list,
            // not the row's own article.
            case 456:
                View showItemSquare = holder.itemView;
                if (showItemSquare instanceof ShowItemListener && showArticles != null) {
                    ((ShowItemListener) showItemSquare).setCallBack(callback);
                    ((ShowItemListener) holder.itemView).setArticle(showArticles);
                }
                break;
            // Autoplay toggle heading. Each label is passed as literal text together with a key
            // string, and the toggle reports to toggleListener.
            case 459:
                View viewToggle = holder.itemView;
                if (viewToggle instanceof ComponentEvisualHeading) {
                    ComponentEvisualHeading componentEvisualHeading = (ComponentEvisualHeading) viewToggle;
                    componentEvisualHeading.setDataComponent(ComponentEvisualHeading.TYPE_TOGGLE);
                    componentEvisualHeading.setTextLableToggle("Tự động chuyển", "microcopy.player.autoplay.$value");
                    componentEvisualHeading.setTextHeader("Tiếp theo", "microcopy.player.up-next.$value");
                    componentEvisualHeading.setCallbackToggle(toggleListener);
                }
                break;
            // Spacer-style message row with a fixed height of AppUtils.px2dp(68) and a background
            // of colour value 0, which is fully transparent.
            case 546:
                View messageViewPodcast = holder.itemView;
                if (messageViewPodcast instanceof MessageView) {
                    MessageView messageView = (MessageView) messageViewPodcast;
                    messageView.setHeightView(AppUtils.px2dp(68));
                    messageView.setBackgroundColor(0);
                }
                break;

            // No-result row. Nothing beyond creation is set on it.
            case 439:
                View viewNoData = holder.itemView;
                if (viewNoData instanceof ItemViewPodcastSortNotResult) {
                }
                break;
        }


    }

    @Override
    public PodcastAdapter2.PodcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PodcastAdapter2.PodcastViewHolder.create(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    public void setCurrentArticle(Article articleDetail) {
        currentArticle = articleDetail;
    }

    /**
     * Returns the live list, so edits the caller makes change the rows without notifying the
     * adapter; a list taken before setChangeData is no longer the adapter's list after it.
     */
    public ArrayList getArticles() {
        return articles;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        Article article = (Article) articles.get(position);
        // A row needs both a title and a cellTag for this branch; a titled row whose cellTag is
        // null falls through to the final 440.
        if (article.title != null && article.cellTag != null) {
            if (article.cellTag.id == 452) {
                return 452;
            }
            if (article.cellTag.id == 468) {
                return 468;
            }
            if (article.cellTag.id == 451) {
                return 451;
            }

            if (article.cellTag.id == 463) {
                return 463;

            }

            if (article.cellTag.id == 534) {
                return 534;
            }
        } else if (article.cellTag != null) {
            if (article.cellTag.id == 414) {
                return 414;
            }
            if (article.cellTag.id == 424) {
                return 424;
            }
            if (article.cellTag.id == 433) {
                return 433;
            }

            // 435 is created as a plain inflated layout but has no case in bindItem, so it shows
            // only what its layout defines.
            if (article.cellTag.id == 435) {
                return 435;

            }

            if (article.cellTag.id == 437) {
                return 437;
            }

            if (article.cellTag.id == 439) {
                return 439;
            }

            // 451 and 468 are recognised in both branches, so comment rows work with or without a
            // title.
            if (article.cellTag.id == 451) {
                return 451;
            }
            if (article.cellTag.id == 456) {
                return 456;
            }

            if (article.cellTag.id == 465) {
                return 465;
            }
            if (article.cellTag.id == 546) {
                return 546;
            }
            if (article.cellTag.id == 453) {
                return 453;
            }
            if (article.cellTag.id == 454) {
                return 454;
            }
            if (article.cellTag.id == 459) {
                return 459;
            }
            if (article.cellTag.id == 460) {
                return 460;
            }
            if (article.cellTag.id == 467) {
                return 467;
            }

            if (article.cellTag.id == 468) {
                return 468;
            }
            // Untitled rows whose id matches none of the checks above share the newsroom-info
            // layout.
            return 440;
        }
        return 440;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PodcastAdapter2.PodcastViewHolder) holder, position);
    }

    /**
     * Copies the elements into a fresh list, so later edits to listData do not reach the adapter,
     * and then rebinds every row. A null listData throws.
     */
    public void setChangeData(ArrayList listData) {
        articles = new ArrayList();
        for (int index = 0; index < listData.size(); ++index) {
            articles.add(listData.get(index));
        }

        notifyDataSetChanged();
    }

    /**
     * Stores the reference only, with no notify; small-thumbnail rows pick it up the next time
     * they are bound.
     */
    public void setListArticleDownloading(ArrayList listArticleDownload) {
        downloadingArticles = listArticleDownload;
    }

    /**
     * At most one binding field is set, chosen by the constructor used. Holders built from a plain
     * view have all three null and are bound through itemView casts instead.
     */
    public static class PodcastViewHolder extends RecyclerView.ViewHolder {
        private ItemViewSmallThumbnailPodcastBinding smallThumbnailBinding;
        private ViewTitleBoxBinding titleBoxBinding;
        private ViewButtonViewMoreBinding buttonBinding;

        /**
         * Maps each view type to its widget. The 452, 454, 467 and 433 types inflate data-binding
         * layouts, 435 inflates a plain layout, and the rest are constructed in code. Any type not
         * listed returns null.
         */
        private static PodcastViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            if (viewType == 534) {
                ComponentEvisualPodcastsItemSmall podcastView = new ComponentEvisualPodcastsItemSmall(viewGroup.getContext());
                return new PodcastViewHolder(podcastView);
            } else if (viewType == 468) {
                CommentInputView view = new CommentInputView(viewGroup.getContext(), true);
                return new PodcastViewHolder(view);
            } else if (viewType == 451) {
                PodcastCommentWebView commentWebView = new PodcastCommentWebView(viewGroup.getContext());
                return new PodcastViewHolder(commentWebView);
            } else if (viewType == 465) {
                BoxContactPodcast contactNewsroom = new BoxContactPodcast(viewGroup.getContext());
                return new PodcastViewHolder(contactNewsroom);
            } else if (viewType == 463) {
                BoxTimeTagPodcast loadNewsroomView = new BoxTimeTagPodcast(viewGroup.getContext());
                return new PodcastViewHolder(loadNewsroomView);
            } else if (viewType == 440) {
                ItemViewInfoNewsroomBottom infoNewsroomView = new ItemViewInfoNewsroomBottom(viewGroup.getContext(), true, false);
                // The two boolean flags are passed to the newsroom-info view as given.
                return new PodcastViewHolder(infoNewsroomView);
            } else if (viewType == 7) {
                ItemViewBigThumbnailPodcastShowTop bigThumbnailPodcast = new ItemViewBigThumbnailPodcastShowTop(viewGroup.getContext());
                return new PodcastViewHolder(bigThumbnailPodcast);
            } else if (viewType == 460) {
                FeedbackBox feedbackBox = new FeedbackBox(viewGroup.getContext());
                return new PodcastViewHolder(feedbackBox);
            } else if (viewType == 459) {
                ComponentEvisualHeading componentEvisualHeading = new ComponentEvisualHeading(viewGroup.getContext());
                return new PodcastViewHolder(componentEvisualHeading);
            } else if (viewType == 437) {
                ItemShowHomePodcastVneGO showHomePodcastVneGO = new ItemShowHomePodcastVneGO(viewGroup.getContext());
                return new PodcastViewHolder(showHomePodcastVneGO);
            } else if (viewType == 456) {
                BoxPlayContinuePodcast continueCacheView = new BoxPlayContinuePodcast(viewGroup.getContext(), viewGroup);
                return new PodcastViewHolder(continueCacheView);
            } else if (viewType == 435) {
                View titleOtherShow = layoutInflater.inflate(R.layout.view_title_other_show, viewGroup, false);
                return new PodcastViewHolder(titleOtherShow);
            } else if (viewType == 433) {
                ViewTitleBoxBinding titleBoxBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_title_box, viewGroup, false);
                return new PodcastViewHolder(titleBoxBinding);
            } else if (viewType == 453) {
                ViewTitleShow viewTitleShow = new ViewTitleShow(viewGroup.getContext());
                return new PodcastViewHolder(viewTitleShow);
            } else if (viewType == 454) {
                ViewButtonViewMoreBinding view = DataBindingUtil.inflate(layoutInflater, R.layout.view_button_view_more, viewGroup, false);
                return new PodcastViewHolder(view);
            } else if (viewType == 467) {
                // 467 inflates the same layout as 454; the two differ only in how bindItem styles
                // them and what their click does.
                ViewButtonViewMoreBinding view = DataBindingUtil.inflate(layoutInflater, R.layout.view_button_view_more, viewGroup, false);
                return new PodcastViewHolder(view);
            } else if (viewType == 452) {
                ItemViewSmallThumbnailPodcastBinding smallThumbnailPodcastBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_view_small_thumbnail_podcast, viewGroup, false);
                return new PodcastViewHolder(smallThumbnailPodcastBinding);
            } else if (viewType == 546) {
                MessageView messageView = new MessageView(viewGroup.getContext(), "");
                return new PodcastViewHolder(messageView);
            } else if (viewType == 439) {
                ItemViewPodcastSortNotResult sortHomepodcast = new ItemViewPodcastSortNotResult(viewGroup.getContext());
                return new PodcastViewHolder(sortHomepodcast);
            } else if (viewType == 414) {
                MessageView messageView = new MessageView(viewGroup.getContext(), "");
                return new PodcastViewHolder(messageView);
            } else if (viewType == 424) {
                // Worked example: with two pooled banners and bannerIndex 0, the first ad holder
                // takes pool entry 0, the second takes entry 1, and the third gets a new DfpView,
                // with the index advancing each time.
                DfpView temAdView;
                if (bannerPool != null && bannerPool.size() > 0 && bannerPool.size() > bannerIndex) {
                    LogUtils.error("BannerAdapter1", "Adapter :" + bannerPool.size() + "+ " + bannerIndex);
                    temAdView = (DfpView) bannerPool.get(bannerIndex);
                    bannerPool.size();
                } else {
                    temAdView = new DfpView(viewGroup.getContext());
                }
                // Called for both pooled and new ad views before the view is wrapped in the box.
                temAdView.getDfpBanner();
                // The chosen DfpView is wrapped in a full-width, wrap-content box with a top
                // margin of AppUtils.px2dp(12) and applied at once, before bindItem starts any
                // load.
                AdBoxDfpView viewAdBanner = new AdBoxDfpView(viewGroup.getContext(), temAdView, true);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = AppUtils.px2dp(12);
                viewAdBanner.setLayoutParams(layoutParams);
                viewAdBanner.applyAdView(temAdView);
                // Incremented even when a new DfpView was created, so once the pool is passed, the
                // index keeps growing past its size.
                ++bannerIndex;
                return new PodcastViewHolder(viewAdBanner);
            }
            return null;
        }

        /**
         * Uses the binding root as the item view and keeps the binding for the two button cases in
         * bindItem.
         */
        public PodcastViewHolder(ViewButtonViewMoreBinding viewMoreBinding) {
            super(viewMoreBinding.getRoot());
            this.buttonBinding = viewMoreBinding;
        }

        public PodcastViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Kept only for the small-thumbnail case, which reaches every child view through this
         * binding.
         */
        public PodcastViewHolder(ItemViewSmallThumbnailPodcastBinding binding) {
            super(binding.getRoot());
            this.smallThumbnailBinding = binding;
        }

        /**
         * Kept for the section-title case (433), which sets the text, colours and click handler
         * through the binding.
         */
        public PodcastViewHolder(ViewTitleBoxBinding titleBoxBinding) {
            super(titleBoxBinding.getRoot());
            this.titleBoxBinding = titleBoxBinding;
        }
    }

    public void setOffLogoShow(boolean offLogoShow) {
        this.offLogoShow = offLogoShow;
    }
}
