/*
 * Sets up process-wide services when the app starts and offers many static helpers, most of which
 * turn articles, categories, podcasts and UI actions into Firebase Analytics events. onCreate
 * first stores the application context in a static field. It then installs a filtering default
 * uncaught-exception handler, sets the pull-to-refresh header, and starts a background thread that
 * loads SharedPreferences and starts the Facebook and Taboola SDKs. All tracking helpers share one
 * lazily created FirebaseAnalytics instance. Helpers with no Context parameter read the static
 * context instead, so they need onCreate to have run first. Many article events find a parent
 * category and a subcategory with the same scan of Category.getDefaults, and most view_screen
 * events are followed by a screen_view event sent through trackingScreenView.
 */
package fpt.vnexpress.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.TransactionTooLargeException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.follow.ModelFollow;
import fpt.vnexpress.core.taboola.TaboolaUtils;
import fpt.vnexpress.core.track.EmbedType;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

/**
 * All fields and helpers below are static, so they live as long as the process rather than one
 * instance. The class extends MultiDexApplication and also installs MultiDex itself in
 * attachBaseContext.
 */
public class VnExpress extends MultiDexApplication {

	public static final String HOST_URL = "https://newsportal.example";

	public static final String BETA_HOST_URL = "https://beta.newsportal.example";

	/**
	 * trackingGeneral sends this URL when it is given a blank one.
	 */
	public static final String DEFAULT_URL = "https://newsportal.example/";

	public static final String DEFAULT_URL_EVNE = "https://e.newsportal.example/";

	/**
	 * Hex strings for the brand colour by day and by night. DEFAULT_COLOR is parsed from the first
	 * one, so editing that string changes both.
	 */
	public static final String DEFAULT_COLOR_STRING = "#B42652";
	public static final String DEFAULT_COLOR_NIGHTMODE_STRING = "#E66489";

	/**
	 * Color.parseColor runs once, when the class loads. A string it cannot parse throws
	 * IllegalArgumentException and fails class initialisation, so every constant here must stay a
	 * valid colour.
	 */
	public static final int DEFAULT_COLOR = Color.parseColor(DEFAULT_COLOR_STRING);

	/**
	 * These are fixed ARGB ints, one per role. Several roles share a value (DARK_COLOR,
	 * DARK_MODE_LINE_COLOR and TITLE_BAR_COLOR_DARK are the same grey), but each has its own name,
	 * so a new value for one role leaves the others alone.
	 */
	public static final int DARK_COLOR = Color.parseColor("#333333");

	public static final int DARK_MODE_COLOR = Color.parseColor("#222222");

	public static final int DARK_MODE_TEXT_COLOR = Color.parseColor("#9F9F9F");

	public static final int DARK_MODE_LINE_COLOR = Color.parseColor("#333333");

	public static final int NORMAL_TEXT_COLOR = Color.parseColor("#222222");

	public static final int NORMAL_LINE_COLOR = Color.parseColor("#EFEFEF");

	public static final int WHITE_COLOR = Color.parseColor("#FFFFFF");

	public static final int GRAY_COLOR = Color.parseColor("#999999");

	/**
	 * These title bar colours repeat the white, grey and dark values above under separate names.
	 */
	public static final int TITLE_BAR_COLOR_PRIMARY = Color.parseColor("#FFFFFF");

	public static final int TITLE_BAR_COLOR_GRAY = Color.parseColor("#999999");

	public static final int TITLE_BAR_COLOR_DARK = Color.parseColor("#333333");

	/**
	 * SimpleDateFormat is not thread-safe. This shared instance must only be used from one thread
	 * at a time. The "HH" pattern gives a 24-hour hour field.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * The application context, set at the start of onCreate and never cleared. It is null before
	 * that. trackingEventName, trackingEventName2, trackingCustomEventNamevneGO,
	 * trackingEventNamevneGO, trackingSaveSettingNorbeZa, trackingEventReadAccess and
	 * getBottomHeight read it, so none of them works before onCreate.
	 */
	private static Context context;

	/**
	 * Created on first use by whichever helper runs first, with that helper's context.
	 * FirebaseAnalytics.getInstance returns one object per process, so it does not matter which
	 * context creates it. trackingTimeSplash is the only helper that never creates it.
	 */
	private static FirebaseAnalytics firebaseAnalytics;

	/**
	 * The in-memory store behind getStorageData, saveDataStorage and removeDataStorage, created by
	 * the first of them that runs. ConcurrentHashMap rejects null keys and null values, and that
	 * shapes how those three methods handle null.
	 */
	private static ConcurrentHashMap<Object, Object> storage;

	/**
	 * Cached on first call to getAuthKey.
	 */
	private static String authKey;

	private static final Random RANDOM = new Random();

	private static final Handler HANDLER = new Handler();

	@Override
	protected void attachBaseContext(Context base) {
		// Installs the secondary dex files from the base context before the framework attaches it.
		// On runtimes that load multidex natively, this call does nothing.
		MultiDex.install(base);
		super.attachBaseContext(base);
	}

	public static void clearDataStore() {
		// Before any store call has created the map there is nothing to clear. Otherwise every
		// entry is dropped and the map itself is kept.
		if (storage != null) {
			storage.clear();
		}
	}

