/*
 * Vertical list of related article links drawn beside a thin bar, with each row opening that
 * article's detail screen when tapped. Articles come from the constructor argument or, when none
 * are passed, from article.listArticleLink. In that case collectListLinks walks the parsed article
 * HTML and, for each list_link component, starts an asynchronous fetch that fills listArticleLink
 * and asks the host adapter to redraw. The constructor creates empty rows; refresh fills each
 * row's title from articles in order and applies sizes and fonts, so rows show no text until
 * refresh runs.
 */
package app.article.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import app.article.detail.ArticleDetailHost;

public class RelatedArticlesView extends LinearLayout implements Refreshable {

  private TextView titleView;
  private ArticleDetailHost host;

  private final int cellPadding = AppUtils.px2dp(12);
  private LinearLayout listContainer;
  /**
   * Fixed at construction; a later reassignment of article.listArticleLink does not reach this
   * field.
   */
  private final Article[] articles;
  private boolean nightMode;
  private ArrayList listItems = new ArrayList();

  public RelatedArticlesView(ArticleDetailHost host, Article[] listArticles,  final Article article) {
    super(host.getActivity());
    this.host = host;
    ActivityArticleDetail context = host.getDetailActivity();
    // The theme is read once here for the background color only.
    nightMode = ConfigUtils.isNightMode(context);
    setOrientation(HORIZONTAL);
    setMinimumWidth((int) AppUtils.getScreenWidth());
    setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));

    if (listArticles == null || listArticles.length == 0) {
      Document document = Jsoup.parse(article.getFullHtml(getContext()));
      collectListLinks(getContext(), document, article);
      // Takes listArticleLink as it is at this moment; a fetch started just above fills it later,
      // from its callback.
      articles = article.listArticleLink;
    } else {
      articles = listArticles;
    }

    // With no articles the constructor stops here, and neither the bar nor the list container is
    // added.
    if (articles == null || (articles != null && articles.length == 0)) return;

    // Thin vertical line on the left, as tall as the list, set in from the edge by a left margin.
    View lineView = new View(context);
    LayoutParams lp = new LayoutParams(AppUtils.px2dp(2), LayoutParams.MATCH_PARENT);
    lp.leftMargin = AppUtils.px2dp(16);
    lineView.setBackgroundColor(getContext().getColor(R.color.line_item));
    lineView.setPadding(0, AppUtils.px2dp(12), 0, AppUtils.px2dp(12));
    addView(lineView, lp);

    listContainer = new LinearLayout(context);
    listContainer.setOrientation(VERTICAL);
    listContainer.setPadding(0, AppUtils.px2dp(8), AppUtils.px2dp(16), 0);
    addView(listContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    // One row per article, in array order; refresh relies on this order to pair rows with
    // articles.
    try {
      if (articles != null && articles.length > 0) {
        for (int i = 0; i < articles.length; i++) {
          View view = getItemView();
          final Article item = articles[i];
          item.totalShare = 0;
          listContainer.addView(view);

          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Without a network only a warning snackbar appears. Otherwise the detail activity
              // class from ClassUtils opens with the article id and a source tag.
              if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage((Activity)getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
              } else {
                Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                intent.putExtra("4_extra_article_id", item.articleId);
                intent.putExtra("35_extra_source", "box_topic");
                getContext().startActivity(intent);
              }
            }
          });
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Loads the linked articles of each list_link component in the parsed body.
  private void collectListLinks(final Context context, Node section, final Article article) {
    // Recurses through element children. Only a node with no element children is checked for
    // data-component-type list_link, and its data-component-value becomes the list id. A list_link
    // element that has element children is searched deeper and is never matched itself.
    try {
      List<Node> childNode = new ArrayList<>();
      if (section instanceof Element) {
        childNode = section.childNodes();
      }

      String articleId = "";
      if (childNode.size() > 0) {

        ArrayList<Element> elements = new ArrayList<>();
        for (Node aChildNode : childNode) {
          if ((aChildNode instanceof Element) && !(aChildNode instanceof TextNode)) {
            elements.add((Element) aChildNode);
          }
        }

        if (elements.size() > 0) {
          for (int i = 0; i < elements.size(); i++) {
            collectListLinks(context, elements.get(i), article);
          }
        } else {
          if (section.hasAttr("data-component-type") && section.attr("data-component-type").equals("list_link")) {
            articleId = section.attr("data-component-value");
          }
        }
      } else {
        if (section.hasAttr("data-component-type") && section.attr("data-component-type").equals("list_link")) {
          articleId = section.attr("data-component-value");
        }
      }

      // Each matching node starts its own request; with several list_link components each callback
      // replaces listArticleLink, so the response that arrives last wins.
      if (articleId != null && !articleId.equals("")) {
        ApiAdapter.getListArticlesByListId(context, articleId, new Callback() {
          public void onListLoaded(ArrayList data, String errorMessage) {
            if (data != null && data.size() > 0) {
              article.listArticleLink = new Article[data.size()];
              for (int i = 0; i < data.size(); i++) {
                article.listArticleLink[i] = (Article) data.get(i);
              }

              // Asks the host's adapter to redraw after the linked articles are stored.
              host.getAdapter().notifyDataSetChanged();
            }
          }

          @Override
          public void onResponse(Object response, String message) {
            onListLoaded((ArrayList) response, message);
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one row: a 6 dp dot with a 14 dp top margin, then a title tagged R.id.item_title.
   * applyFonts finds the title by that id.
   */
  private View getItemView() {
    FrameLayout frameLayout = new FrameLayout(getContext());
    frameLayout.setBackgroundResource(R.drawable.bg_cell_light);
    // The row has px2dp(16) padding on both sides and none above or below.
    frameLayout.setPadding(AppUtils.px2dp(16), 0, AppUtils.px2dp(16), 0);


    LinearLayout rootView = new LinearLayout(getContext());
    rootView.setOrientation(HORIZONTAL);

    ExViewText titleView = new ExViewText(getContext());
    titleView.setId(R.id.item_title);
    LinearLayout metaRow = new LinearLayout(getContext());
    View vBar = new View(getContext());
    vBar.setBackgroundResource(R.drawable.bg_dot_circle);
    FrameLayout.LayoutParams dotlp = new FrameLayout.LayoutParams(AppUtils.px2dp(6), AppUtils.px2dp(6));
    dotlp.topMargin = AppUtils.px2dp(14);
    // The dot sits px2dp(14) below the top of the row, to the left of the title.
    metaRow.addView(vBar, dotlp);
    metaRow.setOrientation(HORIZONTAL);
    LayoutParams titleLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    final int margin = AppUtils.px2dp(8);
    titleLP.leftMargin = titleLP.rightMargin = margin;
    // The title's top margin is half its side margin, px2dp(8) / 2.
    titleLP.topMargin = margin / 2;
    titleLP.bottomMargin = AppUtils.px2dp(16);

    // Adds 2 dp of extra spacing between title lines, with a line height multiplier of 1.
    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1);

    metaRow.addView(titleView, titleLP);
    LayoutParams titleLayoutLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Weight 1 lets the dot-and-title row take the full row width.
    titleLayoutLP.weight = 1;
    rootView.addView(metaRow, titleLayoutLP);

    frameLayout.addView(rootView);

    return frameLayout;
  }

  /**
   * Rows are paired with articles by counting only children that contain an item_title view, so
   * with rows built in article order child i gets articles[i]. Each title gets the base font size
   * minus 2, the article's list-link title span and a color from applyReadState. Arial fonts are
   * then applied across the whole list.
   */
  @Override
  public void refresh() {
    try {
      MerriweatherFontUtils.validateFonts(titleView);

      int index = 0;
      for (int i = 0; i < listContainer.getChildCount(); i++) {
        View view = listContainer.getChildAt(i);
        TextView titleView = (TextView) view.findViewById(R.id.item_title);
        if (titleView != null) {
          TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext(), -2));
          if (articles != null && articles.length > index) {
            Article article = articles[index];
            titleView.setText(article.getTitleSpanListLinkDetail(getContext(), 10));
            applyReadState(titleView, article);
          }
          index++;
        }
      }
      ArialFontUtils.validateFonts(listContainer);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the title color from the article's read state; a null title view is left alone.
   */
  public void applyReadState(TextView titleView, Article article) {
    boolean nightMode = ConfigUtils.isNightMode(getContext());
    boolean read = ReadUtils.isRead(getContext(), article.articleId);
      if (read) {
      if (titleView != null) {
        titleView.setTextColor(Color.parseColor("#00598C"));
      }
    } else {
      if (titleView != null) {
        titleView.setTextColor(Color.parseColor("#00598C"));
      }
    }
  }
}
