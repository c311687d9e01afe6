/*
 * Builds the header card for a podcast show screen: it shows the show's name, lead and episode
 * count, tints its background from the show icon, and lets the user play the show's newest
 * episode, follow the show or share it. load() is the entry point. It stores the article, starts
 * the icon download that sets colorStart and colorAverage, and fetches the newest episode into
 * articleNewest. The play button, the mini-player sync and the pause helpers all drive the host
 * activity's audio player and then rewrite the same label and icon on textPlayNewest. Follow goes
 * to the server first and updates the local follow list only after the server confirms.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastShowTopBinding;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ColorUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.view.ProgressCircle;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Header view for one show, inflated into itself. Most behaviour expects the Context to be a
 * BaseActivity, because playback and messages go through that activity.
 */
public class ItemViewBigThumbnailPodcastShowTop extends LinearLayout implements PodcastItemListener {

    /**
     * Binding for the inflated layout; every view access goes through it.
     */
    private ItemViewBigThumbnailPodcastShowTopBinding mBinding;
    /**
     * The show item given to load() or setArticle(); follow, colour loading and the newest-episode
     * fetch all read the show id from here.
     */
    private Article article;
    private Bitmap bitmap;
    /**
     * colorStart is the light variant derived from the show icon and stays 0 until the icon has
     * loaded, so every "colorStart != 0" check skips tinting until then. colorAverage is the plain
     * average colour, used for the play text and the followed state.
     */
    private int colorStart, colorAverage;
    private CallBackPodcast callBackPodcast;
    /**
     * First article returned by the show request, or null until that request answers; the play
     * logic compares it with the activity's current podcast.
     */
    private Article articleNewest;
    /**
     * Host activity, set only when the context is a BaseActivity; the click handlers call it
     * directly.
     */
    private BaseActivity activity;
    private Article articleTop;
    private boolean otnew = false;
    private boolean ntOld = true;
    private boolean all = true;
    private boolean not_hear = false;
    private boolean heard = false;
    private Context context;
    /**
     * Set by load() and cleared 2 seconds later, so repeated load() calls within that window are
     * ignored.
     */
    private boolean isLoaded = false;

