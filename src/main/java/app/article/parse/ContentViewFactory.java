/*
 * Builds one Android view for a parsed ArticleElement by switching on its HTML tag. Text tags
 * become styled ExViewText, images become picture, flip or before/after views, and video and audio
 * get a player or a bare WebView. Container tags become LinearLayouts, iframes become embedded web
 * views, and ad tags reuse or create ad views. createElementView calls itself for each child of a
 * container, so a whole element tree becomes one nested view tree. While building, it updates the
 * static lastPhotoArticle, the host's comment count and the page view's scroll offset.
 */
package app.article.parse;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.view.PictureView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.ExViewText;

import app.article.box.BoxView;
import app.article.box.WebviewContainer;
import app.article3.ConsoleListener;
import app.article3.HtmlTag;
import app.article3.LinkHandler;
import app.article3.ScrollActionListener;
import app.article.detail.ArticleDetailHost;
import app.gallery.BeforeAfterView;
import app.gallery.FlipPhotoView;
import app.gallery.PhotoSlider;
import app.article5.DrawableRes;
import app.article5.ImageHelper;
import app.article5.ViewIds;
import app.article.widget2.ElementView;
import app.article.widget2.WebComponentView;

public abstract class ContentViewFactory {

  /**
   * Article whose image last passed through the first-photo check. The check runs only when a
   * different article's image is built, so later images of the same article skip setFirstPhoto;
   * being static, it persists across calls and activities.
   */
  public static Article lastPhotoArticle;

