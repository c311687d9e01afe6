/*
 * Loads the article list for a remote-configured box by choosing a loader from the box type. Each
 * loader makes one ApiAdapter request and turns the returned Article array into a list for
 * BoxDataCallback.onSuccess. A null array becomes an empty list, and the error message is ignored.
 * Box types not listed, and boxes without a usable api, never call back. getCelltagId separately
 * maps a numeric type to a fixed id.
 */
package fpt.vnexpress.core.util;

import android.content.Context;

import fpt.vnexpress.core.config.model.box.BoxRemote;
import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RemoteBoxUtils {


    /**
     * The loaders here report only through onSuccess, always with a non-null list.
     */
    public interface BoxDataCallback {
        void onSuccess(List<Article> articles);
        void onError(Exception e);
    }

    public interface PreloadCallback {
        void onBoxLoaded(BoxRemoteHolder holder,ArrayList<Article> articleReturn, int index, int total);
        void onAllBoxesLoaded();
    }

    /**
     * box must not be null. The science-technology types use rule 2 and the domestic-science type
     * uses rule 1, both asking for 10 articles. A boxType outside the four cases does nothing, so
     * the callback never fires.
     */
    public static void loadBoxData(Context context, BoxRemoteHolder box, Set<String> idArticles, RemoteBoxUtils.BoxDataCallback callback) {
        switch (box.boxType) {
            case "box_home_science_technology":
            case "box_folder_science_technology":
                loadDataBoxRule2(context, box, idArticles,10, callback);
                break;
            case "box_domestic_science":
                loadDataBoxRule1(context, box, idArticles,10, callback);
                break;
            case "box_news_remote_config":
                loadBoxRemote(context, box, idArticles, callback);
                break;
            case "box_home_tia_sang":
                loadBoxTiaSang(context, box, idArticles,10, callback);
                break;
        }
    }

    /**
     * Reads api, data_id and type from the box's data object, defaulting to an empty string, 0 and
     * 0 when a key is absent.
     */
    private static void loadBoxRemote(Context context, BoxRemoteHolder boxRemoteHolder, Set<String> idArticles, BoxDataCallback callback) {
        if (boxRemoteHolder != null && boxRemoteHolder.box != null) {
            String api = "";
            int idData = 0;
            int type = 0;
            BoxRemote boxRemote = boxRemoteHolder.box;
            if (boxRemote != null && boxRemote.data != null) {
                if (boxRemote.data.has("api")) {
                    api = boxRemote.data.get("api").getAsString();
                }
                if (boxRemote.data.has("data_id")) {
                    idData = boxRemote.data.get("data_id").getAsInt();
                }
                if (boxRemote.data.has("type")) {
                    type = boxRemote.data.get("type").getAsInt();
                }
            }

            // An api of 10 or fewer characters after trimming is ignored, as is a type other than
            // 0 or 1. No callback is made in either case.
            if (api != null && api.trim().length() > 10) {
                if (type == 0) {
                    // type 0 fetches a folder's articles and type 1 a topic's, both using data_id
                    // and the api string.
                    ApiAdapter.getArticleFolderBoxRemoteConfig(context, idData, api, new Callback<Article[]>() {
                        @Override
                        public void onResponse(Article[] result, String errorMessage) throws Exception {
                            List<Article> listDataResult = new ArrayList<>();
                            if (result != null) {
                                listDataResult.addAll(Arrays.asList(result));
                            }
                            callback.onSuccess(listDataResult);
                        }
                    });
                } else if (type == 1) {
                    ApiAdapter.getArticleTopicBoxRemoteConfig(context, idData, api, new Callback<Article[]>() {
                        @Override
                        public void onResponse(Article[] result, String errorMessage) throws Exception {
                            List<Article> listDataResult = new ArrayList<>();
                            if (result != null) {
                                listDataResult.addAll(Arrays.asList(result));
                            }
                            callback.onSuccess(listDataResult);
                        }
                    });
                }
            }
        }
    }

    /**
     * Uses the holder's api field directly with id 0. Unlike loadBoxRemote, the length test is on
     * the untrimmed string.
     */
    private static void loadBoxTiaSang(Context context, BoxRemoteHolder folderHighlightHolder, Set<String> idArticles, int count, BoxDataCallback callback) {
        if (folderHighlightHolder != null) {
            String api = folderHighlightHolder.api;
            if (api != null && api.length() > 10) {
                ApiAdapter.getArticleFolderBoxRemoteConfig(context, 0, folderHighlightHolder.api, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] result, String errorMessage) throws Exception {
                        List<Article> listDataResult = new ArrayList<>();
                        if (result != null) {
                            listDataResult.addAll(Arrays.asList(result));
                        }
                        callback.onSuccess(listDataResult);
                    }
                });
            }
        }
    }

    /**
     * holder must not be null. Asks the rule-1 request for count articles of the holder's
     * categoryId, with fixed arguments 0 and true.
     */
    private static void loadDataBoxRule1(Context context, BoxRemoteHolder folderHighlightHolder, Set<String> idArticles,int count, BoxDataCallback callback) {
        ApiAdapter.getArticlesRule1(context, folderHighlightHolder.categoryId, count, 0, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] result, String errorMessage) {
                List<Article> listDataResult = new ArrayList<>();
                if (result != null) {
                    listDataResult.addAll(Arrays.asList(result));
                }
                callback.onSuccess(listDataResult);
            }
        });
    }

    /**
     * Same as loadDataBoxRule1, but through the rule-2 category request.
     */
    private static void loadDataBoxRule2(Context context, BoxRemoteHolder folderHighlightHolder, Set<String> idArticles,int count, BoxDataCallback callback) {
        ApiAdapter.getCategoryArticlesRule2(context, folderHighlightHolder.categoryId, count, 0, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] result, String errorMessage) {
                List<Article> listDataResult = new ArrayList<>();
                if (result != null) {
                    listDataResult.addAll(Arrays.asList(result));
                }
                callback.onSuccess(listDataResult);
            }
        });
    }

    /**
     * Maps types 1, 2 and 3 to fixed ids, and any other value, including 0 or negatives, to 554.
     */
    public static int getCelltagId(int type){
        switch (type){
            case 1:
                return 534;
            case 2:
                return 552;
            case 3:
                return 553;
        }
        return 554;
    }
}