    public ItemViewBigThumbnailPodcastShowTop(Context context) {
        super(context);
        try {
            this.context = context;
            // Full width and content height, so the card spans its parent list row.
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Inflates with attach set to true, which makes this LinearLayout the parent of the
            // layout's root.
            mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_view_big_thumbnail_podcast_show_top, this, true);
            if (context instanceof BaseActivity) {
                activity = (BaseActivity) context;
            }
            // Play button decision tree: no network stops here; with a player, the same episode
            // toggles pause/resume and anything else goes to playAudioOnShow(); with no player,
            // the newest episode is handed to the callback.
            mBinding.playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Check internet connect
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        AppMessageUtils.showAlertMessage(activity,
                                getContext().getString(R.string.message_no_internet), "internet_warning",
                                "snackbar_type_warning", false);
                        return;
                    }
                    if (activity.getAudioPlayer() != null) {
                        Article currentPodcast = activity.getCurrentPodcast();
                        if (currentPodcast != null) {
                            // Matches on articleId, so this toggle applies only when the loaded
                            // player holds exactly the newest episode, not just any episode of the
                            // show.
                            if (articleNewest != null && articleNewest.podcast != null && currentPodcast.articleId == articleNewest.articleId) {
                                if (activity.getAudioPlayer() != null && activity.getAudioPlayer().isPlaying()) {
                                    activity.onPausePodCastPlayer();
                                    // Replacing the compound drawable drops any colour filter, so
                                    // each icon swap below is followed by setTransparentIconPlay
                                    // when a colour is known.
                                    mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_play_show, 0, 0, 0);
                                    mBinding.textPlayNewest.setText("Nghe tiếp");

                                    if (colorStart != 0) {
                                        setTransparentIconPlay(colorStart);
                                    }
                                    PodcastUtils.setPodcastState(getContext(), false);
                                    // This pause path calls callBackPodcast without a null check,
                                    // so a callback must be set before the button can reach it.
                                    callBackPodcast.setChangeAdapter(currentPodcast, false);
                                } else {
                                    // Resumes the player that already holds this episode instead
                                    // of starting it again.
                                    activity.getAudioPlayer().play();
                                    if (colorStart != 0) {
                                        setTransparentIconPlay(colorStart);
                                    }
                                    // Sticky post, so a subscriber that registers later still gets
                                    // the latest show-minimized event.
                                    EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", true));
                                    mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_pause_show, 0, 0, 0);
                                    mBinding.textPlayNewest.setText("Đang nghe");
                                    PodcastUtils.setPodcastState(getContext(), true);
                                }
                            } else {
                                playAudioOnShow();
                            }
                        } else {
                            playAudioOnShow();
                        }
                    } else {
                        // Without a player nothing can be toggled. If the newest episode is known,
                        // it is passed to the callback and the label switches to "Đang nghe" right
                        // away.
                        if (articleNewest != null) {
                            if (callBackPodcast != null) {
                                callBackPodcast.onResetPodcast(articleNewest);
                            }
                            if (colorStart != 0) {
                                setTransparentIconPlay(colorStart);
                            }
                            EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", true));
                            mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_pause_show, 0, 0, 0);
                            mBinding.textPlayNewest.setText("Đang nghe");
                            PodcastUtils.setPodcastState(getContext(), true);
                        }
                    }
                }
            });
            // Applies the day/night background before any data arrives. Any exception in setup is
            // printed and swallowed, which leaves the view partly set up.
            refreshTheme();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Brings the play label in line with the player after the mini player changed it. It matches
     * by show id, so any episode of the same show counts as this show's podcast.
     */
    public void pausePlayByMiniPlayer() {
        if (((BaseActivity) getContext()).getCurrentPodcast() != null && articleNewest != null && articleNewest.podcast != null
                && ((BaseActivity) getContext()).getCurrentPodcast().podcast.show_id == articleNewest.podcast.show_id) {
            // The player state is read 800 ms after this call rather than at once.
            mBinding.textPlayNewest.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                        mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_pause_show, 0, 0, 0);
                        mBinding.textPlayNewest.setText("Đang nghe");

                        if (colorStart != 0) {
                            setTransparentIconPlay(colorStart);
                        }
                        PodcastUtils.setPodcastState(getContext(), true);
                    } else {
                        // In the not-playing case it also calls the activity's pause, then shows
                        // "Nghe tiếp".
                        activity.onPausePodCastPlayer();
                        mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_play_show, 0, 0, 0);
                        mBinding.textPlayNewest.setText("Nghe tiếp");

                        if (colorStart != 0) {
                            setTransparentIconPlay(colorStart);
                        }
                        PodcastUtils.setPodcastState(getContext(), false);
                    }
                }
            }, 800);

        } else {
            // The current podcast belongs to another show, or nothing is loaded, so the label goes
            // back to the newest-episode prompt.
            mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_play_show, 0, 0, 0);
            mBinding.textPlayNewest.setText("Nghe tập mới nhất");

            if (colorStart != 0) {
                setTransparentIconPlay(colorStart);
            }
            PodcastUtils.setPodcastState(getContext(), false);
        }

    }


    /**
     * Index 0 is the start (left) compound drawable. SRC_IN keeps the icon's shape from its alpha
     * but paints every visible pixel in the given colour.
     */
    private void setTransparentIconPlay(int mBackGroundColor) {
        mBinding.textPlayNewest.getCompoundDrawables()[0]
                .setColorFilter(new PorterDuffColorFilter(mBackGroundColor, PorterDuff.Mode.SRC_IN));
    }


    /**
     * Scans the stored follow list for an entry whose categoryId equals the show id. A null or
     * empty list, or an article without a podcast, gives false. The loop does not stop at the
     * first match, but the result is the same.
     */
    private boolean checkFollowed() {
        boolean isFollowed = false;
        ArrayList<Follow> listIdShowPodcast = FollowUtils.getListShowPodcastIdFollow(getContext());
        if (listIdShowPodcast != null && listIdShowPodcast.size() > 0) {
            for (int i = 0; i < listIdShowPodcast.size(); i++) {
                if (article != null && article.podcast != null && article.podcast.show_id == listIdShowPodcast.get(i).categoryId) {
                    isFollowed = true;
                }
            }
        }
        return isFollowed;
    }

    /**
     * Runs only when the article has a non-blank show icon URL. The progress circle opened here is
     * closed in both Glide callbacks.
     */
    private void getColorGradientViewTop() {
        if (article != null && article.thumb_icon_show != null && !article.thumb_icon_show.trim().equals("")) {
            ProgressCircle.open(getContext());
            RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    ProgressCircle.close();
                    // Returning false lets Glide go on to draw into iconShow, which shows the
                    // error drawable on failure.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource != null) {
                        bitmap = resource;
                        // Both gradient ends come from the same pixel average, one lightened and
                        // one darkened, so they share a hue.
                        colorStart = getDominantColor2(bitmap, true);
                        int colorEnd = getDominantColor2(bitmap, false);
                        // getDominantColor2 returns 0 on failure, so a 0 at either end skips the
                        // gradient and the icon tint.
                        if (colorStart != 0 && colorEnd != 0) {
                            // Posted to the container's queue so the gradient and tint are applied
                            // on its thread after the current pass.
                            mBinding.containerItems.post(new Runnable() {
                                @Override
                                public void run() {
                                    setGradientColorView(mBinding.containerItems, colorStart, colorEnd);
                                    setTransparentIconPlay(colorStart);
                                }
                            });
                        }
                        // Average colour for the play text. setFollowUnFollow also reads it for
                        // the followed state, so it matters when the follow check runs.
                        colorAverage = ColorUtils.getAverageColor(bitmap);
                        if (colorAverage != 0) {
                            mBinding.textPlayNewest.setTextColor(colorAverage);
                        }
                    }
                    ProgressCircle.close();
                    return false;
                }
            };
            // Loads as a Bitmap so the listener gets pixels to sample. The bitmap is
            // centre-cropped and rounded, cached in memory and on disk, and 16-bit RGB_565
            // decoding is preferred to save memory.
            Glide.with(getContext()).asBitmap().load(article.thumb_icon_show)
                    .apply(new RequestOptions().dontTransform() // khong cho scale bitmap resource.ready ve nhu ban dau
                            .dontAnimate()
                            .error(R.drawable.img_article_dedault_thumb)
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(24)))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565)
                    )
                    .listener(listener)
                    .into(mBinding.iconShow);
        }
    }


    /**
     * Horizontal gradient from colorStart on the left to colorEnd on the right, with square
     * corners, set as the view's whole background.
     */
    private void setGradientColorView(View view, int colorStart, int colorEnd) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorStart, colorEnd});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);//linear
        gd.setCornerRadius(0f);
        view.setBackground(gd);
    }

    /**
     * Averages every pixel per channel, converts the result to HSV and halves its brightness. The
     * light variant then adds 0.15 saturation and 0.3 value, and the dark one subtracts 0.1 value.
     * Example: average RGB (200,100,50) gives HSV (20°, 0.75, 0.784); halving gives v 0.392; light
     * becomes s 0.9, v 0.692; dark becomes v 0.292.
     */
    static public int getDominantColor2(Bitmap bitmap, boolean light) {
        if (bitmap == null) return 0;
        try {
            float[] hsv = new float[3];
            boolean hasTransparency = bitmap.hasAlpha();
            // pixelSpacing holds the total pixel count (width × height) and is both the array size
            // and the divisor for each average.
            int pixelSpacing = bitmap.getWidth() * bitmap.getHeight();
            int[] pixels = new int[pixelSpacing];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int color, aR = 0, aG = 0, aB = 0, aA = 0;
            for (int y = 0, h = bitmap.getHeight(); y < h; y++) {
                for (int x = 0, w = bitmap.getWidth(); x < w; x++) {
                    // Row-major index, matching the stride of one bitmap width passed to getPixels
                    // above.
                    color = pixels[x + y * w]; // x + y * width
                    aR += (color >> 16) & 0xFF; // Color.red
                    aG += (color >> 8) & 0xFF; // Color.green
                    aB += color & 0xFF; // Color.blue
                    // Alpha is summed only for bitmaps with an alpha channel; the others get a
                    // fixed 255 at the end.
                    if (hasTransparency) aA += color >>> 24; // Color.alpha
                }
            }

            // Get average
            aR /= pixelSpacing;
            aG /= pixelSpacing;
            aB /= pixelSpacing;
            if (hasTransparency) aA /= pixelSpacing;
            Color.RGBToHSV(aR, aG, aB, hsv);
            // darker color
            hsv[2] = hsv[2] / 2f; //to reduce brightness so that the new color is darker.
            if (light) {
                hsv[1] += 0.15f; //to enrich the texture so that the degraded color is richer.
                hsv[2] += 0.3f; //Increase the brightness slightly, let the bright color become brighter, and the dark color not.
            } else {
                hsv[2] -= 0.1f; //Reduce brightness slightly to darken color.
            }
            color = Color.HSVToColor(hsv);
            // Keeps the hue, saturation and value change from HSV, but restores the averaged alpha
            // when the source had transparency.
            return Color.argb(hasTransparency ? aA : 255, Color.red(color), Color.green(color), Color.blue(color));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also reached for a null bitmap's counterpart, any exception, so callers treat 0 as "no
        // colour".
        return 0;
    }

    private void setInfoItems(Article item) {
        // White text at two opacities, with the first two hex digits as alpha: the title and lead
        // brighter than the episode line.
        mBinding.title.setTextColor(Color.parseColor("#DEFFFFFF"));
        mBinding.lead.setTextColor(Color.parseColor("#DEFFFFFF"));
        mBinding.episode.setTextColor(Color.parseColor("#99FFFFFF"));

        mBinding.title.setText(item.podcast != null && item.podcast.name_show != null ? item.podcast.name_show : "");
        // The lead is shown only for items that carry podcast data, matching the other two fields.
        mBinding.lead.setText(item.podcast != null ? item.lead : "");
        // item.podcast is checked here as on the two lines above.
        mBinding.episode.setText(item.podcast != null ? Html.fromHtml(item.podcast.episode + " tập") : "");
    }

    /**
     * Fetches the show's articles and keeps the first as the newest episode. A null or empty
     * response leaves articleNewest null and the label as it was.
     */
    private void loadDataArticleNewest() {
        if (article == null || article.podcast == null) return;
        // The show id goes in as a string; the remaining arguments are passed through to
        // ApiAdapter as they stand.
        ApiAdapter.getArticlesByShow(getContext(), article.podcast.show_id + "", 1, 0, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] articles, String error) throws Exception {
                if (articles != null && articles.length > 0) {
                    ShowPodcast showPodcast = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
                    articleNewest = articles[0];
                    // The screen tag set here is what playAudioOnShow later passes to
                    // PodcastUtils.getItemEmbed for tracking.
                    articleNewest.podcast.screen = "show_screen";
                    // Icon and show title come from the locally known show list; a missing show
                    // gives an empty icon URL and keeps the article's own name.
                    articleNewest.thumb_icon_show = showPodcast != null ? showPodcast.thumb : "";
                    if (showPodcast != null) {
                        articleNewest.podcast.name_show = showPodcast.title;
                    }

                    // Resolves the host activity again before it is dereferenced for the current
                    // podcast.
                    if (context instanceof BaseActivity) {
                        activity = (BaseActivity) context;
                    }
                    Article mCurrentArticle = activity.getCurrentPodcast();
                    // Compares show ids, so a current episode from this show, not only the newest
                    // one, shows "Đang nghe".
                    if (mCurrentArticle != null && mCurrentArticle.podcast != null && articleNewest.podcast != null && mCurrentArticle.podcast.show_id == articleNewest.podcast.show_id) {
                        mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_pause_show, 0, 0, 0);
                        mBinding.textPlayNewest.setText("Đang nghe");

                        if (colorStart != 0) {
                            setTransparentIconPlay(colorStart);
                        }
                    } else {
                        mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_play_show, 0, 0, 0);
                        mBinding.textPlayNewest.setText("Nghe tập mới nhất");

                        if (colorStart != 0) {
                            setTransparentIconPlay(colorStart);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles a play tap when the player is not simply toggling the newest episode.
     */
    private void playAudioOnShow() {
        // Whole-show case: newest known, a different current episode of the same show that is not
        // a summary article. Here the button toggles that current episode's playback.
        if (articleNewest != null && activity.getCurrentPodcast() != null && articleNewest.articleId != activity.getCurrentPodcast().articleId && !activity.getCurrentPodcast().isSummaryArticle() && activity.getCurrentPodcast().podcast != null && articleNewest.podcast.show_id == activity.getCurrentPodcast().podcast.show_id) {
            if (activity.getAudioPlayer() != null && activity.getAudioPlayer().isPlaying()) {
                activity.onPausePodCastPlayer();
                mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_play_show, 0, 0, 0);
                mBinding.textPlayNewest.setText("Nghe tiếp");

                if (colorStart != 0) {
                    setTransparentIconPlay(colorStart);
                }
                PodcastUtils.setPodcastState(getContext(), false);
                // Unlike the other posts in this view, this one carries false.
                EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", false));
            } else {
                PodcastUtils.setPodcastState(getContext(), true);
                // Two tracking events, podcastPlay then podcastStart, are sent for one start, both
                // with the embed value from the episode's screen tag.
                VnExpress.trackingPlayEventPodcast(getContext(), articleNewest, "Category", "", "", "" + PodcastUtils.getItemEmbed(articleNewest.podcast.screen), "podcastPlay");
                VnExpress.trackingPlayEventPodcast(getContext(), articleNewest, "Category", "", "", "" + PodcastUtils.getItemEmbed(articleNewest.podcast.screen), "podcastStart");
                // These static flags are set before onPlayPodCast so the start is marked as a
                // manual start from a list.
                PodcastUtils.isAutoPlay = false;
                PodcastUtils.isPlayFromList = true;
                activity.onPlayPodCast();
                mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_pause_show, 0, 0, 0);
                mBinding.textPlayNewest.setText("Đang nghe");
                if (colorStart != 0) {
                    setTransparentIconPlay(colorStart);
                }
                // The minimized-player event is posted 800 ms after playback is asked to start.
                mBinding.playButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", true));
                    }
                },800);
            }
        } else {
            // This branch covers a different show or no current podcast. If something is playing,
            // or another episode is paused, the newest episode is handed to the callback.
            // Otherwise the current player is started directly.
            AudioPlayer player = activity.getAudioPlayer();
            // Either something is playing, or the player holds an episode other than the newest.
            // The newest then goes through the callback rather than resuming the loaded one.
            if (player != null && (player.isPlaying() || (articleNewest != null && activity.getCurrentPodcast() != null && articleNewest.articleId != activity.getCurrentPodcast().articleId))) {
                if (articleNewest != null) {
                    if (callBackPodcast != null) {
                        callBackPodcast.onResetPodcast(articleNewest);
                    }
                    if (colorStart != 0) {
                        setTransparentIconPlay(colorStart);
                    }
                    EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", true));
                    mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_pause_show, 0, 0, 0);
                    mBinding.textPlayNewest.setText("Đang nghe");

                    PodcastUtils.setPodcastState(getContext(), true);
                }
            } else {
                // Reached with no player, or with a paused player on the same or an unknown
                // episode; the activity is asked to play whatever it has loaded.
                mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_pause_show, 0, 0, 0);
                mBinding.textPlayNewest.setText("Đang nghe");

                if (colorStart != 0) {
                    setTransparentIconPlay(colorStart);
                }
                activity.onPlayPodCast();
                PodcastUtils.setPodcastState(getContext(), true);
                EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", true));

                // Logs a view event for the show item with the current time in milliseconds as a
                // string.
                EClick.trackingLA3View(getContext(), article, System.currentTimeMillis() + "", null, null, false);
            }
        }
    }

    public void setArticleTop(Article item) {

    }

    /**
     * First binds the item, then starts colour loading, text, follow state, newest-episode data
     * and sharing. Calls with a null item, or within 2 seconds of the last bind, do nothing.
     */
    @Override
    public void load(Article item) {
        try {
            LogUtils.error("TEST_SOURCE","TEST_SOURCE 0");
            if (item == null) return;
            LogUtils.error("TEST_SOURCE","TEST_SOURCE 1");
            if (!isLoaded) {
                isLoaded = true;
                LogUtils.error("TEST_SOURCE","TEST_SOURCE 2");
                refreshTheme();
                mBinding.setArticle(item);
                // The field must be set before getColorGradientViewTop and loadDataArticleNewest,
                // because both read it instead of the parameter.
                this.article = item;
                getColorGradientViewTop();
                setInfoItems(item);
                // The follow state is read from local storage half a second after binding.
                mBinding.btnFollow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isFollowed = checkFollowed();
                        setFollowUnFollow(isFollowed);
                    }
                }, 500);
                mBinding.btnFollow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickFollow();
                    }
                });

                // Only the first bind fetches the newest episode; later binds reuse it and just
                // sync the label with the player.
                if (articleNewest == null) {
                    loadDataArticleNewest();
                } else {
                    pausePlayByMiniPlayer();
                }

                mBinding.sharePodcast.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the title with HTML markup removed, together with the item's
                        // share URL, then logs two share events.
                        VnExpress.share(getContext(), Html.fromHtml(item.title).toString(), item.shareUrl, item);
                        VnExpress.trackingShareShowPodcast(getContext(), item);
                        EClick.trackingLA3Share(getContext(), item);
                    }
                });

                mBinding.textPlayNewest.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoaded = false;
                    }
                }, 2000);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Not followed: white add icon, visible, with its spinner hidden. Followed: the follow icon
     * and text take colorAverage; visibility is left to the caller.
     */
    private void setFollowUnFollow(boolean status) { // false: chua follow, true: da follow
        if (!status) {
            mBinding.ivAdd.setVisibility(View.VISIBLE);
            mBinding.proBar.setVisibility(View.GONE);
            mBinding.ivAdd.setImageResource(R.drawable.ic_add_white);
            mBinding.ivAdd.setColorFilter(new PorterDuffColorFilter(getContext().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
            mBinding.textFollow.setTextColor(Color.parseColor("#DEFFFFFF"));
            mBinding.btnFollow.setBackground(getContext().getDrawable(R.drawable.bg_no_follow_author_white));
        } else {
            mBinding.ivAdd.setImageResource(R.drawable.ic_follow);
            mBinding.ivAdd.setColorFilter(new PorterDuffColorFilter(colorAverage, PorterDuff.Mode.SRC_IN));
            mBinding.textFollow.setTextColor(colorAverage);
            mBinding.btnFollow.setBackground(getContext().getDrawable(R.drawable.bg_button_white_play_podcast));
        }
    }


    /**
     * Only stores the article; nothing is rebound until load() or a follow action reads it.
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    public void followByVnEAccount() {
        // An item without a podcast has no show to follow.
        if (article == null || article.podcast == null) return;
        // Offline: a warning is shown and no request is made.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppMessageUtils.showAlertMessage((BaseActivity) getContext(),
                    getContext().getString(R.string.message_no_internet), "internet_warning",
                    "snackbar_type_warning", false);
            return;
        }

        // The current local state decides the direction: followed means unfollow, otherwise
        // follow.
        boolean oldStatus = checkFollowed();
        if (oldStatus) {
            // The spinner is white when unfollowing and accent-coloured when following.
            mBinding.proBar.getIndeterminateDrawable()
                    .setColorFilter(getContext().getColor(R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            mBinding.proBar.getIndeterminateDrawable()
                    .setColorFilter(getContext().getColor(R.color.accent), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        mBinding.proBar.setVisibility(VISIBLE);
        mBinding.ivAdd.setVisibility(GONE);
        // The button stays disabled until the server answers, which blocks duplicate requests.
        mBinding.btnFollow.setEnabled(false);

        String event = !oldStatus ? "Follow" : "Unfollow";
        VnExpress.trackingFollowAndUnfollowPodcast(getContext(), article.podcast.show_id + "", article.podcast.name_show, event);
        // The last number sent is 0 to unfollow and 1 to follow, taken from the state captured
        // before the request.
        ApiAdapter.followCategory(getContext(), article.podcast.show_id + "", oldStatus ? 0 : 1, new Callback<Boolean>() {
            @Override
            public void onResponse(Boolean items, String error) throws Exception {
                if (items != null && items) {
                    //Lưu vào shared preference
                    FollowUtils.saveIdShowPodcast(getContext(), article.podcast.show_id, System.currentTimeMillis());
                    // The UI flips only on success; on failure it keeps the old look and only
                    // shows a message.
                    setFollowUnFollow(!oldStatus);
                } else {
                    if (context instanceof BaseActivity) {
                        AppMessageUtils.showAlertMessage((BaseActivity) context,
                                (!oldStatus ? "Theo dõi" : "Bỏ theo dõi") + " không thành công.",
                                "error", "snackbar_type_negative", false);
                    } else {
                        Toast toast = Toast.makeText(getContext(), (!oldStatus ? "Theo dõi" : "Bỏ theo dõi") + " không thành công.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // A Toast's view can be null, and then the dark background and white text
                        // are skipped.
                        if (toast.getView() != null) {
                            toast.getView().setBackgroundColor(Color.parseColor("#CC000000"));
                            TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
                            toastText.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        toast.show();
                    }
                }
                // Runs for both outcomes and undoes the loading state set before the request.
                mBinding.proBar.setVisibility(GONE);
                mBinding.ivAdd.setVisibility(VISIBLE);
                mBinding.btnFollow.setEnabled(true);
            }
        });
    }

    /**
     * Every tap closes the follow hint first.
     */
    private void handleClickFollow() {
        HintManager.closeHint(HintManager.CARE_SHOW_HINT);
        mBinding.careShowHint.setVisibility(GONE);
        // With no signed-in user, the follow-show flag is saved as true and a login dialog is
        // shown instead of following.
        if (MyVnExpress.getUser(getContext()) == null) {
            ConfigUtils.saveFollowShow(getContext(), true);

            // Runs from the dialog; starts the login screen for a result with CodeUtils.LOGIN, and
            // only when the context is a BaseActivity.
            Runnable idLoginAccount = new Runnable() {
                @Override
                public void run() {
                    BaseActivity activity = null;
                    if (context instanceof BaseActivity) {
                        activity = (BaseActivity) context;
                    }
                    if (activity != null)
                        activity.startActivityForResult(new Intent(activity, ActivityLogin.class), CodeUtils.LOGIN);
                }
            };

            LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để theo dõi chương trình.",
                    idLoginAccount);
        } else {
            followByVnEAccount();
        }
    }

    /**
     * When the hint is not marked as accepted, it is hidden and the bottom view gets its padding
     * without the hint's space.
     */
    public void hideHint() {
        if (!HintManager.isAcceptedShow(HintManager.CARE_SHOW_HINT)) {
            mBinding.careShowHint.setVisibility(GONE);
            mBinding.bottomView.setPadding(AppUtils.px2dp(12), 0, AppUtils.px2dp(12), AppUtils.px2dp(5));
        }
    }

    /**
     * Must be set before play taps that go through onResetPodcast or setChangeAdapter.
     */
    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    /**
     * Background of the items container follows the night-mode setting: black at night, white
     * otherwise.
     */
    private void refreshTheme() {
        String bg;
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        if (nightMode) {
            bg = "#000000";
        } else {
            bg = "#FFFFFF";
        }
        mBinding.bgItems.setBackgroundColor(Color.parseColor(bg));
    }

    /**
     * Pauses only when audio is playing and then shows the newest-episode label, not "Nghe tiếp".
     * Exceptions, such as a missing activity, are printed and swallowed.
     */
    public void setLayoutPauseAudio() {
        try {
            if (activity.getAudioPlayer() != null && activity.getAudioPlayer().isPlaying()) {
                activity.onPausePodCastPlayer();
                mBinding.textPlayNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mini_play_show, 0, 0, 0);
                mBinding.textPlayNewest.setText("Nghe tập mới nhất");

                if (colorStart != 0) {
                    setTransparentIconPlay(colorStart);
                }
                PodcastUtils.setPodcastState(getContext(), false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
