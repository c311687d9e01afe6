/*
 * Box under an article that fetches a category feed and shows up to four other unread articles in
 * a RecyclerView, or hides its card when fewer than four qualify. The constructor calls init,
 * which inflates the layout, sizes the card, sets a vertical list layout and starts the request.
 * The response callback fills boxItems and articles in step and then builds the adapter. refresh
 * only restyles the title and redraws an existing adapter, so before the response arrives it
 * changes nothing in the list.
 */
package app.article.box;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import app.detail.adapter.ArticleDetailAdapter;
import app.article.parse.ArticleElement;

import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;

import fpt.vnexpress.core.R;
import app.article.detail.ArticleDetailHost;

public class PremiumBoxView extends LinearLayout implements Refreshable {

  private LayoutInflater layoutInflater;
  private final int sidePadding = AppUtils.px2dp(12);
  private TextView titleText;
  private ArticleDetailHost host;
  private RecyclerView recyclerView;
  private ArticleDetailAdapter adapter;
  private ArrayList boxItems;
  private ArrayList articles;
  private SpinKitView loadingView;
  private LinearLayout contentContainer;

  private Article currentArticle;

  /**
   * The view is built on the host's activity; the context argument is used only for the inflater
   * and the layout manager in init.
   */
  public PremiumBoxView(Context context, ArticleDetailHost host, Article currentArticle) {
    super(host.getActivity());

    this.host = host;
    this.currentArticle = currentArticle;

    init(context);
  }

  private void init(final Context context) {
    layoutInflater = LayoutInflater.from(context);
    layoutInflater.inflate(R.layout.layout_box_premium, this);
    setMinimumWidth((int) AppUtils.getScreenWidth());

    contentContainer = (LinearLayout) findViewById(R.id.premium_container);
    recyclerView = (RecyclerView) findViewById(R.id.premium_list);
    titleText = (TextView) findViewById(R.id.premium_title);
    loadingView = (SpinKitView) this.findViewById(R.id.premium_loading);

    // A minimum height of px2dp(400) plus px2dp(250) is kept on the card while the list is still
    // empty.
    contentContainer.setMinimumHeight(AppUtils.px2dp(400) + AppUtils.px2dp(250));

    // Card width is the screen width minus px2dp(40), which matches the px2dp(20) margin on the
    // left and right.
    final LayoutParams contentContainerLP = new LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40)), LayoutParams.WRAP_CONTENT);
    contentContainerLP.topMargin = contentContainerLP.bottomMargin = contentContainerLP.rightMargin = contentContainerLP.leftMargin = AppUtils.px2dp(20);

    contentContainer.setLayoutParams(contentContainerLP);

    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

    clearState();

    loadPremiumArticles();
  }

  private void loadPremiumArticles() {
    try {
      // Requests 50 articles starting at offset 0; the callback runs once per response.
      ApiAdapter.getCategoryArticlesRule2(getContext(), 1006134, 50, 0, true, new Callback() {
        public void onArticlesLoaded(Article[] articleList, String errorMessage) {
          if (articleList != null && articleList.length > 0) {
            boxItems = new ArrayList();
            articles = new ArrayList();
            for (int i = 0; i < articleList.length; i++) {
              // A null current article skips every entry, so boxItems stays empty and the card is
              // hidden below.
              if (currentArticle == null) continue;
              if (articleList[i] == null || (articleList[i].articleId == currentArticle.articleId)) {
                continue;
              }

              // Read articles are left out. order and position take the running count of kept
              // items, so the shown rows are numbered 0 to 3 even when feed entries were skipped.
              // Example: entries 0 and 2 are read and entry 1 is the current article, so entry 3
              // gets position 0.
              if (!ReadUtils.isRead(getContext(), articleList[i].articleId)) {
                ArticleElement articleElement = new ArticleElement();
                articleElement.elementId = "premium_box_id";
                articleElement.order = boxItems.size();
                articleList[i].position = boxItems.size();
                articleList[i].divider = true;
                articleElement.article = articleList[i];
                articles.add(articleList[i]);
                boxItems.add(articleElement);
              }
              // Stops after the fourth kept item, so at most four of the 50 requested are shown.
              if (boxItems.size() >= 4) break;
            }

            // Fewer than four kept items hides the whole card instead of showing a short list.
            if (boxItems.size() < 4) {
              contentContainer.setVisibility(View.GONE);
            } else {
              // Only the last row loses its divider, so no line is drawn under the final item.
              if (((ArticleElement)boxItems.get(boxItems.size() - 1)).article != null)
                ((ArticleElement)boxItems.get(boxItems.size() - 1)).article.divider = false;
              adapter = new ArticleDetailAdapter(host, currentArticle, boxItems, null, null);
              adapter.setPremiumArticles(articles);
              recyclerView.setAdapter(adapter);
            }

          } else {
            contentContainer.setVisibility(View.GONE);
          }
          // The spinner is hidden on both the empty and the non-empty response paths.
          loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(Object response, String message) {
          // The generic response is cast to an article array; a null array takes the hide branch
          // above.
          onArticlesLoaded((Article[]) response, message);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The title uses an 18 sp base scaled by the font size setting and, on Android 9 and above,
   * weight 700. The adapter is redrawn only once it exists, which is never when the card was
   * hidden.
   */
  @Override
  public void refresh() {
    try {
      TextUtils.setTextSize(titleText, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
      ArialFontUtils.validateFonts(titleText);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        titleText.setTypeface(Typeface.create(titleText.getTypeface(), 700, false));
      }
      if (adapter != null)
        adapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void clearState() {
  }
}
