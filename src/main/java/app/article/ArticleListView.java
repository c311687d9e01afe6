/*
 * Builds a horizontal strip made of a thin vertical rule and a vertical column of tappable link
 * rows, one row per related article. The articles come from the constructor argument. When that
 * argument is empty, they come from the article's listArticleLink, after its HTML is scanned for
 * list_link components. That scan can start a request that fills listArticleLink and then asks the
 * fragment's adapter to redraw. The constructor creates the rows empty, and refresh() later fills
 * each row's title by position, so the rows and the articles array must stay in the same order.
 */
package app.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.deeplink.ArticleDetailFragment;
import app.article.box.Refreshable;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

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


public class ArticleListView extends LinearLayout implements Refreshable{

    private TextView title;

    private final int padding = AppUtils.px2dp(12);

    private ArrayList items = new ArrayList();

    /**
     * Assigned once in the constructor. It may be null or empty, in which case no rows are built
     * and listContainer stays null.
     */
    private final Article[] articles;

    private ArticleDetailFragment fragment;

    private LinearLayout listContainer;

    private boolean nightMode;

    /**
     * The articles argument can be replaced by the article's own listArticleLink before it is
     * stored. Each row opens the article at its own index, not the article passed in.
     */
    public ArticleListView(ArticleDetailFragment fragment, Article[] articles, final Article article){
        super(fragment.getActivity());

        this.fragment = fragment;

        ActivityArticleDetailEVnE activity = fragment.getDetailActivity();

        nightMode = ConfigUtils.isNightMode(activity);
        setOrientation(HORIZONTAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setBackgroundColor(getContext().getColor(nightMode? R.color.back_night_mode:R.color.back_normal));

        // With no articles given, the article's full HTML is parsed with jsoup and walked for
        // list_link components. If the list request has not answered by the next line,
        // listArticleLink still holds whatever an earlier load stored there, which may be null.
        if(articles == null || articles.length == 0){
            Document doc = Jsoup.parse(article.getFullHtml(getContext()));
            collectListLinks(getContext(), doc, article);
            articles = article.listArticleLink;
        }

        this.articles = articles;

        // Returning here leaves an empty strip with only its background, with no separator and no
        // rows.
        if(articles == null || (articles != null && articles.length == 0)){
            return;
        }

        // vertical separator line on the left of the list
        View line = new View(activity);
        // The rule is 2dp wide, matches the strip's height and is inset 16dp from the left edge.
        LayoutParams layoutParams = new LayoutParams(AppUtils.px2dp(2), LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = AppUtils.px2dp(16);
        line.setBackgroundColor(getContext().getColor(R.color.line_item));
        line.setPadding(0, AppUtils.px2dp(12), 0, AppUtils.px2dp(12));
        addView(line, layoutParams);

        LinearLayout flowContainer = new LinearLayout(activity);
        flowContainer.setOrientation(LinearLayout.VERTICAL);
        flowContainer.setPadding(0, AppUtils.px2dp(8),AppUtils.px2dp(16),0);
        addView(flowContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Kept so that refresh() can walk the rows and find their title views.
        listContainer = flowContainer;

        try {

            if (articles != null && articles.length > 0) {
                for (int i = 0; i < articles.length; ++i) {
                    // Each iteration builds a fresh row from getItemView(), so the child at
                    // position i of flowContainer belongs to articles[i].
                    View convertView = (convertView = getItemView());

                    final Article link = articles[i];

                    // Clears the share count on the Article object held in the array, not on a
                    // copy, so code that holds the same objects sees zero.
                    link.totalShare = 0;

                    flowContainer.addView(convertView);

                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When there is no network, a warning snackbar is shown and no
                            // activity is started.
                            if (!AppUtils.isNetworkAvailable(getContext())) {
                                AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                return;
                            }

                            // ClassUtils chooses the detail activity class for this context. The
                            // article id and the "box_topic" source value travel to it as extras.
                            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                            intent.putExtra("4_extra_article_id", link.articleId);
                            intent.putExtra("35_extra_source", "box_topic");

                            getContext().startActivity(intent);
                        }
                    });

                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void collectListLinks(final Context context, Node node, final Article article){
        try{
            List<Node> nodes = new ArrayList<>();
            if(node instanceof Element){
                nodes = node.childNodes();
            }

            String listArticleId = "";
            if(nodes.size() > 0){
                ArrayList<Element> juNodes = new ArrayList<>();
                for(Node _node: nodes){
                    if(_node instanceof Element && !(_node instanceof TextNode)){
                        juNodes.add((Element) _node);
                    }
                }

                if(juNodes.size() > 0){
                    for(int i=0; i< juNodes.size(); i++){
                        collectListLinks(context, juNodes.get(i), article);
                    }
                }else{
                    if(node.hasAttr("data-component-type") && node.attr("data-component-type").equals("list_link")){
                        listArticleId = node.attr("data-component-value");
                    }
                }

            }else{
                if(node.hasAttr("data-component-type") && node.attr("data-component-type").equals("list_link")){
                    listArticleId = node.attr("data-component-value");
                }
            }

            // No matching attribute leaves the id empty, and no request is made for this node.
            if(listArticleId == null || listArticleId.equals("")) return;

            ApiAdapter.getListArticlesByListId(context, listArticleId, new Callback() {
                // A null or empty result leaves the previous listArticleLink untouched. Otherwise
                // the list is copied into a new array of the same size, and notifyDataSetChanged()
                // lets the adapter bind its rows again.
                public void onListLoaded(ArrayList list, String status) {

                    if(list != null && list.size() > 0){

                        article.listArticleLink = new Article[list.size()];

                        for(int i=0; i<list.size(); i++){
                            article.listArticleLink[i] = ((Article) list.get(i));
                        }

                        fragment.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(Object o, String status) {
                    // The response object is cast to ArrayList, so a response of another type
                    // throws a ClassCastException inside the callback.
                    onListLoaded((ArrayList) o, status);
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Row hierarchy: FrameLayout, then a horizontal LinearLayout, then linkContainer, which holds
     * a dot and then the title. The title carries the id link_title, which is how refresh() finds
     * it inside each row.
     */
    private View getItemView(){
        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackgroundResource(R.drawable.bg_cell_light);
        layout.setPadding(AppUtils.px2dp(16), 0, AppUtils.px2dp(16), 0);

        LinearLayout listItem = new LinearLayout(getContext());
        listItem.setOrientation(LinearLayout.HORIZONTAL);

        ExViewText titleLink = new ExViewText(getContext());
        titleLink.setId(R.id.link_title);

        // Adds 2dp of extra line spacing, converted to pixels through the display metrics, and
        // keeps the spacing multiplier at 1.
        titleLink.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1);

        LinearLayout linkContainer = new LinearLayout(getContext());

        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.bg_dot_circle);
        // A 6x6 dot with a 14dp top margin, placed to the left of the title.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(6), AppUtils.px2dp(6));
        layoutParams.topMargin = AppUtils.px2dp(14);
        linkContainer.addView(view, layoutParams);
        linkContainer.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams imgLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title gets 8dp on each side. Its top margin is px2dp(8)/2, which is half of the
        // converted pixel value using integer division, and its bottom margin is 16dp.
        imgLayout.rightMargin = imgLayout.leftMargin = AppUtils.px2dp(8);
        imgLayout.topMargin = AppUtils.px2dp(8)/2; imgLayout.bottomMargin = AppUtils.px2dp(16);
        linkContainer.addView(titleLink, imgLayout);

        // Weight 1 lets linkContainer take the rest of the row's width.
        LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        listItem.addView(linkContainer, listLayoutParams);

        layout.addView(listItem);

        return layout;
    }

    @Override
    public void refresh() {
        try{
            MerriweatherFontUtils.validateFonts(this.title);

            int articleIndex = 0;
            for(int i=0; i<listContainer.getChildCount(); i++){

                View insider = listContainer.getChildAt(i);
                TextView titleLink = insider.findViewById(R.id.link_title);

                if(titleLink != null) {
                    // The size is the user's base size with an offset of -2, applied again on
                    // every refresh so that changes to the font setting are picked up.
                    TextUtils.setTextSize(titleLink, FontSizeUtils.getBaseSize(getContext(), -2));

                    if (articles != null && articles.length > articleIndex) {
                        Article link = articles[articleIndex];
                        titleLink.setText(link.getTitleSpanListLinkDetail(getContext(), 10));
                        applyLinkColor(titleLink, link);
                    }

                    articleIndex++;
                }
            }

            ArialFontUtils.validateFonts(listContainer);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * A null title is skipped. The article id is checked against ReadUtils before the color is
     * set.
     */
    public void applyLinkColor(TextView title, Article article) {
        boolean nightMode = ConfigUtils.isNightMode(getContext());

        if (ReadUtils.isRead(getContext(), article.articleId)) {
            if(title != null){
                title.setTextColor(Color.parseColor("#00598C"));
            }
        } else {
            if(title != null){
                title.setTextColor(Color.parseColor("#00598C"));
            }
        }
    }
}
