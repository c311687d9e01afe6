/*
 * Keeps the bookmarked article ids in a static in-memory list, backed by a JSON array in private
 * SharedPreferences, and builds the save/read-later popups that article cells use. When a bookmark
 * is toggled, the ApiAdapter server call runs first, and the local list changes only after the
 * server reports success. syncOnline pages ids from the server into the shared list and persists
 * it at the end, while syncOffline and getIds lazily reload it from storage. saveArticleAfterView
 * maintains a separate read-later list through ReadUtils, bounded by copying only the newest 100
 * earlier entries. A second preference file holds a per-type total as raw JSON.
 */
package fpt.vnexpress.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.model.ArticleItemTypeDetail;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Statistic;
import fpt.vnexpress.core.notify.local.LaterReadReminder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.view.BottomCellView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * All members are static, so the ids cache below is shared by every caller in the process; nothing
 * in this class synchronizes access to it.
 */
public class SavedUtils {

    /**
     * Used both as the preference file name and as the key inside that file; the stored value is a
     * JSON array of id strings such as ["12","345"].
     */
    private static final String KEY_STORE = "saved_articles_id";
    /**
     * Likewise serves as both file name and key, here for the Statistic JSON written by
     * saveTotalArticleByType.
     */
    private static final String DATA_TOTAL_SAVE = "data_total_save";
    /**
     * Lazily loaded cache of saved ids, held as decimal strings so lookups compare against
     * article_id + ""; null means not loaded, and getIds then fills it from storage.
     */
    private static ArrayList<String> ids;

    /**
     * Adds one id to the cache and rewrites the whole stored array; an id already present returns
     * early without touching storage, so this path never adds a repeat.
     */
    public static void addId(Context c, int article_id) {
        ArrayList<String> ids = getIds(c);
        if (ids.contains(article_id + "")) return;
        ids.add(article_id + "");
        // The entire list is serialized on every change; apply() writes asynchronously, so readers
        // in the meantime see the in-memory cache rather than the file.
        getSharedPreferences(c).edit().putString(KEY_STORE, AppUtils.GSON.toJson(ids.toArray())).apply();
    }

    /**
     * Empties the cache in place rather than nulling it, so later getIds calls return an empty
     * list without reloading, and deletes the stored array.
     */
    public static void clear(Context c) {
        if (ids != null) {
            ids.clear();
        }
        // Removing the key means a later syncOffline falls back to its "[]" default.
        getSharedPreferences(c).edit().remove(KEY_STORE).apply();
    }

    /**
     * Drops the saved-id cache so it is reloaded from storage on next use, and removes the
     * per-type totals stored under DATA_TOTAL_SAVE.
     */
    public static void clearArticleByType(Context c) {
        if (ids != null) {
            ids = null;
        }
        // Only the totals file is cleared; the ids stored under KEY_STORE stay and are reloaded by
        // the next getIds.
        getSharedPreferencesTotal(c).edit().remove(DATA_TOTAL_SAVE).apply();
    }

    /**
     * Returns the shared cache, first loading it through syncOffline when it was never loaded or
     * was dropped by clearArticleByType; callers mutate the returned list directly.
     */
    private static ArrayList<String> getIds(Context c) {
        if (ids == null) {
            syncOffline(c);
        }

        return ids;
    }

