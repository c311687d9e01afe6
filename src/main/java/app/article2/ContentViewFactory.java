/*
 * Turns one parsed ArticleElement into the Android view that shows it in the article detail list,
 * choosing the view by the element's HTML tag. Text tags become styled text views, iframes become
 * web component views, and images become photo views. Table and div tags become LinearLayouts
 * filled by calling createView on each child, so nested markup becomes nested layouts. Ads are
 * either views the fragment already holds or newly loaded DfpViews. The fragment and its detail
 * activity supply counters that some cases read and advance, so the order of calls decides the ids
 * and URL positions handed out.
 */
package app.article2;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import app.article.CommentContainer;
import app.article.DfpBannerItemView;
import app.deeplink.ArticleDetailFragment;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.ExViewText;

import app.article.widget.ArticlePhotoView;
import app.article.widget.IframeComponentView;
import app.article.widget.WebComponentView;

import app.article3.ConsoleListener;
import app.article3.HtmlTag;
import app.article3.ScrollActionListener;

import app.article5.ImageHelper;

public abstract class ContentViewFactory {
    // Article of the last photo view created; the first photo of each article is flagged
    public static Article lastPhotoArticle;

    /**
     * The shorter screen side, truncated to int, used as a minimum width and as the basis for
     * video and image sizes.
     */
    private static int getScreenMinSize() {
        return (int) Math.min(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    /**
     * Every path returns a non-null view: tags without a case, breaks and any caught exception all
     * reach the empty View at the end, and the recursive calls for container children rely on
     * this.
     */
    public static View createView(ArticleDetailFragment fragment, ArticleElement element) {
        ActivityArticleDetailEVnE activity = fragment.getDetailActivity();
        LayoutParams params;

        try {
            // 8 units through px2dp: the vertical padding of text views, and the uniform padding
            // of bordered text.
            int padding = AppUtils.px2dp(8.0);
            switch (element.tag) {
                    case AD: {
                        // componentId holds the numeric view id of an ad already placed in the
                        // fragment's ad container; a non-numeric id throws in parseInt and ends in
                        // the empty placeholder.
                        if (element.componentId != null) {
                            View adView = fragment.getAdContainer().findViewById(Integer.parseInt(element.componentId));
                            if (adView != null) {
                                // A view can have only one parent, so the ad is detached from
                                // where it sits before being returned; adding it elsewhere while
                                // still attached would throw.
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                adView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                return adView;
                            }
                        }
                        // With no id, or no view matching it, the empty placeholder is returned.
                        break;
                    }
                case VIDEO:
                    VideoPlayer videoPlayer = new VideoPlayer(activity);
                    videoPlayer.setId(R.id.videoPlayer);
                    videoPlayer.setArticle(element.article, "Video Detail");
                    videoPlayer.setAutoPlay(element.autoPlay);
                    ImageRatio.SIZE_16x9.load(videoPlayer, getScreenMinSize());

                    // Take the list position from the nearest ancestor that has one
                    if (element.position == -1) {
                        // The walk writes the found position back into the element, e.g. video
                        // (-1) in a div (-1) in a paragraph (5) gets 5; if no ancestor has one,
                        // the root's -1 is kept.
                        ArticleElement parentElement = element.parent;
                        while (parentElement != null) {
                            element.position = parentElement.position;
                            if (element.position != -1) {
                                break;
                            }

                            parentElement = parentElement.parent;
                        }
                    }

                    videoPlayer.setPositionInList(element.position);
                    return videoPlayer;
                case P:
                case SPAN:
                case FONT:
                case A:
                case U:
                case I:
                case B:
                case EM:
                case STRONG:
                case H1:
                case H2:
                case H3:
                case H4:
                case H5:
                case H6: {
                    ExViewText textView = new ExViewText(activity);
                    // Unmarked text is laid out but not drawn, so it still takes its space.
                    if (!element.isMarked) {
                        textView.setVisibility(View.INVISIBLE);
                    }

                    FontUtils.validateFonts(textView);
                    // Reserves height before the text is set: 24 per 30 characters of markup by
                    // integer division, e.g. 95 characters gives 95/30 = 3, so 72 before px2dp,
                    // and markup under 30 characters reserves none.
                    textView.setMinimumHeight(AppUtils.px2dp(element.outerHtml.length() / 30 * 24));
                    // Blank markup hides the view without taking space and skips all styling
                    // below.
                    if (element.outerHtml == null || element.outerHtml.trim().length() == 0) {
                        textView.setVisibility(View.GONE);
                        return textView;
                    }

                    if (element.mediaType != null && element.source != null) {
                        // If the element also has a link, the listener set below replaces this
                        // one, since a view keeps a single click listener.
                        textView.setOnClickListener(new LinkClickListener(activity, element));
                    }

                    textView.setPadding(AppUtils.px2dp(20.0), padding, AppUtils.px2dp(20.0), padding);
                    // 4dp of extra line spacing converted to pixels with the display density, with
                    // the spacing multiplier left at 1.
                    textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics()), 1.0f);

                    if (element.link != null) {
                        // Links are coloured for the current theme, underlined, and routed on
                        // click to the current actions' link handler along with the article id.
                        if(ConfigUtils.isNightMode(activity)) {
                            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.hyper_link_nm));
                        } else if (textView.getContext() != null) {
                            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.hyper_link));
                        }
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.getCurrentActions().handleLink(element.article.articleId, element.link);
                            }
                        });
                    }

                    if (element.align != null) {
                        // Aligned text is at least the shorter screen side wide, which leaves
                        // gravity room to move it; align values other than right and center keep
                        // the default gravity.
                        textView.setMinWidth(getScreenMinSize());
                        if (element.align.equals("right")) {
                            textView.setGravity(Gravity.RIGHT);
                        }

                        if (element.align.equals("center")) {
                            textView.setGravity(Gravity.CENTER);
                        }
                    }

                    // Bordered text gets the themed background, and its uniform 8-unit padding
                    // replaces the 20-unit side padding set above.
                    if (element.outerHtml == null || element.outerHtml.trim().length() == 0) {
                        textView.setVisibility(View.GONE);
                    } else if (element.border > 0) {
                        textView.setBackgroundResource(ConfigUtils.isNightMode(textView.getContext()) ? R.drawable.background_night : R.drawable.background);
                        textView.setPadding(padding, padding, padding, padding);
                    }

                    return textView;
                }
                case IFRAME:
                {
                    // Since && binds tighter than ||, the iframe path is taken for articles that
                    // are not view-app articles when either the element has a component id and the
                    // content contains the component marker, or the source contains one of the two
                    // substrings; all other cases use WebComponentView.
                    if (!element.article.isViewApp()
                            && (element.componentId != null && element.article.content.contains("data-component-type")
                            || element.source.contains("player.acast.com")
                            || element.source.contains("<iframe")
                    )) {
                        IframeComponentView componentView = new IframeComponentView(fragment.getContext(),fragment.getArticle());
                        ArticleDetailFragment articleFragment = activity.getCurrentFragment();
                        componentView.setScrollActionListener(new ScrollActionListener() {
                            @Override
                            public void onDone() {
                                try {
                                    // The pending action runs only when the fragment's article
                                    // uses the full view-app display config, and any exception it
                                    // throws is printed rather than passed on.
                                    if (fragment.getArticle().displayConfig == DisplayConfig.FULL_VIEW_APP.id && element.pendingAction != null) {
                                        element.pendingAction.run();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        componentView.setFragmentArticleDetail(articleFragment);
                        componentView.setRecyclerView(articleFragment.getRecyclerView());

                        // Raw iframe markup is loaded as HTML; any other source is loaded as a
                        // URL.
                        if (element.source.contains("<iframe")) {
                            componentView.loadHtml(element.source);
                        } else {
                            if (element.source.contains("slide_new")) {
                                // Slide URLs get the fragment's running position appended, and the
                                // counter then moves on, e.g. with the counter at 2 this URL ends
                                // in /pos/2 and the next slide's in /pos/3.
                                element.source+="/pos/"+fragment.getListPosition();
                                fragment.setListPosition(fragment.getListPosition()+1);
                            }
                            componentView.loadUrl(element.source);
                        }

                        // The first four iframe views built through the current fragment get fixed
                        // ids in build order; the counter advances only in those four cases, so
                        // from the fifth view on it stays at 4 and the view keeps its default id.
                        int startPosition = articleFragment.getStartPosition();
                        switch (startPosition) {
                            case 0:
                                componentView.setId(R.id.IFRAME_ZERO);
                                articleFragment.setStartPosition(articleFragment.getStartPosition() + 1);
                                break;
                            case 1:
                                componentView.setId(R.id.IFRAME_FIRST);
                                articleFragment.setStartPosition(articleFragment.getStartPosition() + 1);
                                break;
                            case 2:
                                componentView.setId(R.id.IFRAME_SECOND);
                                articleFragment.setStartPosition(articleFragment.getStartPosition() + 1);
                                break;
                            case 3:
                                componentView.setId(R.id.IFRAME_THIRD);
                                articleFragment.setStartPosition(articleFragment.getStartPosition() + 1);
                                break;
                            default:
                                break;
                        }

                        componentView.setUrlSrc(element.source);

                        componentView.setIdComponent(element.componentId);

                        componentView.getWebView().setFocusableInTouchMode(false);
                        CommentContainer commentContainer = new CommentContainer(fragment);
                        commentContainer.attachWebview(componentView);
                        // The iframe view is returned inside a CommentContainer rather than on its
                        // own.
                        return commentContainer;
                    } else {
                        WebComponentView componentView = new WebComponentView(activity,element.article);
                        ArticleDetailFragment articleFragment = activity.getCurrentFragment();
                        componentView.setScrollActionListener(new ScrollActionListener() {
                            @Override
                            public void onDone() {
                                try {
                                    if (fragment.getArticle().displayConfig == DisplayConfig.FULL_VIEW_APP.id && element.pendingAction != null) {
                                        element.pendingAction.run();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        componentView.setFragmentArticleDetail(articleFragment);
                        componentView.setRecyclerView(articleFragment.getRecyclerView());
                        // The element is the tag of both the wrapper and its WebView, so either
                        // one maps back to it.
                        componentView.setTag(element);
                        componentView.getWebView().setTag(element);
                        componentView.getWebView().setId(R.id.webView);
                        componentView.getWebView().setFocusableInTouchMode(false);

                        // Starts one full screen high; non-interactive articles also get a 12-unit
                        // top gap.
                        componentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) AppUtils.getScreenHeight()));

                        if (fragment.getArticle() != null && !fragment.getArticle().isInteractive()) {
                            componentView.setPadding(0, AppUtils.px2dp(12.0), 0, 0);
                        }

                        // Page console output is used as a message channel: the loading-start
                        // token hides the spinner, and "photo_id=" plus an id opens the article
                        // gallery, e.g. "photo_id=42" passes "42".
                        componentView.setConsoleListener(new ConsoleListener() {
                            @Override
                            public void onText(String consoleMessage) {
                                try {
                                    if (consoleMessage != null) {
                                        if (consoleMessage.equals("viewapp://loading_start")) {
                                            componentView.hideLoadingSpinner();
                                        }
                                        if (consoleMessage.startsWith("photo_id=")) {
                                            element.article.showGallery(activity, consoleMessage.replace("photo_id=", ""));
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });

                        return componentView;
                    }
                }
                case AUDIO:
                case TABLE_CONTENT: {
                    // Audio and table-of-contents elements get a bare WebView with JavaScript and
                    // DOM storage enabled; nothing is loaded here, and the element is kept as the
                    // view's tag.
                    WebView webView = new WebView(activity);
                    webView.setId(R.id.webView);
                    webView.setMinimumWidth(getScreenMinSize());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setVerticalScrollBarEnabled(true);
                    webView.setHorizontalScrollBarEnabled(false);
                    webView.setScrollContainer(true);
                    webView.setTag(element);

                    return webView;
                }
                case IMG:
                    ArticlePhotoView headerImageView = new ArticlePhotoView(activity);
                    if (element.mediaType != null) {
                        headerImageView.setMinimumWidth(getScreenMinSize());
                    }
                    headerImageView.setLoading(true);
                    if (element.mediaType != null) {
                        headerImageView.setType(element.mediaType);
                    }

                    // Articles are matched by id: the first photo built after a photo from a
                    // different article is flagged and its article becomes the new reference.
                    if(lastPhotoArticle == null ||lastPhotoArticle.articleId != element.article.articleId){
                        headerImageView.setFirstPhoto(true);
                        lastPhotoArticle = element.article;
                    }

                    if (element.source != null) {
                        int imageHeight = ImageHelper.getImageHeight(activity, element.source);
                        // A result of -2 from ImageHelper.getImageHeight gets half the shorter screen
                        // side, e.g. 540 on a 1080x1920 screen. Any other value is used as the
                        // height as is.
                        if (imageHeight == -2) {
                            headerImageView.setMinimumHeight(getScreenMinSize() / 2);
                        } else {
                            headerImageView.setMinimumHeight(imageHeight);
                        }
                    }

                    return headerImageView;
                case TABLE:
                case TBODY:
                case TR:
                case TD:
                case DIV:
                    boolean isNightMode = ConfigUtils.isNightMode(activity);
                    // Tables with this single component id become a grid: each child row is a
                    // horizontal strip, and each cell an equal-weight box 32 units high with a
                    // divider background.
                    if (element.tag == HtmlTag.TABLE && element.componentId != null && element.componentId.equals("182123")) {
                        final LinearLayout gridLayout = new LinearLayout(activity);
                        gridLayout.setOrientation(LinearLayout.VERTICAL);
                        gridLayout.setBackgroundResource(isNightMode ? R.drawable.background_night : R.drawable.background);
                        gridLayout.setPadding(AppUtils.px2dp(9.0), AppUtils.px2dp(9.0), AppUtils.px2dp(9.0), AppUtils.px2dp(9.0));
                        for (ArticleElement el: element.children) {
                            final LinearLayout layout = new LinearLayout(activity);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            layout.setTag(el);
                            for (ArticleElement child: el.children) {
                                // Cell views are built in runnables posted to each row, so they
                                // are created and added later, not during this call, and the grid
                                // is first returned with empty rows.
                                layout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        View view = createView(fragment, child);
                                        view.setBackgroundResource(isNightMode ? R.drawable.divider_night : R.drawable.divider);
                                        view.setPadding(1, 1, 1, 1);
                                        layout.addView(view, new LinearLayout.LayoutParams(0, AppUtils.px2dp(32.0), 1));
                                    }
                                });
                            }
                            gridLayout.addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        }
                        return gridLayout;
                    }
                    if(element.tag == HtmlTag.TBODY){
                        // Once a cell spanning several columns was seen, following rows are laid out side by side
                        boolean hasColSpan = false;
                        // For example, with row R0 holding a cell of colspan 2 and row R1 holding
                        // three plain cells, R0 sets the flag and stops, then R1's first cell sees
                        // the flag, so R1 is stacked with rowCount 3. Rows before the flag is set,
                        // and rows whose first cell spans columns, stay unstacked.
                        for(ArticleElement e: element.children){
                           for(ArticleElement td: e.children){
                               if(td.colSpan > 1){
                                   hasColSpan = true;
                                   break;
                               }
                               if(hasColSpan){
                                   e.isStacked = true;
                                   e.rowCount = e.children.length;
                                   break;
                               }
                           }
                        }
                    }
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setTag(element);
                    // A stacked row lays its cells side by side; every other container stacks its
                    // children vertically.
                    linearLayout.setOrientation(element.isStacked ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

                    if (element.border > 0) {
                        linearLayout.setBackgroundResource(isNightMode ? R.drawable.background_night : R.drawable.background);
                        linearLayout.setPadding(AppUtils.px2dp(9.0), AppUtils.px2dp(9.0), AppUtils.px2dp(9.0), AppUtils.px2dp(9.0));
                    }

                    if (element.children != null && element.children.length > 0) {
                        for (ArticleElement child : element.children) {
                            View childView = createView(fragment, child);
                            // Text, video and web children get their element as tag, while photo
                            // views receive it through setElement.
                            if ((childView instanceof TextView) || (childView instanceof VideoPlayer) || (childView instanceof WebView)) {
                                childView.setTag(child);
                            } else if (childView instanceof ArticlePhotoView) {
                                ((ArticlePhotoView) childView).setElement(child);
                            }

                            if (element.isStacked) {
                                if(childView instanceof ArticlePhotoView || childView instanceof LinearLayout){
                                    // Photo and layout cells get a fixed width: screen width minus
                                    // the child's horizontal padding and 18 units, divided by
                                    // rowCount, e.g. 990 left over with rowCount 3 gives 330 each.
                                    linearLayout.addView(childView, new LinearLayout.LayoutParams((int)(AppUtils.getScreenWidth() - ViewUtils.getTotalHorizontalPadding(childView) - AppUtils.px2dp(18.0)) / element.rowCount, LayoutParams.WRAP_CONTENT));
                                }else{
                                    // Other cells get zero width and weight 1/rowCount, so they
                                    // share the row equally.
                                    linearLayout.addView(childView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 1/element.rowCount));
                                }

                            } else {
                                linearLayout.addView(childView);
                            }

                            // Stacked rows with more than one cell outline each cell with a
                            // divider background and 1-pixel padding.
                            if (element.isStacked && element.children.length > 1) {
                                childView.setBackgroundResource(isNightMode ? R.drawable.divider_night : R.drawable.divider);
                                childView.setPadding(1, 1, 1, 1);
                            }
                        }
                    }

                    return linearLayout;
                case DFP: {
                    // With no component id, the empty placeholder is returned.
                    if(element.componentId == null){
                        break;
                    }
                    DfpView originView;
                    // Wrap-content banners, and banners whose text contains "Article", reuse the
                    // element's prebuilt DfpView; others get a fresh DfpView loading a randomly
                    // chosen size for the fragment's article.
                    if (element.wrapContent || element.dfpBanner.text.contains("Article")) {
                        originView = element.dfpView;
                    } else {
                        originView = new DfpView(activity);
                        originView.loadAd(element.dfpBanner, element.dfpBanner.getRandomSize(), fragment.getArticle());
                    }

                    DfpBanner dfpBannerTemp = element.dfpBanner;
                    // For "Article" banners, the view shown is the fragment's own ad view found by
                    // that name, not originView.
                    DfpView dfpView = dfpBannerTemp.text.contains("Article") ? fragment.findAdView("Article") : originView;
                    View bannerItemView = new DfpBannerItemView(fragment, element.dfpBanner, dfpView);
                    bannerItemView.setId(R.id.dfpBanner);

                    params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = AppUtils.px2dp(12.0);
                    params.bottomMargin = AppUtils.px2dp(16.0);
                    bannerItemView.setLayoutParams(params);
                    return bannerItemView;
                }
            }
        } catch (Exception e) {
            // A failure in any case is printed and turns into the empty placeholder instead of
            // stopping the list from being built.
            e.printStackTrace();
        }

        return new View(activity);
    }

}
