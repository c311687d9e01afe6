/*
 * Loads data for a page's remote boxes one at a time in slot position order, so each box can avoid
 * articles shown above it or in earlier boxes. preloadBoxes sorts the configs and starts a chain
 * in which each box's success or error callback starts the next index. boxItemsMap and
 * removedItems carry state along that chain. The caller gets onBoxLoaded once per box and
 * onAllBoxesLoaded after the last one.
 */
package fpt.vnexpress.core.config.model.helper;

import android.content.Context;

import fpt.vnexpress.core.config.model.box.BoxRemote;
import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.RemoteBoxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BoxPreloadManager {

    public void preloadBoxes(Context context, List<BoxRemoteHolder> configs, ArrayList<Article> articles, RemoteBoxUtils.PreloadCallback callback) {
        // The caller's list is sorted in place by ascending position, and that order fixes the
        // load order.
        Collections.sort(configs, (o1, o2) -> Integer.compare(o1.position, o2.position));
        Collections.sort(configs, (o1, o2) -> Integer.compare(o1.position, o2.position));
        Map<String, Set<String>> boxItemsMap = new HashMap<>();
        Set<String> removedItems = new HashSet<>();
        loadBoxSequentially(context, configs, 0, articles, boxItemsMap, removedItems, callback);
    }

    private void loadBoxSequentially(Context context, List<BoxRemoteHolder> configs, int currentIndex,
                                     ArrayList<Article> mainArticles, Map<String, Set<String>> boxItemsMap,
                                     Set<String> removedItems, RemoteBoxUtils.PreloadCallback callback) {
        // This is also reached at once for an empty list, so onAllBoxesLoaded still fires.
        if (currentIndex >= configs.size()) {
            callback.onAllBoxesLoaded(); // ✅ Gọi callback khi load xong toàn bộ
            return;
        }

        BoxRemoteHolder config = configs.get(currentIndex);
        // The exclusion set is built before the request, so it reflects only the boxes already
        // finished.
        Set<String> itemsToExclude = collectItemsAbove(config, mainArticles, boxItemsMap, removedItems);

        RemoteBoxUtils.loadBoxData(context, config, itemsToExclude, new RemoteBoxUtils.BoxDataCallback() {
            @Override
            public void onSuccess(List<Article> articles) {
                ArrayList<Article> filteredArticles = deduplicateBoxData(articles, config.item_size, itemsToExclude);

                Set<String> boxIds = new HashSet<>();
                for (Article article : filteredArticles) boxIds.add(String.valueOf(article.articleId));
                // The map is keyed by config.boxId, so configs sharing a boxId keep only the later
                // box's ids.
                boxItemsMap.put(config.boxId + "", boxIds);

                // Progress counts start at 1, so the third of five boxes reports 3 of 5.
                callback.onBoxLoaded(config, filteredArticles, currentIndex + 1, configs.size());

                // Main-list articles at or after this box's position that the box also shows are
                // recorded. collectItemsAbove then skips them when counting main articles for
                // later boxes.
                Set<String> newlyRemoved = collectRemovedItems(config.position, mainArticles, boxIds);
                removedItems.addAll(newlyRemoved);

                loadBoxSequentially(context, configs, currentIndex + 1, mainArticles, boxItemsMap, removedItems, callback);
            }

            @Override
            public void onError(Exception e) {
                // A failed box is reported with an empty list and the chain continues, so one
                // error does not stop the later boxes.
                callback.onBoxLoaded(config, new ArrayList<>(), currentIndex + 1, configs.size());
                loadBoxSequentially(context, configs, currentIndex + 1, mainArticles, boxItemsMap, removedItems, callback);
            }
        });
    }

    private Set<String> collectItemsAbove(BoxRemoteHolder currentConfig,
                                          ArrayList<Article> mainArticles,
                                          Map<String, Set<String>> boxItemsMap,
                                          Set<String> removedItems) {
        Set<String> itemsToExclude = new HashSet<>();
        // The limit counts only main articles with a null cellTag. exclude_position replaces the
        // slot position when non-zero, and boxId 448 forces 25. At position 5, the first five
        // untagged articles are excluded unless they are already in removedItems.
        int limit = currentConfig.position;
        if (currentConfig.box != null && currentConfig.box.exclude_position != 0)
            limit = currentConfig.box.exclude_position;
        if (currentConfig.boxId == 448) {
            limit = 25;
        }
        int countMainArticles = 0;
        for (int i = 0; i < mainArticles.size() && countMainArticles < limit; i++) {
            Article article = mainArticles.get(i);
            if (article.cellTag == null) {
                String id = String.valueOf(article.articleId);
                if (!removedItems.contains(id)) itemsToExclude.add(id);
                countMainArticles++;
            }
        }

        // Every id kept by an earlier box is excluded, whatever its position.
        for (Set<String> items : boxItemsMap.values()) itemsToExclude.addAll(items);

        return itemsToExclude;
    }

    private Set<String> collectRemovedItems(int currentBoxPosition,
                                            ArrayList<Article> mainArticles,
                                            Set<String> currentBoxItems) {
        Set<String> removedItems = new HashSet<>();
        // The position indexes mainArticles directly, tagged cells included, unlike the untagged
        // count in collectItemsAbove.
        if (currentBoxPosition < mainArticles.size()) {
            for (int i = currentBoxPosition; i < mainArticles.size(); i++) {
                Article article = mainArticles.get(i);
                if (article.cellTag == null) {
                    String id = String.valueOf(article.articleId);
                    if (currentBoxItems.contains(id)) removedItems.add(id);
                }
            }
        }
        return removedItems;
    }

    private ArrayList<Article> deduplicateBoxData(List<Article> newArticles, int itemSize,
                                                  Set<String> excludeIds) {
        ArrayList<Article> filteredArticles = new ArrayList<>();

        for (Article article : newArticles) {
            if (excludeIds.contains(String.valueOf(article.articleId))) continue;

            filteredArticles.add(article);
            // The loop stops once itemSize articles are kept. With itemSize 0 or below the size
            // never equals it, so every non-excluded article is kept.
            if (filteredArticles.size() == itemSize) break;
        }

        return filteredArticles;
    }
}