	public static void clickArticleBox(Context context, final Article article, final int position, String listItemId) {
		// A null article sends no event. The rest runs inside try, so a failed lookup or logging
		// call only prints a stack trace and the caller goes on.
		if (article == null) return;
		try {
			// Lazy creation of the shared instance. Almost every helper below starts with the same
			// line.
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			int categoryId = article.originalCate;
			// The category fields depend on the article's original category. When it has a
			// non-zero top-level parent different from itself, the parent fills item_category and
			// the original category fills item_subcategory. If the original category cannot be
			// looked up, the parent fills item_subcategory too. Example: originalCate 20 under top
			// level 2 sends item_category 2 and item_subcategory_id 20.
			int topLevelId = Category.getTopLevelId(context, categoryId);

			Category topLevelCategory = null;
			if (topLevelId != 0 && categoryId != 0 && topLevelId != categoryId) {
				topLevelCategory = Category.getCategory(context, topLevelId);
			}
			if (topLevelCategory != null) {
				bundle.putString("item_category", topLevelCategory.categoryId + "");
				bundle.putString("item_category_name", topLevelCategory.cateName);
				Category categoryOriginal = Category.getCategoryFromCategoryID(context, categoryId);
				bundle.putString("item_subcategory_id", categoryOriginal != null ? categoryOriginal.categoryId + "" : topLevelCategory.categoryId + "");
				bundle.putString("item_subcategory", categoryOriginal != null ? categoryOriginal.cateName : topLevelCategory.cateName);
			} else {
				// This branch covers a top-level category, a zero category, and a top-level lookup
				// that returned 0. Both pairs describe the article's own category, or are empty
				// strings when it cannot be found.
				Category categoryOriginal = Category.getCategoryFromCategoryID(context, categoryId);
				bundle.putString("item_category", categoryOriginal != null ? categoryOriginal.categoryId + "" : "");
				bundle.putString("item_category_name", categoryOriginal != null ? categoryOriginal.cateName : "");
				bundle.putString("item_subcategory_id", categoryOriginal != null ? categoryOriginal.categoryId + "" : "");
				bundle.putString("item_subcategory", categoryOriginal != null ? categoryOriginal.cateName : "");
			}

			String authorName = "";
			String authorId = "";

			// Prefers the full Author object. If there is none, the name and id strings kept on
			// listObject are used. Without listObject both stay empty strings. Most article events
			// below repeat this same block.
			if (article.listObject != null) {
				Author author = article.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = article.listObject.getAuthorsName();
					authorId = article.listObject.getAuthorsId();
				}
			}

			bundle.putString("item_list_id", listItemId);
			bundle.putString("item_name", article.title);
			bundle.putString("item_id", article.articleId + "");
			bundle.putString("content_type", getArticleType(article));
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			// The position is sent as given. trackingSelectArticleHomeAndLatestGTM adds one to it
			// instead.
			bundle.putString("article_position", position + "");
			LogUtils.debug("FirebaseAnalytics", bundle + "");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clickArticleBoxRecommendation(Context context, final Article article, final int position, String type) {
		if (article == null) return;
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			int categoryId = article.originalCate;

			// Unlike clickArticleBox, this reports only the article's own category and adds no
			// subcategory keys. Category 0 skips the lookup and sends empty strings.
			if (categoryId != 0) {
				Category category = Category.getCategory(context, categoryId);
				bundle.putString("item_category", category != null ? category.categoryId + "" : "");
				bundle.putString("item_category_name", category != null ? category.cateName : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");
			}

			String authorName = "";
			String authorId = "";
			if (article.listObject != null) {
				Author author = article.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = article.listObject.getAuthorsName();
					authorId = article.listObject.getAuthorsId();
				}
			}
			// The list id is fixed for the recommendation box. The caller's type goes out as
			// page_type.
			bundle.putString("item_list_id", "Box-Recommendation");
			bundle.putString("item_name", article.title);
			bundle.putString("item_id", article.articleId + "");
			bundle.putString("content_type", getArticleType(article));
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("page_type", type);
			bundle.putString("article_position", position + "");
			LogUtils.debug("FirebaseAnalytics", bundle + "");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clickOnArticle(Context context, Article article, int categoryId) {
		if (article == null) return;
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			String listName = "";
			// Only these two list ids get a list name. Any other id leaves item_list empty.
			if (categoryId == 1004492) listName = "Lastest";
			else if (categoryId == 1000000) listName = "Trang chủ";

			Bundle bundle = new Bundle();
			// The position goes out twice, as the standard INDEX long and as the article_position
			// string. Neither is shifted to start at one.
			bundle.putLong(FirebaseAnalytics.Param.INDEX, article.position);
			bundle.putString("content_type", "Article");
			bundle.putString("item_list", listName);
			bundle.putString("item_id", article.articleId + "");
			bundle.putString("item_name", article.title);
			bundle.putString("article_position", article.position + "");
			bundle.putString("pick_type", article.pickType);
			LogUtils.debug("FirebaseAnalytics", bundle + "");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * chuyen chuoi sang dang viet hoa chu cai dau moi tu va bo khoang trang
	 */
	private static String convertTextToEventReadAccess(String text) {
		// Returns an empty string when the cleaned text is null or blank, when capitalising gives
		// nothing, or when any step throws. replaceAll removes only plain spaces, not tabs.
		// Example: if the capitalised form is "Foo Bar", the result is "FooBar".
		String result = "";
		try {
			String _result = AppUtils.cleanText(text);
			String _result2 = "";
			if (_result != null && !_result.trim().equals("")) {
				_result2 = AppUtils.capitalizeAllFirstLetters(_result);
			}

			if (_result2 != null && !_result2.trim().equals("")) {
				result = _result2.replaceAll(" ", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Context getAppContext() {
		// Returns null until onCreate has run.
		return context;
	}

	public static String getAppUrl(Category category) {
		// A null category gives an empty string. The listed ids map to fixed section roots, and
		// 1001019 and 1003834 share one. Every other id builds a path from the main root, cateCode
		// and a trailing slash.
		if (category == null) return "";
		switch (category.categoryId) {
			case 1000000:
				return "http://newsportal.example/";
			case 1001019: // video
			case 1003834: // video tren app
				return "http://video.newsportal.example/";
			case 1002565:
				return "http://thethao.newsportal.example/";
			case 1002691:
				return "http://giaitri.newsportal.example/";
			case 1003231:
				return "http://dulich.newsportal.example/";
			case 1003159:
				return "http://kinhdoanh.newsportal.example/";
			case 1003750:
				return "http://suckhoe.newsportal.example/";
			case 1002966:
				return "http://giadinh.newsportal.example/";
			case 1002592:
				return "http://sohoa.newsportal.example/";
			default:
				return "http://newsportal.example/tin-tuc/" + category.cateCode + "/";
		}
	}

	public static String getArticleType(Article article) {
		// isInteractive is checked before the numeric type, so an interactive article reports
		// Interactive whatever its articleType; type 8 also gives Interactive. Types 12 and 13
		// share one label. Any unlisted type, such as 1 or 10, reports Text. The article must be
		// non-null.
		if (article.isInteractive()) {
			return "Interactive";
		}
		switch (article.articleType) {
			case 2:
				return "Video";
			case 3:
				return "Photo";
			case 4:
				return "Infographic";
			case 5:
				return "Live";
			case 6:
				return "Video group";
			case 7:
				return "Longform";
			case 8:
				return "Interactive";
			case 9:
				return "Podcast"; //podcast
			case 12:
			case 13:
				return "Evisual";
			default:
				return "Text";
		}
	}

	public static String getAuthKey(Context context) {
		// Read once from the string resource through the first caller's context, then cached for
		// the process. Contexts passed on later calls are not used.
		if (authKey == null) {
			authKey = context.getString(R.string.auth_key);
		}
		return authKey;
	}

	public static int getBottomHeight(Activity activity) {
		// Uses the static application context rather than the activity, so it needs onCreate to
		// have run.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getRealSize(size);

		int screenHeight = size.y;

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// getRealSize gives the whole panel, while getMetrics leaves out system decorations such
		// as a navigation bar, so the difference is their height in pixels. Example: a real height
		// of 2400 and a usable height of 2274 give 126. When nothing is hidden the result is 0.
		int residualHeight = screenHeight - metrics.heightPixels; // bottom height - height buttom
		return residualHeight;
	}

	public static String getBoxPodcastName(final Article article) {
		// Returns an empty string for a null article, no podcast, or a null or empty show name.
		// Only plain spaces are removed: show "My Show" gives "Box-MyShow".
		if (article == null) return "";
		String name_box = "";
		if (article.podcast != null && article.podcast.name_show != null && !article.podcast.name_show.equals("")) {
			name_box = "Box-" + article.podcast.name_show.replace(" ", "");
		}
		return name_box;
	}

	public static boolean getCatagoryVideoPortal(Category category) {
		// True for these four ids only. The category must be non-null.
		if (category.categoryId == 1003004 ||
				category.categoryId == 1004075 ||
				category.categoryId == 1004228 ||
				category.categoryId == 1004242)
			return true;
		else return false;

	}

	public static String getNameFromApp(final PackageManager pm, final Intent intent) {
		// Every activity that can handle the intent is visited, but each one overwrites name. The
		// result is the text after the last dot in the label of the last match, for example "Bar"
		// from "com.foo.Bar". A label with no dot is returned whole, because lastIndexOf gives -1
		// and substring starts at 0. No match gives an empty string.
		final List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
		String name = "";
		for (int n = 0; n < resolveInfoList.size(); n++) {
			String temp = resolveInfoList.get(n).loadLabel(pm).toString();
			name = temp.substring(temp.lastIndexOf(".") + 1);
		}

		return name;
	}

	public static int getNavigationBarHeight(Activity activity) {
		// Looks up the framework dimension by name. getIdentifier returns 0 when no such resource
		// exists, and the method then returns 0 pixels. A found value is the resource size,
		// whether or not a bar is shown.
		int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return activity.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * Codes 1 to 3 map to the three labels. Any other code, including 0, gives an empty string,
	 * and the podcast events send that as content_type.
	 */
	public static String getPodcastType(int type) {
		// full
		if (type == 1) return "Full";
		else
			// trailer
			if (type == 2) return "Trailer";
			else
				//bonus
				if (type == 3) return "Bonus";
				else return "";
	}

	public static Object getStorageData(Object key) {
		// Creates the map on first use, even for a read. A null key makes containsKey throw
		// NullPointerException; the catch handles it and null is returned. A null result can also
		// mean the key is absent, since the map never holds null values.
		try {
			if (storage == null) {
				storage = new ConcurrentHashMap<Object, Object>();
			}
			if (storage.containsKey(key)) {
				return storage.get(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Category getSubCategory(Article article, Category category) {
		// Goes through every child and keeps the last one whose id equals the article's original
		// category, so with duplicate ids the later child wins. Returns null when category is null
		// or nothing matches. When category is non-null, its children array and the article must
		// be non-null.
		Category subCategory = null;
		if (category != null) {
			for (int i = 0; i < category.children.length; i++) {
				if (article.originalCate == category.children[i].categoryId) {
					subCategory = category.children[i];
				}
			}
		}
		return subCategory;
	}

	public static int getTitleBarHeight(Activity activity) {
		// A null activity or any exception gives 0. Otherwise the result is the framework's status
		// bar dimension, or 0 when that resource is absent.
		if (activity == null) return 0;
		try {
			int result = 0;
			int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = activity.getResources().getDimensionPixelSize(resourceId);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static boolean hasNavigationBar(Activity activity) {
		// True only when the framework boolean exists and is set. An id of 0 means the resource is
		// missing, and the && keeps getBoolean from being called with it.
		int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && activity.getResources().getBoolean(id);
	}

	private void installDeadSystemExceptionHandler() {
		// Saved before the replacement so the lambda can pass throwables on to it. Calling this
		// method a second time would put a second filter in front of the first, since the first
		// filter would then be the saved handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Replaces the process-wide default handler. On threads other than the main thread, the
		// throwable classes below are swallowed and the thread just dies without a crash dialog.
		// Anything else, and anything on the main thread, goes on to the handler that was
		// installed before, if there was one, so crash reporting keeps working. A new filter
		// belongs above the final delegation.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
			// Main-thread failures are never filtered, so a UI-thread crash still reaches the
			// earlier handler.
			if (thread == Looper.getMainLooper().getThread()) {
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, throwable);
				}
				return;
			}
			// Each check either drops the throwable or passes it on, so their order decides only
			// how much work runs before a match. A dropped throwable ends its thread with no
			// report.
			if (isDeadSystemException(throwable)) {
				return;
			}
			if (isChromiumOomException(throwable)) {
				return;
			}
			if (isChromiumNpeException(throwable)) {
				return;
			}
			if (isTransactionTooLargeException(throwable)) {
				return;
			}
			if (isExoPlayerOom(throwable, thread)) {
				return;
			}
			if (isGmsAdsOomException(throwable)) {
				return;
			}
			if (isAudioPortCacheBug(throwable)) {
				return;
			}

			// If no handler was installed before this one, a throwable that got through every
			// filter is dropped here as well.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, throwable);
			}
		});
	}

	private static boolean isAudioPortCacheBug(Throwable throwable) {
		// Matches only an ArrayIndexOutOfBoundsException that has an
		// AudioManager.updateAudioPortCache frame on its own stack. Its causes are not searched.
		if (!(throwable instanceof ArrayIndexOutOfBoundsException)) {
			return false;
		}

		for (StackTraceElement element : throwable.getStackTrace()) {
			if ("android.media.AudioManager".equals(element.getClassName())
					&& "updateAudioPortCache".equals(element.getMethodName())) {
				return true;
			}
		}

		return false;
	}

	private static boolean isChromiumNpeException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}

		// The outer exception's class name must contain one of the two substrings. The cause chain
		// below it is then searched for a NullPointerException whose top frame's class starts with
		// "WV.". An NPE with some other top frame does not end the search; deeper causes are still
		// checked.
		String classPackage = throwable.getClass().getName();
		if (!classPackage.contains("JniAndroid") && !classPackage.contains("chromium")) {
			return false;
		}

		Throwable npe = throwable.getCause();
		while (npe != null) {
			if (npe instanceof NullPointerException) {
				StackTraceElement[] trace = npe.getStackTrace();
				if (trace != null && trace.length > 0 && trace[0].getClassName().startsWith("WV.")) {
					return true;
				}
			}
			npe = npe.getCause();
		}

		return false;
	}

	private static boolean isChromiumOomException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}

		// Uses the same class-name filter as isChromiumNpeException, but any OutOfMemoryError in
		// the cause chain is enough. The outer throwable itself is not tested for being an OOM.
		String classPackage = throwable.getClass().getName();
		if (classPackage.contains("JniAndroid") || classPackage.contains("chromium")) {
			Throwable oom = throwable.getCause();
			while (oom != null) {
				if (oom instanceof OutOfMemoryError) {
					return true;
				}

				oom = oom.getCause();
			}
		}

		return false;
	}

	private static boolean isDeadSystemException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}

		// Compares the exact class name instead of using instanceof, so the type never has to be
		// referenced and subclasses do not match. The recursion follows getCause until it reaches
		// null.
		if ("android.os.DeadSystemException".equals(throwable.getClass().getName())) {
			return true;
		}

		return isDeadSystemException(throwable.getCause());
	}

	private static boolean isExoPlayerOom(Throwable throwable, Thread thread) {
		if (!(throwable instanceof OutOfMemoryError)) {
			return false;
		}

		// Matches by thread name only: an OutOfMemoryError on any thread whose name contains
		// either substring. The handler always passes the failing thread, so thread is non-null
		// here.
		String threadName = thread.getName();
		return threadName.contains("ExoPlayer") || threadName.contains("MediaCodec");
	}

	private static boolean isGmsAdsOomException(Throwable throwable) {
		if (!(throwable instanceof OutOfMemoryError)) {
			return false;
		}

		// Any frame whose class name contains the substring is enough. Only the error's own stack
		// is checked, not its causes.
		StackTraceElement[] trace = throwable.getStackTrace();
		for (StackTraceElement element : trace) {
			if (element.getClassName().contains("gms.ads.omid")) {
				return true;
			}
		}

		return false;
	}

	private static boolean isTransactionTooLargeException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		// Uses instanceof, so subclasses match too, and the cause chain is searched recursively.
		if (throwable instanceof TransactionTooLargeException) {
			return true;
		}
		return isTransactionTooLargeException(throwable.getCause());
	}

	private static void prewarmSharedPreferences(Context context) {
		// The preference files read at startup. getSharedPreferences returns the process-wide
		// cached instance, and getAll waits until its file has been read from disk. Running this
		// on the onCreate background thread therefore leaves each file in memory before other code
		// reads it. A name with no file yet loads as empty.
		final String[] names = {
			"dynamic_config",
			"vne_local_data",
			"vne_tracking_data",
			"vne_hint_data",
			"text_size",
			"navigation_manager",
			"local_config",
			"eclick_tracking_manager",
			"vnexpress.net",
			"_norbeza_",
			"notifications",
			"video_utils",
			"video_settings",
			"hint_manager",
			"comment_store_v1",
			"comment_manager",
			"key_banks_online",
			"key_banks_offline",
			"live_score",
			"key_storage_widget",
			"save_my_news",
			"save_my_news_v2",
			"article_topstory",
			"list_article_first_load_home",
			"list_video_played_vnego_v2",
			"key_data_root_ads",
			"key_search_history",
			"key_search_history_data_store_evne",
		};
		for (String name : names) {
			try {
				// Each file has its own try, so one failure does not stop the rest from loading.
				context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void refreshViewScreen(Context context, String screenName, String source, String campaign, String medium) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// screenName fills three keys. previous_view is added only when TrackUtils returns a
			// non-empty value.
			bundle.putString("item_list_id", screenName);
			bundle.putString("list_name", screenName);
			bundle.putString("screen_name", screenName);
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("vn_source", source);
			bundle.putString("vn_campaign", campaign);
			bundle.putString("vn_medium", medium);
			// vn_term is always Android, whatever the other campaign fields hold.
			bundle.putString("vn_term", "Android");
			firebaseAnalytics.logEvent("view_screen", bundle);
			// After view_screen, the standard screen_view event is sent with the same name and the
			// edition label.
			VnExpress.trackingScreenView(context, screenName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeDataStorage(Object keyObject) {
		// Creates the map if needed. Because of the containsKey check, removing a missing key does
		// nothing. A null key makes ConcurrentHashMap throw NullPointerException, which this
		// method does not catch.
		if (storage == null) {
			storage = new ConcurrentHashMap<Object, Object>();
		}
		if (storage.containsKey(keyObject)) {
			storage.remove(keyObject);
		}
	}

	public static void saveDataStorage(Object keyObject, Object dataObject) {
		if (storage == null) {
			storage = new ConcurrentHashMap<Object, Object>();
		}
		// A null value removes an existing key, because the map cannot store null. A null value
		// for a key that is not present, or a null key, reaches put instead, and put throws
		// NullPointerException to the caller.
		if (dataObject == null && keyObject != null && storage.containsKey(keyObject)) {
			storage.remove(keyObject);
		} else {
			storage.put(keyObject, dataObject);
		}
	}

	public static void share(Context context, String title, String message, Article article) {
		// Shares the message as plain text through the system chooser. The chooser title is the
		// quoted article title.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			File file = new File("//android_asset/images/logo_vne.png");
			Uri uri = Uri.fromFile(file);
			// On Android 10 and later, EXTRA_TITLE carries the same quoted title, and the share
			// sheet shows it as a preview heading.
			sharingIntent.putExtra(Intent.EXTRA_TITLE, "Chia sẻ bài: \"" + title + "\"");
		}
		context.startActivity(Intent.createChooser(sharingIntent, "Chia sẻ bài: \"" + title + "\""));
	}

	public static void trackingActionBoxFontSizeNoChangeData(Context context, String boxName, String labelClick, String actionClick) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			// When the ConfigUtils edition check is false, every field gets the "E-" prefix.
			// event_label writes the test the other way round with the same effect. Example:
			// boxName "Font", actionClick "Close" and label "Big" in that case give E-Font-Header,
			// E-Tap-Close and E-Big.
			boolean isVnexpressApp = ConfigUtils.isVnExpressApp(context);
			Bundle bundle = new Bundle();
			bundle.putString("event_category", (!isVnexpressApp ? "E-" : "") + boxName + "-Header");
			bundle.putString("event_action", (!isVnexpressApp ? "E-" : "") + "Tap-" + actionClick);
			bundle.putString("event_label", (isVnexpressApp ? "" : "E-") + labelClick);
			LogUtils.error("TRACKING_LA2", bundle + "");
			firebaseAnalytics.logEvent("custom_event", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingActionBoxFontSizeOld(Context context, String actionClick, int changeFontTo) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "QuickSetting");
			bundle.putString("event_action", actionClick);
			// -1 means no font value is sent. Otherwise index 0 to 4 maps to a percentage, rising
			// by 20 from 80, and any other index falls back to 100. Example: 3 sends CoChu_Value
			// 140, and 9 sends 100.
			if (changeFontTo != -1) {
				switch (changeFontTo) {
					case 0:
						changeFontTo = 80;
						break;
					case 1:
						changeFontTo = 100;
						break;
					case 2:
						changeFontTo = 120;
						break;
					case 3:
						changeFontTo = 140;
						break;
					case 4:
						changeFontTo = 160;
						break;
					default:
						changeFontTo = 100;
						break;
				}
				bundle.putInt("CoChu_Value", changeFontTo);
			}
			LogUtils.debug("FirebaseAnalytics", bundle + "");
			firebaseAnalytics.logEvent("setting_event", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingArticleBottomToolbar(Context context, String article_id, String button_name, String button_extend) {
		// button_extend must be non-null, because trim is called on it; a null one throws inside
		// the try and no event is sent. A blank value leaves the key out.
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("article_id", article_id);
			bundle.putString("button_name", button_name);
			if (!button_extend.trim().equals(""))
				bundle.putString("button_extend", button_extend);
			firebaseAnalytics.logEvent("Article_Toolbar", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingBookmarkGTM(Context context, Article article, Category category) {
		// Unlike the other helpers, this one has no try block, so any exception, such as one from
		// a null article, reaches the caller.
		if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

		String authorName = "";
		String authorId = "";

		Bundle bundle = new Bundle();
		bundle.putString("item_list_id", "Article");
		bundle.putString("item_id", article.articleId + "");
		bundle.putString("item_name", article.title);
		int categoryId = 0;
		Category categoryDefault = null;
		// Chooses the id to classify. The passed category is used unless it is null or one of the
		// list ids 1000000 and 1004492. In those cases the article's original category is used and
		// no parent is known yet.
		if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
			categoryId = category.categoryId;
			categoryDefault = category;
		} else {
			categoryId = article.originalCate;
		}
		Category category1 = null;
		// For an id that is not top level, every default category's children are searched for it.
		// On a match the child becomes the subcategory and its parent the category, and the last
		// match wins. With no match category1 keeps the passed category. If the passed category
		// was not used, both stay null and all four keys become empty strings. Example: id 20
		// found under parent 2 sends item_category 2 and item_subcategory_id 20.
		if (!Category.isTopLevel(context, categoryId)) {
			ArrayList<Category> categoryArrayList = Category.getDefaults(context);
			category1 = categoryDefault;
			for (int i = 0; i < categoryArrayList.size(); i++) {
				if (categoryArrayList.get(i).children != null) {
					for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
						int categoryId1 = categoryArrayList.get(i).children[j].categoryId;
						if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
							category1 = categoryArrayList.get(i).children[j];
							categoryDefault = categoryArrayList.get(i);
						}
					}
				}
			}
		} else {
			// A top-level id reports the same category in both pairs.
			categoryDefault = Category.getCategory(context, categoryId);
			category1 = categoryDefault;
		}
		if (categoryDefault != null) {
			bundle.putString("item_category", categoryDefault.categoryId + "");
			bundle.putString("item_category_name", categoryDefault.cateName);

			bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
			bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");
		} else {
			bundle.putString("item_category", "");
			bundle.putString("item_category_name", "");

			bundle.putString("item_subcategory_id", "");
			bundle.putString("item_subcategory", "");
		}
		if (article.listObject != null) {
			Author author = article.listObject.getFullAuthor();
			if (author != null) {
				authorName = author.authorName;
				authorId = author.authorId + "";
			} else {
				authorName = article.listObject.getAuthorsName();
				authorId = article.listObject.getAuthorsId();
			}
		}
		bundle.putString("content_type", getArticleType(article));
		bundle.putString("article_author", authorName);
		bundle.putString("article_author_id", authorId);
		// Uses the same event name as the follow helpers below, which tell events apart by their
		// other keys.
		firebaseAnalytics.logEvent("add_to_wishlist", bundle);
	}

	public static void trackingChangeTextGTM(Context context, String sizeText) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "Article");
			// The size label is sent as given, under a fixed Article list id.
			bundle.putString("text_size", sizeText);
			firebaseAnalytics.logEvent("change_text_size", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingClick(Context context, String event_action, String Event_category, String Event_label) {
		// This form sends under the event name custom_event.
		trackingClick(context, event_action, Event_category, Event_label, "custom_event");
	}

	public static void trackingClick(Context context, String event_action, String Event_category, String Event_label, String event) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("event_action", event_action);
			bundle.putString("event_category", Event_category);
			// Event_label must be non-null, and a blank label leaves the key out. event_action and
			// Event_category are sent even when they are null.
			if (!Event_label.trim().equals(""))
				bundle.putString("event_label", Event_label);
			firebaseAnalytics.logEvent(event, bundle);
			LogUtils.error("TRACKING_LA2", bundle + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingClickCustom(Context context, String key_param, String value, String event_name) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Sends the caller's key and value under the caller's event name, with no filtering.
			bundle.putString(key_param, value);
			firebaseAnalytics.logEvent(event_name, bundle);
			LogUtils.error("TRACKING_LA2", bundle + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingClickTabFooterGTM(Context context, String itemList) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// Footer taps share the navigation event with header and menu taps; only item_list_id
			// tells them apart.
			bundle.putString("item_list_id", "Footer");
			bundle.putString("list_name", itemList);
			firebaseAnalytics.logEvent("navigation", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingCommentEventGTM(Context context, Article article, String Method, String comment_action, Category category) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			String authorName = "";
			String authorId = "";
			bundle.putString("item_list_id", "Article");
			bundle.putString("comment_action", comment_action);
			bundle.putString("item_id", article.articleId + "");
			bundle.putString("item_name", article.title);

			Category categoryDefault = null;
			int categoryId = 0;
			// Same category choice and scan as trackingBookmarkGTM, without the fallback for a
			// missing parent that the article view events add.
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = article.originalCate;
			}


			Category category1 = null;
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;
			}

			if (categoryDefault != null) {
				bundle.putString("item_category", categoryDefault.categoryId + "");
				bundle.putString("item_category_name", categoryDefault.cateName);

				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");

				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");
			}

			if (article.listObject != null) {
				Author author = article.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = article.listObject.getAuthorsName();
					authorId = article.listObject.getAuthorsId();
				}
			}

			bundle.putString("content_type", getArticleType(article));
			// The caller's method goes out next to the comment_action given above.
			bundle.putString("method", Method);
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			firebaseAnalytics.logEvent("comment_event", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingCompactModeGTM(Context context) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// Menu toggles such as this one send fixed strings only, with no state value.
			bundle.putString("item_list_id", "Menu");
			bundle.putString("list_name", "Compact Mode");
			firebaseAnalytics.logEvent("navigation", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingCustomEventNamevneGO(String eventName, String event_action, String Event_category, String Event_label) {
		try {
			// Uses the static application context. Each of the three fields is left out when it is
			// null or blank, so the event can go out with an empty bundle.
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			if (event_action != null && !event_action.trim().equals(""))
				bundle.putString("event_action", event_action);
			if (Event_category != null && !Event_category.trim().equals(""))
				bundle.putString("event_category", Event_category);
			if (Event_label != null && !Event_label.trim().equals(""))
				bundle.putString("event_label", Event_label);
			firebaseAnalytics.logEvent(eventName, bundle);
			LogUtils.error("TRACKING_EVENT", eventName + ", " + event_action + ", " + Event_category + ", " + Event_label);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingDeviceIdGTM(Context context, String deviceId) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			// Sets a user property rather than logging an event, so the value applies to later
			// events from this install.
			firebaseAnalytics.setUserProperty("device_id", deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */

	public static void trackingEventName(String eventName, String frequency, String event_action, String number_of_topic, String sub_folder) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// "-1000" means no frequency: the short overloads at the end pass it, and a null
			// frequency also leaves the key out. Every other field is dropped when it is null or
			// blank. Example: trackingEventName(name, "Sub") sends only sub_folder.
			if (frequency != null && !frequency.trim().equals("-1000"))
				bundle.putString("frequency", frequency);
			if (event_action != null && !event_action.trim().equals(""))
				bundle.putString("event_action", event_action);
			if (number_of_topic != null && !number_of_topic.trim().equals(""))
				bundle.putString("number_of_topic", number_of_topic);
			if (sub_folder != null && !sub_folder.trim().equals(""))
				bundle.putString("sub_folder", sub_folder);
			firebaseAnalytics.logEvent(eventName, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingEventName2(String eventName, String event_action, String event_category, String event_label, String value) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Here the keys come from the arguments: event_action names the key for
			// event_category, and event_label names the key for value. Example: ("e", "tab",
			// "home", "pos", "3") sends tab=home and pos=3. A null or blank key drops its pair.
			if (event_action != null && !event_action.trim().equals(""))
				bundle.putString(event_action, event_category);
			if (event_label != null && !event_label.trim().equals(""))
				bundle.putString(event_label, value);
			firebaseAnalytics.logEvent(eventName, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingEventNameMenuContexturalvneGO(String eventName, String type, String value) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// The keys Type and Category are capitalised, unlike the other helpers' keys. Each one
			// is left out when its value is null or blank.
			if (type != null && !type.trim().equals("")) {
				bundle.putString("Type", type);
			}

			if (value != null && !value.trim().equals(""))
				bundle.putString("Category", value);
			firebaseAnalytics.logEvent(eventName, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingEventNamevneGO(String eventName, String name_event) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// name_event is both the key and its value, so the bundle holds at most one entry.
			if (name_event != null && !name_event.trim().equals(""))
				bundle.putString(name_event, name_event);
			firebaseAnalytics.logEvent(eventName, bundle);
			LogUtils.error("TRACKING_EVENT", eventName + ", " + name_event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void trackingEventReadAccess(Category category, Category category1) {
		try {
			// A null category and category 1000000 send nothing.
			if (category == null || category.categoryId == 1000000) return;
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			// The event name is built from the category name, then an underscore and the
			// subcategory name if that converts to something non-empty, then _read_access if
			// anything came before. Example: names that convert to "FooBar" and "Baz" give
			// FooBar_Baz_read_access; with no subcategory the name is FooBar_read_access.
			String event = convertTextToEventReadAccess(category.cateName);
			if (category1 != null) {
				String event2 = convertTextToEventReadAccess(category1.cateName);
				if (event2 != null && !event2.equals("")) {
					event += "_" + event2;
				}
			}
			if (!event.equals("")) {
				event += "_read_access";
			}
			// The bundle is empty; the event name alone carries the category data.
			Bundle bundle = new Bundle();
			firebaseAnalytics.logEvent(event, bundle);
			LogUtils.error("TRACKING_EVENT", event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingFollowAndUnfollow(Context context, Category category, String type) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// The category must be non-null. The parent split is the same as in clickArticleBox,
			// but the followed category always fills the subcategory pair, even when it is top
			// level.
			int categoryId = category.categoryId;
			int topLevelId = Category.getTopLevelId(context, categoryId);

			Category categoryTopLevel = null;
			if (topLevelId != 0 && categoryId != 0 && topLevelId != categoryId) {
				categoryTopLevel = Category.getCategory(context, topLevelId);
			}
			if (categoryTopLevel != null) {
				bundle.putString("item_category", categoryTopLevel.categoryId + "");
				bundle.putString("item_category_name", categoryTopLevel.cateName);
				bundle.putString("item_subcategory_id", category.categoryId + "");
				bundle.putString("item_subcategory", category.cateName);
			} else {
				bundle.putString("item_category", category.categoryId + "");
				bundle.putString("item_category_name", category.cateName);

				bundle.putString("item_subcategory_id", category.categoryId + "");
				bundle.putString("item_subcategory", category.cateName);
			}
			bundle.putString("item_list", "My news folder");
			bundle.putString("list_name", "Tin của tôi");
			// type goes out as follow_category, and the list fields are fixed.
			bundle.putString("follow_category", type);
			firebaseAnalytics.logEvent("add_to_wishlist", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingFollowAndUnfollowAuthor(Context context, ModelFollow modelFollow, String type) {
		try {

			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("item_list", "My author");
			// modelFollow must be non-null; a null one ends the call in the catch with no event.
			bundle.putString("article_author_id", modelFollow.authorId + "");
			bundle.putString("article_author", modelFollow.authorName);
			bundle.putString("follow_category", type);
			firebaseAnalytics.logEvent("add_to_wishlist", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingFollowAndUnfollowPodcast(Context context, String show_id, String show_name, String typeFllow) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// The category id is fixed at 1004685. The show fills the video subcategory fields.
			bundle.putString("video_category_id", "1004685");
			bundle.putString("video_subcategory_id", show_id);
			bundle.putString("video_subcategory", show_name);
			bundle.putString("item_list", "Podcast");
			bundle.putString("follow_category", typeFllow);
			firebaseAnalytics.logEvent("add_to_wishlist", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingGeneral(Context context, String mType, String name) {
		// Defaults isAdsLocation to false.
		trackingGeneral(context, mType, name, false);
	}

	public static void trackingGeneral(Context context, String mType, String name, boolean isAdsLocation) {
		// A null mType, or one containing from=app, sends nothing. A blank mType is replaced by
		// DEFAULT_URL. For ad locations the source and name go out as empty strings instead of the
		// tracked source and the given name.
		if (mType != null && !mType.contains("from=app")) {
			if (!isAdsLocation)
				EClick.trackingLa2Other(context, mType.trim().equals("") ? DEFAULT_URL : mType, TrackUtils.getVnSourceTracking(context), name, "");
			else EClick.trackingLa2Other(context, mType.trim().equals("") ? DEFAULT_URL : mType, "", "", "");
		}

	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingHeaderGTM(Context context, String listName) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// The list name is the caller's label, under a fixed Header list id.
			bundle.putString("item_list_id", "Header");
			bundle.putString("list_name", listName);
			firebaseAnalytics.logEvent("navigation", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingImpressionItem(Context context, String event_action, String Event_category, String Event_label) {
		// Sends the same custom_event as trackingClick; impressions get no event name of their
		// own.
		trackingClick(context, event_action, Event_category, Event_label);
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingLoadArticleFinishGTM(Context context, Article articleDetail, Category category, String type, boolean isOfflineMode, String isFrom) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			String authorName = "";
			String authorId = "";
			String followCategory = "";

			// Embed type: a gallery gives PHOTO, an infographic INFOGRAPHIC, a live article LIVE,
			// and anything else TEXT. A non-null checkObject then replaces any of these with
			// VIDEO, so that step must stay after the others.
			EmbedType embedType = EmbedType.TEXT;
			if (articleDetail.articleType == ArticleType.GALlERY.getId()) {
				embedType = EmbedType.PHOTO;
			} else if (articleDetail.articleType == ArticleType.INFOGRAPHIC.getId()) {
				embedType = EmbedType.INFOGRAPHIC;
			} else if (articleDetail.isLive()) {
				embedType = EmbedType.LIVE;
			}
			if (articleDetail.checkObject != null) {
				embedType = EmbedType.VIDEO;
			}

			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "Article");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);

			Category categoryDefault = null;
			int categoryId = 0;
			// Chooses the category id the same way as trackingBookmarkGTM.
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = articleDetail.originalCate;
			}

			Category category1 = null;
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
				// When the scan finds no parent, or finds parent 1003834, the parent is recomputed
				// as the top-level category of the article's original category. A subcategory that
				// is still missing then takes that parent. Example: passed child 55 found under
				// 1003834 keeps 55 as subcategory but reports the article's own top-level parent
				// as category.
				if (categoryDefault == null || categoryDefault.categoryId == 1003834)
					categoryDefault = Category.getCategory(context, Category.getTopLevelId(context, articleDetail.originalCate));
				if (category1 == null) category1 = categoryDefault;
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;
			}

			if (categoryDefault != null) {
				bundle.putString("item_category", categoryDefault.categoryId + "");
				bundle.putString("item_category_name", categoryDefault.cateName);

				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");

				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");
			}

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}

			bundle.putString("content_type", getArticleType(articleDetail));
			bundle.putString("item_embed", embedType.value);
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			// publishTime is in seconds. Multiplying by 1000L gives milliseconds in long
			// arithmetic, so large values cannot overflow int.
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			// article_ads is 1 when ads are not blocked. article_thumb is off only when off_thumb
			// equals 1.
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");
			bundle.putString("article_thumb", articleDetail.off_thumb != 1 ? "on" : "off");
			// type and isFrom must be non-null; equals on a null throws, and the event is lost in
			// the catch. followCategory is always empty here, so follow_category is Follow only
			// when isFrom is norbeZa.
			bundle.putString("navigate_article", type.equals("") ? "" : type);
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("follow_category", isFrom.equals("norbeZa") ? "Follow" : followCategory);

			// Logged as view_item, with no screen_view after it.
			firebaseAnalytics.logEvent("view_item", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingLoadArticleGTM(Context context, Article articleDetail, Category category, String type, boolean isOfflineMode, String isFrom, String source, String campaign, String medium) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			String authorName = "";
			String authorId = "";

			// Embed type and category are worked out the same way as in
			// trackingLoadArticleFinishGTM. This helper adds page and campaign fields, logs
			// view_screen, and then sends screen_view.
			EmbedType embedType = EmbedType.TEXT;
			if (articleDetail.articleType == ArticleType.GALlERY.getId()) {
				embedType = EmbedType.PHOTO;
			} else if (articleDetail.articleType == ArticleType.INFOGRAPHIC.getId()) {
				embedType = EmbedType.INFOGRAPHIC;
			} else if (articleDetail.isLive()) {
				embedType = EmbedType.LIVE;
			}
			if (articleDetail.checkObject != null) {
				embedType = EmbedType.VIDEO;
			}

			Bundle bundle = new Bundle();
			bundle.putString("screen_name", articleDetail.title);
			bundle.putString("page_type", "Article");
			bundle.putString("item_list_id", "Article");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);

			Category categoryDefault = null;
			int categoryId = 0;
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = articleDetail.originalCate;
			}

			Category category1 = null;
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
				// Same fallback as trackingLoadArticleFinishGTM for a missing parent or parent
				// 1003834.
				if (categoryDefault == null || categoryDefault.categoryId == 1003834)
					categoryDefault = Category.getCategory(context, Category.getTopLevelId(context, articleDetail.originalCate));
				if (category1 == null) category1 = categoryDefault;
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;
			}

			if (categoryDefault != null) {
				bundle.putString("item_category", categoryDefault.categoryId + "");
				bundle.putString("item_category_name", categoryDefault.cateName);

				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");

				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");
			}

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}

			bundle.putString("content_type", getArticleType(articleDetail));
			bundle.putString("item_embed", embedType.value);
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");
			bundle.putString("article_thumb", articleDetail.off_thumb != 1 ? "on" : "off");
			bundle.putString("navigate_article", !type.equals("") ? type : "");
			bundle.putString("follow_category", !isFrom.equals("norbeZa") ? "" : "Follow");
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			// A Slide navigation sends empty campaign fields whatever source, campaign and medium
			// hold. Other types pass the three values through.
			if (type.trim().equals("Slide")) {
				bundle.putString("vn_source", "");
				bundle.putString("vn_campaign", "");
				bundle.putString("vn_medium", "");
			} else {
				bundle.putString("vn_source", source);
				bundle.putString("vn_campaign", campaign);
				bundle.putString("vn_medium", medium);
			}
			bundle.putString("vn_term", "Android");
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, articleDetail.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingLoadVideoDetailGTM(Context context, Article articleDetail, Category category, String isFrom) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			String authorName = "";
			String authorId = "";

			Bundle bundle = new Bundle();
			bundle.putString("screen_name", articleDetail.title);
			bundle.putString("page_type", "Article");
			bundle.putString("item_list_id", "Video");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);
			Category categoryDefault = null;
			int categoryId = 0;
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = articleDetail.originalCate;
			}

			Category category1 = null;
			// The scan here has no fallback. When no parent is found, every category and video
			// field is an empty string.
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;
			}
			if (categoryDefault != null) {
				bundle.putString("item_category", categoryDefault.categoryId + "");
				bundle.putString("item_category_name", categoryDefault.cateName);
				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");

				bundle.putString("video_category_id", categoryDefault.categoryId + "");
				bundle.putString("video_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("video_subcategory", category1 != null ? category1.cateName : "");
				// A duration of 3 or less counts as missing, and the video's own duration is used
				// instead. Example: videoDuration 0 with video.duration 95 sends 95, and with no
				// video an empty string; videoDuration 120 sends 120.
				if (articleDetail.videoDuration > 3) {
					bundle.putString("video_duration", articleDetail.videoDuration + "");
				} else
					bundle.putString("video_duration", articleDetail.video != null ? articleDetail.video.duration + "" : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");
				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");

				bundle.putString("video_category_id", "");
				bundle.putString("video_subcategory_id", "");
				bundle.putString("video_subcategory", "");
				bundle.putString("video_duration", "");
			}

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getArticleType(articleDetail));
			// Embed and video type are fixed for the video detail screen.
			bundle.putString("item_embed", "Video Portal");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");
			bundle.putString("video_id", articleDetail.video != null ? articleDetail.video.videoId + "" : "");
			bundle.putString("video_type", "Standalone");
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			firebaseAnalytics.logEvent("view_screen", bundle);
			// screen_view uses the article title as the screen name.
			VnExpress.trackingScreenView(context, articleDetail.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingLoadVideoDetailSuccessGTM(Context context, Article articleDetail, Category category, String isFrom) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			String authorName = "";
			String authorId = "";

			Bundle bundle = new Bundle();
			bundle.putString("screen_name", articleDetail.title);
			bundle.putString("page_type", "Article");
			// Same fields and rules as trackingLoadVideoDetailGTM, but logged as view_item and
			// without the screen_view call.
			bundle.putString("item_list_id", "Video");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);
			Category categoryDefault = null;
			int categoryId = 0;
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = articleDetail.originalCate;
			}

			Category category1 = null;
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;
			}
			if (categoryDefault != null) {
				bundle.putString("item_category", categoryDefault.categoryId + "");
				bundle.putString("item_category_name", categoryDefault.cateName);
				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");

				bundle.putString("video_category_id", categoryDefault.categoryId + "");
				bundle.putString("video_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("video_subcategory", category1 != null ? category1.cateName : "");
				// Same duration rule: 3 seconds or less falls back to the video's duration.
				if (articleDetail.videoDuration > 3) {
					bundle.putString("video_duration", articleDetail.videoDuration + "");
				} else
					bundle.putString("video_duration", articleDetail.video != null ? articleDetail.video.duration + "" : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");
				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");

				bundle.putString("video_category_id", "");
				bundle.putString("video_subcategory_id", "");
				bundle.putString("video_subcategory", "");
				bundle.putString("video_duration", "");
			}

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getArticleType(articleDetail));
			bundle.putString("item_embed", "Video Portal");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");

			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("video_id", articleDetail.video != null ? articleDetail.video.videoId + "" : "");
			bundle.putString("video_type", "Standalone");
			firebaseAnalytics.logEvent("view_item", bundle);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingLoginDialog(Context context, String notification_status, String sub_folder) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Both values are sent as given, including null.
			bundle.putString("notification_status", notification_status);
			bundle.putString("sub_folder", sub_folder);
			firebaseAnalytics.logEvent("euro_signin_popup", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingLoginSuccessGTM(Context context, String userId, String method, String previous_view) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("method", method);
			bundle.putString("user_id", userId);
			bundle.putString("previous_view", previous_view);
			firebaseAnalytics.logEvent("login", bundle);
			// After the login event, the user property marks later events as coming from a
			// logged-in user.
			firebaseAnalytics.setUserProperty("user_logged_in", "Yes");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingLogoutGTM(Context context, String method) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// Only the method is sent. The logged-in user property set at login is not changed
			// here.
			bundle.putString("method", method);
			firebaseAnalytics.logEvent("logout", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingNavigationClick(Context context, String itemList, String listName) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Both values are sent as given under the navigation event.
			bundle.putString("item_list", itemList);
			bundle.putString("list_name", listName);
			firebaseAnalytics.logEvent("navigation", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingNightModeGTM(Context context) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Same fixed shape as trackingCompactModeGTM, with its own list name.
			bundle.putString("item_list_id", "Menu");
			bundle.putString("list_name", "Night Mode");
			firebaseAnalytics.logEvent("navigation", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingOnBoardingClick(Context context, String itemList, String listName) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// Same event shape as trackingNavigationClick.
			bundle.putString("item_list", itemList);
			bundle.putString("list_name", listName);
			firebaseAnalytics.logEvent("navigation", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingOpenFolderGTM(Context context, String pageType, Category category, Category subCategory) {
		// Sends empty campaign fields.
		trackingOpenFolderGTM(context, pageType, category, subCategory, "", "", "");
	}

	public static void trackingOpenFolderGTM(Context context, String pageType, Category category, Category subCategory, String source, String campaign, String medium) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			String cateName = "";
			// The category must be non-null. Id 3000000 takes its display name from pageType
			// instead of the category.
			if (category.categoryId != 3000000)
				cateName = category.cateName;
			else cateName = pageType;
			Bundle bundle = new Bundle();
			// The screen name prefers the subcategory's name when there is one.
			bundle.putString("screen_name", subCategory != null ? subCategory.cateName : cateName);
			bundle.putString("page_type", pageType);
			bundle.putString("item_list_id", cateName);
			bundle.putString("item_category", category.categoryId + "");
			bundle.putString("item_category_name", cateName);
			// Category 1000000 leaves out the subcategory keys. Category 1003834 adds video fields
			// that repeat the subcategory.
			if (category.categoryId != 1000000) {
				bundle.putString("item_subcategory", subCategory != null ? subCategory.cateName : "");
				bundle.putString("item_subcategory_id", subCategory != null ? "" + subCategory.categoryId : "");
			}
			if (category.categoryId == 1003834) {
				bundle.putString("video_category_id", category.categoryId + "");
				bundle.putString("video_subcategory_id", subCategory != null ? subCategory.categoryId + "" : "");
				bundle.putString("video_subcategory", subCategory != null ? subCategory.cateName : "");
			}

			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("vn_source", source);
			bundle.putString("vn_campaign", campaign);
			bundle.putString("vn_medium", medium);
			bundle.putString("vn_term", "Android");

			firebaseAnalytics.logEvent("view_screen", bundle);
			LogUtils.error("TRACKING_LA2_GTM2", bundle.toString());

			// After view_screen comes screen_view with the same name, then the read-access event
			// built from the category and subcategory names.
			trackingScreenView(context, subCategory != null ? subCategory.cateName : cateName);
			VnExpress.trackingEventReadAccess(category, subCategory);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingOpenScreen(Context context, String screenName, String titleName) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			String listName = "";
			// Three known titles map to fixed list names; any other title gets the default name.
			// titleName must be non-null.
			if (titleName.equals("Tác giả")) listName = "Tac gia yeu thich";
			else if (titleName.equals("Chuyên mục")) listName = "Chuyen muc yeu thich";
			else if (titleName.equals("Podcast")) listName = "Show yeu thich";
			else listName = "Danh sach yeu thich";

			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", screenName);
			bundle.putString("list_name", listName);
			bundle.putString("screen_name", titleName);
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, titleName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingOpenScreenHeaderGTM(Context context, String screenName) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// screenName fills both list_name and screen_name, under the fixed Header list id.
			bundle.putString("item_list_id", "Header");
			bundle.putString("list_name", screenName);
			bundle.putString("screen_name", screenName);
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, screenName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingPageViewGTM(Context context, String name) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Sends only the screen name; screen_view follows with the same value.
			bundle.putString("screen_name", name);
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, name);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingPermissionPopup(Context context, String notification_status, String sub_folder) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Same bundle as trackingLoginDialog under another event name.
			bundle.putString("notification_status", notification_status);
			bundle.putString("sub_folder", sub_folder);
			firebaseAnalytics.logEvent("euro_notification", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu podcast
	 */
	public static void trackingPlayEventPodcast(Context context, Article articleDetail, String pageType, String secondStart, String secondEnd, String playAuidoVideo, String playerAction) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			String authorName = "";
			String authorId = "";

			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "Podcast");
			bundle.putString("page_type", pageType);
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);
			// The category and subcategory are fixed to 1004685 rather than looked up.
			bundle.putString("item_category", 1004685 + "");
			bundle.putString("item_category_name", "Podcast");

			bundle.putString("item_subcategory_id", "1004685");
			bundle.putString("item_subcategory", "Podcast");

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			// podcast.type is read directly, so the article must have a podcast. Otherwise the
			// NullPointerException ends the call in the catch and no event is sent.
			bundle.putString("content_type", getPodcastType(articleDetail.podcast.type));
			bundle.putString("item_embed", playAuidoVideo);
			bundle.putString("item_downloaded", PodcastUtils.isDownLoaded(context, articleDetail) ? "1" : "0");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			// Written the other way round from the other helpers, with the same result: 1 when ads
			// are not blocked.
			bundle.putString("article_ads", articleDetail.isBlockAds() ? "0" : "1");
			bundle.putString("video_subcategory_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("video_subcategory", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			bundle.putString("video_id", 1004685 + "");
			bundle.putString("video_duration", articleDetail.podcast != null ? articleDetail.podcast.duration + "" : "0");
			bundle.putString("video_type", "Standalone");
			bundle.putString("player_action", playerAction);
			// The seek start and end are sent as the strings the caller gives, with no formatting.
			bundle.putString("SeekingStart", secondStart);
			bundle.putString("SeekingEnd", secondEnd);
			firebaseAnalytics.logEvent("podcastPlayerEvent", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingPlayEventVideoGTM(Context context, Article articleDetail, Category category, String playerAction, String typeVideo) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			String authorName = "";
			String authorId = "";

			Bundle bundle = new Bundle();
			bundle.putString("player_action", playerAction);
			bundle.putString("item_list_id", "Video");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);
			Category categoryDefault = null;
			int categoryId = 0;
			// 1003834 is also skipped here, so a passed 1003834 is not used and the article's own
			// category is classified.
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492 && category.categoryId != 1003834) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = articleDetail.originalCate;
			}

			Category category1 = null;
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
				if (categoryDefault == null || categoryDefault.categoryId == 1003834)
					categoryDefault = Category.getCategory(context, Category.getTopLevelId(context, articleDetail.originalCate));
				if (category1 == null) category1 = categoryDefault;
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;

			}

			if (categoryDefault != null) {

				// When the subcategory is one of the four ids in getCatagoryVideoPortal, or is
				// 1003834 itself, item_category is reported as 1003834 with a fixed name;
				// video_category_id still sends the resolved parent. category1 is non-null here,
				// because both branches above set it whenever categoryDefault is non-null.
				if (getCatagoryVideoPortal(category1) || (category1 != null && category1.categoryId == 1003834)) {
					bundle.putString("item_category_name", "Video Portal");
					bundle.putString("item_category", "1003834");

				} else {
					bundle.putString("item_category_name", categoryDefault.cateName);
					bundle.putString("item_category", categoryDefault.categoryId + "");
				}
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");
				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");

				bundle.putString("video_category_id", categoryDefault.categoryId + "");
				bundle.putString("video_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("video_subcategory", category1 != null ? category1.cateName : "");
				if (articleDetail.videoDuration > 3) {
					bundle.putString("video_duration", articleDetail.videoDuration + "");
				} else
					bundle.putString("video_duration", articleDetail.video != null ? articleDetail.video.duration + "" : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");
				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");

				bundle.putString("video_category_id", "");
				bundle.putString("video_subcategory_id", "");
				bundle.putString("video_subcategory", "");
				bundle.putString("video_duration", "");
			}
			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getArticleType(articleDetail));
			// typeVideo, from the caller, fills item_embed.
			bundle.putString("item_embed", typeVideo);
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");
			bundle.putString("video_id", articleDetail.video != null ? articleDetail.video.videoId + "" : "");
			bundle.putString("video_type", "Standalone");
			firebaseAnalytics.logEvent("player_event", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingPodcastDeleteItemGTM(Context context, Article articleDetail, Category category) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			String authorName = "";
			String authorId = "";

			Bundle bundle = new Bundle();
			// The category is fixed to 1004685, and a podcast must be present for content_type.
			// The category argument is not read.
			bundle.putString("item_list_id", "Podcast delete");
			bundle.putString("page_type", "Article");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);
			bundle.putString("item_category", 1004685 + "");
			bundle.putString("item_category_name", "Podcast");

			bundle.putString("item_subcategory_id", "1004685");
			bundle.putString("item_subcategory", "Podcast");

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getPodcastType(articleDetail.podcast.type));
			bundle.putString("item_platform", "APP");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");

			bundle.putString("video_category_id", 1004685 + "");
			bundle.putString("video_subcategory_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("video_subcategory", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			firebaseAnalytics.logEvent("delete_event", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingPodcastDownloadGTM(Context context, Article articleDetail, Category category) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			String authorName = "";
			String authorId = "";

			Bundle bundle = new Bundle();
			// Same as the delete event, plus duration, video id and a video_type that repeats the
			// content_type label.
			bundle.putString("item_list_id", "Podcast download");
			bundle.putString("page_type", "Article");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);
			bundle.putString("item_category", 1004685 + "");
			bundle.putString("item_category_name", "Podcast");

			bundle.putString("item_subcategory_id", "1004685");
			bundle.putString("item_subcategory", "Podcast");

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getPodcastType(articleDetail.podcast.type));
			bundle.putString("item_platform", "APP");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");
			bundle.putString("video_category_id", "1004685");
			bundle.putString("video_subcategory_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("video_subcategory", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");

			bundle.putString("video_id", 1004685 + "");
			bundle.putString("video_duration", articleDetail.podcast != null ? articleDetail.podcast.duration + "" : "0");
			bundle.putString("video_type", getPodcastType(articleDetail.podcast.type));
			firebaseAnalytics.logEvent("download_event", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingSaveSettingNorbeZa(String number_of_topic, String number_of_folder, String number_of_sub_folder, String total_of_folder) {
		try {
			// Uses the static application context. The counts are sent as strings, exactly as
			// passed.
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("number_of_topic", number_of_topic);
			bundle.putString("number_of_folder", number_of_folder);
			bundle.putString("number_of_sub_folder", number_of_sub_folder);
			bundle.putString("number_of_total", total_of_folder);
			firebaseAnalytics.logEvent("norbeZa_setup", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingScreenDetailPodcast(Context context, Article articleDetail, Category category, String type, String isFrom, String source, String campaign, String medium) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			// A null article returns with no event, after the analytics instance has been created.
			if (articleDetail == null) return;
			String authorName = "";
			String authorId = "";
			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", type);
			bundle.putString("page_type", "Article");
			bundle.putString("screen_name", articleDetail.title);
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);

			int categoryId = 0;
			Category categoryDefault = null;
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = articleDetail.originalCate;
			}

			Category category1 = null;
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
				if (categoryDefault == null || categoryDefault.categoryId == 1003834)
					categoryDefault = Category.getCategory(context, Category.getTopLevelId(context, articleDetail.originalCate));
				if (category1 == null) category1 = categoryDefault;
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;
			}
			if (categoryDefault != null) {
				bundle.putString("item_category", categoryDefault.categoryId + "");
				bundle.putString("item_category_name", categoryDefault.cateName);
				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");

			} else {
				// When no parent is found, the podcast category 1004685 fills all four fields
				// instead of empty strings.
				bundle.putString("item_category", "1004685");
				bundle.putString("item_category_name", "Podcast");
				bundle.putString("item_subcategory_id", "1004685");
				bundle.putString("item_subcategory", "Podcast");

			}
			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getPodcastType(articleDetail.podcast.type));
			bundle.putString("item_platform", "APP");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("article_publish_date", DATE_FORMAT.format(articleDetail.publishTime * 1000L));
			bundle.putString("article_topics", articleDetail.topic != null ? articleDetail.topic.title : "");
			bundle.putString("article_ads", !articleDetail.isBlockAds() ? "1" : "0");
			bundle.putString("video_category_id", 1004685 + "");
			bundle.putString("video_subcategory_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("video_subcategory", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("vn_source", source);
			bundle.putString("vn_campaign", campaign);
			bundle.putString("vn_medium", medium);
			bundle.putString("vn_term", "Android");
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, articleDetail.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingScreenPodcast(Context context, String screenName, String itemListId, String source, String campaign, String medium) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			// Every category field is fixed to the podcast values. screenName goes to both
			// view_screen and screen_view.
			bundle.putString("item_list_id", itemListId);
			bundle.putString("page_type", "Category");
			bundle.putString("screen_name", screenName);
			bundle.putString("item_category", 1004685 + "");
			bundle.putString("item_category_name", "Podcast");

			bundle.putString("item_subcategory_id", "1004685");
			bundle.putString("item_subcategory", "Podcast");
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("vn_source", source);
			bundle.putString("vn_campaign", campaign);
			bundle.putString("vn_medium", medium);
			bundle.putString("vn_term", "Android");
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, screenName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingScreenShowPodcast(Context context, Article articleDetail, String itemListId, String source, String campaign, String medium) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			if (articleDetail == null) return;
			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", itemListId);
			bundle.putString("page_type", "Category");
			// The screen name and video subcategory come from the podcast show, and are empty when
			// there is no podcast. This event sets no item_category id key, only its name.
			bundle.putString("screen_name", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			bundle.putString("item_category_name", "Podcast");
			bundle.putString("item_subcategory_id", 1004685 + "");
			bundle.putString("item_subcategory", "Podcast");

			bundle.putString("video_category_id", 1004685 + "");
			bundle.putString("video_subcategory_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("video_subcategory", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("vn_source", source);
			bundle.putString("vn_campaign", campaign);
			bundle.putString("vn_medium", medium);
			bundle.putString("vn_term", "Android");
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void trackingScreenView(Context context, String name) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("screen_name", name);
			// The edition label is VNE or EVNE, from the ConfigUtils check. The method is private,
			// so screen_view goes out only through the helpers above.
			bundle.putString("Edition", ConfigUtils.isVnExpressApp(context) ? "VNE" : "EVNE");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
			LogUtils.error("TRACKING_LA2_SCREEN_VIEW", bundle.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingSelectArticleHomeAndLatestGTM(Context context, Article article, Category categoryDefault) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			String listName = "";
			if (categoryDefault != null) {
				// List names exist only for these two ids. Any other category, or null, leaves
				// item_list_id empty.
				if (categoryDefault.categoryId == 1004492) listName = "Lastest";
				else if (categoryDefault.categoryId == 1000000) listName = "Trang chủ";
			}

			int categoryId = article.originalCate;

			// Category 0 skips the lookup and sends empty strings.
			if (categoryId != 0) {
				Category category2 = Category.getCategory(context, categoryId);

				bundle.putString("item_category", category2 != null ? category2.categoryId + "" : "");
				bundle.putString("item_category_name", category2 != null ? category2.cateName : "");

			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");
			}

			bundle.putString("item_list_id", listName);
			bundle.putString("item_id", article.articleId + "");
			bundle.putString("item_name", article.title);
			bundle.putString("content_type", getArticleType(article));
			// The position starts at one here: position 0 goes out as 1, unlike clickArticleBox
			// and clickOnArticle.
			bundle.putString("article_position", (article.position+1) + "");
			bundle.putString("pick_type", article.pickType);
			bundle.putString("article_thumb", article.off_thumb != 1 ? "on" : "off");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingShareEpisodePodcast(Context context, Article articleDetail) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			String authorName = "";
			String authorId = "";
			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "Article");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);
			// The category fields are fixed to the podcast values. podcast.type is read directly,
			// so a podcast must be present.
			bundle.putString("item_category", 1004685 + "");
			bundle.putString("item_category_name", "Podcast");

			bundle.putString("item_subcategory_id", "1004685");
			bundle.putString("item_subcategory", "Podcast");

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getPodcastType(articleDetail.podcast.type));
			bundle.putString("method", "");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			bundle.putString("video_category_id", 1004685 + "");
			bundle.putString("video_subcategory_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("video_subcategory", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingShareGTM(Context context, Article articleDetail, Category category) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			String authorName = "";
			String authorId = "";
			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "Article");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);

			Category categoryDefault = null;
			int categoryId = 0;
			// Same category choice and scan as trackingCommentEventGTM, with no fallback for a
			// missing parent.
			if (category != null && category.categoryId != 1000000 && category.categoryId != 1004492) {
				categoryId = category.categoryId;
				categoryDefault = category;
			} else {
				categoryId = articleDetail.originalCate;
			}

			Category category1 = null;
			if (!Category.isTopLevel(context, categoryId)) {
				ArrayList<Category> categoryArrayList = Category.getDefaults(context);

				category1 = categoryDefault;
				for (int i = 0; i < categoryArrayList.size(); i++) {

					if (categoryArrayList.get(i).children != null) {
						for (int j = 0; j < categoryArrayList.get(i).children.length; j++) {
							int categoryId1 = categoryArrayList.get(i).children[j].categoryId;

							if (categoryId == categoryArrayList.get(i).children[j].categoryId) {
								category1 = categoryArrayList.get(i).children[j];
								categoryDefault = categoryArrayList.get(i);
							}
						}
					}
				}
			} else {
				categoryDefault = Category.getCategory(context, categoryId);
				category1 = categoryDefault;
			}
			if (categoryDefault != null) {

				bundle.putString("item_category", categoryDefault.categoryId + "");
				bundle.putString("item_category_name", categoryDefault.cateName);
				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");
			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");
				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");
			}
			if (articleDetail.listObject != null) {

				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}
			bundle.putString("content_type", getArticleType(articleDetail));
			bundle.putString("method", "");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingShareShowPodcast(Context context, Article articleDetail) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "Category");
			// The item id and name come from the podcast show; a null podcast sends empty strings.
			bundle.putString("item_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("item_name", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			bundle.putString("item_category", "1004685");
			bundle.putString("item_category_name", "Podcast");
			bundle.putString("item_subcategory_id", "1004685");
			bundle.putString("item_subcategory", "Podcast");
			bundle.putString("method", "");
			bundle.putString("video_category_id", "1004685");
			bundle.putString("video_subcategory_id", articleDetail.podcast != null ? articleDetail.podcast.show_id + "" : "");
			bundle.putString("video_subcategory", articleDetail.podcast != null ? articleDetail.podcast.name_show : "");
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingShareVideoGTM(Context context, Article articleDetail) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			String authorName = "";
			String authorId = "";
			Bundle bundle = new Bundle();
			bundle.putString("item_list_id", "Video");
			bundle.putString("item_id", articleDetail.articleId + "");
			bundle.putString("item_name", articleDetail.title);

			// Uses the article's own category instead of a passed one. If it is not top level, the
			// article's category fills the subcategory and getCategory with the same id fills the
			// category pair. A top-level category fills only the category pair and leaves the
			// subcategory empty.
			if (articleDetail.category != null) {
				Category category1 = null;
				Category category2 = articleDetail.category;
				if (!Category.isTopLevel(context, articleDetail.category.categoryId)) {
					category1 = articleDetail.category;
					category2 = Category.getCategory(context, articleDetail.category.categoryId);
				}

				bundle.putString("item_category", category2 != null ? category2.categoryId + "" : "");
				bundle.putString("item_category_name", category2 != null ? category2.cateName : "");
				bundle.putString("item_subcategory_id", category1 != null ? category1.categoryId + "" : "");
				bundle.putString("item_subcategory", category1 != null ? category1.cateName : "");

			} else {
				bundle.putString("item_category", "");
				bundle.putString("item_category_name", "");

				bundle.putString("item_subcategory_id", "");
				bundle.putString("item_subcategory", "");
			}

			if (articleDetail.listObject != null) {
				Author author = articleDetail.listObject.getFullAuthor();
				if (author != null) {
					authorName = author.authorName;
					authorId = author.authorId + "";
				} else {
					authorName = articleDetail.listObject.getAuthorsName();
					authorId = articleDetail.listObject.getAuthorsId();
				}
			}

			bundle.putString("content_type", getArticleType(articleDetail));
			bundle.putString("method", "");
			bundle.putString("article_author", authorName);
			bundle.putString("article_author_id", authorId);
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingShowBoxMyNewsOnScreen(Context context, String Event_label) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// Event_label goes out as list_name under a fixed list id.
			bundle.putString("item_list_id", "Tin của tôi");
			bundle.putString("list_name", Event_label);
			firebaseAnalytics.logEvent("impression_content", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingSignUpGTM(Context context) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// The screen name is fixed; both view_screen and screen_view use it.
			bundle.putString("screen_name", "Sign Up");
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, "Sign Up");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingTapIcon(Context context, String TapIcon) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// The tapped icon goes out as player_action on the same player_event used by
			// trackingPlayEventVideoGTM.
			bundle.putString("player_action", TapIcon);
			firebaseAnalytics.logEvent("player_event", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dữ liệu đổ lên để đo
	 */
	public static void trackingTimeSplash(long time_value, long apiTime) {
		try {
			// Does not create the analytics instance. It logs only if another helper already
			// created it; otherwise the NullPointerException is caught and nothing is sent.
			Bundle bundle = new Bundle();
			bundle.putLong("time_value", time_value);
			bundle.putLong("api_load", apiTime);
			LogUtils.debug("FirebaseAnalytics", bundle + "");
			firebaseAnalytics.logEvent("boot_time", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingTopicOrOtherFooterGTM(Context context, String title, String type, String source, String campaign, String medium) {
		try {
			// A null title becomes an empty string, so the bundle and screen_view get "" instead
			// of null.
			if (title == null || title.equals(""))
				title = "";
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);

			Bundle bundle = new Bundle();
			bundle.putString("screen_name", title);
			bundle.putString("page_type", type);
			bundle.putString("item_list_id", title);
			bundle.putString("item_topic", title);
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("vn_source", source);
			bundle.putString("vn_campaign", campaign);
			bundle.putString("vn_medium", medium);
			bundle.putString("vn_term", "Android");
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackingViewScreenGTM(Context context, String itemList, String title, String source, String campaign, String medium) {
		try {
			if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			// The title fills both list_name and screen_name. Campaign fields and previous_view
			// follow the same rules as refreshViewScreen.
			bundle.putString("item_list_id", itemList);
			bundle.putString("list_name", title);
			bundle.putString("screen_name", title);
			if (TrackUtils.getPreviousView(context) != null && !TrackUtils.getPreviousView(context).equals(""))
				bundle.putString("previous_view", TrackUtils.getPreviousView(context));
			bundle.putString("vn_source", source);
			bundle.putString("vn_campaign", campaign);
			bundle.putString("vn_medium", medium);
			bundle.putString("vn_term", "Android");
			firebaseAnalytics.logEvent("view_screen", bundle);
			VnExpress.trackingScreenView(context, title);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackingEventName(String eventName, String frequency, String event_action) {
		// Leaves out frequency through the "-1000" marker, and also number_of_topic and
		// sub_folder.
		VnExpress.trackingEventName(eventName, frequency, event_action, "", "");
	}

	public static void trackingEventName(String eventName, String sub_folder) {
		// Sends only sub_folder, when it is non-blank.
		VnExpress.trackingEventName(eventName, "-1000", "", "", sub_folder);
	}

	public static void trackingEventName(String eventName) {
		// Sends the event with an empty bundle.
		VnExpress.trackingEventName(eventName, "-1000", "", "", "");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because the static helpers with no Context parameter and getBottomHeight read
		// it.
		context = this.getApplicationContext();
		DynamicConfig.preloadAllAsync(this);
		// Installed before the remaining setup, so failures on other threads started from here on,
		// including the one below, go through the filter.
		installDeadSystemExceptionHandler();
		// Sets the default header for every SmartRefreshLayout created after this: a classic
		// header whose spinner scales.
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				com.scwang.smart.refresh.header.ClassicsHeader rf = new com.scwang.smart.refresh.header.ClassicsHeader(context);
				return (RefreshHeader) rf.setSpinnerStyle(com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale);
			}
		});
		try {
			// StrictMode runs in debug builds only. Thread violations (disk and network use on
			// this thread) are only logged, while a leaked SQLite or closeable object kills the
			// process through penaltyDeath.
			if (AppUtils.isDebugMode()) {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads()
						.detectDiskWrites()
						.detectNetwork()
						.penaltyLog()
						.build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects()
						.detectLeakedClosableObjects()
						.penaltyLog()
						.penaltyDeath()
						.build());
			}
			EClick.determineAdvertisingInfo(this);
			// The thread captures this application. It first loads the preference files, then
			// starts the Facebook SDK and activates app events, then starts Taboola unless config
			// turns it off. It is a plain thread, so this work runs alongside activity startup.
			Context appContext = this;
			new Thread(() -> {
				prewarmSharedPreferences(appContext);
				FacebookSdk.sdkInitialize(appContext.getApplicationContext());
				AppEventsLogger.activateApp((Application) appContext);
				if (!TaboolaUtils.checkOffTaboolaByConfig(appContext)) {
					TaboolaUtils.initTaboola(appContext);
				}
			}).start();
		} catch (Exception e) {
			// Only exceptions thrown while this setup runs arrive here. Failures inside the
			// background thread go to the default handler installed above.
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		try {
			// TRIM_MEMORY_MODERATE and higher levels clear Glide's in-memory cache; lower levels
			// only reach the superclass. Any Throwable from Glide is ignored, so trimming memory
			// cannot crash the app.
			if (level >= TRIM_MEMORY_MODERATE) {
				com.bumptech.glide.Glide.get(this).clearMemory();
			}
		} catch (Throwable ignored) {
		}
	}
}
