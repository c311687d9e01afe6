/*
 * Shows a topic's other articles under an article's detail screen: a thin separator, the topic
 * title (which opens the topic screen), and one tappable row per article. The constructor picks
 * the articles and builds empty rows. refresh() then fills each row's title, font size and colour,
 * matching rows to the articles array by position. applyReadColor greys out titles of articles
 * already read. When the filter leaves nothing, the full topic list is shown instead, so the
 * current article can then appear.
 */
package app.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import app.article.box.Refreshable;
import app.deeplink.ArticleDetailFragment;
import fpt.vnexpress.core.R;

import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

public class TopicArticleListView extends LinearLayout implements Refreshable  {

    private LinearLayout itemContainer;
    /**
     * Articles behind the rows, in row order: the i-th row in itemContainer shows articles[i].
     * Stays null on the early return, which is what refresh() checks.
     */
    private Article[] articles;
    private TextView titleView;
    /**
     * Read once here for the first colours; refresh() reads it again so a theme change is picked
     * up.
     */
    private boolean nightMode;
    /**
     * Holds the topic articles that survive the filter; only the constructor uses it.
     */
    private ArrayList otherArticles = new ArrayList();
    private final int basePadding = AppUtils.px2dp(12);


    /**
     * Builds a separator, a clickable topic title and one row per related article; nothing is
     * filled in until refresh() runs. A null or empty topic, or one with no title,
     * leaves an empty view whose articles stays null, so refresh() then does nothing.
     */
    public TopicArticleListView(ArticleDetailFragment articleDetailFragment, Topic topic, Article article) {
        super(articleDetailFragment.getActivity());
        // On this return the view has no children, and titleView and itemContainer stay null as
        // well as articles.
        if (topic == null || topic.articles == null || topic.articles.length == 0 || topic.title == null) {
            return;
        }
        ActivityArticleDetailEVnE activity = articleDetailFragment.getDetailActivity();
        this.nightMode = ConfigUtils.isNightMode(activity);
        setOrientation(LinearLayout.VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        topic.checkWithParent(articleDetailFragment.getArticle().articleId);
        // Skip the current article and its same articles
        if (topic.articles.length > 0) {
            // Example: topic ids [10, 11, 12], current article 11 with sameArticles [12] gives
            // otherArticles [10]. The inner loop keeps going after a match, but the flag only ever
            // turns true, so the result is the same.
            for (int i = 0; i < topic.articles.length; i++) {
                boolean foundSameArticle = false;
                if (topic.articles[i].articleId == article.articleId) {
                    foundSameArticle = true;
                } else if (article.sameArticles != null) {
                    for (int y = 0; y < article.sameArticles.length; y++) {
                        if (topic.articles[i].articleId == article.sameArticles[y].articleId) {
                            foundSameArticle = true;
                        }

                    }
                }
                if (!foundSameArticle) {
                    otherArticles.add(topic.articles[i]);
                }
            }
        }
        // Fallback: if every topic article is the current one or one of its same articles (for
        // example topic [11] while reading 11), articles becomes the whole topic list.
        if (otherArticles.size() > 0) {
            articles = (Article[]) otherArticles.toArray(new Article[otherArticles.size()]);
        } else
            articles = topic.articles;
        final View line = new View(activity);
        line.setBackgroundColor(nightMode ? getContext().getColor(R.color.line_nm) : Color.parseColor("#626262"));
        LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        // The separator is inset 16 on both sides and sits 16 below whatever comes before this
        // view.
        lineParams.leftMargin=lineParams.rightMargin= AppUtils.px2dp(16);
        lineParams.topMargin= AppUtils.px2dp(16);
        addView(line, lineParams);

        titleView = new ExViewText(activity);
        titleView.setId(R.id.TOPIC_TITLE);
        titleView.setTextColor(this.nightMode ? Color.parseColor("#E66489") : getContext().getColor(R.color.primary_new));
        // The title is wrapped in bold tags and parsed as HTML, so any markup inside topic.title
        // is rendered rather than shown as text.
        titleView.setText(Html.fromHtml("<b>"+ topic.title+"</b>"));
        titleView.setPadding(AppUtils.px2dp(20),AppUtils.px2dp(20),AppUtils.px2dp(20),AppUtils.px2dp(20));
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ClassUtils.getActivityTopicDetail(activity));
                // The whole Topic object goes into the intent; putExtra only accepts it because
                // Topic is Serializable or Parcelable.
                intent.putExtra("17_extra_topic", topic);
                activity.startActivity(intent);
            }
        });

        addView(titleView);
        itemContainer = new LinearLayout(activity);
        itemContainer.setOrientation(VERTICAL);
        itemContainer.setPadding(0, AppUtils.px2dp(8), 0, 0);
        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // An exception here stops building the remaining rows, but rows already added stay.
        // refresh() walks the existing children, so it fills only those rows.
        try {
            for (int i = 0; i < articles.length; i++) {
                View view = getItemView();
                Article topicArticle = articles[i];
                // This sets totalShare to zero on the Article objects held by the topic itself,
                // not on copies.
                topicArticle.totalShare = 0L;
                itemContainer.addView(view);
                // topicArticle is captured per iteration, so each row opens its own article even
                // though rows are built in one loop.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no network, a warning snackbar is shown and the article screen is
                        // not opened.
                        if (!AppUtils.isNetworkAvailable(getContext())) {
                            AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                            return;
                        }
                        Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                        // Only the article id is passed; the detail screen looks the article up
                        // itself. Both source extras mark the box as the origin.
                        intent.putExtra("4_extra_article_id", topicArticle.articleId);
                        intent.putExtra("35_extra_source", "Box-Topic");
                        intent.putExtra("57_vn_source_detail", "Box-Topic");
                        getContext().startActivity(intent);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one row: a 6dp dot with a 14dp top margin next to the title text, with 20dp side
     * padding. The title text is set later by refresh().
     */
    private View getItemView() {
        // Row layout: a FrameLayout with 20 side padding, holding a horizontal LinearLayout, which
        // holds another horizontal LinearLayout with the dot and then the title text.
        FrameLayout itemLayout = new FrameLayout(getContext());

        itemLayout.setBackgroundResource(R.drawable.bg_cell_light);
        int padding = AppUtils.px2dp(20);
        itemLayout.setPadding(padding, 0, padding, 0);

        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.HORIZONTAL);
        ExViewText textView = new ExViewText(getContext());
        textView.setId(R.id.ARTICLE_TITLE);
        // Adds 2dp between lines of the title and leaves the spacing multiplier at 1.
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1);
        LinearLayout textLineLayout = new LinearLayout(getContext());
        View dotCircle = new View(getContext());
        dotCircle.setBackgroundResource(R.drawable.bg_dot_circle);
        FrameLayout.LayoutParams dotLayout = new FrameLayout.LayoutParams(AppUtils.px2dp(6), AppUtils.px2dp(6));
        dotLayout.topMargin = AppUtils.px2dp(14);
        textLineLayout.addView(dotCircle, dotLayout);
        textLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int itemm = AppUtils.px2dp(8);
        layoutTextParams.leftMargin = layoutTextParams.rightMargin = itemm;

        // With itemm = 8, the text sits 4 below the row top and leaves 12 below. The dot's 14 top
        // margin lines it up with the first text line.
        layoutTextParams.topMargin = itemm/ 2;
        layoutTextParams.bottomMargin = AppUtils.px2dp(12);
        textLineLayout.addView(textView, layoutTextParams);
        // Weight 1 lets the dot-and-text line take all the width of the row.
        textLayout.addView(textLineLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
        itemLayout.addView(textLayout);

        return itemLayout;
    }

    @Override
    public void refresh() {
        // Errors while refreshing are only printed, so one bad row can leave the later rows
        // unstyled.
        try {
            if (articles != null && articles.length > 0) {
                this.nightMode = ConfigUtils.isNightMode(getContext());
                {
                    // The topic title uses the base size +0.5 and each row uses -0.5, so the title
                    // stays larger at every font setting.
                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext(), 0.5f));
                    MerriweatherFontUtils.validateFontsSans(titleView);
                }
                // index moves forward only for children that contain an ARTICLE_TITLE view.
                // Example: if child 1 had no title view, child 2 would still show articles[1].
                for (int i = 0, index = 0; i < itemContainer.getChildCount(); i++) {
                    TextView textView = (TextView) itemContainer.getChildAt(i).findViewById(R.id.ARTICLE_TITLE);
                    if (textView != null) {
                        TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(getContext(), -0.5f));
                        // A row that has no matching article keeps its size change but gets no
                        // text or colour.
                        if (articles != null && articles.length > index) {
                            Article article = articles[index];
                            textView.setText(article.getTitleSpan(getContext()));
                            applyReadColor(textView,article);
                        }
                        index++;
                    }
                }
                MerriweatherFontUtils.validateFonts(itemContainer);
                // The background uses a fresh night-mode read, so it matches the current theme
                // even though the field was updated just above.
                setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal));
                if (titleView != null) {
                    titleView.setTextColor(this.nightMode ? Color.parseColor("#E66489") : getContext().getColor(R.color.primary_new));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles of articles already read get a lighter grey (#666666 by day, #A1A1A1 at night).
     * Unread titles stay darker by day (#333333) and lighter at night (#B8B8B8). A null view is
     * ignored, and night mode is read again rather than taken from the field.
     */
    public void applyReadColor(TextView view, Article article) {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        if (ReadUtils.isRead(getContext(), article.articleId)) {
            if (view != null)
                view.setTextColor(Color.parseColor(nightMode ? "#A1A1A1" : "#666666"));
        } else {
            if (view != null) {
                view.setTextColor(Color.parseColor(nightMode ? "#B8B8B8" : "#333333"));
            }
        }
    }
}
