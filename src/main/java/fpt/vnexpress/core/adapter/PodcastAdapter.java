/*
 * Turns a flat list of Article rows into the items of a podcast RecyclerView, where each row's
 * title, flags, position and cellTag id select one of 22 view types. getItemViewType maps an
 * Article to a type. PodcastViewHolder.create then inflates a data-binding layout or builds a
 * custom view for that type, and onBindViewHolder fills it with text, colours, thumbnails, audio
 * controls and click handlers, passing most user actions to the shared CallBackPodcast. The
 * constructor used decides which extra state is present: the audio player, the downloading list,
 * the show and played lists, a category or show id, and the current article used for ad targeting.
 * The category, the ad list and the counter that hands out pre-built ad views in order are static,
 * so all adapter instances share them.
 */
package fpt.vnexpress.core.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.databinding.HeaderPinSortShowBinding;
import fpt.vnexpress.core.databinding.ItemPodcastDetailItemsBinding;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastBinding;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastFirstBinding;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastShowBinding;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastShowTopBinding;
import fpt.vnexpress.core.databinding.ItemViewBoxPlayContinueBinding;
import fpt.vnexpress.core.databinding.ItemViewMorePodcastBinding;
import fpt.vnexpress.core.databinding.ItemViewPlayListBinding;
import fpt.vnexpress.core.databinding.ItemViewSmallThumbnailPodcastBinding;
import fpt.vnexpress.core.databinding.ViewButtonViewMoreBinding;
import fpt.vnexpress.core.databinding.ViewTitleBoxBinding;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.FeedbackBox;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.item.view.ViewTitleBoxContinue;
import fpt.vnexpress.core.item.view.ViewTitleShow;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.podcast.listener.DeleteArticleListener;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.podcast.view.BoxHearderPinTopShow;
import fpt.vnexpress.core.podcast.view.BoxPlayContinuePodcast;
import fpt.vnexpress.core.podcast.view.BoxShowPodcast;
import fpt.vnexpress.core.podcast.view.ItemShowView;
import fpt.vnexpress.core.podcast.view.ItemViewBigThumbnailPodcastShowTop;
import fpt.vnexpress.core.podcast.view.ItemViewPodcastSortNotResult;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class PodcastAdapter extends RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder> {
    protected ArticleItemType itemType;
    /**
     * View-type ids returned by getItemViewType and matched by both PodcastViewHolder.create and
     * the switch in onBindViewHolder. A new type must be added in all three places, because create
     * returns null for an id it has no branch for.
     */
    private static final int ITEM_PODCAST_FIRST = 0;
    private static final int ITEM_BIG_THUMBNAIL = 1;
    private static final int ITEM_PODCAST_SHOW = 2;
    private static final int ITEM_PODCAST_DETAIL = 3;
    private static final int ITEM_TITLE_BOX = 5;
    private static final int ITEM_VIEW_MORE = 6;
    private static final int ITEM_SHOW_FIRST = 7;
    private static final int ITEM_SMAlL_THUMBNAIL = 8;
    private static final int ITEM_NO_DATA = 9;
    private static final int ITEM_DFP_VIEW = 10;
    private static final int ITEM_TITLE_OTHER_SHOW = 11;
    private static final int BOX_SHOW = 12;
    private static final int ITEM_SORT_NOT_RESULT = 13;
    private static final int TITLE_BOX_SHOW = 14;
    private static final int BUTTON_VIEW_MORE = 15;
    private static final int ITEM_SMALL_BOX_CONTINUE = 16;
    private static final int BOX_PLAY_CONTINUE = 17;
    private static final int HEADER_SHOW = 18;
    private static final int ITEM_PLAYLIST = 19;
    private static final int TITLE_BOX_CONTINUE_PODCATS = 20;
    private static final int ITEM_INFO_NEWSROOM_BOTTOM = 21;
    private static final int FEEDBACK = 22;

    private View main_hint;

    /**
     * Backing rows in display order. Header, title, ad, feedback and empty-state rows are Articles
     * too, so getItemCount is simply this list's size and positions index straight into it.
     */
    private List<Article> articles;

    private boolean hideHint = false;
    private boolean isNightMode;
    private boolean isCompactMode;

    /**
     * Static, so each constructor overwrites the list seen by every PodcastAdapter instance.
     * create reads it as a pool of pre-built DfpView objects that it casts and hands out by index.
     */
    private static List<Object> listAds;
    private Context mContext;
    private AudioPlayer audioPlayer;
    private Article mCurrentArticle;

    /**
     * Index of the next pre-built ad in listAds. It is static, starts at 0 and is only ever
     * incremented, once per ad holder created, so it keeps counting across adapter instances and
     * screens.
     */
    private static int countAds = 0;
    /**
     * Ids string forwarded unchanged to BoxShowPodcast.setListShowDotId when a BOX_SHOW row binds.
     * Setting it does not refresh the list by itself.
     */
    private String listIdsShowDots;

    private CallBackPodcast callback;
    private DeleteArticleListener menuListener;

    private String BOX_MOI_CAP_NHAT = "Mới cập nhật";
    private String BOX_CAC_CHUONG_TRINH = "Các chương trình";
    /**
     * Sort and filter state for the show header. setInfoSortShow replaces all five flags, and a
     * HEADER_SHOW row passes them to BoxHearderPinTopShow.setInfoSort on each bind. The defaults
     * are all and ntOld true, the rest false.
     */
    private boolean otnew = false;
    private boolean ntOld = true;
    private boolean all = true;
    private boolean not_hear = false;
    private boolean heard = false;
    /**
     * Source lists for the BOX_SHOW and BOX_PLAY_CONTINUE rows. Only the category constructor
     * assigns articlesShow and articlesPlayed, so adapters built any other way leave those boxes
     * unfilled.
     */
    private List<Article> articlesShow;
    private List<Article> articlesPlayed;
    /**
     * Static: the category constructor writes it, and the show-id and article constructors reset
     * it to null for every instance. Ad rows use its categoryId when it is non-null and fall back
     * to showId otherwise.
     */
    private static Category category;
    private String tagCodeExtra;
    /**
     * Episodes currently downloading. Passed to each audioView.load call so that audio controls
     * can show download state; setListArticleDownloading replaces it for later binds.
     */
    private List<Article> listArticleDownloading;
    /**
     * Minimal constructor with no AudioPlayer. Audio rows then receive a null player until
     * setAudioPlayer is called, and showId stays 0.
     */
    public PodcastAdapter(Context mContext, List<Article> articles, List<Object> listAds, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
    }

    /**
     * Copies the given rows into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter, and then rebinds every row with notifyDataSetChanged. A null list throws
     * before the copy starts.
     */
    public void setChangeData(ArrayList<Article> list){
        articles = new ArrayList<>();
        for (int i = 0; i < list.size();i++){
            articles.add(list.get(i));
        }
        notifyDataSetChanged();
    }
    /**
     * Same as the minimal constructor, but also keeps the AudioPlayer that is passed into each
     * audio view on bind.
     */
    public PodcastAdapter(Context mContext, AudioPlayer audioPlayer, ArrayList<Article> articles, List<Object> listAds, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
    }



    /**
     * Also stores a DeleteArticleListener; no shown branch reads it, and the playlist delete
     * button opens the row's context menu instead.
     */
    public PodcastAdapter(Context mContext, AudioPlayer audioPlayer, ArrayList<Article> articles, List<Object> listAds, CallBackPodcast callback, DeleteArticleListener menuListener) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        this.menuListener = menuListener;
    }

    /**
     * Full constructor for category screens. It is the only one that sets articlesShow and
     * articlesPlayed, and it writes the static category used for ad targeting.
     */
    public PodcastAdapter(Context mContext, Category category, AudioPlayer audioPlayer, ArrayList<Article> articles, List<Object> listAds, String tagCodeExtra, ArrayList<Article> articlesShow, ArrayList<Article> listArticleDownloading, ArrayList<Article> articlesPlayed, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        this.category = category;
        this.tagCodeExtra = tagCodeExtra;
        this.articlesShow = articlesShow;
        this.listArticleDownloading = listArticleDownloading;
        this.articlesPlayed = articlesPlayed;
    }

    /**
     * Constructor for a single show: the ad target becomes showId, because category is cleared to
     * null for every adapter instance.
     */
    public PodcastAdapter(Context mContext, int showId, AudioPlayer audioPlayer, ArrayList<Article> articles, List<Object> listAds, String tagCodeExtra, ArrayList<Article> listArticleDownloading, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        this.showId = showId;
        this.tagCodeExtra = tagCodeExtra;
        this.category = null;
        this.listArticleDownloading = listArticleDownloading;
    }

    public PodcastAdapter(Context mContext, Article article, AudioPlayer audioPlayer, ArrayList<Article> articles, List<Object> listAds, String tagCodeExtra, ArrayList<Article> listArticleDownloading, CallBackPodcast callback) {
        this.mContext = mContext;
        this.articles = articles;
        this.listAds = listAds;
        this.callback = callback;
        this.audioPlayer = audioPlayer;
        // Takes the show id from the article's podcast, defaulting to 0 when either the article or
        // its podcast is null. An article whose podcast.show_id is 57 gives showId 57; a null
        // podcast gives 0.
        this.showId = article != null ? (article.podcast != null ? article.podcast.show_id : 0) : 0;
        this.tagCodeExtra = tagCodeExtra;
        this.category = null;
        this.listArticleDownloading = listArticleDownloading;
        // Kept only to be passed to loadAdDfpPodcast when an ad row binds.
        this.mCurrentArticle = article;
    }

    /**
     * Ad target id used when category is null. It stays 0 unless one of the show constructors set
     * it.
     */
    private int showId;


    public List<Article> getArticles() {
        return articles;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public PodcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return PodcastViewHolder.create(inflater, parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Type selection follows a fixed order. Titled rows first check the cellTag ids 452, 455
        // and 461, then the isArticleDetail and isArticleShow flags together with position.
        // Untitled rows are classified by cellTag id alone. Anything unmatched becomes
        // ITEM_BIG_THUMBNAIL.
        Article article = articles.get(position);
        if (article.title != null) {
            if (article.cellTag != null && article.cellTag.id == 452) {//box download
                return ITEM_SMAlL_THUMBNAIL;
            }
            if (article.cellTag != null && article.cellTag.id == 455) {//item small continue play
                return ITEM_SMALL_BOX_CONTINUE;
            }
            if (article.cellTag != null && article.cellTag.id == 461) {//playlist item
                return ITEM_PLAYLIST;
            }
            // An ordinary titled row with neither flag set is split by its own position field, not
            // by the adapter position: position 0 gives the first-item layout, and any other value
            // the big thumbnail.
            if (!article.isArticleDetail && !article.isArticleShow) {//podcast items
                if (article.position == 0) {
                    return ITEM_PODCAST_FIRST;
                } else {
                    return ITEM_BIG_THUMBNAIL;
                }
            }
            // Show rows, meaning isArticleShow is true and isArticleDetail is false, are split the
            // same way: position 0 gives ITEM_SHOW_FIRST, others ITEM_PODCAST_SHOW.
            if (!article.isArticleDetail && article.isArticleShow && article.position == 0) {//podcast items
                return ITEM_SHOW_FIRST;
            }
            if (!article.isArticleDetail && article.isArticleShow && article.position != 0) {//podcast items
                return ITEM_PODCAST_SHOW;
            }
            // Reached only when isArticleDetail is true, because every non-detail combination has
            // already returned. A detail row whose cellTag is missing or not 432 falls through to
            // ITEM_BIG_THUMBNAIL.
            if (article.cellTag != null && article.cellTag.id == 432) {//item podcast detail
                return ITEM_PODCAST_DETAIL;
            }
        } else {
            // Untitled rows depend entirely on cellTag. An id that matches none of the checks
            // below, for example 999, leaves this block and ends at the final ITEM_BIG_THUMBNAIL.
            if (article.cellTag != null) {
                if (article.cellTag.id == 437) {//item view show
                    return BOX_SHOW;
                }
                if (article.cellTag.id == 456) {//item view play continue
                    return BOX_PLAY_CONTINUE;
                }
                if (article.cellTag.id == 459) {//item view continue
                    return TITLE_BOX_CONTINUE_PODCATS;
                }
                if (article.cellTag.id == 457) {//item header top show
                    return HEADER_SHOW;
                }
                if (article.cellTag.id == 460) {//feedback box
                    return FEEDBACK;
                }
                if (article.cellTag.id == 439) {//item sort not result
                    return ITEM_SORT_NOT_RESULT;
                }
                if (article.cellTag.id == 414) {//empty view
                    return ITEM_NO_DATA;
                } else if (article.cellTag.id == 440) {//newsroom info
                    return ITEM_INFO_NEWSROOM_BOTTOM;
                } else if (article.cellTag.id == 453) {//show title
                    return TITLE_BOX_SHOW;
                } else if (article.cellTag.id == 424) {//item ad view
                    return ITEM_DFP_VIEW;
                } else if (article.cellTag.id == 433) {//item title box
                    return ITEM_TITLE_BOX;
                } else if (article.cellTag.id == 435) {//item view title
                    return ITEM_TITLE_OTHER_SHOW;
                } else if (article.cellTag.id == 434) {//item view more
                    return ITEM_VIEW_MORE;
                } else if (article.cellTag.id == 454) {//item button view more
                    return BUTTON_VIEW_MORE;
                }
            } else {
                // An untitled row with no cellTag is still drawn as a big thumbnail podcast item.
                return ITEM_BIG_THUMBNAIL;
            }
        }
        // Default for every case not matched above, including titled detail rows without the 432
        // tag.
        return ITEM_BIG_THUMBNAIL;
    }

    /**
     * Affects only rows bound after this call; rows already on screen keep the player they were
     * given until they rebind.
     */
    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setHideHint(boolean hideHint) {
        this.hideHint = hideHint;
    }

    /**
     * Stores the header sort state. The change is visible only once the HEADER_SHOW row rebinds,
     * so callers must notify the adapter themselves.
     */
    public void setInfoSortShow(boolean all, boolean heard, boolean not_hear, boolean ntOld, boolean otnew) {
        this.all = all;
        this.heard = heard;
        this.not_hear = not_hear;
        this.ntOld = ntOld;
        this.otnew = otnew;
    }

    public void setListArticleDownloading(ArrayList<Article> listArticleDownloading) {
        this.listArticleDownloading = listArticleDownloading;
    }

    public void setListIdShowDot(String listIdsShowDots) {
        this.listIdsShowDots = listIdsShowDots;
    }

    /**
     * Replaces any earlier click listener on viewComment. A click plays a bounce, then opens the
     * comment screen with the article serialized by Gson and its comment URL, using request code 3
     * so the host activity can handle the result.
     */
    private void clickCommentOnItem(View viewComment, Context mContext, Article article) {
        viewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationManager.startBounceAnimation(v);
                // The Runnable is executed at once with run(), on the click's own thread, rather
                // than posted. It only groups the work inside one try block.
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The cast of mContext to Activity sits inside the try, so a
                            // non-Activity context throws, is caught and printed, and no screen
                            // opens.
                            Intent intent = new Intent(mContext, ClassUtils.getActivityCommentDetail(mContext));
                            intent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                            intent.putExtra("13_extra_url", article.getCommentUrl(mContext));
                            ((Activity) mContext).startActivityForResult(intent, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.run();
            }
        });
    }

    @Override
    public void onBindViewHolder(PodcastViewHolder holder, int position) {
        // Forced to true on each bind, so each isNightMode ? a : b choice below always takes its
        // first, night-mode value.
        isNightMode = true;
        isCompactMode = ConfigUtils.isCompactMode(mContext);
        Article article = articles.get(position);
        // A null row binds nothing and leaves the recycled holder showing whatever it showed
        // before.
        if (article == null) {
            return;
        }
        switch (holder.getItemViewType()) {
            case ITEM_PODCAST_FIRST:
                // Runs before setArticle so that the binding sees any stored playback record that
                // setPodcastPlayed attaches to article.podcastPlayed.
                setPodcastPlayed(article);
                holder.bindingFirst.setArticle(article);
                holder.bindingFirst.setHandle(callback);
                holder.bindingFirst.containerItems.setBackgroundColor(mContext.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
                // The audio view receives the downloading list, the row, the shared player and the
                // callback, and handles play and download controls from these.
                holder.bindingFirst.audioView.load(listArticleDownloading, article, audioPlayer, callback);
                // Publish time is rendered as a full time string through TimeRemain built from
                // article.publishTime.
                holder.bindingFirst.timeShow.setText(new TimeRemain(article.publishTime).toStringFullTime());
                if (article.title != null) {
                    holder.bindingFirst.title.setText(Html.fromHtml(article.title));
                }
                // Adds 2dp of extra line spacing, converted to pixels with the title's display
                // metrics, and keeps the multiplier at 1.
                holder.bindingFirst.title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, holder.bindingFirst.title.getResources().getDisplayMetrics()), 1f);
                // Base size of 20sp in pixels, passed through FontSizeUtils so that the user's
                // font-size setting scales it; the other rows use 18, 13 or 20 the same way.
                TextUtils.setTextSize(holder.bindingFirst.title, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 20)));
                holder.bindingFirst.title.setTypeface(holder.bindingFirst.title.getTypeface(), Typeface.BOLD);
                MerriweatherFontUtils.validateFonts(holder.bindingFirst.title);
                TextUtils.handleLeadViewPodcast(article, holder.bindingFirst.lead, mContext);
                // Read state comes from ReadUtils by articleId and selects the read or unread
                // colour pair for both title and lead.
                if (ReadUtils.isRead(mContext, article.articleId)) {
                    if (holder.bindingFirst.title != null) {
                        holder.bindingFirst.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_read_nm : R.color.text_title_read));
                    }
                    if (holder.bindingFirst.lead != null) {
                        holder.bindingFirst.lead.setTextColor(mContext.getColor(isNightMode ? R.color.text_lead_read_nm : R.color.text_lead_read));
                    }
                } else {
                    if (holder.bindingFirst.title != null) {
                        holder.bindingFirst.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
                    }
                    if (holder.bindingFirst.lead != null) {
                        holder.bindingFirst.lead.setTextColor(mContext.getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                    }
                }
                break;
            case ITEM_BIG_THUMBNAIL:
                // Same flow as the first item: attach the stored playback record, bind the article
                // and callback, then load the audio view.
                setPodcastPlayed(article);
                holder.bindingPodcast.setArticle(article);
                holder.bindingPodcast.setHandle(callback);
                holder.bindingPodcast.audioView.load(listArticleDownloading, article, audioPlayer, callback);
                if (article.title != null) {
                    holder.bindingPodcast.title.setText(Html.fromHtml(article.title));
                }
                holder.bindingPodcast.title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, holder.bindingPodcast.title.getResources().getDisplayMetrics()), 1f);
                TextUtils.setTextSize(holder.bindingPodcast.title, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 18)));
                holder.bindingPodcast.title.setTypeface(holder.bindingPodcast.title.getTypeface(), Typeface.BOLD);
                MerriweatherFontUtils.validateFonts(holder.bindingPodcast.title);
                TextUtils.handleLeadViewPodcast(article, holder.bindingPodcast.lead, mContext);
                // The comment counter and its click handler exist only when totalComment is above
                // 0; zero or negative counts hide the whole comment view.
                if (article.totalComment <= 0) {
                    holder.bindingPodcast.audioView.getViewComment().setVisibility(View.GONE);
                } else {
                    holder.bindingPodcast.audioView.getTvComment().setText(article.totalComment + "");
                    holder.bindingPodcast.audioView.getViewComment().setVisibility(View.VISIBLE);
                    // Attached on every bind that shows comments, so the listener always carries
                    // the article currently bound to this recycled holder.
                    clickCommentOnItem(holder.bindingPodcast.audioView.getViewComment(), mContext, article);
                }
                if (ReadUtils.isRead(mContext, article.articleId)) {
                    if (holder.bindingPodcast.title != null) {
                        holder.bindingPodcast.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_read_nm : R.color.text_title_read));
                    }
                    if (holder.bindingPodcast.lead != null) {
                        holder.bindingPodcast.lead.setTextColor(mContext.getColor(isNightMode ? R.color.text_lead_read_nm : R.color.text_lead_read));
                    }
                } else {
                    if (holder.bindingPodcast.title != null) {
                        holder.bindingPodcast.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
                    }
                    if (holder.bindingPodcast.lead != null) {
                        holder.bindingPodcast.lead.setTextColor(mContext.getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                    }
                }
                // Divider colour under each big-thumbnail row.
                holder.bindingPodcast.lineBottom.setBackgroundColor(mContext.getColor(isNightMode ? R.color.line_nm : R.color.line));
                break;

            case ITEM_PODCAST_SHOW:
            case ITEM_SHOW_FIRST:
                // Show items are custom views rather than bindings, so each capability is applied
                // only when itemView implements it: loading the article through
                // PodcastItemListener, and the callback through the two concrete view classes.
                if (holder.itemView instanceof PodcastItemListener) {
                    ((PodcastItemListener) holder.itemView).load(article);
                }
                if (holder.itemView instanceof ItemShowView) {
                    ((ItemShowView) holder.itemView).setCallBackPodcast(callback);
                }
                if (holder.itemView instanceof ItemViewBigThumbnailPodcastShowTop) {
                    ((ItemViewBigThumbnailPodcastShowTop) holder.itemView).setCallBackPodcast(callback);
                }
                break;
            case BOX_SHOW:
                // The box is filled only when articlesShow exists, which is the case only for
                // adapters built with the category constructor.
                if (holder.itemView instanceof ShowItemListener) {
                    if (articlesShow != null) {
                        ((ShowItemListener) holder.itemView).setCallBack(callback);
                        ((ShowItemListener) holder.itemView).setArticle(articlesShow);
                    }
                }
                // The dot id string is forwarded even when articlesShow is null.
                if (holder.itemView instanceof BoxShowPodcast) {
                    ((BoxShowPodcast) holder.itemView).setListShowDotId(listIdsShowDots);
                }
                break;

            case BOX_PLAY_CONTINUE:
                // Filled from articlesPlayed, which, like articlesShow, only the category
                // constructor sets.
                if (holder.itemView instanceof ShowItemListener) {
                    if (articlesPlayed != null) {
                        ((ShowItemListener) holder.itemView).setCallBack(callback);
                        ((ShowItemListener) holder.itemView).setArticle(articlesPlayed);
                    }
                }
                break;
            case TITLE_BOX_SHOW:
                // The title text is set only when cellTag exists; colour, width and size are
                // applied either way.
                if (holder.itemView instanceof ViewTitleShow) {
                    if (article.cellTag != null)
                        ((ViewTitleShow) holder.itemView).getTitleView().setText(article.cellTag.name);
                    ((ViewTitleShow) holder.itemView).getTitleView().setTextColor(mContext.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
                    ((ViewTitleShow) holder.itemView).getViewContainer().getLayoutParams().width = (int) AppUtils.getScreenWidth() - AppUtils.px2dp(40);
                    // Title size uses the 20sp base scaled by FontSizeUtils.
                    TextUtils.setTextSize(((ViewTitleShow) holder.itemView).getTitleView(), FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 20)));
                }
                break;

            case BUTTON_VIEW_MORE:
                holder.buttonViewMoreBinding.setHandleClick(callback);
                // Label comes from cellTag.name, or an empty string when the row has no cellTag.
                holder.buttonViewMoreBinding.textButton.setText(article.cellTag != null ? article.cellTag.name : "");
                holder.buttonViewMoreBinding.viewTitleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation needs article.podcast for the show id, so a row without
                        // podcast data ignores the click.
                        if (article != null && article.podcast != null) {
                            Intent intent = new Intent(mContext, ClassUtils.getActivityPodcast(mContext));
                            intent.putExtra("7_extra_position", 0);
                            intent.putExtra("40_extra_show_id", article.podcast.show_id);
                            // Source label is "Box-" followed by the show name as converted by
                            // TrackUtils.convertVnSourceTracking with -1; the same label is sent
                            // to the screen-tracking call below.
                            intent.putExtra("57_vn_source_detail", article.podcast != null ? "Box-" + TrackUtils.convertVnSourceTracking(-1, article.podcast.name_show) : "");
                            ((Activity) v.getContext()).startActivity(intent);
                            ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            // Tracking runs after the activity is started and after the
                            // slide-in-right / slide-out-left transition is requested.
                            VnExpress.trackingScreenShowPodcast(mContext, article, "Podcast", TrackUtils.getVnSourceTracking(mContext),
                                    article.podcast != null ? "Box-" + TrackUtils.convertVnSourceTracking(-1, article.podcast.name_show) : "", "");
                        }
                    }
                });
                holder.buttonViewMoreBinding.textButton.setTextColor(mContext.getColor(isNightMode ? R.color.text_button_nm : R.color.text_button));
                break;
            case ITEM_PODCAST_DETAIL:
                // Detail rows use their own binding, with setCallback instead of setHandle, but
                // follow the same playback-record, bind, then audio-load order.
                setPodcastPlayed(article);
                holder.detailBinding.setCallback(callback);
                holder.detailBinding.setArticle(article);
                holder.detailBinding.audioView.load(listArticleDownloading, article, audioPlayer, callback);
                // bottomCell is hidden when there are no comments; otherwise it gets 12 left
                // padding, loads podcast info and routes its comment view to the comment screen.
                if (article.totalComment <= 0) {
                    holder.detailBinding.bottomCell.setVisibility(View.GONE);
                } else {
                    holder.detailBinding.bottomCell.setVisibility(View.VISIBLE);
                    holder.detailBinding.bottomCell.setPadding(AppUtils.px2dp(12), 0, 0, 0);
                    holder.detailBinding.bottomCell.loadForItemPodcast(article);
                    clickCommentOnItem(holder.detailBinding.bottomCell.getCommentView(), mContext, article);
                }

                // text colours depend on read state
                if (ReadUtils.isRead(mContext, article.articleId)) {
                    if (holder.detailBinding.title != null) {
                        holder.detailBinding.title.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#666666"));
                    }
                    if (holder.detailBinding.lead != null) {
                        holder.detailBinding.lead.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#666666"));
                    }
                } else {
                    if (holder.detailBinding.title != null) {
                        holder.detailBinding.title.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#222222"));
                    }
                    if (holder.detailBinding.lead != null) {
                        holder.detailBinding.lead.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#222222"));
                    }
                }


                break;
            case ITEM_TITLE_BOX:
                // A section title row whose text is cellTag.name, or empty when cellTag is null.
                holder.titleBoxBinding.setHandleClick(callback);
                holder.titleBoxBinding.titleBox.setText(article.cellTag != null ? article.cellTag.name : "");
                // Top divider shows only when the row's divider flag is true.
                holder.titleBoxBinding.lineTop.setVisibility(article.divider ? View.VISIBLE : View.GONE);
                holder.titleBoxBinding.lineTop.setBackgroundColor(mContext.getColor(isNightMode ? R.color.line_nm : R.color.line));
                holder.titleBoxBinding.titleBox.setTextColor(mContext.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
                TextUtils.setTextSize(holder.titleBoxBinding.titleBox, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 20)));
                // Only the title whose name equals BOX_CAC_CHUONG_TRINH gets a click handler; this
                // line reads cellTag.name without the null guard used a few lines above, so it
                // requires a non-null cellTag.
                if (article.cellTag.name.equals(BOX_CAC_CHUONG_TRINH)) {
                    holder.titleBoxBinding.titleBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // On click, fetches the listened-podcast data through ApiAdapter. A
                            // non-null result is serialized with Gson, copied to the clipboard as
                            // plain text, and confirmed with a short toast.
                            ApiAdapter.getPodcastHeard(mContext, new Callback<PodcastListened>() {
                                @Override
                                public void onResponse(PodcastListened result, String offset) throws Exception {
                                    if (result != null) {
                                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        android.content.ClipData clip = android.content.ClipData.newPlainText("text", AppUtils.GSON.toJson(result));
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(mContext, "Copy success", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }
                    });

                }


                break;


            case ITEM_VIEW_MORE:
                // The row position is handed to the binding as its index, so the click callback
                // can tell which view-more item was tapped.
                holder.bindingViewMore.setIndex(position);
                // Falls back to a fixed two-line label when the row has no cellTag.
                holder.bindingViewMore.tvWatchAll.setText(article.cellTag != null ? article.cellTag.name : "Xem\nchi tiết");
                holder.bindingViewMore.setHandleClick(callback);
                break;
            case ITEM_SMAlL_THUMBNAIL:
                // Small thumbnail rows serve both lists of downloads and show episode lists;
                // podcast.screen decides which audio loader and which time format are used.
                setPodcastPlayed(article);
                holder.bindingSmallthumbnail.setArticle(article);
                holder.bindingSmallthumbnail.setHandle(callback);
                if (article.title != null) {
                    holder.bindingSmallthumbnail.title.setText(Html.fromHtml(article.title));
                }
                holder.bindingSmallthumbnail.title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, holder.bindingSmallthumbnail.title.getResources().getDisplayMetrics()), 1f);
                TextUtils.setTextSize(holder.bindingSmallthumbnail.title, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 18)));
                holder.bindingSmallthumbnail.title.setTypeface(holder.bindingSmallthumbnail.title.getTypeface(), Typeface.BOLD);
                MerriweatherFontUtils.validateFonts(holder.bindingSmallthumbnail.title);
                TextUtils.handleLeadViewPodcast(article, holder.bindingSmallthumbnail.lead, mContext);
                // Lead colour is fixed here; unlike the big rows, only the title colour below
                // depends on read state.
                holder.bindingSmallthumbnail.lead.setTextColor(mContext.getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                // Rows whose podcast.screen equals "podcast_downloaded_screen" use
                // loadItemDownload, which takes no downloading list; every other row uses the
                // normal load.
                if (article.podcast != null && article.podcast.screen != null && article.podcast.screen.equals("podcast_downloaded_screen")) {
                    holder.bindingSmallthumbnail.audioView.loadItemDownload(article, audioPlayer, callback);
                } else {
                    holder.bindingSmallthumbnail.audioView.load(listArticleDownloading, article, audioPlayer, callback);
                }
                // Only hides the bottom line; this branch never makes it visible again.
                if (!article.divider) {
                    holder.bindingSmallthumbnail.lineBottom.setVisibility(View.GONE);
                }

                if (article.podcast != null) {
                    // Thumbnail URL is a square-resized form of thumbnail_url2, center-cropped
                    // with corners rounded by px2dp(8), and cached by Glide on disk for both
                    // source and result.
                    String thumbnailUrl = ImageResize.SQUARE.getThumbnailUrl(article.thumbnail_url2, mContext);
                    Glide.with(mContext)
                            .load(thumbnailUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)))
                            .into(holder.bindingSmallthumbnail.thumbnail);
                }
                // Publish time and show name share the 13sp base size.
                TextUtils.setTextSize(holder.bindingSmallthumbnail.timePublished, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 13)));
                TextUtils.setTextSize(holder.bindingSmallthumbnail.nameShow, FontSizeUtils.getBaseSize2(mContext, AppUtils.spToPx(mContext, 13)));
                // Time and name are set only for rows with a screen value; for rows without
                // podcast data, screen is null and this whole block is skipped.
                String screen = article.podcast != null ? article.podcast.screen : null;
                if (screen != null) {
                    // A publishTime of 0 skips the time text, but the name and the container below
                    // are still shown.
                    if (article.publishTime != 0) {
                        // Outside the show screen the full time is shown with a vertical divider
                        // beside it; both are hidden when the formatted time is null or empty.
                        if (!"show_screen".equals(screen)) {
                            String time = new TimeRemain(article.publishTime, false).toStringFullTime();
                            if (time != null && !time.equals("")) {
                                holder.bindingSmallthumbnail.timePublished.setText(time);
                                holder.bindingSmallthumbnail.timePublished.setVisibility(View.VISIBLE);
                                holder.bindingSmallthumbnail.lineVertical1.setVisibility(View.VISIBLE);
                            } else {
                                holder.bindingSmallthumbnail.timePublished.setVisibility(View.GONE);
                                holder.bindingSmallthumbnail.lineVertical1.setVisibility(View.GONE);
                            }

                        } else {
                            // On "show_screen" the time uses the show format, and the show name
                            // and divider are always hidden, because the list already belongs to
                            // one show.
                            String time = new TimeRemain(article.publishTime, false).toStringTimeShow();
                            if (time != null && !time.equals("")) {
                                holder.bindingSmallthumbnail.timePublished.setText(time);
                                holder.bindingSmallthumbnail.timePublished.setVisibility(View.VISIBLE);
                            } else {
                                holder.bindingSmallthumbnail.timePublished.setVisibility(View.GONE);
                            }

                            holder.bindingSmallthumbnail.nameShow.setVisibility(View.GONE);
                            holder.bindingSmallthumbnail.lineVertical1.setVisibility(View.GONE);

                        }
                    }
                    // Name text is only replaced when name_show is non-null; otherwise the view
                    // keeps its previous text.
                    if (article.podcast != null) {
                        if (article.podcast.name_show != null) {
                            holder.bindingSmallthumbnail.nameShow.setText(article.podcast.name_show);
                        }
                    }
                    // Container for time and name becomes visible whenever screen is non-null,
                    // even if both texts end up hidden.
                    holder.bindingSmallthumbnail.viewTimeAndName.setVisibility(View.VISIBLE);
                }

                // title colour depends on read state
                if (ReadUtils.isRead(mContext, article.articleId)) {
                    if (holder.bindingSmallthumbnail.title != null) {
                        holder.bindingSmallthumbnail.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_read_nm : R.color.text_title_read));
                    }
                } else {
                    if (holder.bindingSmallthumbnail.title != null) {
                        holder.bindingSmallthumbnail.title.setTextColor(mContext.getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
                    }
                }

                // Divider image follows the night-mode choice like the colours.
                holder.bindingSmallthumbnail.lineVertical1.setImageResource(isNightMode ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle);


                break;
            case ITEM_NO_DATA:
                String content = "";
                int height = (int) AppUtils.getScreenHeight();
                // An empty-list row sized by cellTag.name. "ListShowDetail" uses a third of the
                // screen height, "ListDownload" the full height. Any other name keeps the full
                // height with an empty message. Example: a 1920px screen gives height = 640 for
                // ListShowDetail, then setHeightView subtracts px2dp(128).
                if (article.cellTag.name.equals("ListShowDetail")) {
                    height = (int) (AppUtils.getScreenHeight() / 3);
                    content = "Chương trình đang được cập nhật nội dung";
                } else {
                    if (article.cellTag.name.equals("ListDownload")) {
                        height = (int) AppUtils.getScreenHeight();
                        content = "Bạn chưa tải về tập nào";
                    }
                }
                // create always builds a MessageView for ITEM_NO_DATA, so this branch runs for
                // every no-data row; the message view's height is the computed height minus
                // px2dp(128).
                if (holder.itemView instanceof MessageView) {
                    ((MessageView) holder.itemView).setMessageText(content);
                    ((MessageView) holder.itemView).setHeightView(height - AppUtils.px2dp(128));
                    ((MessageView) holder.itemView).setBackgroundColor(Color.parseColor(isNightMode ? "#222222" : "#FFFFFF"));
                }
                // Background set on itemView, which for this type is the same MessageView, so this
                // call decides the final background colour.
                holder.itemView.setBackgroundColor(isNightMode ? Color.parseColor("#000000") : mContext.getColor(R.color.bg_podcast));
                break;
            case ITEM_DFP_VIEW:
                if (holder.itemView instanceof AdBoxDfpView) {
                    // A fresh DfpView is created on each bind. The ad box loads the podcast ad
                    // with the category id, or showId when category is null, plus the row, the tag
                    // code and the current article.
                    DfpView dfpView = new DfpView(holder.itemView.getContext());
                    AdBoxDfpView adBox = (AdBoxDfpView) holder.itemView;
                    adBox.loadAdDfpPodcast(holder.itemView.getContext(), category != null ? category.categoryId : showId,
                            articles.get(position), tagCodeExtra, mCurrentArticle);
                    // When the new DfpView has no ad size yet, the case ends early and applyAdView
                    // is skipped for this bind.
                    if (dfpView.getAdSize() == null) {
                        holder.itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 500);
                        break;
                    }
                    // Attaches the new DfpView to the ad box once it reports an ad size.
                    adBox.applyAdView(dfpView);
                }
                break;
            case ITEM_SORT_NOT_RESULT:
                if (holder.itemView instanceof ItemViewPodcastSortNotResult) {
                }
                break;
            case FEEDBACK:
                // The feedback box loads with null arguments and so is driven entirely by its own
                // view code.
                if (holder.itemView instanceof ItemListener) {
                    ((ItemListener) holder.itemView).load(null, null);
                }
                break;
            case HEADER_SHOW:
                if (holder.itemView instanceof PodcastItemListener) {
                    // The header copies the podcast of the first row onto its own Article before
                    // loading, so the pinned header shows that show's data; this changes the row
                    // model in place.
                    article.podcast = articles.get(0).podcast;
                    ((PodcastItemListener) holder.itemView).load(article);
                }
                // Passes the whole row list and the current sort flags so the header can show the
                // sort state.
                if (holder.itemView instanceof BoxHearderPinTopShow) {
                    ((BoxHearderPinTopShow) holder.itemView).setInfoSort(articles, all, heard, not_hear, ntOld, otnew);
                }
                break;
            case ITEM_SMALL_BOX_CONTINUE:
                // The progress bar below reads article.podcastPlayed and article.podcast.duration
                // directly, so these rows require both to be set; setPodcastPlayed fills
                // podcastPlayed only when a stored record matches.
                setPodcastPlayed(article);
                // Clears any animation left on the recycled progress bar before new values are
                // set.
                holder.playContinueBinding.playProgress.setAnimation(null);
                holder.playContinueBinding.setHandle(callback);
                holder.playContinueBinding.setArticle(article);
                holder.playContinueBinding.title.setText(article.title);
                // The title is plain text here, not parsed as HTML, and is cut to three lines with
                // a trailing ellipsis.
                holder.playContinueBinding.title.setMaxLines(3);
                holder.playContinueBinding.title.setEllipsize(android.text.TextUtils.TruncateAt.END);
                holder.playContinueBinding.audioView.load(listArticleDownloading, article, audioPlayer, callback);
                // 500 ms after binding, if the host is a BaseActivity whose player is playing this
                // same articleId, the audio view switches to its playing state at the stored
                // position, or at 0 without a record.
                holder.playContinueBinding.audioView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) mContext;
                            if (baseActivity.getAudioPlayer() != null && baseActivity.getAudioPlayer().isPlaying()
                                    && baseActivity.getCurrentPodcast() != null && baseActivity.getCurrentPodcast().articleId == article.articleId) {
                                holder.playContinueBinding
                                        .audioView
                                        .playPodcast(baseActivity.getAudioPlayer(), article, article.podcastPlayed != null ? article.podcastPlayed.currentDuration : 0);
                            }
                        }
                    }
                }, 500);
                // Loads thumbnail_url2 center-cropped with corners rounded by px2dp(12), decodes
                // in RGB_565, caches on disk, and falls back to the default image on error.
                Glide.with(mContext)
                        .load(article.thumbnail_url2)
                        .apply(new RequestOptions()
                                .dontTransform()
                                .dontAnimate()
                                .error(R.drawable.bg_article_default_no_image)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(12)))
                                .format(DecodeFormat.PREFER_RGB_565)).into(holder.playContinueBinding.thumbnail);
                // Progress is in the same units as the podcast duration. For example, duration 600
                // with currentDuration 150 fills a quarter of the bar.
                holder.playContinueBinding.playProgress.setMax(article.podcast.duration);
                holder.playContinueBinding.playProgress.setProgress(article.podcastPlayed.currentDuration);
                holder.playContinueBinding.playProgress.setProgressDrawable(mContext.getDrawable(isNightMode ? R.drawable.sb_progress_podcast_nm : R.drawable.sb_progress_podcast));
                holder.playContinueBinding.title.setTextColor(Color.parseColor(isNightMode ? "#DEFFFFFF" : "#222222"));
                break;
            case ITEM_PLAYLIST:
                // Playlist rows show the title as plain text and load thumbnailUrl, not
                // thumbnail_url2, with corners rounded by px2dp(8).
                holder.playListBinding.setArticle(article);
                holder.playListBinding.setHandle(callback);
                holder.playListBinding.title.setText(article.title);
                Glide.with(mContext)
                        .load(article.thumbnailUrl)
                        .error(R.drawable.bg_article_default_no_image)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)))
                        .into(holder.playListBinding.thumbnail);
                // Delete and sort controls are hidden on the row right after a title box (cellTag
                // 433) and shown everywhere else. For example, if row 2 is a title box, row 3
                // hides them and row 4 shows them.
                if (position > 0 && articles != null
                        && articles.get(position - 1).cellTag != null
                        && articles.get(position - 1).cellTag.id == 433) {
                    holder.playListBinding.deletePodcast.setVisibility(View.GONE);
                    holder.playListBinding.sortList.setVisibility(View.GONE);
                } else {
                    holder.playListBinding.deletePodcast.setVisibility(View.VISIBLE);
                    holder.playListBinding.sortList.setVisibility(View.VISIBLE);
                }
                holder.playListBinding.deletePodcast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete opens the row view's context menu; the menu's items and handling
                        // are set up outside this adapter.
                        holder.itemView.showContextMenu();
                    }
                });
                break;
        }
    }

    /**
     * Looks up the stored playback record by the article id as a string and attaches it only when
     * the record's id equals articleId. With no match, any podcastPlayed already on the article is
     * kept.
     */
    private void setPodcastPlayed(Article article) {
        PodcastPlayed podcastPlayed = PodcastUtils.getPlayedPodcast(mContext, String.valueOf(article.articleId));
        if (podcastPlayed != null && article.articleId == podcastPlayed.id) {
            article.podcastPlayed = podcastPlayed;
        }
    }

    private void showProgressBar(Article article, SeekBar seekBar) {
        if (article.podcastPlayed != null) {
            seekBar.setVisibility(View.VISIBLE);
            if (!article.podcastPlayed.isComplete) {
                seekBar.setMax(100);
                int progress = article.podcast.duration == 0 ? 0 : article.podcastPlayed.duration * 100 / article.podcast.duration;
                seekBar.setProgress(progress);
            } else {
                seekBar.setProgress(100);
                seekBar.setMax(100);
            }
        } else {
            seekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds exactly one kind of view: the single binding set by the constructor that was used, or
     * only itemView for custom views, so every other binding field stays null. onBindViewHolder
     * relies on the view type to pick the field that is set.
     */
    public static class PodcastViewHolder extends RecyclerView.ViewHolder {
        private ItemViewBigThumbnailPodcastBinding bindingPodcast;
        private ItemViewBoxPlayContinueBinding playContinueBinding;
        private ViewTitleBoxBinding titleBoxBinding;
        private ViewButtonViewMoreBinding buttonViewMoreBinding;
        private ItemPodcastDetailItemsBinding detailBinding;
        private ItemViewMorePodcastBinding bindingViewMore;
        private HeaderPinSortShowBinding headerShowBinding;
        private ItemViewBigThumbnailPodcastFirstBinding bindingFirst;
        private ItemViewBigThumbnailPodcastShowBinding bindingShow;
        private ItemViewSmallThumbnailPodcastBinding bindingSmallthumbnail;
        private ItemViewPlayListBinding playListBinding;
        private ItemViewBigThumbnailPodcastShowTopBinding showTopBinding;

        /**
         * Each binding constructor passes the binding's root to RecyclerView as itemView and keeps
         * the binding for typed access during bind.
         */
        public PodcastViewHolder(ItemViewBigThumbnailPodcastBinding bindingPodcast) {
            super(bindingPodcast.getRoot());
            this.bindingPodcast = bindingPodcast;
        }

        public PodcastViewHolder(ItemViewBigThumbnailPodcastFirstBinding bindingFirst) {
            super(bindingFirst.getRoot());
            this.bindingFirst = bindingFirst;
        }

        public PodcastViewHolder(ItemViewBigThumbnailPodcastShowTopBinding showTopBinding){
            super(showTopBinding.getRoot());
            this.showTopBinding = showTopBinding;
        }

        public PodcastViewHolder(ItemViewBigThumbnailPodcastShowBinding bindingShow) {
            super(bindingShow.getRoot());
            this.bindingShow = bindingShow;
        }

        /**
         * Used for custom views such as show items, boxes, headers, messages and ad boxes; for
         * these, onBindViewHolder works through instanceof checks on itemView.
         */
        public PodcastViewHolder(View itemView) {
            super(itemView);
        }

        public PodcastViewHolder(ItemPodcastDetailItemsBinding detailBinding) {
            super(detailBinding.getRoot());
            this.detailBinding = detailBinding;
        }

        public PodcastViewHolder(ItemViewMorePodcastBinding viewMorePodcastBinding) {
            super(viewMorePodcastBinding.getRoot());
            this.bindingViewMore = viewMorePodcastBinding;
        }

        public PodcastViewHolder(ViewTitleBoxBinding titleBoxBinding) {
            super(titleBoxBinding.getRoot());
            this.titleBoxBinding = titleBoxBinding;
        }

        public PodcastViewHolder(ViewButtonViewMoreBinding buttonViewMoreBinding) {
            super(buttonViewMoreBinding.getRoot());
            this.buttonViewMoreBinding = buttonViewMoreBinding;
        }

        public PodcastViewHolder(ItemViewSmallThumbnailPodcastBinding smallThumbnailPodcastBinding) {
            super(smallThumbnailPodcastBinding.getRoot());
            this.bindingSmallthumbnail = smallThumbnailPodcastBinding;
        }

        public PodcastViewHolder(ItemViewBoxPlayContinueBinding playContinueBinding) {
            super(playContinueBinding.getRoot());
            this.playContinueBinding = playContinueBinding;
        }

        public PodcastViewHolder(HeaderPinSortShowBinding headerShowBinding) {
            super(headerShowBinding.getRoot());
            this.headerShowBinding = headerShowBinding;
        }

        public PodcastViewHolder(ItemViewPlayListBinding playListBinding) {
            super(playListBinding.getRoot());
            this.playListBinding = playListBinding;
        }

        /**
         * One branch per view type, and every type that getItemViewType can return has a branch
         * here. Layouts are inflated with attachToRoot false, because RecyclerView attaches item
         * views itself.
         */
        private static PodcastViewHolder create(LayoutInflater inflater, ViewGroup parent, int viewType) {
            if (viewType == ITEM_BIG_THUMBNAIL) {
                ItemViewBigThumbnailPodcastBinding podcastBinding = DataBindingUtil.inflate(inflater, R.layout.item_view_big_thumbnail_podcast, parent, false);
                return new PodcastViewHolder(podcastBinding);
            }
            if (viewType == ITEM_PODCAST_FIRST) {
                ItemViewBigThumbnailPodcastFirstBinding firstBinding = DataBindingUtil.inflate(inflater, R.layout.item_view_big_thumbnail_podcast_first, parent, false);
                return new PodcastViewHolder(firstBinding);
            }
            if (viewType == ITEM_SHOW_FIRST) {
                // The first show item and other show items are custom views built in code, so they
                // use the plain View constructor.
                ItemViewBigThumbnailPodcastShowTop showTop = new ItemViewBigThumbnailPodcastShowTop(parent.getContext());
                return new PodcastViewHolder(showTop);
            }
            if (viewType == ITEM_PODCAST_SHOW) {
                ItemShowView view = new ItemShowView(parent.getContext());
                return new PodcastViewHolder(view);
            }
            if (viewType == ITEM_INFO_NEWSROOM_BOTTOM) {
                // Newsroom info is built with both boolean options false; onBindViewHolder has no
                // case for this type, so it is never rebound.
                ItemViewInfoNewsroomBottom infoNewsroomBottom = new ItemViewInfoNewsroomBottom(parent.getContext(), false, false);
                return new PodcastViewHolder(infoNewsroomBottom);
            }
            if (viewType == FEEDBACK) {
                FeedbackBox feedbackBox = new FeedbackBox(parent.getContext());
                return new PodcastViewHolder(feedbackBox);
            }
            if (viewType == ITEM_TITLE_BOX) {
                ViewTitleBoxBinding titleBoxBinding = DataBindingUtil.inflate(inflater, R.layout.view_title_box, parent, false);
                return new PodcastViewHolder(titleBoxBinding);
            }
            if (viewType == BUTTON_VIEW_MORE) {
                ViewButtonViewMoreBinding buttonViewMoreBinding = DataBindingUtil.inflate(inflater, R.layout.view_button_view_more, parent, false);
                return new PodcastViewHolder(buttonViewMoreBinding);
            }


            if (viewType == ITEM_TITLE_OTHER_SHOW) {
                // Inflated without data binding; onBindViewHolder has no case for this type, so
                // the layout shows as inflated.
                View itemView = inflater.inflate(R.layout.view_title_other_show, parent, false);
                return new PodcastViewHolder(itemView);
            }

            if (viewType == ITEM_VIEW_MORE) {
                ItemViewMorePodcastBinding viewMorePodcastBinding = DataBindingUtil.inflate(inflater, R.layout.item_view_more_podcast, parent, false);
                return new PodcastViewHolder(viewMorePodcastBinding);
            }


            if (viewType == ITEM_PLAYLIST) {
                ItemViewPlayListBinding playListBinding = DataBindingUtil.inflate(inflater, R.layout.item_view_play_list, parent, false);
                return new PodcastViewHolder(playListBinding);
            }


            if (viewType == HEADER_SHOW) {
                BoxHearderPinTopShow boxHearderPinTopShow = new BoxHearderPinTopShow(parent.getContext());
                return new PodcastViewHolder(boxHearderPinTopShow);
            }


            if (viewType == BOX_SHOW) {
                // The show and play-continue boxes also receive the parent RecyclerView.
                BoxShowPodcast boxShowPodcast = new BoxShowPodcast(parent.getContext(), parent);
                return new PodcastViewHolder(boxShowPodcast);
            }
            if (viewType == BOX_PLAY_CONTINUE) {
                BoxPlayContinuePodcast boxShowPodcast = new BoxPlayContinuePodcast(parent.getContext(), parent);
                return new PodcastViewHolder(boxShowPodcast);
            }
            if (viewType == TITLE_BOX_SHOW) {
                ViewTitleShow boxShowPodcast = new ViewTitleShow(parent.getContext());
                return new PodcastViewHolder(boxShowPodcast);
            }
            if (viewType == ITEM_SMALL_BOX_CONTINUE) {
                ItemViewBoxPlayContinueBinding playContinueBinding = DataBindingUtil.inflate(inflater, R.layout.item_view_box_play_continue, parent, false);
                return new PodcastViewHolder(playContinueBinding);
            }
            if (viewType == ITEM_SORT_NOT_RESULT) {
                ItemViewPodcastSortNotResult infoNewsroomBottom = new ItemViewPodcastSortNotResult(parent.getContext());
                return new PodcastViewHolder(infoNewsroomBottom);
            }
            if (viewType == TITLE_BOX_CONTINUE_PODCATS) {
                // The continue title view is built with its text fixed here, so binding does not
                // change it.
                ViewTitleBoxContinue titleBoxContinue = new ViewTitleBoxContinue(parent.getContext(), "Tiếp theo");
                return new PodcastViewHolder(titleBoxContinue);
            }

            if (viewType == ITEM_PODCAST_DETAIL) {
                ItemPodcastDetailItemsBinding detailBinding = DataBindingUtil.inflate(inflater, R.layout.item_podcast_detail_items, parent, false);
                return new PodcastViewHolder(detailBinding);
            }


            if (viewType == ITEM_SMAlL_THUMBNAIL) {
                ItemViewSmallThumbnailPodcastBinding smallThumbnailPodcastBinding = DataBindingUtil.inflate(inflater, R.layout.item_view_small_thumbnail_podcast, parent, false);
                return new PodcastViewHolder(smallThumbnailPodcastBinding);
            }

            if (viewType == ITEM_NO_DATA) {
                // Starts with an empty message; onBindViewHolder sets the text and height from the
                // row's cellTag.name.
                MessageView messageView = new MessageView(parent.getContext(), "");
                return new PodcastViewHolder(messageView);
            }


            if (viewType == ITEM_DFP_VIEW) {
                DfpView dfpView;
                // Reuses the pre-built ad at index countAds while the pool still has one,
                // otherwise creates a new DfpView. For example, with two pooled ads the first two
                // ad holders get entries 0 and 1, and the third gets a new view.
                if (listAds != null && listAds.size() > 0 && listAds.size() > countAds) {
                    LogUtils.error("BannerAdapter1","Adapter :" + listAds.size()+ "+ "+countAds);
                    dfpView = (DfpView) listAds.get(countAds);
                    if (listAds.size() > 0) {
                    }
                } else {
                    dfpView = new DfpView(parent.getContext());
                }
                // The banner is requested from the DfpView before it is wrapped in the ad box.
                dfpView.getDfpBanner();
                AdBoxDfpView adView = new AdBoxDfpView(parent.getContext(), dfpView, true);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Ad rows get full width, wrapped height and a top margin of px2dp(12).
                lp.topMargin = (AppUtils.px2dp(12));
                adView.setLayoutParams(lp);
                adView.applyAdView(dfpView);
                // Incremented on both paths, so a newly created DfpView also uses up one pool
                // index.
                countAds++;
                return new PodcastViewHolder(adView);
            }
            // Reached only for an id with no branch above.
            return null;
        }
    }
}