  /**
   * Shorter of screen height and width, truncated to int; used below as the base for minimum
   * widths, the 16:9 video sizing and the image height fallback, so it is the same in either
   * orientation.
   */
  private static int getScreenMinSize() {
    return (int) Math.min(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
  }

  public static View createElementView(final ArticleDetailHost host, final ArticleElement element) {
    final ActivityArticleDetail activity = host.getDetailActivity();
    try {
      // p1d is 8 passed through px2dp; it is the vertical padding of text views and the all-round
      // padding of bordered text.
      int p1d = AppUtils.px2dp(8);
      switch (element.tag) {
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
        case H6:
          ExViewText exText = new ExViewText(host.getContext());
          // Unmarked elements are laid out but kept invisible, so they still take their space.
          if (!element.isMarked) {
            exText.setVisibility(View.INVISIBLE);
          }
          FontUtils.validateFonts(exText);
          // Reserves 24 units of height per full 30 characters of raw HTML before the text is
          // measured; e.g. 95 characters gives 24 * 3 = 72 passed to px2dp, and under 30
          // characters reserves nothing because of integer division.
          exText.setMinimumHeight(AppUtils.px2dp(24 * (element.html.length() / 30)));
          // Empty or whitespace-only HTML yields a GONE view that takes no space, returned before
          // any click or style setup.
          if (element.html == null || element.html.trim().length() == 0) {
            exText.setVisibility(View.GONE);
            return exText;
          }
          // Media text with a source URL opens that URL through LinkClickListener; a link handled
          // below replaces this listener, since a view keeps only one click listener.
          if (element.mediaType != null) {
            if (element.sourceUrl != null) {
              exText.setOnClickListener(new LinkClickListener(activity, element));
            }
          }
          exText.setPadding(AppUtils.px2dp(20), p1d, AppUtils.px2dp(20), p1d);
          // Adds 4dp of extra line spacing, converted through display metrics, with a multiplier
          // of 1.0.
          exText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, host.getContext().getResources().getDisplayMetrics()), 1.0f);
          if (element.link != null) {
            // Night mode picks the night link color; otherwise the day color is set only when the
            // view has a context.
            if (ConfigUtils.isNightMode(host.getContext())) {
              exText.setTextColor(ContextCompat.getColor(exText.getContext(), R.color.hyper_link_nm));
            } else if (exText.getContext() != null) {
              exText.setTextColor(ContextCompat.getColor(exText.getContext(), R.color.hyper_link));
            }
            // Underline is OR-ed into the existing paint flags so the other flags are kept.
            exText.setPaintFlags(exText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            exText.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The detail handler is looked up when the click happens, not when the view is
                // built.
                LinkHandler linkHandler = activity.getCurrentDetailHandler();
                linkHandler.handleLink(element.article.articleId, element.link);
              }
            });
          }
          // Any alignment widens the text to at least the screen's shorter side so gravity has
          // room; only "right" and "center" change gravity, and other values keep the default.
          if (element.alignment != null) {
            exText.setMinWidth(getScreenMinSize());
            if (element.alignment.equals("right")) {
              exText.setGravity(Gravity.RIGHT);
            }
            if (element.alignment.equals("center")) {
              exText.setGravity(Gravity.CENTER);
            }
          }
          if (element.html == null || element.html.trim().length() == 0) {
            exText.setVisibility(View.GONE);
          } else {
            // Bordered text gets the box background for the current mode, and its padding shrinks
            // to p1d on every side, replacing the 20-unit side padding set above.
            if (element.border > 0) {
              exText.setBackgroundResource(ConfigUtils.isNightMode(exText.getContext()) ? DrawableRes.boxBackgroundNight : DrawableRes.boxBackground);
              exText.setPadding(p1d, p1d, p1d, p1d);
            }
          }
          return exText;
        case IMG:
          // "flip" and "history" pair the front element with a copy pointing at backUrl; any other
          // media type, including null, becomes a PictureView.
          String mediaType = element.mediaType;
          if ("flip".equals(mediaType)) {
            ArticleElement sourceElement = element.copyWithSource(element.backUrl);
            FlipPhotoView view = new FlipPhotoView(activity);
            view.setFirstPhoto(element.isFirstMedia);
            view.bind(element, sourceElement, element.caption);
            return view;
          } else if ("history".equals(mediaType)) {
            ArticleElement sourceElement = element.copyWithSource(element.backUrl);
            BeforeAfterView view = new BeforeAfterView(activity);
            view.setFirstPhoto(element.isFirstMedia);
            view.bind(element, sourceElement, element.caption);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
          } else {
            PictureView pictureView = new PictureView(activity);
            if (element.mediaType != null) {
              pictureView.setMinimumWidth(getScreenMinSize());
            }
            pictureView.setLoading(true);
            if (element.mediaType != null) {
              pictureView.setType(element.mediaType);
            }
            // The first image built for an article that differs from lastPhotoArticle passes its
            // isFirstMedia flag and becomes the new lastPhotoArticle.
            if (lastPhotoArticle == null || lastPhotoArticle.articleId != element.article.articleId) {
              pictureView.setFirstPhoto(element.isFirstMedia);
              lastPhotoArticle = element.article;
            }
            String url = element.sourceUrl;
            if (url != null) {
              // Reserves height from the known image height before loading; a result of -2 falls
              // back to half the shorter screen side, e.g. 1080 gives 540.
              int h = ImageHelper.getImageHeight(activity, url);
              if (h == -2) {
                h = getScreenMinSize() / 2;
              }
              pictureView.setMinimumHeight(h);
            }
            return pictureView;
          }
        case VIDEO:
          VideoPlayer player = new VideoPlayer(activity);
          player.setId(ViewIds.videoPlayer);
          player.setArticle(element.article, "Video Detail");
          player.setAutoPlay(element.autoPlay);
          // Applies the 16:9 ratio with the shorter screen side as its size.
          ImageRatio.SIZE_16x9.load(player, getScreenMinSize());
          // An order of -1 is filled from the nearest ancestor whose order is set. The assignment
          // inside the condition copies each ancestor's order while climbing, so if no ancestor
          // has one it stays -1. The value found is written back into the element.
          if (element.order == -1) {
            ArticleElement parent = element.parent;
            while (parent != null) {
              if ((element.order = parent.order) != -1) {
                break;
              }
              parent = parent.parent;
            }
          }
          player.setPositionInList(element.order);
          return player;

