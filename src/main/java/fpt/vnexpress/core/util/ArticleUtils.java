/*
 * Stores article lists, id strings and a timestamp in app-private SharedPreferences, and sends a
 * tapped article to the matching screen. Most keys live in one preferences file returned by
 * getSharedPreferences. The first-load home list has its own file, and played Shorts are kept in a
 * third file keyed by article id. openArticleDetail builds a trimmed list of neighbouring
 * articles, then picks the podcast, Shorts, web view or normal detail path, and ends by scheduling
 * postTracking. Several opening paths cast the Context to Activity or BaseActivity, so they need
 * an activity context.
 */
package fpt.vnexpress.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.VnEGlideModule;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SavedArticle;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleUtils {

	/**
	 * Key of the JSON list used for the first home load, and also the name of the separate
	 * preferences file that holds that list.
	 */
	private static final String LIST_ARTICLE_FIRST_LOAD_HOME = "list_article_first_load_home";
	/**
	 * Key for the top-story string, and also the name of the file that getSharedPreferences opens,
	 * so every key declared below except the home list lives in that one file.
	 */
	private static final String ARTICLE_TOPSTORY = "article_topstory";
	private static final String LIST_ARTICLE_SUMMARY = "list_article_summary";
	private static final String LIST_ARTICLE_SUMMARY_READED = "list_article_summary_readed";
	private static final String LIST_ARTICLE_SUMMARY_READED_FOR_FEEDBACK = "list_article_summary_readed_for_feedback";

	private static final String ARTICLE_SHOW_MESSAGE_NORBEZA = "article_show_message_norbeza";
	private static final String TIME_SHOW_MESSAGE_NORBEZA = "time_show_message_norbeza";
	private static final String ARTICLE_BOX_MYNEWS_NORBEZA = "article_box_mynews_norbeza";
	private static final String ARTICLE_BOX_TOPSTORY_NORBEZA = "article_box_topstory_norbeza";


	/**
	 * Stores the caller's already-serialized JSON unchanged. apply() updates the in-memory copy at
	 * once and writes to disk asynchronously. Exceptions are printed and swallowed.
	 */
	public static void saveListArticleSummary(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putString(ArticleUtils.LIST_ARTICLE_SUMMARY, value).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Returns the Gson-decoded list, or null when the key is missing, the string is empty, the
	 * JSON decodes to null or to an empty list, or decoding throws, so callers never receive an
	 * empty list.
	 */
	public static ArrayList<Article> getListArticleSummary(Context context) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			String value = pres.getString(LIST_ARTICLE_SUMMARY, "");
			if (value.length() > 0) {
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// Article objects instead of plain maps.
				Type type = new TypeToken<ArrayList<Article>>() {
				}.getType();
				ArrayList<Article> list = AppUtils.GSON.fromJson(value, type);
				if (list != null && list.size() > 0)
					return list;
				else
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static void saveListArticleSummaryReaded(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putString(ArticleUtils.LIST_ARTICLE_SUMMARY_READED, value).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same null-instead-of-empty rules as getListArticleSummary, applied to the
	 * LIST_ARTICLE_SUMMARY_READED key.
	 */
	public static ArrayList<Article> getListArticleSummaryReaded(Context context) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			String value = pres.getString(LIST_ARTICLE_SUMMARY_READED, "");
			if (value.length() > 0) {
				Type type = new TypeToken<ArrayList<Article>>() {
				}.getType();
				ArrayList<Article> list = AppUtils.GSON.fromJson(value, type);
				if (list != null && list.size() > 0)
					return list;
				else
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Removes only this one key and leaves the other entries of the shared file in place.
	 */
	public static void clearListArticleSummaryReaded(Context context) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			if (pres == null)
				return;
			pres.edit().remove(ArticleUtils.LIST_ARTICLE_SUMMARY_READED).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static void saveListArticleSummaryReadedForFeedback(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putString(ArticleUtils.LIST_ARTICLE_SUMMARY_READED_FOR_FEEDBACK, value).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same decoding and null rules as the other list readers, for the feedback key.
	 */
	public static ArrayList<Article> getListArticleSummaryReadedForFeedback(Context context) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			String value = pres.getString(LIST_ARTICLE_SUMMARY_READED_FOR_FEEDBACK, "");
			if (value.length() > 0) {
				Type type = new TypeToken<ArrayList<Article>>() {
				}.getType();
				ArrayList<Article> list = AppUtils.GSON.fromJson(value, type);
				if (list != null && list.size() > 0)
					return list;
				else
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static void clearListArticleSummaryReadedForFeedback(Context context) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			if (pres == null)
				return;
			pres.edit().remove(ArticleUtils.LIST_ARTICLE_SUMMARY_READED_FOR_FEEDBACK).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes to the dedicated home-list file, separate from the shared file used by the other
	 * savers.
	 */
	public static void saveListArticleHome(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferencesListArticleHome(context);
			pres.edit().putString(ArticleUtils.LIST_ARTICLE_FIRST_LOAD_HOME, value).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads from the dedicated home-list file. It returns null for missing, empty, empty-list or
	 * undecodable data.
	 */
	public static ArrayList<Article> getListArticleHome(Context context) {
		try {
			SharedPreferences pres = getSharedPreferencesListArticleHome(context);
			String value = pres.getString(LIST_ARTICLE_FIRST_LOAD_HOME, "");
			if (value.length() > 0) {
				Type type = new TypeToken<ArrayList<Article>>() {
				}.getType();
				ArrayList<Article> list = AppUtils.GSON.fromJson(value, type);
				if (list != null && list.size() > 0)
					return list;
				else
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static void saveArticleBoxTopStoryNorbeZa(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putString(ArticleUtils.ARTICLE_BOX_TOPSTORY_NORBEZA, value).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the savers, this getter has no try/catch. It returns the stored string, or "" when
	 * nothing was saved.
	 */
	public static String getListArticleIdBoxTopStoryNorbeZa(Context context) {
		SharedPreferences pres = getSharedPreferences(context);
		return pres.getString(ARTICLE_BOX_TOPSTORY_NORBEZA, "");

	}
	
	
	public static void saveArticleTopStory(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putString(ArticleUtils.ARTICLE_TOPSTORY, value).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the raw stored string, or "" when unset. No decoding is done here.
	 */
	public static String getListArticleIdTopStoryString(Context context) {
		SharedPreferences pres = getSharedPreferences(context);
		return pres.getString(ARTICLE_TOPSTORY, "");
	}

	/**
	 * Opens the same file as getSharedPreferences and checks for a key equal to the decimal id:
	 * for example, 123 checks key "123". It does not look inside the ARTICLE_TOPSTORY string
	 * value.
	 */
	public static boolean isExistArticleTopstory(Context context, int idArticle) {
		SharedPreferences prefs = context.getSharedPreferences(ARTICLE_TOPSTORY, Context.MODE_PRIVATE);
		return prefs.contains(idArticle + "");

	}



	/**
	 * Invoked inside postTracking's delayed runnable, after the tracking call and before the read
	 * count is updated.
	 */
	public interface OpenArticleCallback {
        void onAfterOpen(Article article, String source, Category category);
    }

	/**
	 * Does nothing when article or context is null or the id is -1. Otherwise it records a start
	 * time, builds listToDetail, chooses a screen by article type and schedules tracking. For
	 * PODCAST2 or VODCAST articles without vodcast data, both the choice and the tracking wait for
	 * a network response.
	 */
	public static void openArticleDetail(final Context context, final Article article
			, final List<Article> listEx, final String source, final Category category
			, final View shareView, AudioViewInItems viewPodcast, ArticleItemType articleItemType
			, CallBackPodcast listener, OpenArticleCallback callback) {
		if (article == null || context == null || article.articleId == -1)
			return;
		
		CommonUtils.TIME_LOAD_API_DETAIL = System.currentTimeMillis();
		DevUtils.initSingleTimeCounter();

		ConfigUtils.setClickItemArticleLaterRead(context, true);

		ArrayList<SimpleArticle> listToDetail = new ArrayList<>();
		// A one-element array rather than an int, so the anonymous Callback below can read an
		// index the loop keeps changing; a captured local variable cannot be reassigned.
		int[] position = {0};
		if (listEx != null) {
			// A live article opened while the video tab is active passes only itself, with no
			// neighbours.
			if (article.isLive() && CommonUtils.isVideoTabActive) {
				listToDetail.add(article.getToDetail());
			} else {
				for (Article item : listEx) {
					// Podcasts, types 12 and 13, and untitled items are never passed to the detail
					// screen, so the position index counts only the items that are kept.
					if (item.getArticleType() == ArticleType.PODCAST || item.articleType == 12 || item.articleType == 13 || item.title == null) {
						continue;
					}
					// Sets the index the opened article will take in listToDetail. It stays 0 if
					// the article is absent or filtered out, and the last match wins when ids
					// repeat. In the large-list case the article always falls inside its own
					// window, so it is added at this index.
					if (item.articleId == article.articleId)
						position[0] = listToDetail.size();
					// Large lists only keep the items around the opened article
					if (listEx.size() > 80) {
						// The window is exclusive on both ends: for article.position 50 it keeps
						// positions 26 through 74, which is at most 49 items when positions are
						// distinct.
						if (item.position > article.position - 25
								&& item.position < article.position + 25) {
							listToDetail.add(item.getToDetail());
						}
					} else
						listToDetail.add(item.getToDetail());
				}
			}
		} else {
			listToDetail.add(article.getToDetail());
		}

		// PODCAST2 and VODCAST need vodcast data. Without it the detail is fetched before a screen
		// is chosen.
		if (article.getArticleType() == ArticleType.PODCAST2 || article.getArticleType() == ArticleType.VODCAST) {
			
			if (article.vodcast == null) {
				
				// Asynchronous fetch. The early return below makes postTracking run once, from
				// this callback, after the screen has been picked.
				ApiAdapter.getArticleDetail(context, article.articleId, 1, false, new Callback<Article<Article>>() {
					@Override
					public void onResponse(Article<Article> detail, String message) throws Exception {
						if (detail != null) {
							Article[] arrArticle = { detail }; 
							Article articleGet = arrArticle[0];
							Video video = articleGet.getVideoAutoPlay();
							// check is video Shorts
							if (articleGet.getArticleType() == ArticleType.VODCAST && video != null && video.is1x1()) {
								openShortsVideo(context, articleGet, position[0], shareView, listener);
							} else {
								openPodcastNews(context, articleGet, viewPodcast, listener, category);
							}
						} else {
							// When the fetch returns no detail, the original article opens as a
							// normal detail page with the neighbour list built above.
							openDetailNormal(context, article, position[0], listToDetail, category, source);
						}
						postTracking(context, article, source, category, callback);
					};
				});
				return;
			} else {
				Video video = article.getVideoAutoPlay();
				// check is video Shorts
				if (article.getArticleType() == ArticleType.VODCAST && video != null && video.is1x1()) {
					openShortsVideo(context, article, position[0], shareView, listener);
				} else {
					openPodcastNews(context, article, viewPodcast, listener, category);
				}
			}
		} else if (article.getArticleType() == ArticleType.PODCAST) {
			openPodcastNews(context, article, viewPodcast, listener, category);
		} else if(article.isNotAndroid()) {
			if(article.shareUrl != null && !article.shareUrl.isEmpty()) {
				ActivityWebView.show((Activity) context, article.shareUrl);
			}
		} else {
			openDetailNormal(context, article, position[0], listToDetail, category, source);
		}
		
		// Tracking for every path that chose a screen without waiting for a response, including
		// the web-view branch.
		postTracking(context, article, source, category, callback);
	}
	
	/**
	 * Requires a network connection; without one it shows a warning alert and opens nothing.
	 * Articles with an auto-play video open the podcast detail activity, while the others start
	 * audio playback in place and set the podcast state to true.
	 */
	private static void openPodcastNews(Context context, Article article, AudioViewInItems view, CallBackPodcast listener, Category category) {
		if (article == null) { return; }
		try {
			if (!AppUtils.isNetworkAvailable(context)) {
				AppMessageUtils.showAlertMessage((Activity) context, context.getString(R.string.message_no_internet)
						, "internet_warning", "snackbar_type_warning"
						, true);
				return;
			}
			// check is PODCAST VIDEO
			if (article.getVideoAutoPlay() != null) {
				Intent intent = new Intent(context, ClassUtils.getActivityPodcastDetail(context));
				intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
				intent.putExtra("38_extra_is_play", true);
				// Gives "ThuongVien" only for positions 0 to 9 in the default category: position 3
				// there gives ThuongVien, position 10 gives Stream, and any other category gives
				// Stream.
				String sourcePodcast = (article.position < 10 && category != null && category.categoryId == Category.C_DEFAULT_ID ? "ThuongVien" : "Stream");
				intent.putExtra("57_vn_source_detail", sourcePodcast);
				((Activity) context).startActivity(intent);
			} else {
				onResetPodcast(context, article, view, listener);
				PodcastUtils.setPodcastState(context, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Casts the context to BaseActivity, so it only works from such activities. The player is
	 * initialized before the item view reads getAudioPlayer() further down.
	 */
	private static void onResetPodcast(Context context, Article article, AudioViewInItems view, CallBackPodcast listener) {
		((BaseActivity) context).loadNotificationIcon(article);
		((BaseActivity) context).initializeAudio();
		((BaseActivity) context).setCurrentPodcast(article);
		((BaseActivity) context).startServicePodcast(article);
		((BaseActivity) context).onShowPodcastMiniplayer();
		// The item view is refreshed and the sticky minimize event is posted 800 ms later only
		// when a view is given. With a null view no event is sent.
		if (view != null) {
			view.load(((BaseActivity) context).getListArticleDownloading(), article, ((BaseActivity) context).getAudioPlayer(), listener);
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					EventBusShowPlayerMinimize<Boolean> event = new EventBusShowPlayerMinimize<>("ActivityMain.class", true);
					// postSticky keeps the last event of this type, so a subscriber that registers
					// later still receives it.
					EventBus.getDefault().postSticky(event);
				}
			}, 800);
		}
	}
	
	/**
	 * The Runnable passes the tapped article and its index in listToDetail to the listener when
	 * one is set. ShortsUtils decides when the Runnable runs. Exceptions are printed and ignored.
	 */
	private static void openShortsVideo(Context context, Article article, int position, View shareView, CallBackPodcast listener) {
		try {
			ShortsUtils.openArticleToShortsPlayer(context, article, shareView, new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.clickItemsShorts(article, position);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes the neighbour list, the article and the category to JSON extras, then starts the
	 * detail activity for a result with a slide transition. The context must be an Activity.
	 */
	private static void openDetailNormal(Context context, Article article, int position, ArrayList<SimpleArticle> listToDetail, Category category, String source) {
		try {
			VnEGlideModule.cancelAllAndEvict();
			Class<?> classDetail = ClassUtils.getActivityArticleDetail(context);
			String items = AppUtils.GSON.toJson(listToDetail.toArray());
			String articleStr = AppUtils.GSON.toJson(article);
			String cateStr = AppUtils.GSON.toJson(category);
			Intent it = new Intent(context, classDetail);
			it.putExtra("12_extra_data", items);
			it.putExtra("35_extra_source", source);
			String pageFrom = context.getClass().getName();
			it.putExtra("34_extra_package", pageFrom);
			// The category extra is left out when category is null or is the graphics data story
			// category.
			if (category != null && category.categoryId != Category.S_GRAPHICS_DATA_STORY)
				it.putExtra("6_extra_category", cateStr);
			it.putExtra("7_extra_position", position);
			// One-based label: article.position 0 gives "Item-1".
			it.putExtra("58_vn_medium_detail", "Item-" + (article.position + 1));
			String sourcePage = (article.position < 10 && category != null && category.categoryId == Category.C_DEFAULT_ID) ? "ThuongVien" : "Stream";
			it.putExtra("57_vn_source_detail", sourcePage);
			((Activity) context).startActivityForResult(it, CodeUtils.DETAIL);
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so the caller must be on a thread that
	 * has one. After 300 ms the runnable sends podcast or GTM tracking, then calls the callback,
	 * then bumps the read count. An exception at any step is printed and skips the remaining
	 * steps.
	 */
	private static void postTracking(Context context, Article article, String source, Category category, OpenArticleCallback callback) {
		new Handler().postDelayed(() -> {
			try {
				if (article.getArticleType() == ArticleType.PODCAST && article.podcast != null) {
					String boxTrack = VnExpress.getBoxPodcastName(article);
					// Uses the label for the podcast's screen when one exists, otherwise the
					// category name, or "" when there is no category.
					String screenTrack = getScreenArticle(article.podcast.screen).isEmpty() ? (category != null ? category.cateName : "") : getScreenArticle(article.podcast.screen);
					String source_section = TrackUtils.getVnSourceTracking(context);
					String campaign = article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "";
					VnExpress.trackingScreenDetailPodcast(context, article, null, boxTrack, screenTrack, source_section, campaign, "");
				} else {
					VnExpress.trackingSelectArticleHomeAndLatestGTM(context, article, category);
				}
				if (callback != null) callback.onAfterOpen(article, source, category);
				// Counted under the category id when a category is given, otherwise under the
				// article's originalCate, both as strings.
				PodcastUtils.setCountReadOnCategoty(context, category != null ? ("" + category.categoryId) : ("" + article.originalCate), "" + article.articleId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, 300);

	}
	/**
	 * Maps the two known screen keys to fixed Vietnamese labels. Null, empty or any other value
	 * returns "".
	 */
	private static String getScreenArticle(String screen) {
		String screenStr = "";
		if (screen == null || screen.equals("")) {
			screenStr = "";
		}else if(screen.equals("podcast_readed_screen")) {
			screenStr = "Tin đã đọc";
		}else if(screen.equals("podcast_saved_screen")) {
			screenStr = "Tin đã lưu";
		}
		return screenStr;
	}

	/**
	 * Private file named after the home-list key. Android returns the same instance for a given
	 * name within the process.
	 */
	private static SharedPreferences getSharedPreferencesListArticleHome(Context context) {
		return context.getSharedPreferences(LIST_ARTICLE_FIRST_LOAD_HOME, Context.MODE_PRIVATE);
	}

	/**
	 * Named after ARTICLE_TOPSTORY. This single file holds the summary lists, the id strings and
	 * the NorbeZa keys.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(ARTICLE_TOPSTORY, Context.MODE_PRIVATE);
	}

	/**
	 * Holds played Shorts only: one entry per article id, whose value is a JSON SavedArticle.
	 */
	private static SharedPreferences getSharedPreferencesShortsvneGO(Context context) {
		return context.getSharedPreferences(LIST_VIDEO_PLAYED_VNEGO, Context.MODE_PRIVATE);
	}

	// Lấy danh sách bài Shorts đã xem
	public static ArrayList<Article> getListShortsPlayed(Context context) {
		try {
			ArrayList<Article> list = new ArrayList<>();
			SharedPreferences pres = getSharedPreferencesShortsvneGO(context);
			if (pres == null)
				return null;
			Map<String, ?> allEntries = pres.getAll();
			ArrayList<SavedArticle> listSave = new ArrayList<>();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			     String valueJson = entry.getValue().toString();
				 if(valueJson.startsWith("{")) {
					 SavedArticle data = null;
					 try {
						 data = AppUtils.GSON.fromJson(valueJson, SavedArticle.class);
					 } catch (Exception e) {
						 e.printStackTrace();
						 LogUtils.error("JSON", valueJson);
					 }
					 if(data != null) {
						 listSave.add(data);
					 }
				 }
			}

			// Sort List array
			Collections.sort(listSave, new Comparator<SavedArticle>() {
				@Override
				public int compare(SavedArticle o1, SavedArticle o2) {
					return o1.time < o2.time ? 1 : -1;
				}
			});

			int index = 0;
			for (SavedArticle item : listSave) {
				Article data = AppUtils.GSON.fromJson(item.data, Article.class);
				data.position = index++;
				data.cellTag = null;
				list.add(data);
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses each stored value directly as an Article and keeps those whose podcast.show_id equals
	 * showId. Positions are numbered from 1 in the map's iteration order, and the result is not
	 * sorted.
	 */
	public static ArrayList<Article> getListShortsPlayedByShowId(Context context, int showId) {
		try {
			SharedPreferences pres = getSharedPreferencesShortsvneGO(context);
			if (pres == null)
				return null;
			Map<String, ?> allEntries = pres.getAll();
			ArrayList<Article> listByShowId = new ArrayList<>();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				String valueJson = entry.getValue().toString();
				if(valueJson.startsWith("{")) {
					Article data = null;
					try {
						data = AppUtils.GSON.fromJson(valueJson, Article.class);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils.error("JSON", valueJson);
					}
					if (data != null && data.podcast != null && data.podcast.show_id == showId) {
						data.position = listByShowId.size() + 1;
						listByShowId.add(data);
					}
				}
			}

			return listByShowId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Lưu Shorts đã xem
	public static void saveArticleShortsPlayed(Context context, Article item) {
		try {
			SharedPreferences pres = getSharedPreferencesShortsvneGO(context);
			if (pres == null || item == null)
				return;

			SavedArticle data = SavedArticle.getFromArticle(item);

			pres.edit().putString(data.articleId + "", AppUtils.GSON.toJson(data)).apply();

			if (pres.getAll().size() >= MAX_VIDEO_PLAYED) {
				Map<String, ?> allEntries = pres.getAll();
				if (allEntries != null && allEntries.size() > 0) {
					int index = 0;
					for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
						if (index++ >= MAX_VIDEO_PLAYED - 1) {
							String valueJson = entry.getValue().toString();
							if(valueJson.startsWith("{")) {
								try {
									data = AppUtils.GSON.fromJson(valueJson, SavedArticle.class);
									// The removal key comes from the parsed articleId, which
									// matches the entry key for entries written by this method.
									pres.edit().remove(data.articleId + "").apply();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Bài viết đã xem
	public static boolean isShortsPlayed(Context context, Article item) {
		boolean exist = false;
		try {
			SharedPreferences pres = getSharedPreferencesShortsvneGO(context);
			if (pres != null) {
				exist = pres.contains(item.articleId + "");
			}
		} catch (Exception e) {
		}

		return exist;
	}

	/**
	 * Clears the whole played-Shorts file and leaves the shared file untouched.
	 */
	public static void clearListShortsPlayed(Context context) {
		try {
			SharedPreferences pres = getSharedPreferencesShortsvneGO(context);
			if (pres == null)
				return;
			pres.edit().clear().apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Lưu Bài viết đẩy cho NorbeZa
	public static void saveArticleShowMessageNorbeZa(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putString(ArticleUtils.ARTICLE_SHOW_MESSAGE_NORBEZA, value).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static String getArticleShowMessageNorbeza(Context context) {
		SharedPreferences pres = getSharedPreferences(context);
		return pres.getString(ARTICLE_SHOW_MESSAGE_NORBEZA, "");
	}
	/**
	 * Stores the time unchanged. getTimeShowMessageNorbeza returns 0 when nothing was saved.
	 */
	public static void saveTimeShowMessageNorbeZa(Context context, long time) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putLong(ArticleUtils.TIME_SHOW_MESSAGE_NORBEZA, time).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static long getTimeShowMessageNorbeza(Context context) {
		SharedPreferences pres = getSharedPreferences(context);
		return pres.getLong(TIME_SHOW_MESSAGE_NORBEZA, 0L);
	}

	/**
	 * Stored in the shared file and returned by getListArticleIdBoxMynews, or "" when unset.
	 */
	public static void saveArticleBoxMynews(Context context, String value) {
		try {
			SharedPreferences pres = getSharedPreferences(context);
			pres.edit().putString(ArticleUtils.ARTICLE_BOX_MYNEWS_NORBEZA, value).apply();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static String getListArticleIdBoxMynews(Context context) {
		SharedPreferences pres = getSharedPreferences(context);
		return pres.getString(ARTICLE_BOX_MYNEWS_NORBEZA, "");
	}

	/**
	 * Name of the played-Shorts file. It can be declared after its uses because methods may refer
	 * to any static field.
	 */
	private static final String LIST_VIDEO_PLAYED_VNEGO = "list_video_played_vnego_v2";
	/**
	 * Trim threshold for saveArticleShortsPlayed. After a trim the file keeps 99 entries when
	 * every value is JSON.
	 */
	private static final int MAX_VIDEO_PLAYED = 100;
}
