/*
 * Shows one quick-read card inside a pager owned by a parent FastNewsFragment: either an article
 * summary with audio, refresh and full-article buttons, or a feedback card when the article's cell
 * tag id is 513. The article JSON and page position travel through fragment arguments;
 * onCreateView parses the article lazily, binds one card, then runs refreshTheme, which applies
 * design tokens and builds the bullet list. Playback state lives in the hosting BaseActivity's
 * audio player and current podcast, which onPlayClicked reads and drives, while the parent pushes
 * progress and state changes back through the public play-state methods. onResume re-themes when
 * night mode differs from the value cached at view creation.
 */
package fpt.vnexpress.summary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.folder.FastNewsFragment;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.HintUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TimeUtils;

import java.util.ArrayList;

public class SummaryFragment extends Fragment {

    private LinearLayout rootLayout;
    private Article article;
    private TextView titleView;
    private LinearLayout summaryListLayout, contentLayout;
    private LinearLayout refreshLayout, fullArticleLayout, audioLayout;
    private ImageView playIcon, refreshIcon;
    private TextView audioStatusText, subtitleView, disclaimerView;
    /**
     * Zero until a progress tick stores a non-zero position; onPlayProgress treats zero as the cue
     * to switch to the paused look once, then later ticks only update the time text.
     */
    private int lastDuration = 0;
    /**
     * Page position from the arguments, -1 when the key is missing; tracking labels add one, so
     * position 0 is reported as "Item-1".
     */
    private int positionIndex;
    /**
     * Night mode as it was when the view was built; onResume compares it with the current setting
     * to decide whether to re-theme.
     */
    private boolean nightModeCached;
    private ProgressBar refreshProgress;
    private LinearLayout footerLayout;
    private ImageView thumbnailView;
    private ProgressBar audioProgress;
    private View dividerView;
    private LinearLayout feedbackLayout, summaryLayout;
    private TextView feedbackTitle, feedbackBody, feedbackSendLabel, feedbackSkipLabel;
    private LinearLayout feedbackButton, skipButton;

