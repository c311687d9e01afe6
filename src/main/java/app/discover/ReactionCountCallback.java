/*
 * Applies like counts from a reaction reply to one page of explore vodcasts, appends the page to
 * the fragment's boxArticles and drives paging. While fewer than 90 are collected it requests the
 * next page at offset + 50. Once 90 or more are reached, it appends them to items with a closing
 * marker and refreshes the adapter. A reply of ten characters or fewer, or one that fails to
 * parse, stops paging.
 */
package app.discover;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class ReactionCountCallback implements Callback<String> {

    @Override
    public void onResponse(String d, String message) {
        if (d != null && d.trim().length() > 10) {
            try {
                JSONObject jsonObject = new JSONObject(d);
                for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    // Keys must be exactly 7 numeric characters to be matched against article IDs.
                    if (key.trim().length() == 7 && AppUtils.isValidNumber(key)) {
                        for (Object oo : list) {
                            Article article = (Article) oo;
                            if (article.articleId == Integer.valueOf(key)) {
                                String value = jsonObject.getString(key);
                                if (value != null && value.trim().length() > 0 && AppUtils.isValidNumber(value)) {
                                    int number = Integer.valueOf(value);
                                    article.count_like = number;
                                }
                            }
                        }
                    }
                }
                boxCallback.fragment.items.size();
                boxCallback.fragment.boxArticles.addAll(list);
                if (boxCallback.fragment.adapter != null) {
                    // Pages adding 40, 40 and 20 reach totals of 40, 80 and 100, so only the third
                    // reply appends to items and stops requesting.
                    if (boxCallback.fragment.boxArticles.size() >= 90) {
                        boxCallback.fragment.items.addAll(boxCallback.fragment.boxArticles);
                        boxCallback.fragment.items.add(Article.newSpecialArticle(new CellTag<>(546)));
                        boxCallback.fragment.adapter.setChangeData(boxCallback.fragment.items);
                    }
                }
                if (boxCallback.fragment.boxArticles.size() < 90) {
                    boxCallback.fragment.loadMoreBoxArticles(boxCallback.pageSize, boxCallback.offset + 50);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    final BoxArticlesCallback boxCallback;
    final ArrayList list;

    ReactionCountCallback(BoxArticlesCallback boxCallback, ArrayList list) {
        this.boxCallback = boxCallback;
        this.list = list;
    }
}
