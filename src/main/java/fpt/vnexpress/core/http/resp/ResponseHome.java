/*
 * Turns the home feed's data array into the on-screen list, tagging video and perspective articles
 * and recording each article id. validate builds dataList once per instance and getData returns
 * it, or null before then. The id list is static, so each instance that builds its list replaces
 * the ids that has() reports to callers holding no instance. Whether perspective articles stay in
 * the list depends on the box config JSON read through DynamicConfig.
 */
package fpt.vnexpress.core.http.resp;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.IndexUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ResponseHome {
    public static final String CACHE_NAME = "home_api";

    @SerializedName("data")
    public Article[] articles1;

    @SerializedName("article")
    public Article[] articles2;

    /**
     * Null until the first build, then cleared and refilled by every later one.
     */
    private static ArrayList<Integer> ids;
    private ArrayList<Article> dataList;

    /**
     * True when any parsed BoxHomeConfig has type box_perspective and is active. A null config, an
     * empty array or any exception gives false, including a null type on an entry reached before
     * the matching one.
     */
    private boolean getPositionBoxPerspectiveView(Context context) {
        try {
            ArrayList<BoxHomeConfig> boxConfigs = null;
            String jsonBoxHome = DynamicConfig.getBoxAppConfig(context);
            if (jsonBoxHome != null) {
                BoxHomeConfig[] items = AppUtils.GSON.fromJson(jsonBoxHome, BoxHomeConfig[].class);
                boxConfigs = new ArrayList<>();
                boxConfigs.addAll(Arrays.asList(items));
            }
            if (boxConfigs != null && boxConfigs.size() > 0) {
                for (int i = 0; i < boxConfigs.size(); i++) {
                    if (boxConfigs.get(i).type.equals("box_perspective") && boxConfigs.get(i).active) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean has(int articleId) {
        try {
            if (ids != null)
                return ids.contains(articleId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public ArrayList<Article> getData() {
        return dataList;
    }

    public void validate(Context context) {
        try {
            if (dataList != null) return;

            boolean isActiveBoxPerspective = getPositionBoxPerspectiveView(context);
            if (ids == null) ids = new ArrayList<>();
            ids.clear();
            dataList = new ArrayList<>();

            // A null data array throws here and is caught, leaving dataList empty and ids cleared.
            Article[] tempArticles = this.articles1;
            ArrayList<Article> listVideo = new ArrayList<Article>();
            for (int i = 0; i < tempArticles.length; i++) {
                Article article = tempArticles[i];
                article.totalShare = 0L;
                // Position is the index in the raw array, so it also counts articles that are
                // later dropped.
                article.position = i;
                if (article.displayType != null) {
                    if (article.displayType.equals("video")) {
                        // The first video article carries the box header
                        if (listVideo.size() == 0) {
                            article.cellTag = new CellTag<>(402, "Video");
                            // For videos at raw indices 3, 4 and 5, index 3 gets code 402 and box
                            // position 3, and the others get code 403.
                            IndexUtils.setVideoBoxPosition(article.position);
                        } else {
                            article.cellTag = new CellTag<>(403);
                        }
                        listVideo.add(article);
                        dataList.add(article);
                    } else if (article.displayType.equals("gocnhin")) {
                        article.cellTag = new CellTag<>(401, "Góc nhìn");
                        // The previous raw article loses its divider even when this article is
                        // then left out of the list.
                        if (i > 0)
                            tempArticles[i - 1].divider = false;
                        if (isActiveBoxPerspective)
                            dataList.add(article);
                    } else {
                        dataList.add(article);
                    }
                } else {
                    dataList.add(article);
                }

                // ids stay free of duplicates, but a repeated article is still added to dataList
                // twice.
                if (!ids.contains(article.articleId))
                    ids.add(article.articleId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