    /**
     * The keys written here must match the ones read in onCreate and getArticle; the json string
     * is later parsed by getArticle as a single Article.
     */
    public static SummaryFragment newInstance(String json, int position) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle args = new Bundle();
        args.putString("5_extra_articles", json);
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds an explicit intent to the detail activity class resolved by ClassUtils, passing the
     * fast-news category as JSON, the article id and tracking extras whose medium label is the
     * article's own position plus one, e.g. position 2 gives "Item-3". The result request goes
     * through the host activity with CodeUtils.DETAIL, so the context must be an Activity; any
     * failure, including a failed cast, is only printed and the card stays open.
     */
    private void openFullArticle(ArrayList<Article> articles, Article article, int position) {
        try {
            Class<?> activityArticleDetail = ClassUtils.getActivityArticleDetail(getContext());
            String strCategory = AppUtils.GSON.toJson(Category.newCate(Category.C_FASTNEWS, "Đọc Nhanh"));
            Intent intent = new Intent(getContext(), activityArticleDetail);
            intent.putExtra("35_extra_source", "DocNhanh");
            intent.putExtra("34_extra_package", getContext().getClass().getName());
            intent.putExtra("6_extra_category", strCategory);
            intent.putExtra("4_extra_article_id", article.articleId);
            intent.putExtra("58_vn_medium_detail", "Item-" + (article.position + 1));
            intent.putExtra("57_vn_source_detail", "Stream");
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Idle look: accent icon fill, subdued accent button surface and accent text, with the text
     * token set picked by night mode; a failed token lookup or colour parse is swallowed and
     * leaves the previous styling.
     */
    private void applyPlayStyle() {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            SystemDesignUtils.setColorIcon(getContext(), playIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.accent.regular.$value");
            SystemDesignUtils.setBackgroundViewShape(getContext(), audioLayout, "ColorLightTokens", "ColorDarkTokens",
                    "DimensionMode1Tokens", "component.button.surface.accent-subdued.rest.$value",
                    "radii.circle.$value", "component.button.height.md.$value", "");
            String colorPlayAudioText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                    mode ? "ColorDarkTokens" : "ColorLightTokens", "text.accent.regular.$value");
            audioStatusText.setTextColor(Color.parseColor(colorPlayAudioText));
        } catch (Exception ignored) {
        }
    }

    /**
     * Playing look, the counterpart of applyPlayStyle: neutral icon fill, regular button surface
     * and lighter text, so the two states differ only through these token keys.
     */
    private void applyPauseStyle() {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            SystemDesignUtils.setColorIcon(getContext(), playIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.regular.$value");
            SystemDesignUtils.setBackgroundViewShape(getContext(), audioLayout, "ColorLightTokens", "ColorDarkTokens",
                    "DimensionMode1Tokens", "component.button.surface.rest.regular.$value",
                    "radii.circle.$value", "component.button.height.md.$value", "");
            String colorPlayAudioText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext()
                    , mode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
            audioStatusText.setTextColor(Color.parseColor(colorPlayAudioText));
        } catch (Exception ignored) {

        }
    }

    /**
     * Feedback card colours come from fixed hex values per night mode rather than design tokens.
     * Sending records the click in ConfigUtils and opens a web form, but only when the host is a
     * BaseActivity; skipping records the skip, passes an empty string to the read-list saver and
     * asks the parent to jump to page four, and does nothing without a FastNewsFragment parent.
     */
    private void bindFeedbackCard(Article article) {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            feedbackTitle.setTextColor(Color.parseColor(mode ? "#DEFFFFFF" : "#222222"));
            feedbackBody.setTextColor(Color.parseColor(mode ? "#B2FFFFFF" : "#222222"));
            feedbackSendLabel.setTextColor(Color.parseColor(mode ? "#CCFFFFFF" : "#FFFFFF"));
            feedbackSkipLabel.setTextColor(Color.parseColor(mode ? "#CCFFFFFF" : "#4F4F4F"));
            feedbackButton.setBackgroundResource(mode ? R.drawable.bg_button_corner_8px_b13460_nm : R.drawable.bg_button_corner_8px_b13460);
            skipButton.setBackgroundResource(mode ? R.drawable.bg_button_corner_border_8px_white_nm : R.drawable.bg_button_corner_border_8px_white);
            feedbackTitle.setText(Html.fromHtml("Phản hồi về Đọc nhanh", Html.FROM_HTML_MODE_LEGACY));
            feedbackBody.setText(Html.fromHtml("Mời bạn đọc gửi góp ý về tính năng Đọc nhanh. Chúng tôi sẽ tiếp thu và tiếp tục cải tiến sản phẩm tốt hơn.", Html.FROM_HTML_MODE_LEGACY));
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof BaseActivity) {
                        ConfigUtils.setClickFeedbackSummary(getContext(), true);
                        ActivityWebView.show((BaseActivity) getContext(), "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform", null, 37);
                    }
                }
            });
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getSummaryCallback() != null) {
                        ConfigUtils.setClickSkipSummary(getContext(), true);
                        ArticleUtils.saveListArticleSummaryReadedForFeedback(getContext(), "");
                        getSummaryCallback().jumpToPageFour();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindSummaryCard(Article article) {
        try {
            // The audio button is hidden when the path is null or blank or the duration is not
            // positive; for example a valid path with duration 0 still hides it, and the
            // full-article button's margin is then set to the spacing.sm token.
            if (article.summary.audio_path == null || article.summary.audio_path.trim().equals("") || (article.summary.audio_duration <= 0)) {
                audioLayout.setVisibility(View.GONE);
                if (fullArticleLayout != null) {
                    int padding = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.sm.$value");
                    SystemDesignUtils.setMarginView(fullArticleLayout, 0, 0, 0, padding);
                }
            } else {
                audioLayout.setVisibility(View.VISIBLE);
            }
            titleView.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));

            // Restores the icon for a rebuilt card: the pause look only when the player is playing
            // and the current podcast has this article's id; playing some other podcast gives the
            // play look with "Nghe"; nothing playing sets the plain play drawable without
            // restyling.
            if (getContext() instanceof BaseActivity) {
                if (((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                    if (((BaseActivity) getContext()).getCurrentPodcast() != null && ((BaseActivity) getContext()).getCurrentPodcast().articleId == article.articleId) {
                        updatePlayIcon(true);
                    } else {
                        updatePlayIcon(false);
                        audioStatusText.setText("Nghe");
                    }
                } else {
                    playIcon.setImageResource(R.drawable.deco_icon_play_summary);
                }
            }

            // Loads the resized thumbnail when a URL is present and otherwise the placeholder
            // drawable, both with memory cache on and all disk caching.
            if (article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                Glide.with(getContext()).load(ImageResize.RECTANGLE_LARGE.getThumbnailUrl(article.thumbnailUrl, getContext())).skipMemoryCache(false)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(thumbnailView);
            } else {
                Glide.with(getContext()).load(getContext().getDrawable(R.drawable.placeholder_summary)).skipMemoryCache(false)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(thumbnailView);
            }

            // Shows the spinner, blocks further clicks and hides the icon before asking the parent
            // to refresh; this listener never re-enables the button itself.
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshProgress.setVisibility(View.VISIBLE);
                    refreshLayout.setClickable(false);
                    refreshIcon.setVisibility(View.INVISIBLE);
                    if (getSummaryCallback() != null) {
                        getSummaryCallback().refreshSummaries();
                    }
                    // The tracking event fires even when no parent callback exists.
                    VnExpress.trackingClick(getContext(), "Click_Button-LamMoi", "Folder-DocNhanh", "Item-" + (positionIndex + 1));
                }
            });
            fullArticleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VnExpress.trackingClick(getContext(), "Click_Button-XemDayDu", "Folder-DocNhanh", "Item-" + (positionIndex + 1));
                    openFullArticle(null, article, positionIndex);
                }
            });
            audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayClicked();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True gives the pause drawable, total duration text and pause style; false gives the
     * night-mode play drawable and play style but leaves the text as it was, which is why callers
     * such as bindSummaryCard set "Nghe" themselves.
     */
    private void updatePlayIcon(boolean isPlaying) {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            if (isPlaying) {
                playIcon.setImageResource(R.drawable.icon_media_pause_summary);
                audioStatusText.setText(TimeUtils.getSummaryTime(article.summary.audio_duration));
                applyPauseStyle();
            } else {
                playIcon.setImageResource(mode ? R.drawable.icon_media_play_summary_b13460_nm : R.drawable.icon_media_play_summary_b13460);
                applyPlayStyle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same two looks as updatePlayIcon with the argument's meaning swapped: false yields the pause
     * look with total duration, true yields the play look and resets the text to "Nghe".
     */
    private void setPlaybackStateInvertedInternal(boolean isPlaying) {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            if (!isPlaying) {
                playIcon.setImageResource(R.drawable.icon_media_pause_summary);
                audioStatusText.setText(TimeUtils.getSummaryTime(article.summary.audio_duration));
                applyPauseStyle();
            } else {
                playIcon.setImageResource(mode ? R.drawable.icon_media_play_summary_b13460_nm : R.drawable.icon_media_play_summary_b13460);
                audioStatusText.setText("Nghe");
                applyPlayStyle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies every token for the current mode and rebuilds the bullet list; it runs from
     * onCreateView after binding and from onResume on a mode change. It resets the audio button to
     * the accent surface, so callers that need the playing look must reapply applyPauseStyle
     * afterwards, as onResume does.
     */
    private void refreshTheme() {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            SystemDesignUtils.setBackgroundViewShape(getContext(), audioLayout, "ColorLightTokens", "ColorDarkTokens",
                    "DimensionMode1Tokens", "component.button.surface.accent-subdued.rest.$value",
                    "radii.circle.$value", "component.button.height.md.$value", "");
            SystemDesignUtils.setBackgroundViewShape(getContext(), fullArticleLayout, "ColorLightTokens", "ColorDarkTokens",
                    "DimensionMode1Tokens", "component.button.surface.rest.regular.$value",
                    "radii.circle.$value", "component.button.height.md.$value","");
            SystemDesignUtils.setBackgroundViewShape(getContext(), refreshLayout, "ColorLightTokens", "ColorDarkTokens",
                    "DimensionMode1Tokens", "component.button.surface.rest.regular.$value",
                    "radii.circle.$value", "component.button.height.md.$value",
                    "component.button.height.md.$value");

            String colorTitleText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), mode ?
                    "ColorDarkTokens" : "ColorLightTokens",
                    "text.regular.$value");
            titleView.setTextColor(Color.parseColor(colorTitleText));
            SystemDesignUtils.setStyleTextView(getContext(), titleView, "TextStylesTokens",
                    "article.title.secondary.bold.smd.$value");
            String colorPlayAudioText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                    mode ? "ColorDarkTokens" : "ColorLightTokens",
                    "text.accent.regular.$value");
            audioStatusText.setTextColor(Color.parseColor(colorPlayAudioText));
            SystemDesignUtils.setStyleTextView(getContext(), audioStatusText, "TextStylesTokens"
                    , "microcopy.label.regular.sm.$value");
            String colorTextNormallyLight = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                    mode ? "ColorDarkTokens" : "ColorLightTokens",
                    "text.regular-lighter.$value");
            subtitleView.setTextColor(Color.parseColor(colorTextNormallyLight));
            SystemDesignUtils.setStyleTextView(getContext(), subtitleView, "TextStylesTokens"
                    , "microcopy.label.regular.sm.$value");
            String colorTextVerySubdued = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                    mode ? "ColorDarkTokens" : "ColorLightTokens",
                    "text.subdued-lighter.$value");
            disclaimerView.setTextColor(Color.parseColor(colorTextVerySubdued));
            SystemDesignUtils.setStyleTextView(getContext(), disclaimerView, "TextStylesTokens",
                    "microcopy.helper.regular.xs.$value");
            SystemDesignUtils.setTextContentView(getContext(), disclaimerView, "microcopy.summary.disclaimer.$value");

            // Each spacing token is looked up once and reused for all margins below.
            int spacing_sm = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.sm.$value");
            int spacing_md = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.md.$value");
            int spacing_xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.xs.$value");
            int spacing_2xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.2xs.$value");
            int spacing_3xs = SystemDesignUtils.getMarginPaddingStyle(getContext(), "DimensionMode1Tokens", "spacing.3xs.$value");

            SystemDesignUtils.setMarginView(audioLayout, 0, 0, spacing_2xs, spacing_sm);
            SystemDesignUtils.setMarginView(refreshLayout, 0, 0, spacing_sm, spacing_2xs);

            SystemDesignUtils.setMarginView(disclaimerView, spacing_2xs, spacing_xs, spacing_md, spacing_md);
            SystemDesignUtils.setMarginView(titleView, 0, 0, spacing_sm, spacing_sm);
            SystemDesignUtils.setMarginView(summaryListLayout, 0, 0, spacing_sm, 0);
            SystemDesignUtils.setMarginView(audioStatusText, 0, 0, 0, spacing_3xs);
            SystemDesignUtils.setMarginView(subtitleView, 0, 0, 0, spacing_3xs);

            contentLayout.setPadding(0, spacing_sm, 0, 0);

            // A missing summary becomes an empty string, which splits to one blank item and adds
            // no rows. Splitting "A\n-B\n-C" gives A, B, C where only A lacks a bullet, being
            // first and not starting with "-"; "-A\n-B" gives "-A" and "B", and the first keeps
            // its bullet while its leading dash is dropped.
            if (article != null) {
                String summaryStr = "";
                if (article != null && article.summary != null && article.summary.summary != null) {
                    summaryStr = article.summary.summary;
                }
                // Each bullet point of the summary starts on a new line with "-"
                String[] summaries = summaryStr.split("\n-");
                if (summaries != null && summaries.length > 0) {

                    // Clearing first keeps repeated refreshTheme calls from stacking duplicate
                    // bullets.
                    summaryListLayout.removeAllViews();
                    for (int i = 0; i < summaries.length; i++) {
                        String summary = summaries[i];
                        // Blank pieces, such as those from consecutive separators, are skipped
                        // without a row.
                        if (summary != null && summary.trim().length() > 0) {
                            LinearLayout layoutItem = new LinearLayout(getContext());
                            layoutItem.setOrientation(LinearLayout.HORIZONTAL);
                            TextView tvPoint = new TextView(getContext());
                            TextView tvFullSummary = new TextView(getContext());
                            tvPoint.setText(Html.fromHtml("• \t", Html.FROM_HTML_MODE_LEGACY));
                            // replaceFirst removes only the first dash; the remaining text is
                            // parsed as HTML, so summaries may carry markup.
                            tvFullSummary.setText(Html.fromHtml(summary.startsWith("-") ? summary.replaceFirst("-", "") : summary, Html.FROM_HTML_MODE_LEGACY));
                            // Row zero shows a bullet only when the raw summary itself began with
                            // a dash; every later row always gets one.
                            if (i != 0 || summary.startsWith("-")) {
                                layoutItem.addView(tvPoint);
                            }
                            layoutItem.addView(tvFullSummary);
                            summaryListLayout.addView(layoutItem);
                            SystemDesignUtils.setMarginView(layoutItem, spacing_xs, 0, 0, spacing_sm);
                            String colorPointItem = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), mode ?
                                            "ColorDarkTokens" :
                                            "ColorLightTokens",
                                    "text.article.paragraph.$value");
                            tvFullSummary.setTextColor(Color.parseColor(colorPointItem));
                            SystemDesignUtils.setStyleTextViewNotZoom(getContext(), tvFullSummary, "TextStylesTokens",
                                    "article.summary.android.regular.md.$value");
                            tvPoint.setTextColor(Color.parseColor(colorPointItem));
                            SystemDesignUtils.setStyleTextViewNotZoom(getContext(), tvPoint, "TextStylesTokens",
                                    "article.summary.android.regular.md.$value");

                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the argument JSON only on first call and caches the result; a missing key yields an
     * Article built from "{}", while null arguments or bad JSON leave article null and that null
     * is returned.
     */
    public Article getArticle() {
        try {
            if (article == null) {
                String json = getArguments().getString("5_extra_articles", "{}");
                article = AppUtils.GSON.fromJson(json, Article.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return article;
    }

    /**
     * Measures the bullet list at most screen width minus px2dp(48) with unbounded height, then
     * adds the title and footer heights from their last measure pass plus px2dp(48). Only the list
     * is re-measured here, so the view must exist and the article must be non-null, since its
     * title is logged first.
     */
    public int measureHeight() {
        LogUtils.error("HeightFragment", "" + article.title);
        int withMode = View.MeasureSpec.makeMeasureSpec((int) ((AppUtils.getScreenWidth() - AppUtils.px2dp((double) (24 + 24)))), View.MeasureSpec.AT_MOST);
        int heightMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        summaryListLayout.measure(withMode, heightMode);
        int heightSummaryList = summaryListLayout.getMeasuredHeight();
        int heightTitle = titleView.getMeasuredHeight();
        int heightFooter = footerLayout.getMeasuredHeight();
        return heightSummaryList + heightTitle + heightFooter + AppUtils.px2dp((double) (24 + 24));
    }

    /**
     * Returns the parent only when it is a FastNewsFragment and null otherwise, so every caller
     * checks before using it.
     */
    public FastNewsFragment getSummaryCallback() {
        if (getParentFragment() instanceof FastNewsFragment) {
            return ((FastNewsFragment) getParentFragment());
        }
        return null;
    }

    public View getPlayView() {
        return audioLayout;
    }

    /**
     * Three cases: any summary podcast playing is paused, even one from another card, since only
     * isSummaryArticle is checked; a non-reset player whose current podcast is this article
     * resumes with the volume ramp flag set; anything else asks the parent to start this article,
     * and only that case marks the play for the LA3 view event. The mini player is then hidden
     * whenever the host is a BaseActivity.
     */
    public void onPlayClicked() {
        try {
            HintUtils.setPlayedSummary(getContext(), true);
            // Set only when a new summary podcast is started through the parent fragment
            boolean isTracking = false;

            if (getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getContext();
                if (activity.getAudioPlayer() != null && activity.getAudioPlayer().isPlaying()
                        && activity.getCurrentPodcast() != null && activity.getCurrentPodcast().isSummaryArticle()) {
                    activity.getAudioPlayer().pause();
                    updatePlayIcon(false);
                } else if (activity.getAudioPlayer() != null && !activity.getAudioPlayer().checkResetAudio()
                        && activity.getCurrentPodcast() != null && activity.getCurrentPodcast().articleId == article.articleId) {
                    updatePlayIcon(true);
                    activity.onPlayPodCast();
                    if (activity.getAudioPlayer() != null) {
                        activity.getAudioPlayer().setVolumeInCreaseOrDecrease(true);
                    }
                } else {
                    updatePlayIcon(true);
                    if (getSummaryCallback() != null) {
                        getSummaryCallback().startPodcast(article);
                        isTracking = true;
                    }
                }
                activity.getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
            boolean finalIsTracking = isTracking;
            // Check the real player state once playback had time to start
            playIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getContext() != null && getContext() instanceof BaseActivity
                                && ((BaseActivity) getContext()).getAudioPlayer() != null
                                && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                            VnExpress.trackingClick(getContext(), "Click_Button-Nghe",
                                    "Folder-DocNhanh", "Item-" + (positionIndex + 1));
                            if (finalIsTracking) {
                                String randomId = article.randomId;
                                // Falls back to the current time in milliseconds when the article
                                // has no random id.
                                if (randomId == null || randomId.trim().length() <= 0) {
                                    randomId = "" + System.currentTimeMillis();
                                }
                                EClick.trackingLA3View(getContext(), article, randomId, null, null, false);
                            }
                            updatePlayIcon(true);
                        } else {
                            updatePlayIcon(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 1500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the current position on every tick. If the first ticks report 0, 0 and 1000, all three
     * apply the paused look because lastDuration stays 0 until the 1000 tick, after which ticks
     * only change the text.
     */
    public void onPlayProgress(int currentDuration) {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            audioStatusText.setText(TimeUtils.getSummaryTime(currentDuration));
            if (lastDuration == 0) {
                lastDuration = currentDuration;
                playIcon.setImageResource(R.drawable.icon_media_pause_summary);

                applyPauseStyle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void refreshPlayState(boolean isPlaying) {
        updatePlayIcon(isPlaying);
    }

    public void setPlaybackStateInverted(boolean isPlaying) {
        setPlaybackStateInvertedInternal(isPlaying);
    }

    /**
     * Always uses the plain play drawable rather than the night-mode variant, resets the text to
     * "Nghe" and reapplies the idle style.
     */
    public void resetPlayState(boolean isResetProgress) {
        try {
            boolean mode = ConfigUtils.isNightMode(getContext());
            playIcon.setImageResource(R.drawable.icon_media_play_summary);
            audioStatusText.setText("Nghe");
            applyPlayStyle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Leaves positionIndex at 0 when no arguments were set, and -1 when the position key is
     * absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int position = getArguments().getInt("7_extra_position", -1);
            positionIndex = position;
        }
    }

    /**
     * Order matters: views are found first, the article is parsed, one card is bound, then
     * refreshTheme styles both cards and builds the bullets from the parsed article.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(LayoutIds.fragment_summary, container, false);
        nightModeCached = ConfigUtils.isNightMode(getContext());

        titleView = rootLayout.findViewById(ViewIds.title_view);
        summaryListLayout = rootLayout.findViewById(ViewIds.summary_list);
        contentLayout = rootLayout.findViewById(ViewIds.content_layout);
        refreshLayout = rootLayout.findViewById(ViewIds.refresh_layout);
        fullArticleLayout = rootLayout.findViewById(ViewIds.full_article_layout);
        audioLayout = rootLayout.findViewById(ViewIds.audio_layout);
        playIcon = rootLayout.findViewById(ViewIds.play_icon);
        refreshIcon = rootLayout.findViewById(ViewIds.refresh_icon);
        audioStatusText = rootLayout.findViewById(ViewIds.audio_status_text);
        subtitleView = rootLayout.findViewById(ViewIds.subtitle_view);
        disclaimerView = rootLayout.findViewById(ViewIds.disclaimer_view);
        refreshProgress = rootLayout.findViewById(ViewIds.refresh_progress);
        thumbnailView = rootLayout.findViewById(ViewIds.thumbnail_view);
        audioProgress = rootLayout.findViewById(ViewIds.audio_progress);
        dividerView = rootLayout.findViewById(ViewIds.divider);
        footerLayout = rootLayout.findViewById(ViewIds.footer_layout);
        feedbackLayout = rootLayout.findViewById(ViewIds.feedback_layout);
        summaryLayout = rootLayout.findViewById(ViewIds.summary_layout);
        feedbackTitle = rootLayout.findViewById(ViewIds.feedback_title);
        feedbackSendLabel = rootLayout.findViewById(ViewIds.feedback_send_label);
        feedbackSkipLabel = rootLayout.findViewById(ViewIds.feedback_skip_label);
        feedbackBody = rootLayout.findViewById(ViewIds.feedback_body);
        feedbackButton = rootLayout.findViewById(ViewIds.feedback_button);
        skipButton = rootLayout.findViewById(ViewIds.skip_button);

        // With screen height H and p = px2dp(16), the minimum height is (H + p) * 0.55 - p; for H
        // = 2000 and p = 16 that is 2016 * 0.55 - 16 = 1092.8, truncated to 1092.
        int h = (int) (((AppUtils.getScreenHeight() + AppUtils.px2dp((double) (8 + 8))) / 100.0 * 55.0) - AppUtils.px2dp((double) (8 + 8)));
        contentLayout.setMinimumHeight(h);
        getArticle();
        if (article != null) {
            if (article.cellTag != null && article.cellTag.id == 513) {
                feedbackLayout.setVisibility(View.VISIBLE);
                summaryLayout.setVisibility(View.GONE);
                bindFeedbackCard(article);
            } else {
                bindSummaryCard(article);
                feedbackLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
            }
            // The root view takes the article id as its view id and later holds this fragment as
            // its tag, so code with only the view can reach both.
            rootLayout.setId(article.articleId);
        }
        refreshTheme();
        rootLayout.setTag(this);
        return rootLayout;
    }

    /**
     * A mode change re-themes everything, and since refreshTheme resets the audio button to the
     * idle surface, the pause style is restored when a summary podcast is playing. The cached mode
     * is not updated here, and layout is requested on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (nightModeCached != ConfigUtils.isNightMode(getContext())) {
            refreshTheme();
            if (getContext() instanceof BaseActivity) {
                BaseActivity component = (BaseActivity) getContext();
                if (component.getAudioPlayer() != null && component.getAudioPlayer().isPlaying()) {
                    if (component.getCurrentPodcast() != null && component.getCurrentPodcast().isSummaryArticle()) {
                        applyPauseStyle();
                    } else {
                        applyPlayStyle();
                    }
                } else {
                    applyPlayStyle();
                }
            }
        }
        rootLayout.requestLayout();
    }
}