        case TABLE_CONTENT:
        case AUDIO:
          // Table-of-contents and audio elements get a WebView with JavaScript and DOM storage
          // enabled; nothing is loaded here, and the element is kept as the view's tag.
          WebView webView = new WebView(activity);
          webView.setId(ViewIds.articleWebView);
          webView.setMinimumWidth(getScreenMinSize());
          webView.getSettings().setJavaScriptEnabled(true);
          webView.getSettings().setDomStorageEnabled(true);
          webView.setVerticalScrollBarEnabled(true);
          webView.setHorizontalScrollBarEnabled(false);
          webView.setScrollContainer(true);
          webView.setTag(element);
          return webView;

        case TABLE:
        case TBODY:
        case TR:
        case TD:
        case DIV:
          final boolean isNight = ConfigUtils.isNightMode(activity);

          // An elementId containing "slide_new" turns any of these container tags into a
          // PhotoSlider, and its children are not built.
          if (element.elementId != null && element.elementId.contains("slide_new")) {
            PhotoSlider slider = new PhotoSlider(activity);
            slider.setArticle(element.article);
            slider.setFirstPhoto(element.isFirstMedia);
            return slider;
          }

          // Kiểm tra và căn chỉnh row table
          if (element.tag == HtmlTag.TABLE && element.elementId != null) {
            // The table with this fixed elementId becomes a bordered vertical layout with one
            // horizontal row per child. Each cell is built in a posted Runnable, so cells are
            // added on the UI thread after this method returns, each with equal weight and a
            // height of 32 passed through px2dp. Any other TABLE falls through to the generic
            // layout below.
            if (element.elementId.equals("182123")) {
              LinearLayout layoutParent = new LinearLayout(activity);
              layoutParent.setOrientation(LinearLayout.VERTICAL);
              layoutParent.setBackgroundResource(isNight ? DrawableRes.boxBackgroundNight : DrawableRes.boxBackground);
              int padding = AppUtils.px2dp(9);
              layoutParent.setPadding(padding, padding, padding, padding);

              for (ArticleElement tr : element.children) {
                final LinearLayout trLayout = new LinearLayout(activity);
                trLayout.setOrientation(LinearLayout.HORIZONTAL);
                trLayout.setTag(tr);
                for (final ArticleElement td : tr.children) {
                  trLayout.post(new Runnable() {
                    @Override
                    public void run() {
                      View sub = createElementView(host, td);
                      sub.setBackgroundResource(isNight ? DrawableRes.tableCellBackgroundNight : DrawableRes.tableCellBackground);
                      sub.setPadding(1, 1, 1, 1);
                      trLayout.addView(sub, new LinearLayout.LayoutParams(0, AppUtils.px2dp(32), 1f));
                    }
                  });
                }
                layoutParent.addView(trLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              }
              return layoutParent;
            }
          } else if (element.tag == HtmlTag.TBODY) {
            // isSpan carries over to the following rows
            boolean isSpan = false;
            // Example: rows A, B and C where only A's first cell has colSpan 2. A sets isSpan and
            // breaks without marking itself; in B and C the first cell then marks the row as a row
            // layout, with spanCount equal to that row's cell count.
            for (ArticleElement tr : element.children) {
              for (ArticleElement td : tr.children) {
                if (td.colSpan > 1) {
                  isSpan = true;
                  break;
                }
                if (isSpan) {
                  tr.isRowLayout = true;
                  tr.spanCount = tr.children.length;
                  break;
                }
              }
            }
          }

          LinearLayout layout = new LinearLayout(activity);
          layout.setTag(element);
          // Rows marked by a TBODY pass lay their children side by side; every other container
          // stacks them vertically.
          layout.setOrientation(element.isRowLayout ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
          if (element.border > 0) {
            layout.setBackgroundResource(isNight ? DrawableRes.boxBackgroundNight : DrawableRes.boxBackground);
            int padding = AppUtils.px2dp(9);
            layout.setPadding(padding, padding, padding, padding);
          }
          if (element.children != null && element.children.length > 0) {
            // Each child is built recursively and tagged with its element; a PictureView receives
            // the element through setElement instead of a tag.
            for (ArticleElement pa : element.children) {
              final View sub = createElementView(host, pa);
              if (sub instanceof TextView) {
                sub.setTag(pa);
              } else if (sub instanceof VideoPlayer) {
                sub.setTag(pa);
              } else if (sub instanceof WebView) {
                sub.setTag(pa);
              } else if (sub instanceof PictureView) {
                ((PictureView) sub).setElement(pa);
              }

              if (element.isRowLayout) {
                // Pictures and nested layouts get a fixed width: screen width minus the child's
                // horizontal padding minus px2dp(18), divided by spanCount. E.g. with a width of
                // 1080, no padding and px2dp(18) giving 48, three cells get (1080 - 48) / 3 = 344
                // each. Other children share the row by weight 1/spanCount with zero width and
                // wrap-content height.
                if (sub instanceof PictureView || sub instanceof LinearLayout) {
                  int width = (int) (AppUtils.getScreenWidth() - ViewUtils.getTotalHorizontalPadding(sub) - AppUtils.px2dp(18));
                  layout.addView(sub, new LinearLayout.LayoutParams(width / element.spanCount, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                  layout.addView(sub, new LinearLayout.LayoutParams(0, -2, 1f / (float) element.spanCount));
                }
              } else {
                layout.addView(sub);
              }
              // Cell backgrounds and 1-pixel padding are applied only when the row has more than
              // one child.
              if (element.isRowLayout) {
                if (element.children.length > 1) {
                  sub.setBackgroundResource(isNight ? DrawableRes.tableCellBackgroundNight : DrawableRes.tableCellBackground);
                  sub.setPadding(1, 1, 1, 1);
                }
              }
            }
          }
          return layout;

        case IFRAME:
          // && binds tighter than ||, so the id and data-component-type checks form one
          // alternative; the acast player host and raw iframe markup are the others. Any of these,
          // in an article that is not view-app, selects WebComponentView.
          if (!element.article.isViewApp() && (element.elementId != null && element.article.content.contains("data-component-type")
              || element.sourceUrl.contains("player.acast.com")
              || element.sourceUrl.contains("<iframe"))) {
            WebComponentView componentView = new WebComponentView(host.getContext(), host.getArticle());
            ArticleDetailHost pageView = activity.getCurrentPageView();
            componentView.setScrollActionListener(new ScrollActionListener() {
              @Override
              public void onDone() {
                // pendingAction runs only for articles in the full view-app display config;
                // exceptions are logged and do not leave the callback.
                try {
                  if (host.getArticle().displayConfig == DisplayConfig.FULL_VIEW_APP.id) {
                    if (element.pendingAction != null) {
                      element.pendingAction.run();
                    }
                  }
                } catch (Exception ex) {
                  ex.printStackTrace();
                }
              }
            });
            componentView.setFragmentArticleDetail(pageView);
            componentView.setRecyclerView(pageView.getRecyclerView());
            // Raw iframe markup is loaded as HTML data. A slide_new URL gets "/pos/" plus the
            // host's comment count appended before loading, and the count is then incremented,
            // e.g. count 0 gives ".../pos/0". The append changes element.sourceUrl itself, so
            // building the same element again appends again.
            if (element.sourceUrl.contains("<iframe")) {
              componentView.loadHtmlData(element.sourceUrl);
            } else {
              if (element.sourceUrl.contains("slide_new")) {
                element.sourceUrl += "/pos/" + host.getCommentCount();
                host.setCommentCount(host.getCommentCount() + 1);
              }
              componentView.loadUrl(element.sourceUrl);
            }
            // The page view's scroll offset acts as a counter that gives the first four components
            // distinct fixed ids, advancing by one each time; from the fifth on it stays at 4 and
            // no id is set.
            switch (pageView.getScrollOffset()) {
              case 0:
                componentView.setId(ViewIds.webComponentFirst);
                pageView.setScrollOffset(pageView.getScrollOffset() + 1);
                break;
              case 1:
                componentView.setId(ViewIds.webComponentSecond);
                pageView.setScrollOffset(pageView.getScrollOffset() + 1);
                break;
              case 2:
                componentView.setId(ViewIds.webComponentThird);
                pageView.setScrollOffset(pageView.getScrollOffset() + 1);
                break;
              case 3:
                componentView.setId(ViewIds.webComponentFourth);
                pageView.setScrollOffset(pageView.getScrollOffset() + 1);
                break;
              default:
                break;
            }
            componentView.setUrlSrc(element.sourceUrl);
            componentView.setIdComponent(element.elementId);
            componentView.getWebView().setFocusableInTouchMode(false);

            // The caller receives the component wrapped in a WebviewContainer built from the host.
            WebviewContainer container = new WebviewContainer(host);
            container.setWebviewComponent(componentView);
            return container;
          }
          // Every other iframe uses an ElementView given RecyclerView params of full width and
          // full screen height.
          final ElementView elementView = new ElementView(activity, element.article);
          ArticleDetailHost pageView = activity.getCurrentPageView();
          elementView.setScrollActionListener(new ScrollActionListener() {
            @Override
            public void onDone() {
              try {
                if (host.getArticle().displayConfig == DisplayConfig.FULL_VIEW_APP.id) {
                  if (element.pendingAction != null) {
                    element.pendingAction.run();
                  }
                }
              } catch (Exception ex) {
                ex.printStackTrace();
              }
            }
          });
          elementView.setFragmentArticleDetail(pageView);
          elementView.setRecyclerView(pageView.getRecyclerView());
          elementView.setTag(element);
          elementView.getWebView().setTag(element);
          elementView.getWebView().setId(ViewIds.articleWebView);
          elementView.getWebView().setFocusableInTouchMode(false);
          elementView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtils.getScreenHeight()));
          // Non-interactive articles get 12 units of top padding; a null article gets none.
          if (host.getArticle() != null && !host.getArticle().isInteractive()) {
            elementView.setPadding(0, AppUtils.px2dp(12), 0, 0);
          }
          elementView.setConsoleListener(new ConsoleListener() {
            @Override
            public void onText(String message) {
              if (message != null) {
                try {
                  if (message.equals("viewapp://loading_start")) {
                    elementView.finishLoading();
                  }
                  if (message.startsWith("photo_id=")) {
                    element.article.showGallery(activity, message.replace("photo_id=", ""));
                  }
                } catch (Exception ex) {
                  ex.printStackTrace();
                }
              }
            }
          });

          return elementView;

        case AD:
          if (element.elementId != null) {
            // elementId is parsed as an int view id and looked up in the host's ad container; a
            // non-numeric id throws and is caught below. A found view is first detached from its
            // parent, since a view can have only one parent, and then given RecyclerView params.
            View canvas = host.getAdContainer().findViewById(Integer.parseInt(element.elementId));
            if (canvas != null) {
              if (canvas.getParent() != null) {
                ((ViewGroup) canvas.getParent()).removeView(canvas);
              }
              canvas.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
              return canvas;
            }
          }
          // A missing id or an unmatched view falls out of the switch to the empty View.
          break;

        case DFP:
          if (element.elementId != null) {

            DfpView dfpView;
            // With extraFlag or an "Article" banner, the element's preloaded adView is reused;
            // otherwise a new DfpView loads the banner at a random size. "Article" banners are
            // then replaced by the host's ad view found by that text.
            if (element.extraFlag || element.adBanner.text.contains("Article")) {
              dfpView = element.adView;
            } else {
              dfpView = new DfpView(activity);
              dfpView.loadAd(element.adBanner, element.adBanner.getRandomSize(), host.getArticle());
            }

            if (element.adBanner.text.contains("Article")) {
              dfpView = host.findAdViewByText("Article");
            }

            BoxView box = new BoxView(host, element.adBanner, dfpView);
            box.setId(ViewIds.dfpBox);    /* ID Dfp View */
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The box gets 12 units of top margin and 16 of bottom margin, both through px2dp.
            lp.topMargin = AppUtils.px2dp(12);
            lp.bottomMargin = AppUtils.px2dp(16);
            box.setLayoutParams(lp);
            return box;
          }
          break;

        default:
          break;
      }

    } catch (Exception e) {
      // A failure anywhere above is logged, and execution falls through to the placeholder.
      e.printStackTrace();
    }
    // Placeholder for unhandled tags, unresolved ads and caught exceptions, so the method returns
    // an empty View rather than null.
    return new View(host.getContext());
  }

}
