/*
 * Builds a topic box under an article: a divider line, a clickable topic title, and one row per
 * related article. The constructor filters the topic's articles, builds empty rows and wires their
 * clicks. refresh later fills in each row's text, size and read/unread color, so rows stay blank
 * until refresh runs. When the topic is null, untitled or has no articles, the constructor builds
 * nothing and refresh returns early because articles stays null.
 */
package app.article.box;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.detail.page.ActivityArticleDetail;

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


import app.article.detail.ArticleDetailHost;

import java.util.ArrayList;

public class TopicBoxView extends LinearLayout implements Refreshable {
    private final int smallSpacing = AppUtils.px2dp(12);
    private boolean nightMode;
    private TextView titleView;
    private LinearLayout itemsContainer;
    /**
     * Articles that pass the filter in the constructor; articles is built from this list.
     */
    private ArrayList<Article> filteredArticles = new ArrayList<>();
    /**
     * The list that rows are built from and that refresh indexes by position; null when the
     * constructor built nothing.
     */
    private Article[] articles;

    public TopicBoxView(final ArticleDetailHost host, final Topic topic, Article mArticle) {
        super(host.getActivity());
        if (topic != null && topic.articles != null && topic.articles.length != 0 && topic.title != null) {
            final ActivityArticleDetail activity = host.getDetailActivity();
            nightMode = ConfigUtils.isNightMode(activity);
            setOrientation(LinearLayout.VERTICAL);
            setMinimumWidth((int) AppUtils.getScreenWidth());
            setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));

