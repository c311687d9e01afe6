/*
 * Routes the app to a shorts player or a podcast category page by posting sticky EventBus events
 * aimed at named screens. Each method may first post a page-tab event at once, then uses the given
 * view's postDelayed to post the remaining events 500 ms later and run the callback, so those
 * events follow the tab request. The article methods go ahead only for an article whose autoplay
 * video exists and is 1x1. Receivers get a JSON round-trip copy of the article rather than the
 * caller's instance.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleOpenVideoSocial;
import fpt.vnexpress.core.model.eventbus.EventBusItemIndex;
import fpt.vnexpress.core.model.eventbus.EventBusOpenDetailShow;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;

import org.greenrobot.eventbus.EventBus;

public class ShortsUtils {

    /**
     * Same as the five-argument overload with fromTabPodcast false, so the page-tab event is
     * always posted first.
     */
    public static void openArticleToShortsPlayer(Context context, Article article, View view, Runnable callback){
        try {
            openArticleToShortsPlayer(context,article,view,callback,false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Variant of the five-argument openArticleToShortsPlayer that targets different screen names
     * and posts no item-index event before the article.
     */
    public static void openArticleToShortsPlayerEVnE(Context context, Article article, View view, Runnable callback, boolean fromTabPodcast){
        if(article == null) return;
        try {
            Video video = article.getVideoAutoPlay();
            if(video == null) return;
            // Articles without a 1x1 autoplay video are ignored, and the callback never runs.
            if(!video.is1x1()) return;
            if(!fromTabPodcast) {
                EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMainEVnE.class", 1236, false));
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Gson gson = AppUtils.GSON;
                    // Deep copy of the article via JSON round trip
                    Article clonedArticle = gson.fromJson(gson.toJson(article), Article.class);
                    EventBus.getDefault().postSticky(new EventBusArticleOpenVideoSocial<>("ShortsFragmentEVnE.class", clonedArticle));
                    // callback is run without a null check, and outside the surrounding try
                    // because the runnable executes later, so callers must pass a non-null
                    // callback.
                    callback.run();
                }
            }, 500);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public static void openCategoryPodcastViewMore(Category category, View view, Runnable callback){
        try {

            // Unlike the article methods, the page-tab event is posted unconditionally here, and
            // the callback may be null.
            EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMain.class", 1236, false));
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class",2));
                    EventBus.getDefault().postSticky(new EventBusOpenDetailShow<>("FragmentPodcastHome.class", category));
                    if(callback != null) callback.run();
                }
            }, 500);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void openArticleToShortsPlayer(Context context, Article article, View view, Runnable callback, boolean fromTabPodcast){
        if(article == null) return;
        try {
            Video video = article.getVideoAutoPlay();
            if(video == null) return;
            if(!video.is1x1()) return;
            // When fromTabPodcast is true no page-tab event is posted, and only the delayed events
            // follow.
            if(!fromTabPodcast) {
                EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMain.class", 1236, false));
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().postSticky(new EventBusItemIndex<>("VneGOTabFragment.class",1));
                    Gson gson = AppUtils.GSON;
                    // Deep copy of the article via JSON round trip
                    Article clonedArticle = gson.fromJson(gson.toJson(article), Article.class);
                    EventBus.getDefault().postSticky(new EventBusArticleOpenVideoSocial<>("ShortsFragment.class", clonedArticle));
                    callback.run();
                }
            }, 500);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