    private static SharedPreferences getSharedPreferences(Context c) {
        return c.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesTotal(Context c) {
        return c.getSharedPreferences(DATA_TOTAL_SAVE, Context.MODE_PRIVATE);
    }

    /**
     * Reads back the raw string stored by saveTotalArticleByType and parses it with Gson; a
     * missing or empty value gives null, and a parse error is printed and also gives null.
     */
    public static Statistic getTotalArticleByType(Context c) {
        try {
            SharedPreferences sp = getSharedPreferencesTotal(c);
            // An absent key yields "", which skips parsing and falls through to the final null.
            String dataString = sp.getString(DATA_TOTAL_SAVE, "");

            if (dataString.length() > 0) {
                // TypeToken supplies the reflective Type for Gson; for a non-generic class it
                // resolves to Statistic itself.
                Type type = new TypeToken<Statistic>() {
                }.getType();
                Statistic stat = AppUtils.GSON.fromJson(dataString, type);
                return stat != null ? stat : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks the id up in the cache, loading the cache first if needed; the id is compared in
     * string form, so 345 matches "345".
     */
    public static boolean isSaved(Context c, int articleId) {
        ArrayList<String> ids = getIds(c);
        return ids != null && ids.contains(articleId + "");
    }

    /**
     * Mirror of addId: an id not in the cache returns early without writing; otherwise the first
     * matching string is removed and the full array is rewritten.
     */
    public static void removeId(Context c, int article_id) {
        ArrayList<String> ids = getIds(c);
        if (!ids.contains(article_id + "")) return;
        ids.remove(article_id + "");
        getSharedPreferences(c).edit().putString(KEY_STORE, AppUtils.GSON.toJson(ids.toArray())).apply();
    }

    /**
     * Toggles the bookmark for an article: the local saved state picks a server delete or save,
     * and only a true response updates the cache and shows the confirmation; a null or false
     * response shows an error snackbar instead.
     */
    public static void saveArticle(Activity activity, Article article) {
        try {
            // Read once and captured by both callbacks to choose between Vietnamese text and
            // English or string-resource text.
            boolean is_vne = ConfigUtils.isVnExpressApp(activity);
            // The choice rests on the local cache, not on a fresh server query.
            if (SavedUtils.isSaved(activity, article.articleId)) {
                ApiAdapter.deleteSavedArticle(activity, article.articleId, new Callback<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean, String msg) throws Exception {
                        if (aBoolean != null && aBoolean) {
                            // The cache is updated only after the server confirms the delete, so a
                            // failed delete leaves the article marked as saved.
                            SavedUtils.removeId(activity, article.articleId);
                            if (is_vne) {
                                AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                            } else {
                                AppMessageUtils.showAlertMessage(activity, activity.getString(R.string.evne_message_disable_save_article), "not_save", "snackbar_type_positive", true);
                            }
                        } else {
                            // The failure path covers both a false and a null result and leaves
                            // the cache unchanged.
                            AppMessageUtils.showAlertMessage(activity, is_vne ? "Đã có lỗi xảy ra, hãy thử lại." : "An error occurred. Please try again.", "error", "snackbar_type_negative", true);
                        }
                    }
                });
            } else {
                ApiAdapter.saveArticle(activity, article.articleId, new Callback<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean, String msg) throws Exception {
                        if (aBoolean != null && aBoolean) {
                            // The local add and both tracking calls run only after a confirmed
                            // save.
                            SavedUtils.addId(activity, article.articleId);
                            if (is_vne) {
                                AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                            } else {
                                AppMessageUtils.showAlertMessage(activity, "Bookmarked. View <a href=\"#\"><u>Bookmarks.</u></a>", "saved", "snackbar_type_positive", true);
                            }
                            EClick.trackingLA3Save(activity, article);
                            VnExpress.trackingBookmarkGTM(activity, article, null);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, is_vne ? "Đã có lỗi xảy ra, hãy thử lại." : "An error occurred. Please try again.", "error", "snackbar_type_negative", true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the article to the read-later list kept by ReadUtils and shows a confirmation. If
     * the article is already in the list, it is moved to the end. At most the newest 100 earlier
     * entries are kept, plus this one. A null article does nothing.
     */
    public static void saveArticleAfterView(Article article, Context mContext) {
        if (article == null) {
            return;
        }

        try {
            boolean is_vnexpress = ConfigUtils.isVnExpressApp(mContext);

            // cellTag is cleared on the passed object before it is serialized, so the stored copy
            // never carries it; the caller's instance is changed as well.
            if (article.cellTag != null) {
                article.cellTag = null;
            }
            // Read fresh from storage on each call; a null or empty result leaves the new list
            // holding only the article.
            ArrayList<Article> listArticle = ReadUtils.getListArticleLaterRead(mContext);

            ArrayList<Article> listNewSaved = new ArrayList<>();
            // start skips older entries. With 130 stored articles, start becomes 30, so indices 30
            // to 129 are copied; after the new article is appended, at most 101 entries remain.
            int start = 0;
            if (listArticle != null && listArticle.size() > 0) {
                if (listArticle.size() >= 100) {
                    start = listArticle.size() - 100;
                }
                while (start < listArticle.size()) {
                    // Entries with the same articleId are skipped, so re-adding an article moves
                    // it to the end instead of duplicating it.
                    if (!(listArticle.get(start).articleId == article.articleId)) {
                        listNewSaved.add(listArticle.get(start));
                    }
                    start++;
                }
            }
            // Adding at index size() is a plain append, so the newest item is always last.
            listNewSaved.add(listNewSaved.size(), article);
            ReadUtils.saveArticleLaterRead(mContext, AppUtils.GSON.toJson(listNewSaved));

            // Re-reads the list after the write; a size of 1 means the list was empty before, so
            // the reminder starts only for the first read-later item.
            if (ReadUtils.getListArticleLaterRead(mContext).size() == 1) {
                LaterReadReminder.start(mContext);
            }

            // The cast throws ClassCastException for any context that is not a BaseActivity. The
            // catch below swallows it after the list has already been saved, so only the message
            // is skipped.
            BaseActivity activity = (BaseActivity) mContext;
            if (activity != null) {
                AppMessageUtils.showAlertMessage(activity, is_vnexpress == true ? "Đã thêm vào danh sách xem sau" : "Added to read later.", "check_success", "snackbar_type_positive", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the string as given, without checking it; getTotalArticleByType returns non-null only
     * if this is valid Statistic JSON.
     */
    public static void saveTotalArticleByType(Context c, String data) {
        try {
            getSharedPreferencesTotal(c).edit().putString(DATA_TOTAL_SAVE, data).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the two-option popup anchored below view. The save row runs the caller's callback. The
     * read-later row saves through saveArticleAfterView, then shows ic_save and hides pro. Both
     * rows log a click and dismiss the popup.
     */
    public static void showDialogSave(Context mContext, View view, ImageView ic_save, ProgressBar pro, Article article, Runnable callback) {
        try {
            final ImageView img_save, img_later_view;
            final TextView tv_save, tv_later_view;
            final PopupWindow popupWindow;

            // Night mode and the app check are read once here and fix the popup's colors and
            // labels for its whole lifetime.
            boolean isNightMode = ConfigUtils.isNightMode(mContext);

            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because the view belongs to the PopupWindow, not to an
            // existing hierarchy.
            View popupView = layoutInflater.inflate(R.layout.dialog_save_artivle, null);

            boolean is_vnExpress = ConfigUtils.isVnExpressApp(mContext);

            LinearLayout row_save = popupView.findViewById(R.id.row_save);
            LinearLayout row_after = popupView.findViewById(R.id.row_after);
            LinearLayout main_view_dialog = popupView.findViewById(R.id.main_view_dialog);
            img_save = popupView.findViewById(R.id.img_save);
            img_later_view = popupView.findViewById(R.id.img_later_view);
            tv_save = popupView.findViewById(R.id.tv_save);
            tv_later_view = popupView.findViewById(R.id.tv_later_view);

            // Each view is null-checked, since findViewById returns null when the layout lacks the
            // id; a missing row simply gets no listener.
            if (main_view_dialog != null) {
                main_view_dialog.setBackgroundResource(isNightMode ? R.drawable.background_color_corner_12px_nm : R.drawable.background_color_corner_12px);
            }

            if (img_save != null) {
                img_save.setImageResource(isNightMode ? R.drawable.icon_save_selector_nm : R.drawable.icon_save_selector);
            }

            if (img_later_view != null) {
                img_later_view.setImageResource(isNightMode ? R.drawable.icon_shift_selector_nm : R.drawable.icon_shift_selector);
            }

            if (tv_save != null) {
                tv_save.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_save.setText(mContext.getString(is_vnExpress ? R.string.bookmark : R.string.evne_bookmark));
            }

            if (tv_later_view != null) {
                tv_later_view.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_later_view.setText(mContext.getString(is_vnExpress ? R.string.read_later : R.string.evne_read_later));
            }

            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable, together with outside-touchable and focusable, lets a tap
            // outside the popup or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // The height is overridden to AppUtils.px2dp(100.0) after construction, while the
            // width stays WRAP_CONTENT.
            popupWindow.setHeight(AppUtils.px2dp(100.0));
            // This listener does nothing, unlike the cell variants below, which restore the item's
            // background on dismiss.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            /**
             * show popup include 2 option
             */
            popupWindow.showAsDropDown(view);

            if (row_save != null) {
                row_save.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                // Setting the pressed state on the label and icon lets their selector drawables
                // show feedback before the popup closes.
                row_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_save != null) {
                            tv_save.setPressed(true);
                        }

                        if (img_save != null) {
                            img_save.setPressed(true);
                        }

                        // The bookmark action itself is the caller's callback; this method never
                        // calls saveArticle.
                        if (callback != null) {
                            callback.run();
                        }

                        // Tracking and dismissal run after the callback returns, so a callback
                        // that throws skips both.
                        VnExpress.trackingClick(mContext, "Item-LuuTin", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }

            if (row_after != null) {
                row_after.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                row_after.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_later_view != null) {
                            tv_later_view.setPressed(true);
                        }

                        if (img_later_view != null) {
                            img_later_view.setPressed(true);
                        }

                        // Read-later is handled here directly; afterwards the caller's save icon
                        // is shown and its progress bar hidden, which the save row leaves to the
                        // callback.
                        saveArticleAfterView(article, mContext);

                        if (ic_save != null) {
                            ic_save.setVisibility(View.VISIBLE);
                        }

                        if (pro != null) {
                            pro.setVisibility(View.GONE);
                        }

                        VnExpress.trackingClick(mContext, "Item-XemSau", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detail-screen variant with the same popup and row actions. The anchor is chosen by model,
     * and a dismiss listener restores item's background according to category.
     */
    public static void showDialogSaveDetail(Context mContext, BottomCellView bottomCellView, Article article, View item, Category category, ArticleItemTypeDetail model, Runnable callback) {
        try {
            final ImageView img_save, img_later_view;
            final TextView tv_save, tv_later_view;
            final PopupWindow popupWindow;

            boolean isNightMode = ConfigUtils.isNightMode(mContext);
            boolean is_vnExpress = ConfigUtils.isVnExpressApp(mContext);

            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.dialog_save_artivle, null);

            LinearLayout row_save = popupView.findViewById(R.id.row_save);
            LinearLayout row_after = popupView.findViewById(R.id.row_after);
            LinearLayout main_view_dialog = popupView.findViewById(R.id.main_view_dialog);
            img_save = popupView.findViewById(R.id.img_save);
            img_later_view = popupView.findViewById(R.id.img_later_view);
            tv_save = popupView.findViewById(R.id.tv_save);
            tv_later_view = popupView.findViewById(R.id.tv_later_view);

            if (main_view_dialog != null) {
                main_view_dialog.setBackgroundResource(isNightMode ? R.drawable.background_color_corner_12px_nm : R.drawable.background_color_corner_12px);
            }

            if (img_save != null) {
                img_save.setImageResource(isNightMode ? R.drawable.icon_save_selector_nm : R.drawable.icon_save_selector);
            }

            if (img_later_view != null) {
                img_later_view.setImageResource(isNightMode ? R.drawable.icon_shift_selector_nm : R.drawable.icon_shift_selector);
            }

            if (tv_save != null) {
                tv_save.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_save.setText(mContext.getString(is_vnExpress ? R.string.bookmark : R.string.evne_bookmark));
            }

            if (tv_later_view != null) {
                tv_later_view.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_later_view.setText(mContext.getString(is_vnExpress ? R.string.read_later : R.string.evne_read_later));
            }

            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setHeight(AppUtils.px2dp(100.0));
            // On dismiss, items in the three listed categories get the rounded-border background,
            // using the night-mode value captured at creation. Every other item gets the cell
            // background, with night mode read again at dismiss time.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (category != null && (category.categoryId == Category.C_PERSPECTIVE_ID || category.categoryId == Category.C_CONFIDENTIAL_ID || category.categoryId == Category.S_DATING)) {
                        item.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_efefef_8px_nm : R.drawable.bg_border_round_efefef_8px);
                    } else {
                        boolean isNightMode = ConfigUtils.isNightMode(mContext);
                        item.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
                    }
                }
            });
            // Only SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY anchors under the whole item; every other
            // model anchors under the cell's bookmark view.
            if (model != ArticleItemTypeDetail.SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY) {
                popupWindow.showAsDropDown(bottomCellView.getBookmarkView());
            } else {
                popupWindow.showAsDropDown(item);
            }

            if (row_save != null) {
                row_save.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                row_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_save != null) {
                            tv_save.setPressed(true);
                        }

                        if (img_save != null) {
                            img_save.setPressed(true);
                        }

                        if (callback != null) {
                            callback.run();
                        }

                        VnExpress.trackingClick(mContext, "Item-LuuTin", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }

            if (row_after != null) {
                row_after.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                row_after.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_later_view != null) {
                            tv_later_view.setPressed(true);
                        }

                        if (img_later_view != null) {
                            img_later_view.setPressed(true);
                        }

                        saveArticleAfterView(article, mContext);

                        // bottomCellView is dereferenced here and for the anchor above without a
                        // null check, so callers must pass a non-null one.
                        bottomCellView.getBookmarkView().setVisibility(View.VISIBLE);
                        bottomCellView.getProgressBar().setVisibility(View.GONE);

                        VnExpress.trackingClick(mContext, "Item-XemSau", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the cache with the stored array, defaulting to "[]" so an empty store gives an
     * empty list. The new list is assigned before parsing, so a parse failure leaves the cache
     * empty rather than null.
     */
    public static void syncOffline(Context c) {
        try {
            String data = getSharedPreferences(c).getString(KEY_STORE, "[]");
            SavedUtils.ids = new ArrayList<String>();
            SavedUtils.ids.addAll(Arrays.asList(AppUtils.GSON.fromJson(data, String[].class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the paged server download at offset 0, and the first page resets the cache.
     */
    public static void syncOnline(final Context c, final Runnable callback) {
        syncOnline(c, 0, callback);
    }

    /**
     * Fetches one page of saved ids starting at skip and appends them to the shared cache. A page
     * of 50 or more ids recurses with skip set to the cache size. A shorter page writes the whole
     * cache to storage and runs the callback. For example, pages of 50 and then 12 ids make calls
     * with skip 0 and 50 and store 62 ids.
     */
    private static void syncOnline(final Context c, final int skip, final Runnable callback) {
        ApiAdapter.getSavedArticlesId(c, skip, new Callback<Integer[]>() {
            @Override
            public void onResponse(final Integer[] response, String msg) throws Exception {
                // A null response ends the sync through the callback without writing storage, so
                // ids appended by earlier pages stay in memory only.
                if (response == null) {
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    // Only the first page replaces the cache; later pages append to the list
                    // created here.
                    if (skip == 0) {
                        SavedUtils.ids = new ArrayList<String>();
                    }
                    for (int id : response) {
                        SavedUtils.ids.add(id + "");
                    }
                    // A page of 50 or more is taken to mean more pages exist; the next offset is
                    // the number of ids gathered so far.
                    if (response.length >= 50 && response.length != 0) {
                        SavedUtils.syncOnline(c, SavedUtils.ids.size(), callback);
                    } else {
                        getSharedPreferences(c).edit().putString(KEY_STORE, AppUtils.GSON.toJson(SavedUtils.ids.toArray())).apply();
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
            }
        });
    }

    /**
     * Cell variant that always anchors below the bookmark view. On dismiss it resets item's
     * background to the plain cell drawable.
     */
    public static void showDialogSave(Context mContext, BottomCellView bottomCellView, Article article, View item, Runnable callback) {
        try {
            final ImageView img_save, img_later_view;
            final TextView tv_save, tv_later_view;
            final PopupWindow popupWindow;

            boolean isNightMode = ConfigUtils.isNightMode(mContext);

            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.dialog_save_artivle, null);

            boolean is_vnExpress = ConfigUtils.isVnExpressApp(mContext);

            LinearLayout row_save = popupView.findViewById(R.id.row_save);
            LinearLayout row_after = popupView.findViewById(R.id.row_after);
            LinearLayout main_view_dialog = popupView.findViewById(R.id.main_view_dialog);
            img_save = popupView.findViewById(R.id.img_save);
            img_later_view = popupView.findViewById(R.id.img_later_view);
            tv_save = popupView.findViewById(R.id.tv_save);
            tv_later_view = popupView.findViewById(R.id.tv_later_view);

            if (main_view_dialog != null) {
                main_view_dialog.setBackgroundResource(isNightMode ? R.drawable.background_color_corner_12px_nm : R.drawable.background_color_corner_12px);
            }

            if (img_save != null) {
                img_save.setImageResource(isNightMode ? R.drawable.icon_save_selector_nm : R.drawable.icon_save_selector);
            }

            if (img_later_view != null) {
                img_later_view.setImageResource(isNightMode ? R.drawable.icon_shift_selector_nm : R.drawable.icon_shift_selector);
            }

            if (tv_save != null) {
                tv_save.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_save.setText(mContext.getString(is_vnExpress ? R.string.bookmark : R.string.evne_bookmark));
            }

            if (tv_later_view != null) {
                tv_later_view.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_later_view.setText(mContext.getString(is_vnExpress ? R.string.read_later : R.string.evne_read_later));
            }

            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setHeight(AppUtils.px2dp(100.0));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Night mode is looked up at dismiss time, not taken from the value captured
                    // when the popup opened.
                    item.setBackgroundResource(ConfigUtils.isNightMode(mContext) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
                }
            });

            popupWindow.showAsDropDown(bottomCellView.getBookmarkView());

            if (row_save != null) {
                row_save.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                row_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_save != null) {
                            tv_save.setPressed(true);
                        }

                        if (img_save != null) {
                            img_save.setPressed(true);
                        }

                        if (callback != null) {
                            callback.run();
                        }

                        VnExpress.trackingClick(mContext, "Item-LuuTin", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }

            if (row_after != null) {
                row_after.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                row_after.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_later_view != null) {
                            tv_later_view.setPressed(true);
                        }

                        if (img_later_view != null) {
                            img_later_view.setPressed(true);
                        }

                        saveArticleAfterView(article, mContext);

                        // The bookmark view is made visible and the progress bar hidden right
                        // after the read-later list is saved.
                        bottomCellView.getBookmarkView().setVisibility(View.VISIBLE);
                        bottomCellView.getProgressBar().setVisibility(View.GONE);

                        VnExpress.trackingClick(mContext, "Item-XemSau", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listing variant matching showDialogSaveDetail but keyed by ArticleItemType instead of
     * ArticleItemTypeDetail; the category-based background reset and the anchor rule are the same.
     */
    public static void showDialogSave(Context mContext, BottomCellView bottomCellView, Article article, View item, Category category, ArticleItemType model, Runnable callback) {
        try {
            final ImageView img_save, img_later_view;
            final TextView tv_save, tv_later_view;
            final PopupWindow popupWindow;

            boolean isNightMode = ConfigUtils.isNightMode(mContext);

            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.dialog_save_artivle, null);

            boolean is_vnExpress = ConfigUtils.isVnExpressApp(mContext);

            LinearLayout row_save = popupView.findViewById(R.id.row_save);
            LinearLayout row_after = popupView.findViewById(R.id.row_after);
            LinearLayout main_view_dialog = popupView.findViewById(R.id.main_view_dialog);
            img_save = popupView.findViewById(R.id.img_save);
            img_later_view = popupView.findViewById(R.id.img_later_view);
            tv_save = popupView.findViewById(R.id.tv_save);
            tv_later_view = popupView.findViewById(R.id.tv_later_view);

            if (main_view_dialog != null) {
                main_view_dialog.setBackgroundResource(isNightMode ? R.drawable.background_color_corner_12px_nm : R.drawable.background_color_corner_12px);
            }

            if (img_save != null) {
                img_save.setImageResource(isNightMode ? R.drawable.icon_save_selector_nm : R.drawable.icon_save_selector);
            }

            if (img_later_view != null) {
                img_later_view.setImageResource(isNightMode ? R.drawable.icon_shift_selector_nm : R.drawable.icon_shift_selector);
            }

            if (tv_save != null) {
                tv_save.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_save.setText(mContext.getString(is_vnExpress ? R.string.bookmark : R.string.evne_bookmark));
            }

            if (tv_later_view != null) {
                tv_later_view.setTextColor(mContext.getColorStateList(isNightMode ? R.color.text_selected_nm : R.color.text_selected));
                tv_later_view.setText(mContext.getString(is_vnExpress ? R.string.read_later : R.string.evne_read_later));
            }

            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setHeight(AppUtils.px2dp(100.0));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (category != null && (category.categoryId == Category.C_PERSPECTIVE_ID || category.categoryId == Category.C_CONFIDENTIAL_ID || category.categoryId == Category.S_DATING)) {
                        // This branch uses the isNightMode captured when the popup was built,
                        // while the else branch reads it again through a shadowing local.
                        item.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_efefef_8px_nm : R.drawable.bg_border_round_efefef_8px);
                    } else {
                        boolean isNightMode = ConfigUtils.isNightMode(mContext);
                        item.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
                    }
                }
            });
            // As in the detail variant, only SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY anchors the
            // popup under item.
            if (model != ArticleItemType.SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY) {
                popupWindow.showAsDropDown(bottomCellView.getBookmarkView());
            } else {
                popupWindow.showAsDropDown(item);
            }

            if (row_save != null) {
                row_save.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                row_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_save != null) {
                            tv_save.setPressed(true);
                        }

                        if (img_save != null) {
                            img_save.setPressed(true);
                        }

                        if (callback != null) {
                            callback.run();
                        }

                        VnExpress.trackingClick(mContext, "Item-LuuTin", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }

            if (row_after != null) {
                row_after.setBackgroundResource(isNightMode ? R.drawable.bg_option_selected_nm : R.drawable.bg_option_selected);
                row_after.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_later_view != null) {
                            tv_later_view.setPressed(true);
                        }

                        if (img_later_view != null) {
                            img_later_view.setPressed(true);
                        }

                        // Same read-later path: the list is saved first, then the bookmark view
                        // and progress bar are reset before tracking and dismissal.
                        saveArticleAfterView(article, mContext);

                        bottomCellView.getBookmarkView().setVisibility(View.VISIBLE);
                        bottomCellView.getProgressBar().setVisibility(View.GONE);

                        VnExpress.trackingClick(mContext, "Item-XemSau", "Click-Item", "Article_Listing");
                        popupWindow.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