            topic.checkWithParent(host.getArticle().articleId);
            if (topic.articles.length > 0) {
                // the flag is reset for each article
                boolean isBreak = false;
                // Articles are kept unless they are the current article or one of its
                // sameArticles. For example, with ids [A, A, B] and mArticle A with no
                // sameArticles, the result is [B].
                for (int j = 0; j < topic.articles.length; ) {
                    isBreak = false;
                    if (topic.articles[j].articleId == mArticle.articleId) {
                        isBreak = true;
                    } else {
                        if (mArticle.sameArticles != null) {
                            for (int i = 0; i < mArticle.sameArticles.length; ) {
                                if (topic.articles[j].articleId == mArticle.sameArticles[i].articleId) {
                                    isBreak = true;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    if (!isBreak) {
                        filteredArticles.add(topic.articles[j]);
                    }
                    j++;
                }
            }
            // If filtering removes every article, the full topic list is used instead; for
            // example, a topic holding only the current article A still shows a row for A.
            if (filteredArticles.size() > 0) {
                articles = filteredArticles.toArray(new Article[filteredArticles.size()]);
            } else {
                articles = topic.articles;
            }

            View line = new View(activity);
            // Night mode takes the line_nm resource color; day mode uses #626262.
            int colorLine = nightMode ? getContext().getColor(R.color.line_nm) : Color.parseColor("#626262");
            line.setBackgroundColor(nightMode ? colorLine : Color.parseColor("#626262"));
            LayoutParams lpLine = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
            lpLine.leftMargin = (lpLine.rightMargin = AppUtils.px2dp(16));
            lpLine.topMargin = (AppUtils.px2dp(16));

            addView(line, lpLine);

            titleView = new ExViewText(activity);
            titleView.setId(R.id.TOPIC_TITLE);
            titleView.setTextColor(nightMode ? Color.parseColor("#E66489") : getContext().getColor(R.color.primary_new));
            titleView.setText(Html.fromHtml("<b>" + topic.title + "</b>"));
            titleView.setPadding(
                    AppUtils.px2dp(20),
                    AppUtils.px2dp(20),
                    AppUtils.px2dp(20),
                    AppUtils.px2dp(20));
            // The title opens the topic detail activity chosen by ClassUtils, passing the whole
            // topic as an extra.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ClassUtils.getActivityTopicDetail(activity));
                    intent.putExtra("17_extra_topic", topic);
                    activity.startActivity(intent);
                }
            });
            addView(titleView);

            itemsContainer = new LinearLayout(activity);
            itemsContainer.setOrientation(LinearLayout.VERTICAL);
            itemsContainer.setPadding(0, AppUtils.px2dp(8), 0, 0);
            addView(itemsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            try {
                for (int i = 0; i < articles.length; ) {
                    // Rows are created empty; refresh sets their text later by position.
                    final View itemView = getItemView();
                    final Article itemArticle = articles[i];
                    // totalShare is zeroed on the same Article objects the topic holds, because
                    // filteredArticles keeps references to them, not copies.
                    itemArticle.totalShare = 0;
                    itemsContainer.addView(itemView);
                    // Each listener captures its own itemArticle. Without a network, an alert is
                    // shown instead of navigating; otherwise the article detail activity gets the
                    // id, with "Box-Topic" as both source extras.
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!AppUtils.isNetworkAvailable(getContext())) {
                                AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                            } else {
                                Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                                intent.putExtra("4_extra_article_id", itemArticle.articleId);
                                intent.putExtra("35_extra_source", "Box-Topic");
                                intent.putExtra("57_vn_source_detail", "Box-Topic");
                                getContext().startActivity(intent);
                            }
                        }
                    });
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one row: a 6dp dot with a 14dp top margin beside a title text view with id
     * ITEM_TITLE, which refresh looks up to fill in.
     */
    private View getItemView() {
        FrameLayout mainView = new FrameLayout(getContext());
        mainView.setBackgroundResource(R.drawable.bg_cell_light);
        mainView.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), 0);

        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.HORIZONTAL);

        TextView txtTitle = new ExViewText(getContext());
        txtTitle.setId(R.id.ITEM_TITLE);
        // 2dp of extra line spacing, converted to pixels for the current display density.
        float extra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        txtTitle.setLineSpacing(extra, 1f);
        LinearLayout llImgDot = new LinearLayout(getContext());
        View dot = new View(getContext());
        dot.setBackgroundResource(R.drawable.bg_dot_circle);
        FrameLayout.LayoutParams lyDot = new FrameLayout.LayoutParams(AppUtils.px2dp(6), AppUtils.px2dp(6));
        lyDot.topMargin = AppUtils.px2dp(14);
        llImgDot.addView(dot, lyDot);
        llImgDot.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lpText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpText.rightMargin = (lpText.leftMargin = AppUtils.px2dp(8));
        // The top margin is half of the 8dp value, so 4dp.
        lpText.topMargin = (AppUtils.px2dp(8) / 2);
        lpText.bottomMargin = AppUtils.px2dp(12);
        llImgDot.addView(txtTitle, lpText);
        LayoutParams lyBody = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        body.addView(llImgDot, lyBody);
        mainView.addView(body);

        return mainView;
    }

    @Override
    public void refresh() {
        try {
            // Runs only when rows were built.
            if (articles != null && articles.length > 0) {
                nightMode = ConfigUtils.isNightMode(getContext());
                // The topic title uses the base size stepped by 0.5, and the row titles use a step
                // of -0.5.
                TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext(), 0.5f));
                MerriweatherFontUtils.validateFontsSans(titleView);
                int index = 0;
                // index counts only children that contain an ITEM_TITLE view, so the n-th such row
                // gets articles[n]. For example, with three rows and three articles, the third row
                // shows articles[2]. A row past the end of the array gets the new size but no
                // text.
                for (int i = 0; i < itemsContainer.getChildCount(); ) {
                    View child = itemsContainer.getChildAt(i);
                    TextView sapoView = (TextView) child.findViewById(R.id.ITEM_TITLE);
                    if (sapoView != null) {
                        TextUtils.setTextSize(sapoView, FontSizeUtils.getBaseSize(getContext(), -0.5f));
                        if (articles != null && articles.length > index) {
                            Article topicArticle = articles[index];
                            sapoView.setText(topicArticle.getTitleSpan(getContext()));
                            applyReadColor(sapoView, topicArticle);
                        }
                        index++;
                    }
                    i++;
                }
                MerriweatherFontUtils.validateFonts(itemsContainer);
                int backgroundColorRes = ConfigUtils.isNightMode(getContext()) ? R.color.back_night_mode : R.color.back_normal;
                setBackgroundColor(getContext().getColor(backgroundColorRes));
                if (titleView != null) {
                    titleView.setTextColor(nightMode ? Color.parseColor("#E66489") : getContext().getColor(R.color.primary_new));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors a title by ReadUtils.isRead: read articles get #A1A1A1 at night or #666666 by day,
     * and unread ones get #B8B8B8 at night or #333333 by day.
     */
    public void applyReadColor(TextView titleView, Article itemArticle) {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (ReadUtils.isRead(getContext(), itemArticle.articleId)) {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNightMode ? "#A1A1A1" : "#666666"));
            }
        } else {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8" : "#333333"));
            }
        }
    }



}
